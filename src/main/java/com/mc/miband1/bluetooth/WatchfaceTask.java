/*
 * Starts an upload from the cache file through FirmwareUpdateBase.startFromCacheFile. It does so
 * only when preferences exist and report visible and the band manager's device is a MiBandDevice;
 * otherwise it does nothing.
 */
package com.mc.miband1.bluetooth;

import com.mc.miband1.model.UserPreferences;

public class WatchfaceTask implements Runnable {
    public final ActionReceiver receiver;

    public WatchfaceTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        UserPreferences prefs = UserPreferences.getInstance(receiver.service.getApplicationContext());
        if (prefs != null && prefs.isVisible()) {
            if (BaseService.getBandManager(receiver.service) != null && BaseService.getBandManager(receiver.service).device instanceof MiBandDevice) {
                FirmwareUpdateBase.startFromCacheFile(BaseService.getBandManager(receiver.service));
            }
        }
    }
}
