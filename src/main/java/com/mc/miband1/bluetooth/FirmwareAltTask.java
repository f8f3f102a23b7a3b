/*
 * Puts the band manager into firmware mode and saves the intent's two alternative-method flags
 * both in UserPreferences and on the band manager. When the smart feature is enabled, it starts a
 * wifi transfer of type 2 with no file Uri. That transfer goes through the device when the current
 * task is a BandSyncHandler, or through the current MiBandDevice task's callbacks.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.miband1.model.UserPreferences;

public class FirmwareAltTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public FirmwareAltTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        UserPreferences prefs = UserPreferences.getInstance(receiver.service.getApplicationContext());
        BaseService.getBandManager(receiver.service).setFirmwareMode(true);
        intent.getBooleanExtra("forceValidFirmware", false);
        boolean alternativeMethod = intent.getBooleanExtra("alternativeMethod", false);
        boolean alternativeMethod2 = intent.getBooleanExtra("alternativeMethod2", false);
        prefs.setFirmwareAlternativeMethod(alternativeMethod);
        prefs.setFirmwareAlternativeMethod2(alternativeMethod2);
        BaseService.getBandManager(receiver.service).alternativeMethod2 = alternativeMethod2;
        // Without the smart feature only the mode and the flags change, and no transfer starts.
        if (prefs.isSmartFeatureEnabled()) {
            if (BaseService.getBandManager(receiver.service).getCurrentTask() instanceof BandSyncHandler) {
                ((BandSyncHandler) BaseService.getBandManager(receiver.service).device).startWifiTransfer(BaseService.getBandManager(receiver.service), 2, null, true);
            } else if (BaseService.getBandManager(receiver.service).getCurrentTask() instanceof MiBandDevice) {
                // A MiBandDevice task with null callbacks starts nothing, and a current task of
                // any other type also starts nothing.
                if (((MiBandDevice) BaseService.getBandManager(receiver.service).getCurrentTask()).callbacks != null)
                    ((MiBandDevice) BaseService.getBandManager(receiver.service).getCurrentTask()).callbacks.startWifiTransfer(BaseService.getBandManager(receiver.service), 2, null, true);
            }
        }
    }
}
