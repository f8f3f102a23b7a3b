/*
 * Provides one shared instance, created when the class loads, whose constructor only builds a
 * WorkoutSyncParser and does not keep it.
 */
package com.mc.miband1.bluetooth;

import app.text2.WorkoutSyncParser;

import java.io.UnsupportedEncodingException;

public class BluetoothHelper {

    public static BluetoothHelper instance;

    public static BluetoothHelper getInstance() {
        return instance;
    }

    static {
        instance = new BluetoothHelper();
    }

    public BluetoothHelper() {
        new WorkoutSyncParser();
    }

    public void sendCommand(BLEManager manager, String type) throws InterruptedException, UnsupportedEncodingException {
    }

}
