/*
 * Builds level commands from the test-notify button label and a number extra, then writes them
 * through the BLE manager.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.mibandlite1.R;

import app.tables11.ActivityItem;

public class NotifyNumberRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public NotifyNumberRunnable(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        int number = intent.getIntExtra("number", 0);
        // A number of zero or less, including a missing extra (default 0), skips the write, as
        // does a missing manager.
        if (number > 0 && BaseService.getBleManager(receiver.service) != null) {
            BaseService.getBleManager(receiver.service).writeCommands(ActivityItem.buildDefaultLevelCommands(receiver.service.getApplicationContext(), receiver.service.getString(R.string.test_notify_button), number));
        }
    }
}
