/*
 * Delegates straight to the service's handleRefresh, adding no checks or state of its own.
 */
package com.mc.miband1.bluetooth;

public class ReconnectRunnable implements Runnable {
    public final ActionReceiver receiver;

    public ReconnectRunnable(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.service.handleRefresh();
    }
}
