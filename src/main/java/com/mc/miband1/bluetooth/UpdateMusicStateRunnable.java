/*
 * Forwards music playback details from the intent to a connected MiBandDevice band as a
 * notification. It runs only when preferences enable at least one of three modes and the manager
 * is connected with a MiBandDevice callback; otherwise it does nothing.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.miband1.model.UserPreferences;

public class UpdateMusicStateRunnable implements Runnable {
    public final ActionReceiver outer;
    public final Intent intent;

    public UpdateMusicStateRunnable(ActionReceiver outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public void run() {
        UserPreferences settings = UserPreferences.getInstance(outer.service.getApplicationContext());
        // settings is checked for null before any of the three mode tests.
        if (settings != null && (settings.isSomeModeActive() || settings.isPeytoBandSource() || settings.isMiliBandSupported())) {
            if (BaseService.getBleManager(outer.service) != null
                    && BaseService.getBleManager(outer.service).isConnectedToBand()
                    && BaseService.getBleManager(outer.service).bandCallback instanceof MiBandDevice) {
                boolean needInit = intent.getBooleanExtra("needInitDevice", false);

                // Both states default to -999 when missing, and duration and position default to
                // 0, so a sparse intent still produces a call.
                int state = intent.getIntExtra("state", -999);
                int lastState = intent.getIntExtra("lastState", -999);
                // Title, artist and album are null when missing and are passed on as null.
                String title = intent.getStringExtra("title");
                String artist = intent.getStringExtra("artist");
                String album = intent.getStringExtra("album");
                long duration = intent.getLongExtra("duration", 0);
                long position = intent.getLongExtra("position", 0);

                ((MiBandDevice) BaseService.getBleManager(outer.service).bandCallback)
                        .sendNotification(BaseService.getBleManager(outer.service), needInit, lastState, state, title, artist, album, duration, position);
            }
        }
    }
}
