package com.mc.miband1.bluetooth;

import java.util.UUID;

/**
 * The band's GATT UUIDs and command bytes (those of AppUtils), plus the names the packet classes
 * use for the characteristics they write to.
 */
public class MiBandConstants extends AppUtils {

    /** Alert Notification "new alert" characteristic (0x2A46) that carries notification packets. */
    public static final UUID NOTIFICATION_CHAR = uuidNewAlert;

    /** Vendor characteristic 0020 that takes the chunked notification and display packets. */
    public static final UUID VENDOR_0020_CHAR = uuidVendor0020;

    /** Control point (FF05) of the band service, for screen/LED and vibration commands. */
    public static final UUID COMMAND_CHARACTERISTIC = uuidXiaomiFf05;
}
