/*
 * Cancels the manager's action timer, returning early when there is no manager.
 */
package com.mc.miband1.bluetooth;

public class StopTimerRunnable implements Runnable {
    public final ActionReceiver outer;

    public StopTimerRunnable(ActionReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(outer.service) == null) {
            return;
        }
        BaseService.getBleManager(outer.service).actionTimer.cancel();
    }
}
