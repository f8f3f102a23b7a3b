/*
 * Resets the service's short-lived state, then settles the band connection. It clears the last
 * notify time, stopwatch mode and the find-phone alarm, releases any media projection and drops
 * its notification, and turns mirroring off. With a manager present, it submits a SubmitRunnable
 * to the manager's executor. Then, when disconnected, it zeroes the sync, heart rate and activity
 * timestamps and schedules a connect. When connected, it applies any pending refresh, may start a
 * sync, and refreshes the manager's state.
 */
package com.mc.miband1.bluetooth;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.util.AppUtils;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.NotifyMediaProjectionService;
import com.mc.miband1.helper.ButtonActionHelper;
import com.mc.miband1.model.UserPreferences;

public class StopServiceRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Context context;

    public StopServiceRunnable(ActionReceiver r, Context c) {
        receiver = r;
        context = c;
    }

    @Override
    public void run() {
        BaseService.lastNotifyTime = 0;
        UserPreferences.getInstance(receiver.service.getApplicationContext()).setStopwatchMode(false);
        ButtonActionHelper.getInstance().stopFindPhoneAlarm(context);
        if (BaseService.mediaProjection != null) {
            // The flash-disable alarm is cancelled before the projection is released.
            AppUtils.cancelAlarm(context, ButtonActionHelper.createFlashDisableIntent(context));
            // MediaProjection.release exists only from Lollipop; on older versions the reference
            // is just dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BaseService.mediaProjection.release();
            }
            BaseService.mediaProjection = null;
        }

        ApplicationMC.mediaProjectionActive = false;

        NotificationManager notificationManager =(NotificationManager)
                receiver.service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(10150);
        }

        BaseService.setMirroring(receiver.service, false);

        // When no manager exists, the run ends after mirroring is turned off.
        if (BaseService.getBleManager(receiver.service) != null) {
            (BaseService.getBleManager(receiver.service)).submitExecutor.submit(new SubmitRunnable(this));

            if (!(BaseService.getBleManager(receiver.service)).isConnected()) {
                (BaseService.getBleManager(receiver.service)).lastSyncTimestamp = 0;
                (BaseService.getBleManager(receiver.service)).lastHeartRate = 0;
                (BaseService.getBleManager(receiver.service)).lastActivityTime = 0;
                (BaseService.getBleManager(receiver.service)).scheduleConnect(false);
            } else {
                // pendingRefresh is cleared after refresh runs, so a later pass does not refresh
                // again.
                if ((BaseService.getBleManager(receiver.service)).pendingRefresh) {
                    (BaseService.getBleManager(receiver.service)).behavior.refresh(BaseService.getBleManager(receiver.service));
                    (BaseService.getBleManager(receiver.service)).pendingRefresh = false;
                }
                // startSync runs only when the manager is bound to GATT and
                // NotifyMediaProjectionService is not running.
                if ((BaseService.getBleManager(receiver.service)).isBoundToGatt() && !AppUtils.isServiceRunning(receiver.service.getApplicationContext(), NotifyMediaProjectionService.class)) {
                    ((BandBleController) (BaseService.getBleManager(receiver.service)).behavior).startSync(BaseService.getBleManager(receiver.service));
                }

                (BaseService.getBleManager(receiver.service)).refreshState(null, false, true);
            }
        }
    }
}
