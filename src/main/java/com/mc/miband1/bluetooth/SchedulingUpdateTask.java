/*
 * Asks the service's BLE manager to restart its connection when run, with no other effect.
 */
package com.mc.miband1.bluetooth;

public class SchedulingUpdateTask implements Runnable {
    public final ActionReceiver receiver;

    public SchedulingUpdateTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BaseService.getBleManager(receiver.service).restartConnection();
    }
}
