/*
 * Writes the intent's "enabled" extra into user preferences. A missing extra writes false, and
 * with no preferences instance nothing is written.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.miband1.model.UserPreferences;

public class SetEnabledPreferenceTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public SetEnabledPreferenceTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        boolean enabled = intent.getBooleanExtra("enabled", false);
        UserPreferences userPreferences = UserPreferences.getInstance(receiver.service.getApplicationContext());
        if (userPreferences != null)
            userPreferences.setEnabledPreference(enabled);
    }
}
