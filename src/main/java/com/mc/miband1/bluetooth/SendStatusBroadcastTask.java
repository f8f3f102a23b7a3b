/*
 * Broadcasts the service's last command time within the app. It uses the same extra key as the
 * call state task's refresh broadcast, but a different action.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.util.AppUtils;

public class SendStatusBroadcastTask implements Runnable {
    public final ActionReceiver receiver;

    public SendStatusBroadcastTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Intent intent = AppUtils.buildActionIntent("daf35101-d28b-4c49-929b-323b933fca60");
        intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", BaseService.getLastCommandTime(receiver.service));
        AppUtils.sendAppBroadcast(receiver.service.getApplicationContext(), intent);
    }
}
