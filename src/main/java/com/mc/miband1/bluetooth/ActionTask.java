/*
 * Forwards the AuthKeyItem carried in the intent's "action" extra to the band manager's
 * handleAction. It does so only when a band manager exists and reports itself ready; otherwise, or
 * when the extra is absent, the action is dropped without retry.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.tables11.AuthKeyItem;

public class ActionTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public ActionTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        AuthKeyItem authKeyItem = intent.getParcelableExtra("action");
        if (BaseService.getBandManager(receiver.service) != null && BaseService.getBandManager(receiver.service).isReady()) {
            if (authKeyItem != null) {
                BaseService.getBandManager(receiver.service).handleAction(authKeyItem);
            }
        }
    }
}
