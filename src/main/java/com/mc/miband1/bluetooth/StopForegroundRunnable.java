/*
 * Runs on the main thread as the last shutdown step. It leaves foreground state when the service
 * is set to run in the foreground, and otherwise stops the service. In both cases it then cancels
 * the notification with id 15.
 */
package com.mc.miband1.bluetooth;

import android.app.NotificationManager;
import android.content.Context;

import com.mc.miband1.model.UserPreferences;

public class StopForegroundRunnable implements Runnable {
    public final ShutdownServiceRunnable owner;

    public StopForegroundRunnable(ShutdownServiceRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UserPreferences settings = UserPreferences.getInstance(owner.outer.service.getApplicationContext());
        if (settings != null && settings.isForegroundService()) {
            // stopForeground(true) also removes the foreground notification, but it does not stop
            // the service itself.
            owner.outer.service.stopForeground(true);
        } else {
            owner.outer.service.stopSelf();
        }

        NotificationManager mNotificationManager =
                (NotificationManager) owner.outer.service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.cancel(15);
        }
    }
}
