/*
 * Asks the band controller to pair with the device, but only when the manager's current behavior
 * is a BandBleController; any other behavior makes run do nothing.
 */
package com.mc.miband1.bluetooth;

public class ActionRunnable implements Runnable {
    public final ActionReceiver receiver;

    public ActionRunnable(ActionReceiver r) {
        receiver = r;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service).getBehavior() instanceof BandBleController) {
            ((BandBleController) BaseService.getBleManager(receiver.service).getBehavior()).pairDevice(BaseService.getBleManager(receiver.service));
        }
    }
}
