/*
 * Runnable that, when a band manager exists and its controller is a BandBleController, has that
 * controller send its empty alarm B through the manager.
 */
package com.mc.miband1.bluetooth;

public class ActivityRefreshTask implements Runnable {

    public final ActionReceiver receiver;

    public ActivityRefreshTask(ActionReceiver outer) {
        this.receiver = outer;
    }

    @Override
    public void run() {
        // The instanceof test guards the cast below, and the manager is fetched again on each use
        // rather than kept in a local.
        if (BaseService.getBleManager(this.receiver.service) != null && (BaseService.getBleManager(this.receiver.service).bandController instanceof BandBleController)) {
            ((BandBleController) BaseService.getBleManager(this.receiver.service).bandController).sendEmptyAlarmB(BaseService.getBleManager(this.receiver.service));
        }

    }
}
