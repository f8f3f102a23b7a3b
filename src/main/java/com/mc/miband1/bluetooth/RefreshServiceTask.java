/*
 * Delegates to BaseService.refreshService for the receiver's service, with no checks of its own.
 */
package com.mc.miband1.bluetooth;

public class RefreshServiceTask implements Runnable {
    public final ActionReceiver receiver;

    public RefreshServiceTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BaseService.refreshService(receiver.service);
    }
}
