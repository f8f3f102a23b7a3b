package com.mc.miband1.bluetooth;

public class SyncTask implements Runnable {
    public final ActionReceiver receiver;

    public SyncTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Arms the next widget auto-refresh on the service.
        BaseService.scheduleNextMeasure(receiver.service);
    }
}
