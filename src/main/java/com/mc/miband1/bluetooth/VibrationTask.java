/*
 * Sends settings to a MiBandDevice, choosing what to send from the intent's boolean flags. The
 * flags are tested in a fixed order, and only the first true one runs, each calling a single
 * device send method. With none set, the wear location from preferences is applied and then a full
 * sync runs. Nothing happens unless a band manager exists and its device is a MiBandDevice.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.miband1.model.UserPreferences;

public class VibrationTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public VibrationTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        boolean multi = intent.getBooleanExtra("needSaveProfile", false);
        if (BaseService.getBandManager(receiver.service) != null && BaseService.getBandManager(receiver.service).device instanceof MiBandDevice) {
            // If several flags are true, only the earliest in this chain takes effect. For
            // example, incomingCallVibrationOnly and goalOnly together call only
            // sendVibrationPattern.
            if (intent.getBooleanExtra("incomingCallVibrationOnly", false)) {
                ((MiBandDevice) BaseService.getBandManager(receiver.service).device).sendVibrationPattern(BaseService.getBandManager(receiver.service), true, true);
            } else if (intent.getBooleanExtra("disconnectVibrationOnly", false)) {
                ((MiBandDevice) BaseService.getBandManager(receiver.service).device).sendAlarmList(BaseService.getBandManager(receiver.service));
            } else if (intent.getBooleanExtra("goalOnly", false)) {
                ((MiBandDevice) BaseService.getBandManager(receiver.service).device).sendVibrationPatterns(BaseService.getBandManager(receiver.service), true, true);
            } else if (intent.getBooleanExtra("alarmVibrationOnly", false)) {
                ((MiBandDevice) BaseService.getBandManager(receiver.service).device).sendInactivityAlerts(BaseService.getBandManager(receiver.service), true, true);
            } else if (intent.getBooleanExtra("idleAlertOnly", false)) {
                ((MiBandDevice) BaseService.getBandManager(receiver.service).device).sendSmartAlarms(BaseService.getBandManager(receiver.service), true, true);
            } else {
                // needSaveProfile only adds an isSyncing call on the full-sync path, and the
                // single-item branches ignore it. That call comes before the wear location and the
                // full sync.
                if (multi)
                    BaseService.getBandManager(receiver.service).device.isSyncing(BaseService.getBandManager(receiver.service));
                UserPreferences prefs = UserPreferences.getInstance(receiver.service.getApplicationContext());
                BaseService.getBandManager(receiver.service).device.onFirmwareVersion(BaseService.getBandManager(receiver.service), prefs.getWearLocation());
                ((MiBandDevice) BaseService.getBandManager(receiver.service).device).runFullSync(BaseService.getBandManager(receiver.service));
            }
        }
    }
}
