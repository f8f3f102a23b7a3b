/*
 * Calls resetAndWait on the band controller when a BLE manager exists and its callback is a band
 * controller. With any other callback type, or no manager, it does nothing.
 */
package com.mc.miband1.bluetooth;

public class ReapplyFeaturesTask implements Runnable {
    public final ActionReceiver receiver;

    public ReapplyFeaturesTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null) {
            if (BaseService.getBleManager(receiver.service).callback instanceof BandBleController) {
                ((BandBleController) BaseService.getBleManager(receiver.service).callback).resetAndWait(BaseService.getBleManager(receiver.service));
            }
        }
    }
}
