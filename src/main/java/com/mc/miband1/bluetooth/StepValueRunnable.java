/*
 * Feeds step counts from the intent into the wake-up feature: the first reading becomes the
 * baseline, and a later reading more than 4 steps above it triggers the wake receiver.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.miband1.model.UserPreferences;

public class StepValueRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public StepValueRunnable(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        UserPreferences userPreferences = UserPreferences.getInstance(receiver.service.getApplicationContext());

        if (userPreferences == null || !userPreferences.isWakeUpEnabled()) {
            return;
        }
        if (userPreferences.isWakeUpStepsDisabled()) {
            return;
        }
        int value = intent.getIntExtra("value", 0);

        // A stored baseline of 0 means none is set yet, so this reading is saved and nothing
        // fires.
        if (userPreferences.getWakeUpInitialSteps() == 0) {
            userPreferences.setWakeUpInitialSteps(value);
            return;
        }

        // With a baseline of 100, a value of 105 fires only while a wake future exists; 104 does
        // not.
        if (BaseService.getWakeFuture(receiver.service) != null && value > userPreferences.getWakeUpInitialSteps() + 4) {
            BaseService.getWakeReceiver(receiver.service).onReceive(receiver.service.getApplicationContext(), intent);
        }
    }
}
