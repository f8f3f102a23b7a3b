/*
 * Stops the manager's current operation if a manager exists, then schedules a stop with the
 * intent's "duration", which defaults to 100.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class StopCurrentTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public StopCurrentTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null)
            BaseService.getBleManager(receiver.service).stopCurrent();
        long timeoutLimit = intent.getLongExtra("duration", 100);
        // The stop is scheduled even when no manager exists.
        BaseService.scheduleStop(receiver.service, timeoutLimit);
    }
}
