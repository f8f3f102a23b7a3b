/*
 * Records the current wall-clock time in milliseconds as the band manager's lastPingTime.
 */
package com.mc.miband1.bluetooth;

public class LastActivityTask implements Runnable {
    public final ActionReceiver receiver;

    public LastActivityTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BaseService.getBandManager(receiver.service).lastPingTime = System.currentTimeMillis();
    }
}
