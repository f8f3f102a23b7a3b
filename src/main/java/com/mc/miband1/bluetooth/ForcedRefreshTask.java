/*
 * Starts a file sync on the manager's active task when a manager exists and that task is a
 * BandBleController; otherwise it does nothing.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class ForcedRefreshTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public ForcedRefreshTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).getActiveTask() instanceof BandBleController) {
            // The intent's force extra, false when absent, becomes the first flag, and the second
            // flag is always false.
            boolean showSteps = intent.getBooleanExtra("force", false);
            ((BandBleController) BaseService.getBleManager(receiver.service).getActiveTask()).startFileSync(BaseService.getBleManager(receiver.service), showSteps, false, 0);
        }
    }
}
