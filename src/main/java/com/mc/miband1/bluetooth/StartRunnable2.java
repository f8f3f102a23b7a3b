/*
 * Marks the service as running by setting BaseService's running flag to true.
 */
package com.mc.miband1.bluetooth;

public class StartRunnable2 implements Runnable {
    public final ActionReceiver receiver;

    public StartRunnable2(ActionReceiver r) {
        receiver = r;
    }

    @Override
    public void run() {
        BaseService.setRunning(receiver.service, true);
    }
}
