/*
 * Builds time commands from the test-notify button label and a seconds extra, then writes them
 * through the BLE manager.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.mibandlite1.R;

import app.tables11.TimeTextPacket;

public class SecondsNotifyRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public SecondsNotifyRunnable(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        int seconds = intent.getIntExtra("seconds", 0);
        // Zero or fewer seconds, including a missing extra, skips the write, as does a missing
        // manager.
        if (seconds > 0 && BaseService.getBleManager(receiver.service) != null) {
            BaseService.getBleManager(receiver.service).writeCommands(TimeTextPacket.buildTimeCommands(receiver.service.getApplicationContext(), receiver.service.getString(R.string.test_notify_button), seconds));
        }
    }
}
