/*
 * Marks the service enabled by setting BaseService's enabled flag to true.
 */
package com.mc.miband1.bluetooth;

public class EnableRunnable2 implements Runnable {
    public final ActionReceiver receiver;

    public EnableRunnable2(ActionReceiver r) {
        receiver = r;
    }

    @Override
    public void run() {
        BaseService.setEnabledFlag(receiver.service, true);
    }
}
