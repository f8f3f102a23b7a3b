/*
 * Sends an auto-sync action only when the app is not locked, auto sync is on in preferences,
 * Bluetooth is enabled and a connected manager exists. If any of these checks fails, the run ends
 * without a message.
 */
package com.mc.miband1.bluetooth;

import android.content.Context;

import app.tables8.BleScanner;
import app.util.AppUtils;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;

public class IdleCheckRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Context context;

    public IdleCheckRunnable(ActionReceiver r, Context c) {
        receiver = r;
        context = c;
    }

    @Override
    public void run() {
        // The lock check comes first, so preferences are not read while the app is locked.
        if (ApplicationMC.isAppLocked()) {
            return;
        }
        if (!UserPreferences.getInstance(receiver.service.getApplicationContext()).isAutoSyncDataMiBand()) {
            return;
        }
        if (BleScanner.getInstance().isBluetoothEnabled()) {
            // The manager may not exist yet; a missing manager counts as not connected.
            if (BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).isConnected()) {
                AppUtils.sendAction(context, "ef7bbed1-9618-49d4-9355-fb8132b5551a");
            }
        }
    }
}
