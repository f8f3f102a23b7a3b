package app.tables11;

import com.mc.miband1.bluetooth.MiBandConstants;

import app.model2.FlagSource;
import app.util.AppUtils;

import java.util.UUID;

public class WeatherItem extends AuthKeyItem {

    public WeatherItem() {
        super(MiBandConstants.uuidXiaomiFf05, new byte[]{0x13});
    }

    public WeatherItem(UUID uuid, byte[] payload) {
        super(uuid, payload);
    }

    /**
     * Get the item based on the {@link FlagSource} passed in
     *
     * @param flagSource
     * @return item with {@link MiBandConstants#uuidVendor0020} and an empty payload when the source is active,
     * otherwise the item from {@link #forFirmwareVersion(FlagSource)}
     */

    public static WeatherItem forDevice(FlagSource flagSource) {
        return flagSource.isActive() ? new WeatherItem(MiBandConstants.uuidVendor0020, new byte[]{}) : forFirmwareVersion(flagSource);
    }

    /**
     * Get weather item based on the firmware version
     *
     * @param source
     * @return item for the firmware version of the source
     */
    public static WeatherItem forFirmwareVersion(FlagSource source) {
        if (source.isVisible()) {
            return new WeatherItem(MiBandConstants.uuidAlertLevel, new byte[]{0x0});
        }
        String fwVersion = source.getName();
        if (AppUtils.compareVersions(fwVersion, "").intValue() >= 0) {
            if (AppUtils.compareVersions(fwVersion, "5.15.8.1").intValue() >= 0) {
                return new WeatherItem(MiBandConstants.uuidAlertLevel, new byte[]{0x0});
            } else if (AppUtils.compareVersions(fwVersion, "5.15.1.1").intValue() >= 0) {
                return new WeatherItem();
            } else {
                return new WeatherItem(MiBandConstants.uuidAlertLevel, new byte[]{0x0});
            }
        }
        return new WeatherItem();
    }
}
