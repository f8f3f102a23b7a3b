/*
 * Starts the second sync on a MiBandDevice. With no manager or another device type, the run is a
 * no-op.
 */
package com.mc.miband1.bluetooth;

public class StartSync2Task implements Runnable {
    public final ActionReceiver receiver;

    public StartSync2Task(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).device instanceof MiBandDevice) {
            ((MiBandDevice) BaseService.getBleManager(receiver.service).device).startSync2(BaseService.getBleManager(receiver.service));
        }
    }
}
