/*
 * Stops the service in order: it marks the app as stopping, halts the manager and releases
 * resources, ignoring any failure. On API 19 and above it also stops the step counter, then
 * finishes on the main thread.
 */
package com.mc.miband1.bluetooth;

import android.os.Build;

import app.util.AppUtils;

import com.mc.miband1.ApplicationMC;

public class ShutdownServiceRunnable implements Runnable {
    public final ActionReceiver outer;

    public ShutdownServiceRunnable(ActionReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        ApplicationMC.serviceStopping = true;
        // The manager is read without a null check, so it must exist here.
        BaseService.getBleManager(outer.service).setRunning(false);
        try {
            // Exceptions are swallowed so that the step counter and foreground teardown still run.
            BaseService.releaseResources(outer.service);
        } catch (Exception ignored) {

        }

        if (BaseService.getStepCounter(outer.service) != null && Build.VERSION.SDK_INT >= 19) {
            BaseService.getStepCounter(outer.service).stop();
            BaseService.setStepCounter(outer.service, null);
        }

        AppUtils.runOnMainThread(outer.service.getApplicationContext(), new StopForegroundRunnable(this));
    }
}
