/*
 * Calls initialize on the device with its own manager. The service must already hold a BLE
 * manager, as the call is not guarded.
 */
package com.mc.miband1.bluetooth;

public class InitializeDeviceTask implements Runnable {
    public final ActionReceiver receiver;

    public InitializeDeviceTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BaseService.getBleManager(receiver.service).device.initialize(BaseService.getBleManager(receiver.service));
    }
}
