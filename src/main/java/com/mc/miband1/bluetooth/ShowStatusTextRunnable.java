/*
 * Hands a message fixed at construction to BaseService.showStatus for the receiver's service. No
 * intent is involved.
 */
package com.mc.miband1.bluetooth;

public class ShowStatusTextRunnable implements Runnable {
    public final ActionReceiver outer;
    public final String message;

    public ShowStatusTextRunnable(ActionReceiver outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        BaseService.showStatus(outer.service, message);
    }
}
