/*
 * Asks the service's BLE manager to schedule a check at the intent's "checkAt" time with its
 * "level".
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class ScheduleCheckTask implements Runnable {

    public final ActionReceiver receiver;
    public final Intent intent;

    public ScheduleCheckTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        long checkAt = intent.getLongExtra("checkAt", 0);
        int level = intent.getIntExtra("level", 0);
        // A missing, zero or negative checkAt schedules nothing. When checkAt is positive, the
        // manager is used without a null check.
        if (checkAt > 0) {
            BaseService.getBleManager(receiver.service).scheduleCheck(checkAt, level);
        }
    }
}
