/*
 * Holds a service, a notification rule and a force flag. When run, it posts a DelayedStartTask to
 * the main looper 1600 ms later, and that task processes the notification with these three values.
 */
package com.mc.miband1.bluetooth;

import android.os.Handler;
import android.os.Looper;

import app.model2.NotificationRule;

public class DelayedConnectTask implements Runnable {
    public final BaseService service;
    public final NotificationRule rule;
    public final boolean force;
    
    public DelayedConnectTask(BaseService service, NotificationRule rule, boolean force) {
        this.service = service;
        this.rule = rule;
        this.force = force;
    }
    
    @Override
    public void run() {
        // Continue on the main thread after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedStartTask(this), 1600);
    }    
}
