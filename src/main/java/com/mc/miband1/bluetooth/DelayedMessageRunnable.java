/*
 * Sleeps two seconds on its own thread, then sends an action through the context held by the
 * ConnectRunnable2 that started it.
 */
package com.mc.miband1.bluetooth;

import app.util.AppUtils;

public class DelayedMessageRunnable implements Runnable {
    public final ConnectRunnable2 parent;

    public DelayedMessageRunnable(ConnectRunnable2 c) {
        parent = c;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException localException) {
        }
        AppUtils.sendAction(this.parent.context, "17cf8df6-0727-4b0c-acd9-94d989ce88e7");
    }
}
