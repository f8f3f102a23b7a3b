/*
 * Reads the double "weightLast" extra, which defaults to 0, and stores it as the last weight in
 * sync preferences only when it is positive. A missing or zero extra therefore leaves the stored
 * value unchanged.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.battery.SyncPreferences;

public class WeightSyncTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;
    
    public WeightSyncTask(ActionReceiver outer, Intent intent) {
        this.receiver = outer;
        this.intent = intent;
    }
    
    @Override
    public void run() {
        double weightLast = intent.getDoubleExtra("weightLast", 0);
        if (weightLast > 0) {
            SyncPreferences.setWeightLast(receiver.service.getApplicationContext(), weightLast);
        }
    }
}
