/*
 * Runnable that asks the BLE manager of the workout task's receiver service to check its status.
 */
package com.mc.miband1.bluetooth;

public class DeferredCheckTask implements Runnable {
    public final WorkoutIntentTask task;

    public DeferredCheckTask(WorkoutIntentTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        BaseService.getBleManager(task.receiver.service).checkStatus();
    }
}
