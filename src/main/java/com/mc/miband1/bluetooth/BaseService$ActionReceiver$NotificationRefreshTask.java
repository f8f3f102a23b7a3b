package com.mc.miband1.bluetooth;

/**
 * Sends the do not disturb schedule when the controller is a BandBleController.
 */
public class BaseService$ActionReceiver$NotificationRefreshTask implements Runnable {

    public final BaseService$ActionReceiver receiver;

    public BaseService$ActionReceiver$NotificationRefreshTask(BaseService$ActionReceiver outer) {
        this.receiver = outer;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(this.receiver.service) != null && (BaseService.getBleManager(this.receiver.service).bandController instanceof BandBleController)) {
            ((BandBleController) BaseService.getBleManager(this.receiver.service).bandController).sendDndSchedule(BaseService.getBleManager(this.receiver.service));
        }
    }
}
