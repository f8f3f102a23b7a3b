/*
 * Holds a receiver and an intent and, when run, starts a new thread whose ThreadTask processes the
 * intent away from the calling thread.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class ThreadLauncherRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public ThreadLauncherRunnable(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        new Thread(new ThreadTask(this)).start();
    }
}
