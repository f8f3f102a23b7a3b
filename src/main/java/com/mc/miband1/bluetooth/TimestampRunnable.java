/*
 * Saves the last workout sync timestamp reported for the device, read from the long value extra,
 * with the flag true.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.battery.SyncPreferences;

public class TimestampRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public TimestampRunnable(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        long lastTimestamp = intent.getLongExtra("value", 0);

        // A value of 0, including a missing extra, is ignored, so the stored timestamp is kept.
        if (lastTimestamp != 0) {
            SyncPreferences.setLastWorkoutSyncDevice(receiver.service.getApplicationContext(), lastTimestamp, true);
        }
    }
}
