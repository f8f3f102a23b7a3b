/*
 * Sends the timer's elapsed time to the device as time-text commands labelled with the timer
 * string. It then schedules the next update, so the runs repeat while the timer is enabled.
 */
package com.mc.miband1.bluetooth;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.tables11.TimeTextPacket;

import java.util.Date;

public class ShowTimerNotificationTask implements Runnable {
    public final ActionReceiver receiver;
    public final Context context;

    public ShowTimerNotificationTask(ActionReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        UserPreferences userPreferences = UserPreferences.getInstance(receiver.service.getApplicationContext());
        // Returning here also ends the repeating chain, because scheduleTimerUpdate is not
        // reached.
        if (userPreferences == null || !userPreferences.isTimerEnabled())
            return;
        // Milliseconds are truncated to whole seconds; a start 125,900 ms ago gives 125.
        int secondsPassed = (int) ((new Date().getTime() - userPreferences.getTimerStartTime()) / 1000L);
        // The commands are built with the stored context, while the label comes from the service's
        // resources.
        BaseService.getBleManager(receiver.service).sendCommands(TimeTextPacket.buildTimeCommands(context, receiver.service.getString(R.string.timer), secondsPassed));
        BaseService.scheduleTimerUpdate(receiver.service);
    }
}
