/*
 * Syncs weather only when a manager exists, is connected and holds a MiBandDevice. Unlike
 * CheckConnectionTask, it sends nothing when disconnected and does not call onWeatherSynced.
 */
package com.mc.miband1.bluetooth;

public class DeviceNotifyTask implements Runnable {
    public final ActionReceiver receiver;

    public DeviceNotifyTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null) {
            if (BaseService.getBleManager(receiver.service).isConnected() && BaseService.getBleManager(receiver.service).device instanceof MiBandDevice) {
                ((MiBandDevice) BaseService.getBleManager(receiver.service).device).syncWeather(BaseService.getBleManager(receiver.service));
            }
        }
    }
}
