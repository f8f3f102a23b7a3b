/*
 * Fixed command that writes the single byte 0x2 to the alert-level characteristic.
 */
package app.tables11;

import com.mc.miband1.bluetooth.MiBandConstants;

public class Mode2Command extends AuthKeyItem {
    public Mode2Command() {
        super(MiBandConstants.uuidAlertLevel, new byte[]{0x2});
    }
}
