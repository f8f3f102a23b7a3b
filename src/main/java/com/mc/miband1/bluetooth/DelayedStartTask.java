/*
 * Second step of DelayedConnectTask. It processes the notification with the connect task's
 * service, rule and force flag, passing true as the last argument.
 */
package com.mc.miband1.bluetooth;

public class DelayedStartTask implements Runnable {
    public final DelayedConnectTask connectTask;
    
    public DelayedStartTask(DelayedConnectTask outer) {
        this.connectTask = outer;
    }
    
    @Override
    public void run() {
        BaseService.processNotification(connectTask.service, connectTask.rule, connectTask.force, true);
    }
}
