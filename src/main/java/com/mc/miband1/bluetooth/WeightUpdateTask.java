/*
 * Stores a positive "value" weight extra as the last weight in sync preferences. When preferences
 * exist and are visible, it also saves the weight rounded to an int as the weight value.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.battery.SyncPreferences;

import com.mc.miband1.model.UserPreferences;

public class WeightUpdateTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;
    
    public WeightUpdateTask(ActionReceiver outer, Intent intent) {
        this.receiver = outer;
        this.intent = intent;
    }
    
    @Override
    public void run() {
        double weight = intent.getDoubleExtra("value", 0);
        if (weight > 0) {
            SyncPreferences.setWeightLast(receiver.service.getApplicationContext(), weight);
            UserPreferences userPreferences = UserPreferences.getInstance(receiver.service.getApplicationContext());
            if (userPreferences != null && userPreferences.isVisible()) {
                // Math.round rounds half up, so 72.5 becomes 73 and 72.4 becomes 72.
                userPreferences.setWeightValue((int) Math.round(weight));
            }
        }
    }
}
