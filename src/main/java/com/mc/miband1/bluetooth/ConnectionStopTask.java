/*
 * Runnable that asks the receiver's service to stop its connection, passing false as the single
 * argument.
 */
package com.mc.miband1.bluetooth;

public class ConnectionStopTask implements Runnable {

    public final ActionReceiver receiver;

    public ConnectionStopTask(ActionReceiver outer) {
        this.receiver = outer;
    }

    @Override
    public void run() {
        this.receiver.service.stopConnection(false);
    }
}
