/*
 * Sends an empty message through a MiBandDevice. The instanceof check guards the cast, and a
 * missing manager or another device type makes the run a no-op.
 */
package com.mc.miband1.bluetooth;

public class SendEmptyMessageTask implements Runnable {
    public final ActionReceiver receiver;

    public SendEmptyMessageTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null && BaseService.getBleManager(receiver.service).device instanceof MiBandDevice) {
            ((MiBandDevice) BaseService.getBleManager(receiver.service).device).sendEmptyMessage(BaseService.getBleManager(receiver.service));
        }
    }
}
