package com.mc.miband1.bluetooth;

/**
 * Resets device latches on MiBandDevice bands only.
 */
public class ResetLatchesTask implements Runnable {
    public final ActionReceiver receiver;

    public ResetLatchesTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBandHelper(receiver.service) != null) {
            if (BaseService.getBandHelper(receiver.service).device instanceof MiBandDevice) {
                ((MiBandDevice) BaseService.getBandHelper(receiver.service).device).resetLatches(BaseService.getBandHelper(receiver.service));
            }
        }
    }
}
