/*
 * Picks vendor 0020 when the flag source is active and alert level otherwise, always with an empty
 * payload.
 */
package app.tables11;

import app.model2.FlagSource;

import com.mc.miband1.bluetooth.MiBandConstants;

public class DeviceCommand extends AuthKeyItem {
    public DeviceCommand(FlagSource flagSource) {
        super(flagSource.isActive() ? MiBandConstants.uuidVendor0020 : MiBandConstants.uuidAlertLevel,
                flagSource.isActive() ? new byte[]{} : new byte[]{});
    }
}
