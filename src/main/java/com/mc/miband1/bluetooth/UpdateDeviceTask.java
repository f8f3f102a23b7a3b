/*
 * Calls updateDevice on the service's BLE manager when one exists; otherwise nothing happens.
 */
package com.mc.miband1.bluetooth;

public class UpdateDeviceTask implements Runnable {
    public final ActionReceiver receiver;

    public UpdateDeviceTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null)
            BaseService.getBleManager(receiver.service).updateDevice();
    }
}
