/*
 * Reports a disconnect to the band callback, passing the manager itself. A manager must exist when
 * this runs, because it is read without a null check.
 */
package com.mc.miband1.bluetooth;

public class DetachDeviceRunnable implements Runnable {
    public final ActionReceiver outer;

    public DetachDeviceRunnable(ActionReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        BaseService.getBleManager(outer.service).bandCallback
                .onDisconnect(BaseService.getBleManager(outer.service));
    }
}
