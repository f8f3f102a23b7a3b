/*
 * Resets the latches on a MiBandDevice, passing it the manager. With no manager or another device
 * type, the run does nothing.
 */
package com.mc.miband1.bluetooth;

public class ResetLatchesTask implements Runnable {
    public final ActionReceiver receiver;

    public ResetLatchesTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null) {
            if (BaseService.getBleManager(receiver.service).device instanceof MiBandDevice) {
                ((MiBandDevice) BaseService.getBleManager(receiver.service).device).resetLatches(BaseService.getBleManager(receiver.service));
            }
        }
    }
}
