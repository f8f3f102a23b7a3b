/*
 * Optionally updates a timer reminder from the intent and broadcasts its new state. It then always
 * reschedules the alarm for that timer id.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.model2.TimerReminder;
import app.text.StringTable;
import app.util.AppUtils;

public class SaveTimerRunnable implements Runnable {
    public final ActionReceiver outer;
    public final Intent intent;

    public SaveTimerRunnable(ActionReceiver outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public void run() {
        boolean saveTimer = intent.getBooleanExtra("saveTimer", false);
        int timerId = intent.getIntExtra("timerID", 0);
        // With saveTimer absent or false, only the alarm is rescheduled; the id defaults to 0.
        if (saveTimer) {
            Intent newIntent = AppUtils.buildActionIntent( StringTable.decodeFourthPart());
            newIntent.putExtra("type", "772c4923-1234-48a3-8d59-0330163da0ec");
            newIntent.putExtra("timerID", timerId);
            newIntent.putExtra("disabled", intent.getBooleanExtra("disabled", true));
            newIntent.putExtra("nextTime", intent.getLongExtra("nextTime", 0));
            TimerReminder reminder = TimerReminder.getTimerForButton(outer.service.getApplicationContext(), timerId);
            // The reminder and the broadcast get the same values with the same defaults: disabled
            // true and next time 0 when the extras are absent.
            reminder.setDisabled(intent.getBooleanExtra("disabled", true));
            reminder.setNextTime(intent.getLongExtra("nextTime", 0));

            BaseService.sendIntentBroadcast(outer.service, newIntent);
        }
        // Scheduling happens after the broadcast and runs even when saveTimer is false.
        BaseService.scheduleAlarm(outer.service, timerId);
    }
}
