/*
 * Turns off the service's tracking flag through BaseService.setTrackingEnabled. It reads no intent
 * and touches no Bluetooth state.
 */
package com.mc.miband1.bluetooth;

public class DisableFlagRunnable implements Runnable {
    public final ActionReceiver outer;

    public DisableFlagRunnable(ActionReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        BaseService.setTrackingEnabled(outer.service, false);
    }
}
