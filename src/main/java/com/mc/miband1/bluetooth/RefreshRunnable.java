/*
 * Replaces the service's call manager: any existing one stops listening first, then the
 * CallManager instance is stored and starts listening to phone states. RefreshStartRunnable posts
 * it to the main thread.
 */
package com.mc.miband1.bluetooth;

import app.auto.CallManager;

public class RefreshRunnable implements Runnable {
    public final RefreshStartRunnable parent;

    public RefreshRunnable(RefreshStartRunnable s) {
        parent = s;
    }

    @Override
    public void run() {
        if (BaseService.getCallManager(parent.receiver.service) != null) {
            BaseService.getCallManager(parent.receiver.service).stopListening();
        }
        BaseService.setCallManager(parent.receiver.service, CallManager.getInstance(parent.receiver.service));
        BaseService.getCallManager(parent.receiver.service).listenToPhoneStates(parent.receiver.service);
    }
}
