package com.mc.miband1.bluetooth;

/**
 * Syncs weather only when a MiBandDevice is connected; otherwise it does nothing.
 */
public class DeviceNotifyTask implements Runnable {
    public final ActionReceiver receiver;

    public DeviceNotifyTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBandHelper(receiver.service) != null) {
            if (BaseService.getBandHelper(receiver.service).isConnected() && BaseService.getBandHelper(receiver.service).device instanceof MiBandDevice) {
                ((MiBandDevice) BaseService.getBandHelper(receiver.service).device).syncWeather(BaseService.getBandHelper(receiver.service));
            }
        }
    }
}
