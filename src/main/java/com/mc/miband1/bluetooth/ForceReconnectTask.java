/*
 * Calls forceReconnect(true) on the service's BLE manager, or does nothing when there is none.
 */
package com.mc.miband1.bluetooth;

public class ForceReconnectTask implements Runnable {
    public final ActionReceiver receiver;

    public ForceReconnectTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null) {
            BaseService.getBleManager(receiver.service).forceReconnect(true);
        }
    }
}
