/*
 * Has a MiBandDevice callback scan its alarm slots through the manager. It returns early without a
 * manager and skips other callback types.
 */
package com.mc.miband1.bluetooth;

public class NotifyDeviceRunnable implements Runnable {
    public final ActionReceiver outer;

    public NotifyDeviceRunnable(ActionReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(outer.service) == null) {
            return;
        }
        // The instanceof test is also false for a null callback, so no separate null check is
        // needed.
        if (BaseService.getBleManager(outer.service).getBandCallback() instanceof MiBandDevice) {
            MiBandDevice device = ((MiBandDevice) BaseService.getBleManager(outer.service).getBandCallback());
            device.scanAlarmSlots(BaseService.getBleManager(outer.service));
        }
    }
}
