package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.battery.SyncPreferences;

public class ResetInitTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public ResetInitTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        boolean onlyInit = false;
        // Both flags default to false when the intent has no extras at all.
        if (intent.getExtras() != null) {
            if (intent.getBooleanExtra("onlyInit", false)) {
                onlyInit = true;
            }
        }

        boolean resetInit = false;

        if (intent.getExtras() != null) {
            if (intent.getBooleanExtra("resetInit", false)) {
                resetInit = true;
            }
        }

        // The forced Google Fit sync is turned off unless the intent requests only the init step.
        if (!onlyInit) {
            BaseService.setForceGFitSync(receiver.service, false);
        }

        if (resetInit) {
            // Zero schedules the next automatic sync as due immediately.
            SyncPreferences.setNextAutoGFitSyncTime(receiver.service.getApplicationContext(), 0L);
        }

        // The due Google Fit sync and the next automatic one always run, whatever the flags were.
        BaseService.syncIfNeededAndScheduleGFitSync(receiver.service);
    }
}
