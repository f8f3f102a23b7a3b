/*
 * When a manager exists, calls the BLE callback's isScanning method with that manager twice, 300
 * ms apart.
 */
package com.mc.miband1.bluetooth;

public class ResetGattTask implements Runnable {
    public final ActionReceiver receiver;

    public ResetGattTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(receiver.service) != null) {
            BaseService.getBleManager(receiver.service).callback.isScanning(BaseService.getBleManager(receiver.service));
            try {
                // The pause blocks the calling thread. An interrupt only cuts it short, and the
                // second call still runs.
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            BaseService.getBleManager(receiver.service).callback.isScanning(BaseService.getBleManager(receiver.service));
        }
    }
}
