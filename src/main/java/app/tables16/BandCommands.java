package app.tables16;

import java.util.UUID;

public abstract class BandCommands {

    /**
     * Expands a 16-bit id onto the Bluetooth base UUID: "2a9d" gives
     * 00002a9d-0000-1000-8000-00805f9b34fb. shortId must be 4 hex digits for the result to be a
     * standard short-id UUID.
     */
    public static final UUID uuidFromShortId(String shortId) {
        return UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", shortId));
    }

    /**
     * Client Characteristic Configuration descriptor, written to enable notifications.
     */
    public static final UUID CLIENT_CONFIG = uuidFromShortId("2902");

    public static final UUID BODY_COMPOSITION_SERVICE = uuidFromShortId("181b");

    public static final UUID BODY_COMPOSITION_MEASUREMENT = uuidFromShortId("2a9c");
    public static final UUID CURRENT_TIME = uuidFromShortId("2a2b");

    //region standard GATT specs
    public static final UUID WEIGHT_SCALE_SERVICE = uuidFromShortId("181d");
    public static final UUID WEIGHT_MEASUREMENT = uuidFromShortId("2a9d");
    //endregion

    static {
        // further ids are parsed but not kept
        uuidFromShortId("180a");
        uuidFromShortId("1800");
        uuidFromShortId("1801");
        uuidFromShortId("2a01");
        uuidFromShortId("2a00");
        uuidFromShortId("2a26");
        uuidFromShortId("2a27");
        uuidFromShortId("2a2a");
        uuidFromShortId("2a29");
        uuidFromShortId("2a24");
        uuidFromShortId("2a04");
        uuidFromShortId("2a02");
        uuidFromShortId("2a50");
        uuidFromShortId("2a03");
        uuidFromShortId("2a25");
        uuidFromShortId("2a05");
        uuidFromShortId("2a28");
        uuidFromShortId("2a23");
        uuidFromShortId("2901");
        // The results are discarded. The only effect would be an exception during class
        // initialisation.
        UUID.fromString("00001543-0000-3512-2118-0009af100700");
    }

    public static final UUID CUSTOM_SERVICE_A = UUID.fromString("00002a2f-0000-3512-2118-0009af100700");
    public static final UUID MI_SCALE_CHAR_1530 = UUID.fromString("00001530-0000-3512-2118-0009af100700");
    public static final UUID MI_SCALE_CHAR_1542 = UUID.fromString("00001542-0000-3512-2118-0009af100700");

    public static final UUID SERIAL_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID SERIAL_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Same UUID as SERIAL_SERVICE, so both names refer to one service.
     */
    public static final UUID LEGACY_SERIAL_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID SERIAL_CHAR_FFE4 = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    public static final UUID SERIAL_CHAR_FFE5 = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    public static final UUID SERIAL_CHAR_FFE9 = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");

}
