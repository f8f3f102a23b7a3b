/*
 * Sets the BLE manager's initial delay and duration from the intent, defaulting to 200 and 400
 * when the extras are missing. The manager is not null-checked.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class SetDelaysTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public SetDelaysTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        int initialDelay = intent.getIntExtra("initialDelay", 200);
        int duration = intent.getIntExtra("duration", 400);
        BaseService.getBleManager(receiver.service).setDelays(initialDelay, duration);
    }
}
