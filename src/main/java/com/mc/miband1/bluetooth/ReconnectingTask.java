/*
 * Shows the reconnecting status text, then asks the BLE manager to reconnect. The manager is not
 * null-checked here, so one must exist.
 */
package com.mc.miband1.bluetooth;

import com.mc.mibandlite1.R;

public class ReconnectingTask implements Runnable {
    public final ActionReceiver receiver;

    public ReconnectingTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        String status = receiver.service.getString(R.string.reconnecting);
        receiver.service.setStatusText(status);
        BaseService.getBleManager(receiver.service).reconnect();
    }
}
