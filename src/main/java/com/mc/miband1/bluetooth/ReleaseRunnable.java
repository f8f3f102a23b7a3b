/*
 * Calls the behavior's onConnectAttempt with the manager when a BLE manager exists; any behavior
 * type receives it, and without a manager nothing happens.
 */
package com.mc.miband1.bluetooth;

public class ReleaseRunnable implements Runnable {
    public final ActionReceiver receiver;

    public ReleaseRunnable(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null) {
            BaseService.getBleManager(receiver.service).behavior.onConnectAttempt(BaseService.getBleManager(receiver.service));
        }
    }
}
