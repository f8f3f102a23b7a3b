/*
 * Fixed command: an empty payload on the vendor 0003 characteristic.
 */
package app.tables11;

import com.mc.miband1.bluetooth.MiBandConstants;

public class SyncPacket extends AuthKeyItem {
    public SyncPacket() {
        super(MiBandConstants.uuidVendor0003, new byte[]{});
    }
}
