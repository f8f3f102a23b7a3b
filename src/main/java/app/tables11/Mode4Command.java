/*
 * Fixed command that writes the single byte 0x4 to the alert-level characteristic.
 */
package app.tables11;

import com.mc.miband1.bluetooth.MiBandConstants;

public class Mode4Command extends AuthKeyItem {
    public Mode4Command() {
        super(MiBandConstants.uuidAlertLevel, new byte[]{0x4});
    }
}
