/*
 * Reads from sync preferences the time activity data was last parsed, and broadcasts it within the
 * app as a long under the lastSync extra.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.battery.SyncPreferences;
import app.util.AppUtils;

public class SendLastSyncRunnable implements Runnable {
    public final ActionReceiver outer;

    public SendLastSyncRunnable(ActionReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // The value is sent exactly as read, with no check or conversion.
        long lastSync = SyncPreferences.getLastActivityDataParsed(outer.service.getApplicationContext());

        Intent newIntent = AppUtils.buildActionIntent("a589a53b-bcd3-4115-848f-1558a4abd070");
        newIntent.putExtra("lastSync", lastSync);
        AppUtils.sendAppBroadcast(outer.service.getApplicationContext(), newIntent);
    }
}
