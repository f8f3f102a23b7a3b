package app.tables36;

import android.bluetooth.BluetoothDevice;

/**
 * Represent device info
 */
public class DeviceInfo {
    
    public String address;
    public String name;
    
    /**
     * A null name or address from the device becomes "".
     */
    public DeviceInfo(final BluetoothDevice device) {
        this(device.getName(), device.getAddress());
    }
    
    public DeviceInfo(String name, String address) {
        // Check if device address is not null
        if (address == null) {
            address = "";
        }
        
        // Check if device name is not null
        if (name == null) {
            name = "";
        }
        
        this.name = name;
        this.address = address;
    }
    
    public String getAddress() {
        return address;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * Check if object is equals
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DeviceInfo) {
            // Two instances are equal when their addresses match; hashCode follows the same rule.
            return ((DeviceInfo) obj).address.equals(address);
        }
        
        return super.equals(obj);
    }
    
    @Override
    public int hashCode() {
        return address.hashCode();
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
