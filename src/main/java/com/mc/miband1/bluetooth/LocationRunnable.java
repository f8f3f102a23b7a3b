/*
 * Passes a byte location extra to the behavior's onFirmwareVersion callback along with the
 * manager.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class LocationRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public LocationRunnable(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        // A missing extra becomes 0 and is still passed on.
        byte location = intent.getByteExtra("location", (byte) 0);
        // Any behavior type gets the call, not just MiBandDevice; without a manager nothing
        // happens.
        if (BaseService.getBleManager(receiver.service) != null) {
            BaseService.getBleManager(receiver.service).behavior.onFirmwareVersion(BaseService.getBleManager(receiver.service), location);
        }
    }
}
