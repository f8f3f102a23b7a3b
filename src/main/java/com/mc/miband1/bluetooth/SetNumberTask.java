/*
 * Passes the intent's number to the BLE manager's number setter, using 0 when the extra is
 * missing. The call is skipped when no manager exists.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class SetNumberTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public SetNumberTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        int number = intent.getIntExtra("number", 0);
        if (BaseService.getBleManager(receiver.service) != null) {
            BaseService.getBleManager(receiver.service).setNumberValue(number);
        }
    }
}
