/*
 * Starts a workout through the button action helper only when a config value read at run time
 * matches (by ==) a fixed table entry, passing along an integer event read from the intent.
 */
package com.mc.miband1.bluetooth;

import android.content.Context;
import android.content.Intent;

import app.config3.ConfigLoader;
import com.mc.miband1.helper.ButtonActionHelper;

public class BackupNotifyRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;
    public final Context context;

    public BackupNotifyRunnable(ActionReceiver receiver, Intent intent, Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        if (new ConfigLoader().getConfigValue(receiver.service.getApplicationContext()) == ConfigLoader.tableOne[2]) {
            // A missing extra yields -1, which is still passed to startWorkout.
            int event = intent.getIntExtra("ce52a851-d029-4282-beff-a334ab89cafa", -1);
            ButtonActionHelper.getInstance().startWorkout(context, event);
        }
    }
}
