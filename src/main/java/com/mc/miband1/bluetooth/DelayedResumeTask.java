/*
 * Main-thread second step of ResumeTask. It processes the notification with the resume task's
 * service, rule and force flag, passing true as the last argument.
 */
package com.mc.miband1.bluetooth;

public class DelayedResumeTask implements Runnable {
    public final ResumeTask delayedConnectTask;

    public DelayedResumeTask(ResumeTask outer) {
        this.delayedConnectTask = outer;
    }

    @Override
    public void run() {
        BaseService.processNotification(delayedConnectTask.service, delayedConnectTask.rule, delayedConnectTask.force, true);
    }
}
