/*
 * Reaches the service through the ThreadStarterTask's PreferencesRefreshTask and its receiver. It
 * calls the band manager's onAlarmSet when a manager exists.
 */
package com.mc.miband1.bluetooth;

public class ServiceRefreshTask implements Runnable {
    
    public final ThreadStarterTask threadStarter;
    
    public ServiceRefreshTask(ThreadStarterTask outer) {
        this.threadStarter = outer;
    }
    
    @Override
    public void run() {
        if (BaseService.getBleManager(threadStarter.preferencesTask.receiver.service) != null) {
            BaseService.getBleManager(threadStarter.preferencesTask.receiver.service).onAlarmSet();
        }        
    }
}
