/*
 * Refreshes the overlay bitmap held by NotificationBuilder2 and then has the service refresh its
 * notifications, in that order.
 */
package com.mc.miband1.bluetooth;

import app.notification.NotificationBuilder2;

public class ServiceResetRunnable implements Runnable {
    public final ActionReceiver receiver;

    public ServiceResetRunnable(ActionReceiver r) {
        receiver = r;
    }

    @Override
    public void run() {
        NotificationBuilder2.getInstance().updateOverlayBitmap(receiver.service.getApplicationContext());
        receiver.service.refreshNotifications();
    }
}
