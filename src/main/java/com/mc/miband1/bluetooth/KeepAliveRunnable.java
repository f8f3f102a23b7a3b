/*
 * On API 19 and above, keeps the step counter's update schedule going, optionally replacing the
 * counter first. Below API 19 it does nothing.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;
import android.os.Build;

import app.pedometer.StepCounter;

public class KeepAliveRunnable implements Runnable {
    public final ActionReceiver outer;
    public final Intent intent;

    public KeepAliveRunnable(ActionReceiver outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public void run() {
        boolean reset = intent.getBooleanExtra("c9e80b76-95cd-41f5-94ef-694cb810649c", false);

        if (Build.VERSION.SDK_INT >= 19) {
            // When reset is set, the old counter is stopped before a new one bound to the current
            // manager replaces it. This way the old counter does not keep scheduling alongside the
            // new one.
            if (reset) {
                if (BaseService.getStepCounter(outer.service) != null) {
                    BaseService.getStepCounter(outer.service).stop();
                }
                BaseService.setStepCounter(outer.service, new StepCounter(BaseService.getBleManager(outer.service)));
            }
            // The null check covers the case where reset is false and no counter was ever created.
            if (BaseService.getStepCounter(outer.service) != null) {
                BaseService.getStepCounter(outer.service).scheduleUpdate();
            }
        }
    }
}
