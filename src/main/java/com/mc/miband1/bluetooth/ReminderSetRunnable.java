/*
 * Passes the reminder named by the reminderID extra to BaseService.handleReminderWithId together
 * with the autoSet flag, which defaults to false when absent. A null ID skips the call.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class ReminderSetRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public ReminderSetRunnable(ActionReceiver r, Intent i) {
        receiver = r;
        intent = i;
    }

    @Override
    public void run() {
        String reminderID = intent.getStringExtra("reminderID");
        boolean autoset = intent.getBooleanExtra("autoSet", false);
        if (reminderID != null) {
            BaseService.handleReminderWithId(receiver.service, reminderID, autoset, true);
        }
    }

}
