/*
 * Asks BaseService to reconnect the band for the receiver's service, with no checks of its own.
 */
package com.mc.miband1.bluetooth;

public class ReconnectTask implements Runnable {
    public final ActionReceiver receiver;

    public ReconnectTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BaseService.reconnect(receiver.service);
    }
}
