package com.mc.miband1.bluetooth;

/**
 * Moves the alarm refresh off the main looper onto a new thread.
 */
public class BaseService$ActionReceiver$PreferencesRefreshTask$ThreadStarterTask implements Runnable {
    
    public final BaseService$ActionReceiver$PreferencesRefreshTask preferencesTask;
    
    public BaseService$ActionReceiver$PreferencesRefreshTask$ThreadStarterTask(BaseService$ActionReceiver$PreferencesRefreshTask outer) {
        this.preferencesTask = outer;
    }
    
    @Override
    public void run() {
        // The work goes to a fresh thread, so the main thread that ran the delayed post is not
        // blocked.
        new Thread(new BaseService$ActionReceiver$PreferencesRefreshTask$ThreadStarterTask$ServiceRefreshTask(this)).start();
    }
}
