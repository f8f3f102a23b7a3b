/*
 * Delegates to the service's refresh routine with no checks of its own.
 */
package com.mc.miband1.bluetooth;

public class RefreshTask implements Runnable {
    public final ActionReceiver receiver;

    public RefreshTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BaseService.runRefresh(receiver.service);
    }
}
