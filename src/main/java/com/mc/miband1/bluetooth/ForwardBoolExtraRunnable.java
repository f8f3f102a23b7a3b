/*
 * Asks a MiBandDevice band callback to clear its pending data, passing a flag taken from the
 * intent. It does nothing when there is no manager or the callback is another type.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class ForwardBoolExtraRunnable implements Runnable {
    public final ActionReceiver outer;
    public final Intent intent;

    public ForwardBoolExtraRunnable(ActionReceiver outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(outer.service) != null && BaseService.getBleManager(outer.service).getBandCallback() instanceof MiBandDevice) {
            MiBandDevice miband = (MiBandDevice) BaseService.getBleManager(outer.service).getBandCallback();
            // The flag defaults to true when the extra is absent, so a bare intent clears with the
            // flag set.
            boolean unlockBand = intent.getBooleanExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", true);

            miband.clearPendingData(BaseService.getBleManager(outer.service), unlockBand);
        }
    }
}
