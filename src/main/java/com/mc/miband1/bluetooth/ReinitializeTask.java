/*
 * Calls reinitialize on the service's BLE manager; the manager must exist, as it is not
 * null-checked.
 */
package com.mc.miband1.bluetooth;

public class ReinitializeTask implements Runnable {
    public final ActionReceiver receiver;

    public ReinitializeTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BaseService.getBleManager(receiver.service).reinitialize();
    }
}
