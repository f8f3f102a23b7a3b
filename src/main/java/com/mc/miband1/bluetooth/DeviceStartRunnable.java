/*
 * Prepares the connection once the device has started. It queries the manager's sync state and
 * requests balanced connection priority on Android 5.0 and later, except for Mili Cinco family
 * devices. It then clears pending requests: on the behavior itself when it is a BandSyncHandler,
 * or on a BandBleController's callbacks when those are set.
 */
package com.mc.miband1.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.os.Build;

import com.mc.miband1.model.UserPreferences;

public class DeviceStartRunnable implements Runnable {
    public final ActionReceiver receiver;

    public DeviceStartRunnable(ActionReceiver r) {
        receiver = r;
    }

    @Override
    public void run() {
        BaseService.getBleManager(receiver.service).isSyncPending();
        UserPreferences b;
        b = UserPreferences.getInstance(receiver.service.getApplicationContext());
        // SDK 21 is Lollipop, the first level where BluetoothGatt.requestConnectionPriority
        // exists.
        if (Build.VERSION.SDK_INT >= 21 && !b.isMiliCincoFamily())
            BaseService.getBleManager(receiver.service).requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED, false);
        if (BaseService.getBleManager(receiver.service).getBehavior() instanceof BandSyncHandler) {
            ((BandSyncHandler) BaseService.getBleManager(receiver.service).getBehavior()).clearPendingRequests(BaseService.getBleManager(receiver.service));
        } else {
            if (BaseService.getBleManager(receiver.service).getBehavior() instanceof BandBleController) {
                // A controller whose callbacks are null leaves pending requests as they are.
                if (((BandBleController) BaseService.getBleManager(receiver.service).getBehavior()).callbacks != null) {
                    ((BandBleController) BaseService.getBleManager(receiver.service).getBehavior()).callbacks.clearPendingRequests(BaseService.getBleManager(receiver.service));
                }
            }
        }
    }
}
