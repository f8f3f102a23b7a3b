/*
 * Starts a workout sync when the device is connected. The start time comes from the intent, or
 * from the last device workout sync, or is set seven days back. A started message is broadcast,
 * then the request goes to the device through its BandSyncHandler or MiBandDevice type. When the
 * device is not connected, a failure message is broadcast unless the run is silent.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.tables25.BandTimeUtil;
import app.text2.WorkoutSyncParser2;
import app.battery.SyncPreferences;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

public class StartSyncTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public StartSyncTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // silent only suppresses the failure broadcast and feeds the last requestSync argument; an
        // explicit start time forces it to false.
        boolean silent = intent.getBooleanExtra("silent", false);
        boolean miFitMode = intent.getBooleanExtra("miFitMode", false);
        UserPreferences userPreferences = UserPreferences.getInstance(receiver.service.getApplicationContext());
        if (BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).isConnected()) {
            long startSync = intent.getLongExtra("startSync", 0);
            boolean cleanSync = false;
            // Without an explicit start, the last workout sync is used, or if that is 0, now minus
            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms. cleanSync marks this fallback case.
            if (startSync == 0) {
                startSync = SyncPreferences.getLastWorkoutSyncDevice(receiver.service.getApplicationContext());
                if (startSync == 0)
                    startSync = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L;
                cleanSync = true;
            } else {
                // In miFitMode, the daylight-savings offset from BandTimeUtil is subtracted from
                // the given start.
                if (miFitMode)
                    startSync = startSync - BandTimeUtil.getDaylightSavings();
                // Legacy sync resets the parser's last start and writes the start time to the
                // device when it is a MiBandDevice.
                if (userPreferences.isLegacySync()) {
                    WorkoutSyncParser2.lastWorkoutStart = 0;
                    if (BaseService.getBleManager(receiver.service).device instanceof MiBandDevice)
                        ((MiBandDevice) BaseService.getBleManager(receiver.service).device).setDateTime(BaseService.getBleManager(receiver.service), startSync);
                }
                silent = false;
            }
            // The started message goes out before the request, whichever device path follows.
            Intent intentProgress = AppUtils.buildActionIntent("712a6a23-f69c-4cf5-8a86-a468d9f4e428");
            intentProgress.putExtra("message", receiver.service.getString(R.string.workouts_sync_started));
            AppUtils.sendAppBroadcast(receiver.service.getApplicationContext(), intentProgress);
            // The legacy preference sends even a BandSyncHandler device down the MiBandDevice
            // path.
            if (BaseService.getBleManager(receiver.service).device instanceof BandSyncHandler && !userPreferences.isLegacySync())
                ((BandSyncHandler) BaseService.getBleManager(receiver.service).device).requestSportSync(BaseService.getBleManager(receiver.service), startSync);
            else {
                if (BaseService.getBleManager(receiver.service).device instanceof MiBandDevice) {
                    MiBandDevice device = (MiBandDevice) BaseService.getBleManager(receiver.service).device;
                    // The sync options are enabled only when the start time came from the
                    // fallback.
                    device.getSyncOptions(receiver.service.getApplicationContext()).setEnabled(cleanSync);
                    // The third argument re-reads the raw extra, so it is true only for an
                    // explicit positive startSync, not for the fallback value.
                    device.requestSync(BaseService.getBleManager(receiver.service), startSync, intent.getLongExtra("startSync", 0) > 0, silent || intent.getBooleanExtra("continueSync", false));
                }
            }
        } else {
            // When disconnected, a failure message is broadcast unless the caller asked for
            // silence.
            if (!silent) {
                Intent intentProgress = AppUtils.buildActionIntent("712a6a23-f69c-4cf5-8a86-a468d9f4e428");
                intentProgress.putExtra("message", receiver.service.getString(R.string.failed));
                AppUtils.sendAppBroadcast(receiver.service.getApplicationContext(), intentProgress);
            }
        }
    }
}
