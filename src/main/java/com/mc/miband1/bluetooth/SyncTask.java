package com.mc.miband1.bluetooth;

public class SyncTask implements Runnable {
    public final ActionReceiver receiver;

    public SyncTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Passes the sync straight through to the service.
        BaseService.runSyncTask(receiver.service);
    }
}
