/*
 * Only calls BaseService.disconnectDevice for the receiver's service.
 */
package com.mc.miband1.bluetooth;

public class ReconnectRunnable3 implements Runnable {
    public final ActionReceiver outer;

    public ReconnectRunnable3(ActionReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        BaseService.disconnectDevice(outer.service);
    }
}
