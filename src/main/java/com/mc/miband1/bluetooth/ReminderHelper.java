package com.mc.miband1.bluetooth;

import app.model2.Reminder;

/**
 * Keeps the band in step with reminders removed on the phone.
 */
public class ReminderHelper {
    public void onReminderRemoved(BLEManager manager, Reminder reminder) {
        manager.cancelReminderAlert(reminder, false, true);
    }
}
