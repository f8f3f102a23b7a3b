/*
 * Toggles heart monitoring from a notification action, then announces the new state through two
 * broadcasts and an on-screen message. Mode 1 flips the enabled flag. Mode 2 switches between an
 * interval of 1 and the saved interval, saving and restoring the enabled flag along with it. Any
 * other mode changes nothing but still sends both broadcasts and the message.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.util.AppUtils;
import app.text.StringTable;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

public class HeartMonitorTask implements Runnable {
    public final ActionReceiver receiver;

    public HeartMonitorTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        UserPreferences prefs = UserPreferences.getInstance(receiver.service.getApplicationContext());
        if (prefs.getNotificationHeartMode() == 1) {
            prefs.setHeartMonitorEnabled(!prefs.isHeartMonitorEnabled());
        } else if (prefs.getNotificationHeartMode() == 2) {
            if (prefs.getHeartMonitorInterval() == 1) {
                // A saved interval of 1 would make the restore a no-op and leave the interval
                // stuck at 1. It is replaced with 5 * 60 = 300 before restoring.
                if (prefs.getHeartMonitorIntervalLast() == 1)
                    prefs.setHeartMonitorIntervalLast(5 * 60);
                prefs.setHeartMonitorInterval(prefs.getHeartMonitorIntervalLast());
                prefs.setHeartMonitorEnabled(prefs.isHeartMonitorEnabledLast());
            } else {
                // On entering interval 1, the current interval and enabled flag are saved first so
                // the next call can restore them. For example, 600 is saved, the interval becomes
                // 1, and monitoring is forced on.
                prefs.setHeartMonitorIntervalLast(prefs.getHeartMonitorInterval());
                prefs.setHeartMonitorInterval(1);
                prefs.setHeartMonitorEnabledLast(prefs.isHeartMonitorEnabled());
                prefs.setHeartMonitorEnabled(true);
            }
        }
        // This broadcast carries both current and saved values, so a listener can show the full
        // toggle state.
        Intent message = AppUtils.buildActionIntent(StringTable.getBroadcastAction());
        message.putExtra("type", "1d05afc1-7936-4473-b5cc-b30bea67fbdc");
        message.putExtra("heartMonitorEnabled", prefs.isHeartMonitorEnabled());
        message.putExtra("heartMonitorInterval", prefs.getHeartMonitorInterval());
        message.putExtra("heartMonitorEnabledLast", prefs.isHeartMonitorEnabledLast());
        message.putExtra("heartMonitorIntervalLast", prefs.getHeartMonitorIntervalLast());
        BaseService.dispatchIntent(receiver.service, message);
        message = AppUtils.buildActionIntent("6afddb33-9ec7-48a5-b644-05f55746cb41");
        // The second broadcast encodes the enabled state as 11 or 10 rather than as a boolean.
        message.putExtra("enabled", prefs.isHeartMonitorEnabled() ? 11 : 10);
        message.putExtra("userPresence", true);
        message.putExtra("interval", prefs.getHeartMonitorInterval());
        AppUtils.sendAppBroadcast(receiver.service.getApplicationContext(), message);
        if (prefs.isHeartMonitorEnabled())
            receiver.service.displayMessage(receiver.service.getString(R.string.heart_monitor_has_been_enabled), true);
        else
            receiver.service.displayMessage(receiver.service.getString(R.string.heart_monitor_need_be_disabled), true);
    }
}
