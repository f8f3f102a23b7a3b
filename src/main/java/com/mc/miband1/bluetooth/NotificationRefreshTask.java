/*
 * Takes the action receiver and, when run, reaches the band manager through the receiver's
 * service, sending nothing if there is no manager or its controller is not a BandBleController.
 */
package com.mc.miband1.bluetooth;

/**
 * Sends the do not disturb schedule when the controller is a BandBleController.
 */
public class NotificationRefreshTask implements Runnable {

    public final ActionReceiver receiver;

    public NotificationRefreshTask(ActionReceiver outer) {
        this.receiver = outer;
    }

    @Override
    public void run() {
        // The manager is looked up again for each use rather than held in a local variable.
        if (BaseService.getBleManager(this.receiver.service) != null && (BaseService.getBleManager(this.receiver.service).bandController instanceof BandBleController)) {
            ((BandBleController) BaseService.getBleManager(this.receiver.service).bandController).sendDndSchedule(BaseService.getBleManager(this.receiver.service));
        }
    }
}
