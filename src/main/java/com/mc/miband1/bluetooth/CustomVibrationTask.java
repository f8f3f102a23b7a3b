/*
 * Starts a band vibration from one of two intent payloads: a parcelled NotificationRule under
 * "app", or, when that is absent, a serialized VibrationPattern under "customVibration". A rule
 * first takes the status bar notification of the matching live rule when the notification service
 * instance exists, and then goes through startRuleVibration. A pattern is converted to a rule and
 * goes through startVibration.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.model2.NotificationRule;

import com.mc.miband1.NotificationService50;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model.VibrationPattern;

public class CustomVibrationTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public CustomVibrationTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        boolean workoutNotification = intent.getBooleanExtra("workoutNotification", false);
        // The "allowSameTask" extra becomes the forceQueue flag of startRuleVibration; the pattern
        // path does not use it.
        boolean forceQueue = intent.getBooleanExtra("allowSameTask", false);
        NotificationRule rule = (NotificationRule) intent.getParcelableExtra("app");
        if (rule != null) {
            rule.setWorkoutNotification(workoutNotification);
            if (NotificationService50.getInstance() != null) {
                UserPreferences userPreferences = UserPreferences.getInstance(receiver.service.getApplicationContext());
                NotificationRule originalRule = NotificationService50.getInstance().findMatchingRule(rule.getPackageName(), rule.getNotifUniqueId(), userPreferences.getLanguage());
                if (originalRule != null)
                    rule.setStatusBarNotification(originalRule.getStatusBarNotification());
            }
            BaseService.startRuleVibration(receiver.service, rule, forceQueue);
        } else {
            VibrationPattern pattern = (VibrationPattern) intent.getSerializableExtra("customVibration");
            // A missing pattern, or one with a count of zero or less, ends the task without
            // vibrating.
            if (pattern == null || pattern.getCount() <= 0)
                return;
            rule = pattern.toRule(false);
            rule.setWorkoutNotification(workoutNotification);
            BaseService.startVibration(receiver.service, rule);
        }
    }
}
