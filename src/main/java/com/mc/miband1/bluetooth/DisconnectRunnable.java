/*
 * Runs syncIfNeeded on the manager only when one exists and is connected; otherwise it does
 * nothing.
 */
package com.mc.miband1.bluetooth;

public class DisconnectRunnable implements Runnable {
    public final ActionReceiver receiver;

    public DisconnectRunnable(ActionReceiver r) {
        receiver = r;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).isConnected()) {
            BaseService.getBleManager(receiver.service).syncIfNeeded();
        }
    }
}
