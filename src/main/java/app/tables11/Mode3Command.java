/*
 * Fixed command that writes the single byte 0x3 to the alert-level characteristic.
 */
package app.tables11;

import com.mc.miband1.bluetooth.MiBandConstants;

public class Mode3Command extends AuthKeyItem {
    public Mode3Command() {
        super(MiBandConstants.uuidAlertLevel, new byte[]{0x3});
    }
}
