/*
 * Reacts to an alarm, identified by the intent's "num" extra, by optionally starting
 * RingtoneService with a notification and optionally vibrating the band. Number 100 takes
 * vibration, ringing and ringtone from the wake-up smart alarm preferences. Any other number looks
 * up a DeviceState through getAlarmByType. The notification title is a fixed prefix followed by
 * the wake-up label or the alarm's status text.
 */
package com.mc.miband1.bluetooth;

import android.content.Context;
import android.content.Intent;

import app.util.AppUtils;
import app.model2.DeviceState;

import com.mc.miband1.helper.RingtoneService;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model.VibrationPattern;
import com.mc.mibandlite1.R;

public class AlarmRingtoneTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;
    public final Context context;

    public AlarmRingtoneTask(ActionReceiver receiver, Intent intent, Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        // -1 is the default when the extra is absent, so an intent without "num" ends the task
        // with no sound or vibration.
        int num = intent.getIntExtra("num", -1);
        if (num == -1) return;
        UserPreferences user = UserPreferences.getInstance(receiver.service.getApplicationContext());
        DeviceState alarm = user.getAlarmByType(num);
        VibrationPattern vibr = null;
        String ringtone = null;
        boolean ring = false;
        String title = receiver.service.getString(R.string.alarm_smart_option) + " ";
        if (num == 100) {
            vibr = user.getWakeUpSmartAlarmVibr();
            ring = user.isWakeUpSmartAlarmRing();
            ringtone = user.getWakeUpSmartAlarmRingtone();
            title += context.getString(R.string.wakeup);
        } else if (alarm != null) {
            vibr = alarm.getSettings();
            // Only a worn alarm rings. An alarm that is not worn still vibrates with its settings,
            // but ring stays false, so no ringtone service starts.
            if (alarm.isWorn()) {
                ringtone = alarm.getDeviceName();
                title += alarm.getStatusText(receiver.service.getApplicationContext());
                ring = true;
            }
        }
        if (ring) {
            Intent ringtoneIntent = AppUtils.buildIntentWithPackage(receiver.service, RingtoneService.class);
            ringtoneIntent.putExtra("ringtone", ringtone);
            ringtoneIntent.putExtra("showNotification", true);
            ringtoneIntent.putExtra("notificationTitle", title);
            receiver.service.startService(ringtoneIntent);
        }
        // A pattern with a count of zero or less is skipped, so an alarm can ring without
        // vibrating.
        if (vibr != null && vibr.getCount() > 0)
            BaseService.startVibration(receiver.service, vibr.toRule(true));
    }
}
