/*
 * Clears the rule's notification picture URI, then posts a DelayedResumeTask to the main looper.
 * That task processes the notification with this task's service, rule and force flag.
 */
package com.mc.miband1.bluetooth;

import android.os.Handler;
import android.os.Looper;

import com.mc.miband1.model.UserPreferences;

import app.model2.NotificationRule;

public class ResumeTask implements Runnable {

    public final BaseService service;
    public final NotificationRule rule;
    public final boolean force;

    public ResumeTask(BaseService service, NotificationRule rule, boolean force) {
        this.service = service;
        this.rule = rule;
        this.force = force;
    }
    
    @Override
    public void run() {

        // Preferences are read only to choose the delay: 1600 ms when isMiliCincoFamily is true,
        // otherwise 10000 ms.
        UserPreferences userPreferences = UserPreferences.getInstance(service.getApplicationContext());

        // The URI is cleared before the delayed step, so that step sees the rule without it.
        rule.clearNotificationPictureUri();

        // Continue on the main thread after a delay that depends on the band family
        new Handler(Looper.getMainLooper()).postDelayed(
                new DelayedResumeTask(this), userPreferences.isMiliCincoFamily() ? 1600 : 10000);
    }
}
