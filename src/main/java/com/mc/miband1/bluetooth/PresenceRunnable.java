/*
 * Copies the boolean userPresence extra into the service's state; a missing extra counts as false,
 * so it clears presence rather than leaving it unchanged.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class PresenceRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public PresenceRunnable(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        boolean userPresence = intent.getBooleanExtra("userPresence", false);
        BaseService.setUserPresence(receiver.service, userPresence);
    }
}
