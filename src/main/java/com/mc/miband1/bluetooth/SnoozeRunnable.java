/*
 * Stores the minutes extra as the phone-lost minutes when it is zero or more, then reapplies the
 * reminder interval. A missing extra reads as -1, so in that case only the interval is reapplied.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.miband1.model.UserPreferences;

public class SnoozeRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public SnoozeRunnable(ActionReceiver r, Intent i) {
        receiver = r;
        intent = i;
    }

    @Override
    public void run() {
        int minutes = intent.getIntExtra("minutes", -1);
        if (minutes >= 0) {
            UserPreferences.getInstance(receiver.service.getApplicationContext()).setPhoneLostMinutes(minutes);
        }
        BaseService.applyReminderInterval(receiver.service);
    }
}
