/*
 * Reads a byte "type" extra and an int array "data" extra. When a band manager with a
 * BandBleController exists, both go to the controller's typed packet send with true as the last
 * argument.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

public class SensorDataTask implements Runnable {

    public final ActionReceiver receiver;
    public final Intent intent;

    public SensorDataTask(ActionReceiver outer, Intent intent) {
        this.receiver = outer;
        this.intent = intent;
    }

    @Override
    public void run() {
        byte firstByte = intent.getByteExtra("type", (byte) 0);
        int[] sensorData = intent.getIntArrayExtra("data");
        // Without the data array nothing is sent, even when the manager is ready.
        if (sensorData == null) {
            return;
        }
        if (BaseService.getBleManager(this.receiver.service) != null && (BaseService.getBleManager(this.receiver.service).bandController instanceof BandBleController)) {
            ((BandBleController) BaseService.getBleManager(this.receiver.service).bandController).sendTypedPacket(BaseService.getBleManager(this.receiver.service), firstByte, sensorData, true);
        }
    }
}
