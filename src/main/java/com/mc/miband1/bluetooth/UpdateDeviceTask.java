package com.mc.miband1.bluetooth;

/**
 * Triggers a device update only when a band helper exists.
 */
public class UpdateDeviceTask implements Runnable {
    public final ActionReceiver receiver;

    public UpdateDeviceTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBandHelper(receiver.service) != null)
            BaseService.getBandHelper(receiver.service).updateDevice();
    }
}
