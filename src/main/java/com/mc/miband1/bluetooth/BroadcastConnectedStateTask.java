/*
 * Broadcasts an app action whose "connected" extra is true only when a BLE manager exists and
 * reports a connection; a missing manager is reported as not connected.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.util.AppUtils;

public class BroadcastConnectedStateTask implements Runnable {
    public final ActionReceiver receiver;

    public BroadcastConnectedStateTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Intent intent = AppUtils.buildActionIntent("155d1261-bbe8-4c6f-bdb6-9893bb3d9687");
        if (BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).isConnected()) {
            intent.putExtra("connected", true);
        } else {
            intent.putExtra("connected", false);
        }
        AppUtils.sendAppBroadcast(receiver.service.getApplicationContext(), intent);
    }
}
