/*
 * Sends an alert with a null argument through the BLE manager of the service reached via the
 * loop's wake task; the manager is not null-checked.
 */
package com.mc.miband1.bluetooth;

public class WakeUpLoopTask implements Runnable {
    public final WakeUpAlarmLoop alarmRunnable;

    public WakeUpLoopTask(WakeUpAlarmLoop alarmRunnable) {
        this.alarmRunnable = alarmRunnable;
    }

    @Override
    public void run() {
        BaseService.getBleManager(alarmRunnable.wakeTask.receiver.service).sendAlert(null);
    }
}
