/*
 * When run, passes the text fixed at construction to BaseService.processText for the receiver's
 * service.
 */
package com.mc.miband1.bluetooth;

public class BroadcastStringTask implements Runnable {
    public final ActionReceiver receiver;
    public final String text;

    public BroadcastStringTask(ActionReceiver receiver, String text) {
        this.receiver = receiver;
        this.text = text;
    }

    @Override
    public void run() {
        BaseService.processText(receiver.service, text);
    }
}
