/*
 * Ends an alarm session: unless onlyApp is true, alarms are first synced through the manager with
 * false.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class StopRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public StopRunnable(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        intent.getIntExtra("alarmNumber", -1);
        if (!intent.getBooleanExtra("onlyApp", false)) {
            if (BaseService.getBleManager(receiver.service) != null) {
                BaseService.getBleManager(receiver.service).syncAlarms(false);
            }
        }
        // Runs even when no manager exists or only the app side was stopped.
        BaseService.finishAlarmSession(receiver.service);
    }
}
