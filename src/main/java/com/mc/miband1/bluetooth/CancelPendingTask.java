/*
 * Cancels pending operations on the service's BLE manager; with no manager, the run does nothing.
 */
package com.mc.miband1.bluetooth;

public class CancelPendingTask implements Runnable {
    public final ActionReceiver receiver;

    public CancelPendingTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null)
            BaseService.getBleManager(receiver.service).cancelPending();
    }
}
