/*
 * Lists the kinds of file the app can classify or upload, each with a one-byte device code.
 */
package app.data2;

public enum FileType {
    FIRMWARE(0),
    FONT(1),
    RES(2),
    RES_COMPRESSED(-126),
    RES_BASE(-125),

    GPS(3),
    GPS_CEP(4),
    GPS_ALMANAC(5),
    GNS_NMEA(6),
    GNS_ALM(0xf),

    FIRMWARE_CHANGE_LOG(0x10),

    FIRMWARE_GPS_SONY_LLE_BEIDOU(-122),
    FIRMWARE_GPS_SONY_LLE_GPS(-121),
    FIRMWARE_GPS_SONY_LLE_GLONASS(-120),
    FIRMWARE_GPS_SONY_LLE_GALILEO(-119),
    FIRMWARE_GPS_SONY_LLE_QZSS(-118),

    FIRMWARE_AS7000(0x07),

    WATCHFACE(0x8),
    FIRMWARE_MSG(0x9),
    FIRMWARE_EMOJI(0x0a),
    FONT_LATIN(0x0b),

    FIRMWARE_NB(0x0C),
    FIRMWARE_BATCH(-3),
    FIRMWARE_VOICE(-124),
    FIRMWARE_BOOTLOADER(-2),
    FIRMWARE_AGPS_BATCH(-4),
    FIRMWARE_GPS_GLN_EPO(-116),
    FIRMWARE_QUERY(-1),


    UNKNOWN(127),

    INVALID(-128);

    public final byte code;
    /**
     * Codes are cast to byte, so they must fit in -128..127; INVALID(-128) and UNKNOWN(127) sit at
     * the two ends, and 0xf becomes 15.
     */
    FileType(int code) {this.code = (byte)code;}

    /**
     * True for the almanac, CEP, NMEA, batch, EPO and the five LLE constellation types; plain GPS
     * returns false.
     */
    public static boolean isGpsRelated(FileType type) {
        return type == GPS_CEP || type == GNS_ALM || type == GPS_ALMANAC || type == GNS_NMEA
                || type == FIRMWARE_AGPS_BATCH || type == FIRMWARE_GPS_GLN_EPO|| type == FIRMWARE_BATCH
                || type ==FIRMWARE_GPS_SONY_LLE_BEIDOU || type ==FIRMWARE_GPS_SONY_LLE_GALILEO
                || type ==FIRMWARE_GPS_SONY_LLE_GLONASS || type ==FIRMWARE_GPS_SONY_LLE_GPS
                || type ==FIRMWARE_GPS_SONY_LLE_QZSS;
    }

    /**
     * UploadTask.writeHeader writes this value as the second header byte.
     */
    public byte getCode() {
        return code;
    }
}
