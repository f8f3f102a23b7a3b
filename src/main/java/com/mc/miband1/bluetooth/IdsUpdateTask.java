/*
 * Passes an integer id array from the intent to the BLE callback's data handler. This happens only
 * when the array is present and the manager exists and reports itself active; otherwise the ids
 * are dropped.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class IdsUpdateTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public IdsUpdateTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        int[] ids = intent.getIntArrayExtra("ids");
        if (ids != null && BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).isActive()) {
            BaseService.getBleManager(receiver.service).callback.onDataReceived(BaseService.getBleManager(receiver.service), ids);
        }
    }
}
