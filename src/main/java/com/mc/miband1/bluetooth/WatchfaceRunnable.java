/*
 * When the all extra is true, it clears the weather forecast cache; otherwise it sets the
 * preference named by the wf extra to false. Exactly one of the two happens on each run.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.battery.SyncPreferences;

public class WatchfaceRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public WatchfaceRunnable(ActionReceiver r, Intent i) {
        receiver = r;
        intent = i;
    }

    @Override
    public void run() {
        if (intent.getBooleanExtra("all", false)) {
            SyncPreferences.clearWeatherForecastCache(receiver.service.getApplicationContext());
        } else {
            SyncPreferences.setPrefBoolean(receiver.service.getApplicationContext(), intent.getStringExtra("wf"), false);
        }
    }
}
