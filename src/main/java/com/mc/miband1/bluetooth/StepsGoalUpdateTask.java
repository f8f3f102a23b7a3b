/*
 * Stores a progressive steps goal from intent extras in UserPreferences and then has the BLE
 * manager refresh its settings.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.miband1.model.UserPreferences;

public class StepsGoalUpdateTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public StepsGoalUpdateTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        boolean stepsGoalProgressive = intent.getBooleanExtra("stepsGoalProgressive", false);
        int stepsGoalProgressiveValue = intent.getIntExtra("stepsGoalProgressiveValue", 0);
        // Nothing is saved unless a manager exists and the value is positive. A missing value
        // defaults to 0 and is ignored, so 0 with progressive true changes nothing.
        if (BaseService.getBleManager(receiver.service) != null && stepsGoalProgressiveValue > 0) {
            UserPreferences.getInstance(receiver.service.getApplicationContext()).setStepsGoalProgressive(stepsGoalProgressive);
            UserPreferences.getInstance(receiver.service.getApplicationContext()).setStepsGoalProgressiveValue(stepsGoalProgressiveValue);
            BaseService.getBleManager(receiver.service).refreshSettings();
        }
    }
}
