/*
 * Hands a RefreshRunnable to the main thread, so the call manager swap runs there and not on the
 * caller's thread.
 */
package com.mc.miband1.bluetooth;

import app.util.AppUtils;

public class RefreshStartRunnable implements Runnable {
    public final ActionReceiver receiver;

    public RefreshStartRunnable(ActionReceiver r) {
        receiver = r;
    }

    @Override
    public void run() {
        AppUtils.runOnMainThread(receiver.service.getApplicationContext(), new RefreshRunnable(this));
    }
}
