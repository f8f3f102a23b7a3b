package com.mc.miband1.bluetooth;

/**
 * Sends an empty message on MiBandDevice bands only.
 */
public class SendEmptyMessageTask implements Runnable {
    public final ActionReceiver receiver;

    public SendEmptyMessageTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBandHelper(receiver.service) != null && BaseService.getBandHelper(receiver.service).device instanceof MiBandDevice) {
            ((MiBandDevice) BaseService.getBandHelper(receiver.service).device).sendEmptyMessage(BaseService.getBandHelper(receiver.service));
        }
    }
}
