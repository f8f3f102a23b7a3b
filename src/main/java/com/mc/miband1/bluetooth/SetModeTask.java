/*
 * Switches the manager's listener from the intent's "mode". Mode 2 activates it with true, and any
 * other value, including a missing extra (0), deactivates it. Without a manager, nothing happens.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class SetModeTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public SetModeTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        int mode = intent.getIntExtra("mode", 0);
        if (BaseService.getBleManager(receiver.service) != null) {
            if (mode == 2) {
                BaseService.getBleManager(receiver.service).activateListener(true);
            } else {
                BaseService.getBleManager(receiver.service).deactivateListener();
            }
        }
    }
}
