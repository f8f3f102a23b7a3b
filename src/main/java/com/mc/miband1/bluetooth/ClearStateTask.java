/*
 * Resets both pending values on the service to null, A first and then B, with no checks.
 */
package com.mc.miband1.bluetooth;

public class ClearStateTask implements Runnable {
    public final ActionReceiver receiver;

    public ClearStateTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BaseService.setPendingA(receiver.service, null);
        BaseService.setPendingB(receiver.service, null);
    }
}
