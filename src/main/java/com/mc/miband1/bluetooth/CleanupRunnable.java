/*
 * Asks the service's BLE manager to retry its connection, and does nothing when no manager has
 * been created yet.
 */
package com.mc.miband1.bluetooth;

public class CleanupRunnable implements Runnable {
    public final ActionReceiver receiver;

    public CleanupRunnable(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null) {
            BaseService.getBleManager(receiver.service).retryConnect();
        }
    }
}
