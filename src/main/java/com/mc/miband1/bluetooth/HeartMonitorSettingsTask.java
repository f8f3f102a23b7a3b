/*
 * Applies a home-screen heart monitor action chosen by getHomeHeartMode. It then announces the
 * resulting settings twice: first as an intent dispatched to the service carrying all four current
 * and saved values, then as an app broadcast with an enabled code and the interval.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.util.AppUtils;
import app.text.StringTable;

import com.mc.miband1.model.UserPreferences;

public class HeartMonitorSettingsTask implements Runnable {
    public final ActionReceiver receiver;

    public HeartMonitorSettingsTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        UserPreferences userPreferences = UserPreferences.getInstance(receiver.service.getApplicationContext());
        // Mode 1 only toggles the enabled flag. Modes other than 1 and 2 change nothing but still
        // send both intents below.
        if (userPreferences.getHomeHeartMode() == 1) {
            userPreferences.setHeartMonitorEnabled(!userPreferences.isHeartMonitorEnabled());
        } else if (userPreferences.getHomeHeartMode() == 2) {
            // Mode 2 swaps between interval 1 and a saved state. At interval 1 the saved interval
            // and enabled flag are restored; otherwise the current values are saved first, then
            // interval 1 is forced with monitoring on.
            if (userPreferences.getHeartMonitorInterval() == 1) {
                // A saved interval of 1 would restore to the same value, so it is replaced by 300.
                // For example, saved 1 becomes 300 and the interval goes from 1 to 300.
                if (userPreferences.getHeartMonitorIntervalLast() == 1)
                    userPreferences.setHeartMonitorIntervalLast(300);
                userPreferences.setHeartMonitorInterval(userPreferences.getHeartMonitorIntervalLast());
                userPreferences.setHeartMonitorEnabled(userPreferences.isHeartMonitorEnabledLast());
            } else {
                userPreferences.setHeartMonitorIntervalLast(userPreferences.getHeartMonitorInterval());
                userPreferences.setHeartMonitorInterval(1);
                userPreferences.setHeartMonitorEnabledLast(userPreferences.isHeartMonitorEnabled());
                userPreferences.setHeartMonitorEnabled(true);
            }
        }

        Intent intent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
        intent.putExtra("type", "1d05afc1-7936-4473-b5cc-b30bea67fbdc");
        intent.putExtra("heartMonitorEnabled", userPreferences.isHeartMonitorEnabled());
        intent.putExtra("heartMonitorInterval", userPreferences.getHeartMonitorInterval());
        intent.putExtra("heartMonitorEnabledLast", userPreferences.isHeartMonitorEnabledLast());
        intent.putExtra("heartMonitorIntervalLast", userPreferences.getHeartMonitorIntervalLast());
        BaseService.callDispatchIntent(receiver.service, intent);

        intent = AppUtils.buildActionIntent("6afddb33-9ec7-48a5-b644-05f55746cb41");
        // Enabled is encoded as 11 or 10, the codes ModeExtrasHandlerTask maps back to true and
        // false.
        intent.putExtra("enabled", userPreferences.isHeartMonitorEnabled() ? 11 : 10);
        intent.putExtra("userPresence", true);
        intent.putExtra("interval", userPreferences.getHeartMonitorInterval());
        AppUtils.sendAppBroadcast(receiver.service.getApplicationContext(), intent);
    }
}
