/*
 * Calls refresh on the band manager of the receiver's service, looked up when the task runs.
 */
package com.mc.miband1.bluetooth;

public class RefreshTask2 implements Runnable {
    public final ActionReceiver receiver;

    public RefreshTask2(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BaseService.getBandManager(receiver.service).refresh();
    }
}
