/*
 * Reads the byte "type" extra, which defaults to 0, and passes it as the mode to the
 * BandBleController's goal frame send. This happens only when a band manager with such a
 * controller exists; otherwise the intent is ignored.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class ModeChangeTask implements Runnable {

    public final ActionReceiver receiver;
    public final Intent intent;

    public ModeChangeTask(ActionReceiver outer, Intent intent) {
        this.receiver = outer;
        this.intent = intent;
    }

    @Override
    public void run() {
        byte mode = intent.getByteExtra("type", (byte) 0);
        if (BaseService.getBleManager(this.receiver.service) != null && (BaseService.getBleManager(this.receiver.service).bandController instanceof BandBleController)) {
            ((BandBleController) BaseService.getBleManager(this.receiver.service).bandController).sendGoalFrames(BaseService.getBleManager(this.receiver.service), mode);
        }
    }
}
