/*
 * Runnable that tells the band manager to stop syncing, and skips the call when the service has no
 * band manager.
 */
package com.mc.miband1.bluetooth;

public class StatusRefreshTask implements Runnable {

    public final ActionReceiver receiver;

    public StatusRefreshTask(ActionReceiver outer) {
        this.receiver = outer;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(this.receiver.service) != null) {
            BaseService.getBleManager(this.receiver.service).stopSyncing();
        }
    }
}
