/*
 * Forwards one tick to the BLE manager's onTick when a manager exists; without a manager, running
 * it does nothing.
 */
package com.mc.miband1.bluetooth;

public class ServiceUpdateTask implements Runnable {
    public final ActionReceiver receiver;

    public ServiceUpdateTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null) {
            BaseService.getBleManager(receiver.service).onTick();
        }
    }
}
