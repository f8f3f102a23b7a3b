/*
 * One read or write of a GATT characteristic, named by UUID. perform looks the characteristic up
 * through the manager on first use, keeps it, issues the access and then waits on the manager.
 */
package com.mc.miband1.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public class GattOperation {
    public BluetoothGattCharacteristic characteristic;
    public UUID uuid;

    public enum AccessType {
        READ, WRITE
    }

    public final AccessType accessType;

    public GattOperation(AccessType accessType, UUID uuid) {
        this.accessType = accessType;
        this.uuid = uuid;
    }

    public void perform(BLEManager manager) {

        // The lookup happens only once; later calls reuse the stored characteristic.
        if (characteristic == null)
            characteristic = manager.getCharacteristic(uuid);

        // If the UUID cannot be resolved, nothing is read or written and no wait happens.
        if (characteristic == null)
            return;

        if (accessType == AccessType.READ)
            manager.readCharacteristic(characteristic);
        else if (accessType == AccessType.WRITE)
            manager.writeCharacteristic(characteristic);
        try {
            manager.waitForOperation(1);
        } catch (InterruptedException e) {
        }
    }
}
