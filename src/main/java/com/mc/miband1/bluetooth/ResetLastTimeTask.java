/*
 * Sets lastSyncTime on the service's BLE manager to 0, with no other effect.
 */
package com.mc.miband1.bluetooth;

public class ResetLastTimeTask implements Runnable {
    public final ActionReceiver receiver;

    public ResetLastTimeTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BaseService.getBleManager(receiver.service).lastSyncTime = 0;
    }
}
