/*
 * Broadcasts one of two actions, depending on whether the BLE manager exists and reports itself
 * initialized.
 */
package com.mc.miband1.bluetooth;

import app.util.AppUtils;

public class PresenceStatusReportTask implements Runnable {
    public final PresenceCheckTask task;

    public PresenceStatusReportTask(PresenceCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A missing manager counts as not present, so the second action is sent in that case.
        boolean present = false;
        if (BaseService.getBleManager(task.receiver.service) != null) {
            present = BaseService.getBleManager(task.receiver.service).isInitialized();
        }
        if (present) {
            AppUtils.sendAction(task.receiver.service.getApplicationContext(), "e3313cc4-6d6c-48c5-b6e1-a9feb20ee101");
        } else {
            AppUtils.sendAction(task.receiver.service.getApplicationContext(), "ac306bc3-5e73-4300-b90e-2098a7f3ff60");
        }
    }
}
