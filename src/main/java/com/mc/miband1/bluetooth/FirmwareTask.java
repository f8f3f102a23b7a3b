/*
 * Sends the file whose Uri is in "firmwareFile" to a MiBandDevice, provided preferences report
 * visible and the band manager's device is a MiBandDevice. After switching to firmware mode and
 * saving the alternative-method flags to UserPreferences and the band manager, it takes one of
 * three routes. It starts a wifi transfer of type 0 when the smart feature is on, calls
 * syncFromUri with a forced FileType when forceValidFirmware is set, and otherwise calls
 * sendAppUri with the final flag false.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;
import android.net.Uri;

import app.data2.FileType;

import com.mc.miband1.model.UserPreferences;

public class FirmwareTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public FirmwareTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        UserPreferences prefs = UserPreferences.getInstance(receiver.service.getApplicationContext());
        if (prefs != null && prefs.isVisible()) {
            if (BaseService.getBandManager(receiver.service) != null && BaseService.getBandManager(receiver.service).device instanceof MiBandDevice) {
                BaseService.getBandManager(receiver.service).setFirmwareMode(true);
                Uri uri = intent.getParcelableExtra("firmwareFile");
                // Each flag defaults to false when its extra is missing.
                boolean forceValidFirmware = intent.getBooleanExtra("forceValidFirmware", false);
                boolean alternativeMethod = intent.getBooleanExtra("alternativeMethod", false);
                boolean alternativeMethod2 = intent.getBooleanExtra("alternativeMethod2", false);
                prefs.setFirmwareAlternativeMethod(alternativeMethod);
                prefs.setFirmwareAlternativeMethod2(alternativeMethod2);
                BaseService.getBandManager(receiver.service).alternativeMethod2 = alternativeMethod2;
                if (prefs.isSmartFeatureEnabled()) {
                    // With the smart feature on, forceValidFirmware plays no part. A current task
                    // that is neither a BandSyncHandler nor a MiBandDevice starts nothing.
                    if (BaseService.getBandManager(receiver.service).getCurrentTask() instanceof BandSyncHandler) {
                        ((BandSyncHandler) BaseService.getBandManager(receiver.service).device).startWifiTransfer(BaseService.getBandManager(receiver.service), 0, uri, true);
                    } else if (BaseService.getBandManager(receiver.service).getCurrentTask() instanceof MiBandDevice) {
                        if (((MiBandDevice) BaseService.getBandManager(receiver.service).getCurrentTask()).callbacks != null)
                            ((MiBandDevice) BaseService.getBandManager(receiver.service).getCurrentTask()).callbacks.startWifiTransfer(BaseService.getBandManager(receiver.service), 0, uri, true);
                    }
                } else {
                    if (forceValidFirmware) {
                        // The byte extra, defaulting to UNKNOWN's code, indexes FileType.values()
                        // directly, so the constant chosen is the one whose ordinal equals the
                        // value. A negative or too large byte throws
                        // ArrayIndexOutOfBoundsException.
                        FileType forcedType = FileType.values()[intent.getByteExtra("forceValidFirmwareType", FileType.UNKNOWN.getCode())];
                        ((MiBandDevice) BaseService.getBandManager(receiver.service).device).syncFromUri(BaseService.getBandManager(receiver.service), uri, alternativeMethod, alternativeMethod2, true, forcedType);
                    } else {
                        ((MiBandDevice) BaseService.getBandManager(receiver.service).device).sendAppUri(BaseService.getBandManager(receiver.service), uri, alternativeMethod, alternativeMethod2, false);
                    }
                }
            }
        }
    }
}
