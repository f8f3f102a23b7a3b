/*
 * Starts a file sync on the manager's active task when that task is a BandBleController, passing
 * true for both flags and 0 as the last argument; otherwise it does nothing.
 */
package com.mc.miband1.bluetooth;

public class ForcedRefreshAllTask implements Runnable {
    public final ActionReceiver receiver;

    public ForcedRefreshAllTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).getActiveTask() instanceof BandBleController) {
            ((BandBleController) BaseService.getBleManager(receiver.service).getActiveTask()).startFileSync(BaseService.getBleManager(receiver.service), true, true, 0);
        }
    }
}
