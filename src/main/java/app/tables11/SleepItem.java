package app.tables11;

import com.mc.miband1.bluetooth.MiBandConstants;

import app.util.AppUtils;

import java.util.UUID;

public class SleepItem extends AuthKeyItem {
    public SleepItem() {
        super(MiBandConstants.uuidXiaomiFf05, new byte[]{});
    }

    public SleepItem(UUID uuid2, byte[] payload) {
        super(uuid2, payload);
    }

    public static SleepItem forVersion(String fwVersion) {
        if (AppUtils.compareVersions(fwVersion, "5.15.1.1").intValue() >= 0) {
            return new SleepItem(MiBandConstants.uuidXiaomiFf05, new byte[]{0x13});
        } else {
            return new SleepItem();
        }
    }
}
