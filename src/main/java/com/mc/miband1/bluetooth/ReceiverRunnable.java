/*
 * Forwards a disconnect to the current behavior's onDeviceDisconnected, passing the service's BLE
 * manager.
 */
package com.mc.miband1.bluetooth;

public class ReceiverRunnable implements Runnable {
    public final ActionReceiver receiver;

    public ReceiverRunnable(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BaseService.getBleManager(receiver.service).behavior.onDeviceDisconnected(BaseService.getBleManager(receiver.service));
    }
}
