/*
 * Queues the intent's packageName on the manager's notification queue, but only when the
 * preference checked by isSelected is true and a manager exists.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.miband1.model.UserPreferences;

public class NotificationPackageRunnable implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public NotificationPackageRunnable(ActionReceiver r, Intent i) {
        receiver = r;
        intent = i;
    }

    @Override
    public void run() {
        if (UserPreferences.getInstance(receiver.service.getApplicationContext()).isSelected()) {
            // The extra may be null; it is passed to enqueue unchanged.
            String packageName = intent.getStringExtra("packageName");
            if ((BaseService.getBleManager(receiver.service)) != null) {
                BaseService.getBleManager(receiver.service).notificationQueue.enqueue(packageName);
            }
        }
    }
}
