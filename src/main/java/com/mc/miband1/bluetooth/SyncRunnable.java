/*
 * Starts band initialization on a MiBandDevice behavior with both flags true; nothing happens when
 * there is no manager or the behavior is another type.
 */
package com.mc.miband1.bluetooth;

public class SyncRunnable implements Runnable {
    public final ActionReceiver receiver;

    public SyncRunnable(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).behavior instanceof MiBandDevice) {
            ((MiBandDevice) BaseService.getBleManager(receiver.service).behavior).initBand(BaseService.getBleManager(receiver.service), true, true);
        }
    }
}
