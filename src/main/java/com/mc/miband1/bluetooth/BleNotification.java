/*
 * Snapshots a GATT characteristic at construction, keeping the object, a copy of its value bytes
 * and its UUID; a null value makes the constructor throw NullPointerException.
 */
package com.mc.miband1.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public class BleNotification {
    public final BluetoothGattCharacteristic characteristic;
    public final byte[] value;
    public final UUID uuid;

    public BleNotification(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
        // Copy the value so later changes to the characteristic do not affect it
        this.value = characteristic.getValue().clone();
        this.uuid = characteristic.getUuid();
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public UUID getUuid() {
        return uuid;
    }

    /**
     * Returns the stored copy itself rather than the characteristic's current value or a fresh
     * clone, so writes to the result change this notification.
     */
    public byte[] getValue() {
        return value;
    }
}
