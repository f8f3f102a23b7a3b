/*
 * Marks the GATT callback helper active and then calls the behavior's onNotify with the manager;
 * StopSyncRunnable sets the same helper inactive.
 */
package com.mc.miband1.bluetooth;

public class StartRunnable implements Runnable {
    public final ActionReceiver receiver;

    public StartRunnable(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BaseService.getBleManager(receiver.service).gattCallbackHelper.setActive(true);
        BaseService.getBleManager(receiver.service).behavior.onNotify(BaseService.getBleManager(receiver.service));
    }
}
