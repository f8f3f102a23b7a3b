package com.mc.miband1.bluetooth;

/**
 * Stops any sync that is running on the band manager.
 */
public class BaseService$ActionReceiver$StatusRefreshTask implements Runnable {

    public final BaseService$ActionReceiver receiver;

    public BaseService$ActionReceiver$StatusRefreshTask(BaseService$ActionReceiver outer) {
        this.receiver = outer;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(this.receiver.service) != null) {
            BaseService.getBleManager(this.receiver.service).stopSyncing();
        }
    }
}
