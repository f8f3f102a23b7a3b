/*
 * Stops the band when a band manager exists, then always calls BaseService.onStopped, so the
 * stopped handling runs even without a manager.
 */
package com.mc.miband1.bluetooth;

public class StopTask implements Runnable {
    public final ActionReceiver receiver;

    public StopTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBandManager(receiver.service) != null)
            BaseService.getBandManager(receiver.service).stopBand();
        BaseService.onStopped(receiver.service);
    }
}
