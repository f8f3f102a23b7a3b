package com.mc.miband1.bluetooth;

/**
 * Stops the service connection with a false argument.
 */
public class BaseService$ActionReceiver$ConnectionStopTask implements Runnable {

    public final BaseService$ActionReceiver receiver;

    public BaseService$ActionReceiver$ConnectionStopTask(BaseService$ActionReceiver outer) {
        this.receiver = outer;
    }

    @Override
    public void run() {
        this.receiver.service.stopConnection(false);
    }
}
