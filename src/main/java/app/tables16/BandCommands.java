package app.tables16;

import java.util.UUID;

public abstract class BandCommands {

    /**
     * Expands a 16-bit id onto the Bluetooth base UUID: "2a9d" gives
     * 00002a9d-0000-1000-8000-00805f9b34fb. shortId must be 4 hex digits for the result to be a
     * standard short-id UUID.
     */
    public static final UUID shortUuid(String shortId) {
        return UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", shortId));
    }

    /**
     * Client Characteristic Configuration descriptor, written to enable notifications.
     */
    public static final UUID CLIENT_CONFIG = shortUuid("2902");

    /** Body composition service of the body composition scale. */
    public static final UUID SERVICE = shortUuid("181b");

    /** Body composition measurement characteristic, notified with live readings. */
    public static final UUID MEASUREMENT_CHARACTERISTIC = shortUuid("2a9c");
    public static final UUID CURRENT_TIME = shortUuid("2a2b");

    //region standard GATT specs
    /** Weight scale service. */
    public static final UUID SCALE_SERVICE = shortUuid("181d");
    public static final UUID WEIGHT_MEASUREMENT = shortUuid("2a9d");
    //endregion

    static {
        // further ids are parsed but not kept
        shortUuid("180a");
        shortUuid("1800");
        shortUuid("1801");
        shortUuid("2a01");
        shortUuid("2a00");
        shortUuid("2a26");
        shortUuid("2a27");
        shortUuid("2a2a");
        shortUuid("2a29");
        shortUuid("2a24");
        shortUuid("2a04");
        shortUuid("2a02");
        shortUuid("2a50");
        shortUuid("2a03");
        shortUuid("2a25");
        shortUuid("2a05");
        shortUuid("2a28");
        shortUuid("2a23");
        shortUuid("2901");
        // The results are discarded. The only effect would be an exception during class
        // initialisation.
        UUID.fromString("00001543-0000-3512-2118-0009af100700");
    }

    /** Vendor history characteristic of the scales: commands go in, stored records come out. */
    public static final UUID WEIGHT_HISTORY = UUID.fromString("00002a2f-0000-3512-2118-0009af100700");
    /** Vendor configuration service of the scale. */
    public static final UUID CONFIG_SERVICE = UUID.fromString("00001530-0000-3512-2118-0009af100700");
    /** Vendor configuration characteristic, written with the unit setting. */
    public static final UUID CONFIG_CHARACTERISTIC = UUID.fromString("00001542-0000-3512-2118-0009af100700");

    public static final UUID SERIAL_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID SERIAL_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Same UUID as SERIAL_SERVICE, so both names refer to one service; it carries the scale's
     * notify characteristic.
     */
    public static final UUID NOTIFY_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /** Notify characteristic of the serial scale. */
    public static final UUID NOTIFY_CHARACTERISTIC = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    /** Command service of the serial scale. */
    public static final UUID WRITE_SERVICE = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    /** Command characteristic of the serial scale. */
    public static final UUID WRITE_CHARACTERISTIC = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");

}
