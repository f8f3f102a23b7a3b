/*
 * Calls resync on the service's BLE manager when one exists; otherwise the run is a no-op.
 */
package com.mc.miband1.bluetooth;

public class ResyncTask implements Runnable {
    public final ActionReceiver receiver;

    public ResyncTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null)
            BaseService.getBleManager(receiver.service).resync();
    }
}
