/*
 * Marks the GATT callback helper inactive and then calls the behavior's isPaired with the manager,
 * in that order.
 */
package com.mc.miband1.bluetooth;

public class StopSyncRunnable implements Runnable {
    public final ActionReceiver receiver;

    public StopSyncRunnable(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BaseService.getBleManager(receiver.service).gattCallbackHelper.setActive(false);
        BaseService.getBleManager(receiver.service).behavior.isPaired(BaseService.getBleManager(receiver.service));
    }
}
