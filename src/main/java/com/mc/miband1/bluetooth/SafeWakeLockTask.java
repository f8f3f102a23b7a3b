/*
 * Saves the intent's "safe" extra as the workout-safe preference, then holds or releases a partial
 * wake lock to match it.
 */
package com.mc.miband1.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.mc.miband1.model.UserPreferences;

public class SafeWakeLockTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public SafeWakeLockTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        boolean enabled = intent.getBooleanExtra("safe", false);
        UserPreferences.getInstance(receiver.service.getApplicationContext()).setWorkoutSafe(enabled);
        // The preference is saved before this block, so it stays set even if creating, acquiring
        // or releasing the lock throws and the exception is swallowed.
        try {
            if (enabled) {
                // Each enable creates and stores a new lock. It is not reference-counted, so one
                // release frees it. The timeout of 60 * 60 * 1000 = 3,600,000 ms lets it lapse on
                // its own.
                PowerManager powerManager = (PowerManager) receiver.service.getSystemService(Context.POWER_SERVICE);
                BaseService.setSafeWakeLock(receiver.service, powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BaseService:WakeWorkoutSafe"));
                BaseService.getSafeWakeLock(receiver.service).setReferenceCounted(false);
                // 1 hour
                BaseService.getSafeWakeLock(receiver.service).acquire(60 * 60 * 1000L);
            } else {
                BaseService.releaseSafeWakeLock(receiver.service);
            }
        } catch (Exception ex) {
        }
    }
}
