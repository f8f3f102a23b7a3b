/*
 * Runnable that resets the BLE manager's connection for the service reached through the held
 * workout task.
 */
package com.mc.miband1.bluetooth;

public class DeferredStartTask implements Runnable {
    public final WorkoutIntentTask task;

    public DeferredStartTask(WorkoutIntentTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        BaseService.getBleManager(task.receiver.service).resetConnection();
    }
}
