/*
 * Starts the service's sync flow, then syncs calendar reminders through the manager, in that
 * order, with no time or force check.
 */
package com.mc.miband1.bluetooth;

import calendar.sync.CalendarReminderSync;

public class SyncStartRunnable implements Runnable {
    public final ActionReceiver receiver;

    public SyncStartRunnable(ActionReceiver r) {
        receiver = r;
    }

    @Override
    public void run() {
        BaseService.startSyncFlow(receiver.service);
        CalendarReminderSync.getInstance().syncSafely(BaseService.getBleManager(receiver.service));
    }
}
