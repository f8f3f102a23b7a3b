/*
 * FirmwareCommand variants chosen by firmware version: either the alert-level characteristic with
 * the byte 0x4, or the ff05 characteristic with an empty payload.
 */
package app.tables11;

import com.mc.miband1.bluetooth.MiBandConstants;

import app.util.AppUtils;

import java.util.UUID;

public class StartItem extends FirmwareCommand {

    public StartItem(UUID uuid, byte[] payload) {
        super(uuid, payload);
    }

    public StartItem() {
        super(MiBandConstants.uuidXiaomiFf05, new byte[]{});
    }

    public static StartItem forVersion2(String fwVersion) {
        if (AppUtils.compareVersions(fwVersion, "").intValue() >= 0) {
            if (AppUtils.compareVersions(fwVersion, "5.15.8.1").intValue() >= 0) {
                return new StartItem(MiBandConstants.uuidAlertLevel, new byte[]{0x4});
            }
            if (AppUtils.compareVersions(fwVersion, "5.15.1.1").intValue() >= 0) {
                return new StartItem();
            }
            return new StartItem(MiBandConstants.uuidAlertLevel, new byte[]{0x4});
        }
        return new StartItem();
    }


}
