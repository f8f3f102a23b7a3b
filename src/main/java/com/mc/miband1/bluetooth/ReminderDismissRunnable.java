/*
 * Dismisses the reminder named by the reminderID extra through BaseService; a missing ID makes the
 * run do nothing.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class ReminderDismissRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public ReminderDismissRunnable(ActionReceiver r, Intent i) {
        receiver = r;
        intent = i;
    }

    @Override
    public void run() {
        String reminderID = intent.getStringExtra("reminderID");
        if (reminderID != null) {
            // The third argument is always true at this call.
            BaseService.dismissReminder(receiver.service, reminderID, true);
        }
    }

}
