/*
 * Resets the BLE manager's output, then acts on the intent flags. v2 stops notifications, v1 sends
 * a test colour command, and otherwise the LED is set to the given red, green and blue values. v2
 * is checked first.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class LedColorTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public LedColorTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null) {
            BaseService.getBleManager(receiver.service).resetOutput();
        }

        if (intent.getBooleanExtra("v2", false)) {
            if (BaseService.getBleManager(receiver.service) != null) {
                BaseService.getBleManager(receiver.service).stopNotifications();
            }
        } else if (intent.getBooleanExtra("v1", false)) {
            BaseService.sendTestColorV2Command(receiver.service);
        } else {
            // Each missing channel defaults to 6. The casts keep only the low 8 bits, so 300
            // becomes 44.
            int red = intent.getIntExtra("red", 6);
            int green = intent.getIntExtra("green", 6);
            int blue = intent.getIntExtra("blue", 6);
            BaseService.setLedColor(receiver.service, (byte) red, (byte) green, (byte) blue, true);
        }
    }
}
