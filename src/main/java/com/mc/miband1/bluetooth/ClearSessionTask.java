/*
 * Runnable that sets the band manager's session time to zero, and does nothing when the service
 * has no band manager yet.
 */
package com.mc.miband1.bluetooth;

public class ClearSessionTask implements Runnable {

    public final ActionReceiver receiver;

    public ClearSessionTask(ActionReceiver outer) {
        this.receiver = outer;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(this.receiver.service) != null) {
            BaseService.getBleManager(this.receiver.service).sessionTime = 0L;
        }
    }
}
