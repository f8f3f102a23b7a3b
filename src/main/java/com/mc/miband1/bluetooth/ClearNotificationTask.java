/*
 * Clears the current notification on the device. Both checks guard the cast, so a missing manager
 * or another device type makes the run a no-op.
 */
package com.mc.miband1.bluetooth;

public class ClearNotificationTask implements Runnable {
    public final ActionReceiver receiver;

    public ClearNotificationTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null) {
            if (BaseService.getBleManager(receiver.service).device instanceof MiBandDevice) {
                ((MiBandDevice) BaseService.getBleManager(receiver.service).device).clearNotification(BaseService.getBleManager(receiver.service));
            }
        }
    }
}
