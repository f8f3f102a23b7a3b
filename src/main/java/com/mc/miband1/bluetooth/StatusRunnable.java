/*
 * Prepares the link for a stop request: it resets a MiBandDevice's lastCheckTime, may request a
 * higher connection priority, and then asks whichever handler is available to send the stop
 * request.
 */
package com.mc.miband1.bluetooth;

import android.os.Build;

import com.mc.miband1.model.UserPreferences;

public class StatusRunnable implements Runnable {
    public final ActionReceiver receiver;

    public StatusRunnable(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BaseService.getBleManager(receiver.service).isSyncBusy();
        // lastCheckTime is set to 0 only when the behavior is a MiBandDevice.
        if (BaseService.getBleManager(receiver.service).getBehavior() instanceof MiBandDevice) {
            ((MiBandDevice) BaseService.getBleManager(receiver.service).getBehavior()).lastCheckTime = 0;
        }
        UserPreferences up = UserPreferences.getInstance(receiver.service.getApplicationContext());
        // Priority 1 is requested only with alternative method 2 enabled, on Lollipop or later,
        // and outside the MiliCinco family.
        if (up.isFirmwareAlternativeMethod2() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !up.isMiliCincoFamily()) {
            BaseService.getBleManager(receiver.service).requestConnectionPriority(1, false);
        }
        // A BandSyncHandler behavior sends the request itself; otherwise a MiBandDevice sends it
        // through its callbacks, and when those are null or the behavior is neither type, no stop
        // request goes out.
        if (BaseService.getBleManager(receiver.service).getBehavior() instanceof BandSyncHandler) {
            ((BandSyncHandler) BaseService.getBleManager(receiver.service).getBehavior()).sendStopRequest(BaseService.getBleManager(receiver.service));
        } else if (BaseService.getBleManager(receiver.service).getBehavior() instanceof MiBandDevice &&
                ((MiBandDevice) BaseService.getBleManager(receiver.service).getBehavior()).callbacks != null) {
            ((MiBandDevice) BaseService.getBleManager(receiver.service).getBehavior()).callbacks.sendStopRequest(BaseService.getBleManager(receiver.service));
        }
    }
}
