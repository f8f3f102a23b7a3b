/*
 * Runnable that, when run, starts a fresh thread running a ServiceRefreshTask built from itself,
 * keeping that work off the caller's thread.
 */
package com.mc.miband1.bluetooth;

public class ThreadStarterTask implements Runnable {
    
    public final PreferencesRefreshTask preferencesTask;
    
    public ThreadStarterTask(PreferencesRefreshTask outer) {
        this.preferencesTask = outer;
    }
    
    @Override
    public void run() {
        new Thread(new ServiceRefreshTask(this)).start();
    }
}
