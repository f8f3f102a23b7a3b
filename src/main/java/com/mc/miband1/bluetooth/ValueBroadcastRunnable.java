/*
 * Reads the stored last workout sync timestamp and broadcasts it inside the app as a long value
 * extra, the counterpart of TimestampRunnable, which stores that value.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.util.AppUtils;
import app.battery.SyncPreferences;

public class ValueBroadcastRunnable implements Runnable {
    public final ActionReceiver receiver;

    public ValueBroadcastRunnable(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        long lastTimestamp = SyncPreferences.getLastWorkoutSyncDevice(receiver.service.getApplicationContext());
        Intent intent = AppUtils.buildActionIntent("ef0e1b95-9768-4d69-a776-bb3fbcf66387");
        // Whatever the store returns is sent as is, with no check for zero.
        intent.putExtra("value", lastTimestamp);
        AppUtils.sendAppBroadcast(receiver.service.getApplicationContext(), intent);
    }
}
