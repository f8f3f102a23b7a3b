/*
 * Clears the buffer of a MiBandDevice behavior and hands it the manager; nothing happens when
 * there is no BLE manager or its behavior is another type.
 */
package com.mc.miband1.bluetooth;

public class DeviceRefreshRunnable implements Runnable {
    public final ActionReceiver receiver;

    public DeviceRefreshRunnable(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).behavior instanceof MiBandDevice) {
            ((MiBandDevice) BaseService.getBleManager(receiver.service).behavior).clearBuffer(BaseService.getBleManager(receiver.service));
        }
    }
}
