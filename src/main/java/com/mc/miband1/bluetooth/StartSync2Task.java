package com.mc.miband1.bluetooth;

/**
 * Starts the second sync path on MiBandDevice bands; other devices are ignored.
 */
public class StartSync2Task implements Runnable {
    public final ActionReceiver receiver;

    public StartSync2Task(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBandHelper(receiver.service) != null && BaseService.getBandHelper(receiver.service).device instanceof MiBandDevice) {
            ((MiBandDevice) BaseService.getBandHelper(receiver.service).device).startSync2(BaseService.getBandHelper(receiver.service));
        }
    }
}
