package com.mc.miband1.bluetooth;

import android.content.Intent;

/**
 * Sends the goal frames for the given mode byte.
 */
public class BaseService$ActionReceiver$ModeChangeTask implements Runnable {

    public final BaseService$ActionReceiver receiver;
    public final Intent intent;

    public BaseService$ActionReceiver$ModeChangeTask(BaseService$ActionReceiver outer, Intent intent) {
        this.receiver = outer;
        this.intent = intent;
    }

    @Override
    public void run() {
        // The mode defaults to 0 when the extra is missing.
        byte mode = intent.getByteExtra("type", (byte) 0);
        if (BaseService.getBleManager(this.receiver.service) != null && (BaseService.getBleManager(this.receiver.service).bandController instanceof BandBleController)) {
            ((BandBleController) BaseService.getBleManager(this.receiver.service).bandController).sendGoalFrames(BaseService.getBleManager(this.receiver.service), mode);
        }
    }
}
