package com.mc.miband1.bluetooth;

/**
 * Clears the session time on the band manager.
 */
public class BaseService$ActionReceiver$ClearSessionTask implements Runnable {

    public final BaseService$ActionReceiver receiver;

    public BaseService$ActionReceiver$ClearSessionTask(BaseService$ActionReceiver outer) {
        this.receiver = outer;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(this.receiver.service) != null) {
            // Zero means no session time is recorded.
            BaseService.getBleManager(this.receiver.service).sessionTime = 0L;
        }
    }
}
