/*
 * Connects the service to the Bluetooth device carried in the intent as a parcelable extra, with
 * the final connect flag set to false.
 */
package com.mc.miband1.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

public class SetDeviceTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;

    public SetDeviceTask(ActionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        BaseService.connectDevice(receiver.service, (BluetoothDevice) intent.getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544"), false);
    }
}
