/*
 * Disables the timer named by the timerID extra, but only if it exists and has a next time set. It
 * dispatches the timer, marks it disabled with next time zero, and sends the service an intent
 * carrying the timer ID, the disabled flag and the new next time.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.model2.TimerReminder;
import app.text.StringTable;
import app.util.AppUtils;

public class TimerDisableRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public TimerDisableRunnable(ActionReceiver r, Intent i) {
        receiver = r;
        intent = i;
    }

    @Override
    public void run() {
        int timerID = intent.getIntExtra("timerID", 0);
        TimerReminder timer = TimerReminder.getTimerForButton(receiver.service.getApplicationContext(), timerID);
        if (timer != null && timer.getNextTime() != 0) {
            // Timer ID 99 is set to forced before the dispatch.
            if (timerID == 99) {
                timer.setForced(true);
            }

            BaseService.dispatchWithoutForce(receiver.service, timer);
            timer.setDisabled(true);
            timer.setNextTime(0);
            Intent i = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
            i.putExtra("type", "772c4923-1234-48a3-8d59-0330163da0ec");
            i.putExtra("timerID", timerID);
            i.putExtra("disabled", true);
            // This reads back 0, because setNextTime(0) ran just before.
            i.putExtra("nextTime", timer.getNextTime());
            BaseService.sendIntentToService(receiver.service, i);
        }
    }
}
