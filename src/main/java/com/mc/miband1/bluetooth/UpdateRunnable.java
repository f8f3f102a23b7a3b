/*
 * Reapplies preferences on the existing BLE manager, the same step ConnectRunnable takes before
 * connecting; without a manager nothing happens.
 */
package com.mc.miband1.bluetooth;

public class UpdateRunnable implements Runnable {
    public final ActionReceiver receiver;

    public UpdateRunnable(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null) {
            BaseService.getBleManager(receiver.service).applyPreferences();
        }
    }
}
