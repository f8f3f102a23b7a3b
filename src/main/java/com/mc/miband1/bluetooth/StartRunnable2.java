package com.mc.miband1.bluetooth;

/**
 * Marks the service as running.
 */
public class StartRunnable2 implements Runnable {
    public final BaseService.ActionReceiver receiver;

    public StartRunnable2(BaseService.ActionReceiver r) {
        receiver = r;
    }

    @Override
    public void run() {
        BaseService.setRunning(receiver.service, true);
    }
}
