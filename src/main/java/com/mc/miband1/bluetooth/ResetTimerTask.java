/*
 * Sets the band manager's pendingSince to 0 when the intent's integer extra is positive. A missing
 * extra defaults to -1, as does zero or any negative value, and leaves pendingSince unchanged.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class ResetTimerTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public ResetTimerTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (intent.getIntExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", -1) > 0)
            BaseService.getBandManager(receiver.service).pendingSince = 0L;
    }
}
