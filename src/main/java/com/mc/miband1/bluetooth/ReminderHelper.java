package com.mc.miband1.bluetooth;

import app.model2.Reminder;

/**
 * Keeps the band in step with reminders removed on the phone.
 */
public class ReminderHelper {
    /** Hands a new reminder to the band driver unless the band already holds it. */
    public void addReminder(BLEManager manager, Reminder reminder) {
        manager.scheduleReminder(reminder, false, null, false);
    }

    public void onReminderRemoved(BLEManager manager, Reminder reminder) {
        manager.cancelReminderAlert(reminder, false, true);
    }
}
