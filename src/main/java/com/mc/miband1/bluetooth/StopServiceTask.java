package com.mc.miband1.bluetooth;

public class StopServiceTask implements Runnable {
    public final ActionReceiver receiver;

    public StopServiceTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Stops the service with the flag set to false.
        BaseService.stopService(receiver.service, false);
    }
}
