package com.mc.miband1.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * Snapshot of a characteristic's UUID and value as received, so it can be handled on another
 * thread after the GATT callback has returned (the characteristic's own value keeps changing).
 */
public class GattCharacteristicData {

    private final UUID uuid;
    private final byte[] value;

    public GattCharacteristicData(BluetoothGattCharacteristic characteristic) {
        this.uuid = characteristic.getUuid();
        byte[] v = characteristic.getValue();
        this.value = v != null ? v.clone() : new byte[0];
    }

    public UUID getUuid() {
        return uuid;
    }

    public byte[] getValue() {
        return value;
    }
}
