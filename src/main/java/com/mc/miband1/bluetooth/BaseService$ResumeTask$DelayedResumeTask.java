package com.mc.miband1.bluetooth;

/**
 * Processes the held notification once the resume delay has passed.
 */
public class BaseService$ResumeTask$DelayedResumeTask implements Runnable {
    public final BaseService$ResumeTask delayedConnectTask;

    public BaseService$ResumeTask$DelayedResumeTask(BaseService$ResumeTask outer) {
        this.delayedConnectTask = outer;
    }

    @Override
    public void run() {
        BaseService.processNotification(delayedConnectTask.service, delayedConnectTask.rule, delayedConnectTask.force, true);
    }
}
