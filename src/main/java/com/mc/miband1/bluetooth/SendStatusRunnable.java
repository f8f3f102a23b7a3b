/*
 * Broadcasts the manager's status code within the app under the status extra.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.util.AppUtils;

public class SendStatusRunnable implements Runnable {
    public final ActionReceiver outer;

    public SendStatusRunnable(ActionReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Intent newIntent = AppUtils.buildActionIntent("f35750d9-99fa-4dc5-8298-15784aebb6b4");
        // The manager is read without a null check, so one must exist when this runs.
        newIntent.putExtra("status", BaseService.getBleManager(outer.service).getStatusCode());
        AppUtils.sendAppBroadcast(outer.service.getApplicationContext(), newIntent);
    }
}
