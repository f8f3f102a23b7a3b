/*
 * Starts workout tracking with the intent's mode, or the saved workout mode when that extra is
 * absent. The checkRunning flag, false by default, is passed as the force argument.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.miband1.model.UserPreferences;

public class ModeCheckTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public ModeCheckTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        boolean forceStart = intent.getBooleanExtra("checkRunning", false);
        int mode = intent.getIntExtra("mode", UserPreferences.getInstance(receiver.service.getApplicationContext()).getWorkoutMode());
        BaseService.startWorkoutTracking(receiver.service, mode, forceStart);
    }
}
