/*
 * When a manager exists and its connection is not fresh, it waits for a signal. If that first wait
 * returns false, it sleeps two seconds and waits once more, and the second result is not checked.
 */
package com.mc.miband1.bluetooth;

public class ReconnectRunnable2 implements Runnable {
    public final ActionReceiver receiver;

    public ReconnectRunnable2(ActionReceiver r) {
        receiver = r;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null) {
            if (!BaseService.getBleManager(receiver.service).isConnectionFresh() && !BaseService.getBleManager(receiver.service).waitForSignal(null)) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ignored) {
                }
                BaseService.getBleManager(receiver.service).waitForSignal(null);
            }
        }
    }
}
