/*
 * Picks the characteristic and payload for a version-dependent command, from a version string or
 * from a FlagSource. Each factory returns either the default instance (uuidXiaomiFf05, empty
 * payload) or a uuidAlertLevel command with one byte: 0x04 from forVersion, or 0x03 from
 * forLegacyVersion or a visible flag.
 */
package app.tables11;

import java.util.UUID;

import com.mc.miband1.bluetooth.MiBandConstants;

import app.util.AppUtils;
import app.model2.FlagSource;

public class FirmwareCommand extends AuthKeyItem {

    /**
     * Default form, and also the fallback when no version branch picks the alert-level
     * characteristic.
     */
    public FirmwareCommand() {
        super(MiBandConstants.uuidXiaomiFf05, new byte[]{});
    }

    public static FirmwareCommand forVersion(String version) {
        if (AppUtils.compareVersions(version, "") >= 0) {
            if (AppUtils.compareVersions(version, "5.15.8.1") >= 0) {
                return new FirmwareCommand(MiBandConstants.uuidAlertLevel, new byte[]{0x04});
            } else if (AppUtils.compareVersions(version, "5.15.1.1") >= 0) {
                return new FirmwareCommand();
            } else {
                return new FirmwareCommand(MiBandConstants.uuidAlertLevel, new byte[]{0x04});
            }
        }
        return new FirmwareCommand();
    }

    public static FirmwareCommand forDevice(FlagSource flag) {
        return forDeviceOption(flag, false);
    }

    /**
     * Visibility is tested first, so a visible flag gives 0x03 whatever forced says. Otherwise
     * forced picks the 0x03 version table over the 0x04 one, keyed by the flag's name.
     */
    public static FirmwareCommand forDeviceOption(FlagSource flag, boolean forced) {
        if (flag.isVisible()) {
            return new FirmwareCommand(MiBandConstants.uuidAlertLevel, new byte[]{0x03});
        } else if (forced) {
            return forLegacyVersion(flag.getName());
        } else {
            return forVersion(flag.getName());
        }
    }

    public static FirmwareCommand forEmpty(int unused_a, int unused_b, int unused_c) {
        byte[] msg = new byte[]{};
        return new FirmwareCommand(MiBandConstants.uuidAlertLevel, msg);
    }

    /**
     * Same version bounds as forVersion, with 0x03 in place of 0x04.
     */
    public static FirmwareCommand forLegacyVersion(String version) {
        if (AppUtils.compareVersions(version, "") >= 0) {
            if (AppUtils.compareVersions(version, "5.15.8.1") >= 0) {
                return new FirmwareCommand(MiBandConstants.uuidAlertLevel, new byte[]{0x03});
            } else if (AppUtils.compareVersions(version, "5.15.1.1") >= 0) {
                return new FirmwareCommand();
            } else {
                return new FirmwareCommand(MiBandConstants.uuidAlertLevel, new byte[]{0x03});
            }
        }
        return new FirmwareCommand();
    }

    public FirmwareCommand(UUID char2, byte[] value) {
        super(char2, value);
    }
}
