/*
 * Starts pairing through the MiBand2Pairing singleton with both flags false, but only when a band
 * manager exists and its device is a MiBandDevice.
 */
package com.mc.miband1.bluetooth;

public class SyncTask2 implements Runnable {
    public final ActionReceiver receiver;

    public SyncTask2(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBandManager(receiver.service) != null && BaseService.getBandManager(receiver.service).device instanceof MiBandDevice) {
            MiBand2Pairing.getInstance().startPairing(BaseService.getBandManager(receiver.service), false, false);
        }
    }
}
