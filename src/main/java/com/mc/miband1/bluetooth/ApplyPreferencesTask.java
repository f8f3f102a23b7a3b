package com.mc.miband1.bluetooth;

import com.mc.miband1.model.UserPreferences;

/**
 * Applies the current preferences to the band manager; the manager is not null-checked.
 */
public class ApplyPreferencesTask implements Runnable {
    public final ActionReceiver receiver;

    public ApplyPreferencesTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BaseService.getBandManager(receiver.service).applyPreferences(UserPreferences.getInstance(receiver.service.getApplicationContext()));
    }
}
