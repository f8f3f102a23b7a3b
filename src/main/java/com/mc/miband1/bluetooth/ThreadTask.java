/*
 * Runs on the thread started by ThreadLauncherRunnable and hands that launcher's intent to the
 * service's processIntent.
 */
package com.mc.miband1.bluetooth;

public class ThreadTask implements Runnable {
    public final ThreadLauncherRunnable launcher;

    public ThreadTask(ThreadLauncherRunnable launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        BaseService.processIntent(launcher.receiver.service, launcher.intent);
    }
}
