/*
 * Tells the existing BLE manager to disconnect and connect again with the flag true; without a
 * manager it does nothing.
 */
package com.mc.miband1.bluetooth;

public class EnableRunnable implements Runnable {
    public final ActionReceiver receiver;

    public EnableRunnable(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null) {
            BaseService.getBleManager(receiver.service).disconnectAndConnect(true);
        }
    }
}
