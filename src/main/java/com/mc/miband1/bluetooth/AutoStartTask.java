/*
 * Once Bluetooth is on, this auto-starts the service if the heart monitor is enabled with an
 * interval setting of 1. It then asks the BLE manager to process its pending work.
 */
package com.mc.miband1.bluetooth;

import app.tables8.BleScanner;
import com.mc.miband1.model.UserPreferences;

public class AutoStartTask implements Runnable {
    public final ActionReceiver receiver;

    public AutoStartTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // With Bluetooth off the task ends here, so neither the auto-start nor the pending
        // processing runs.
        if (!BleScanner.getInstance().isBluetoothEnabled()) {
            return;
        }

        if (UserPreferences.getInstance(receiver.service.getApplicationContext()) != null) {
            if (UserPreferences.getInstance(receiver.service.getApplicationContext()).getHeartMonitorInterval() == 1
                    && UserPreferences.getInstance(receiver.service.getApplicationContext()).isHeartMonitorEnabled()) {
                BaseService.autoStart(receiver.service);
            }
        }

        if (BaseService.getBleManager(receiver.service) != null) {
            BaseService.getBleManager(receiver.service).processPending();
        }
    }
}
