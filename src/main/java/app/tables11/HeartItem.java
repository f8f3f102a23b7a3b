/*
 * Builds commands on the ff05 characteristic; forFirmware keeps the given payload only when the
 * firmware falls below both version thresholds.
 */
package app.tables11;

import com.mc.miband1.bluetooth.MiBandConstants;

import app.util.AppUtils;

import java.util.UUID;

public class HeartItem extends AuthKeyItem {

    public HeartItem(byte[] payload) {
        super(MiBandConstants.uuidXiaomiFf05, payload);
    }

    public HeartItem(UUID uuid, byte[] payload) {
        super(uuid, payload);
    }

    public static HeartItem forFirmware(String fwVersion, byte[] payload) {
        // If either comparison is non-negative, the given payload is dropped and the item carries
        // an empty one.
        if (AppUtils.compareVersions(fwVersion,"5.15.1.1").intValue() >= 0
                || AppUtils.compareVersions(fwVersion,"4.15.1.1").intValue() >= 0) {
            return  new HeartItem(MiBandConstants.uuidXiaomiFf05, new byte[] {});
        }
        return new HeartItem(payload);
    }
}
