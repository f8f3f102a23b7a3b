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

        // Gift mode is turned off unless the intent requests only the init step.
        if (!onlyInit) {
            BaseService.setGiftMode(receiver.service, false);
        }

        if (resetInit) {
            // Zero schedules the next automatic sync as due immediately.
            SyncPreferences.setNextAutoGFitSyncTime(receiver.service.getApplicationContext(), 0L);
        }

        // Init always finishes, whatever the flags were.
        BaseService.finishInit(receiver.service);
    }
}
