/*
 * Wraps another runnable, runs it, then releases the wake lock. If the wrapped task throws, the
 * release is not reached.
 */
package com.mc.miband1.bluetooth;

import app.auto.WakeLockHelper;

public class RunAndNotifyTask implements Runnable {
    public final ActionReceiver receiver;
    public final Runnable runnable;

    public RunAndNotifyTask(ActionReceiver receiver, Runnable runnable) {
        this.receiver = receiver;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
        WakeLockHelper.releaseWakeLock(receiver.service.getApplicationContext());
    }
}
