/*
 * Checks the connection. With no manager or no connection, it sends an app action. Otherwise it
 * syncs weather to a MiBandDevice.
 */
package com.mc.miband1.bluetooth;

import app.util.AppUtils;

public class CheckConnectionTask implements Runnable {
    public final ActionReceiver receiver;

    public CheckConnectionTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) == null || !BaseService.getBleManager(receiver.service).isConnected()) {
            AppUtils.sendAction(receiver.service.getApplicationContext(), "d6ff1901-69d0-471d-ab45-d710f44ed1ae");
        } else {
            if (BaseService.getBleManager(receiver.service).device instanceof MiBandDevice) {
                ((MiBandDevice) BaseService.getBleManager(receiver.service).device).syncWeather(BaseService.getBleManager(receiver.service));
                // The service hears of the sync only after a MiBandDevice sync. A connected device
                // of any other type leads to no call at all.
                receiver.service.onWeatherSynced();
            }
        }
    }
}
