/*
 * A task whose run does nothing; the stored receiver is only assigned.
 */
package com.mc.miband1.bluetooth;

public class EmptyRunnable implements Runnable {
    public final ActionReceiver outer;

    public EmptyRunnable(ActionReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void run() {

    }
}
