/*
 * Runnable that, when a band manager exists and its controller is a BandBleController, has that
 * controller send its empty alarm A through the manager; otherwise it does nothing.
 */
package com.mc.miband1.bluetooth;

public class WearableUpdateTask implements Runnable {

    public final ActionReceiver receiver;

    public WearableUpdateTask(ActionReceiver outer) {
        this.receiver = outer;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(this.receiver.service) != null && (BaseService.getBleManager(this.receiver.service).bandController instanceof BandBleController)) {
            ((BandBleController) BaseService.getBleManager(this.receiver.service).bandController).sendEmptyAlarmA(BaseService.getBleManager(this.receiver.service));
        }

    }
}
