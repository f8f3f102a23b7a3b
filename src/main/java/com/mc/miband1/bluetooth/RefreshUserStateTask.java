/*
 * Marks a sync as pending, with the last sync time set to now. If the user's vibration pattern has
 * at least one entry, it shows that pattern as a notification rule.
 */
package com.mc.miband1.bluetooth;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model.VibrationPattern;
import app.model2.NotificationRule;

public class RefreshUserStateTask implements Runnable {
    public final ActionReceiver receiver;

    public RefreshUserStateTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // The preferences instance and the manager are used without null checks, so both must
        // exist when this runs.
        final VibrationPattern vibrationPattern = UserPreferences.getInstance(receiver.service.getApplicationContext()).getVibrationPattern();
        BaseService.getBleManager(receiver.service).syncStatus.setLastSync(System.currentTimeMillis(), false);
        BaseService.getBleManager(receiver.service).syncStatus.setPending(true);
        if (vibrationPattern != null && vibrationPattern.getCount() > 0) {
            NotificationRule rule = vibrationPattern.toNotificationRule(false);
            // The rule is marked as not a workout notification before it is shown.
            rule.setWorkoutNotification(false);
            BaseService.showNotification(receiver.service, rule);
        }
    }
}
