/*
 * Wraps a byte array as a FirmwareFile using a broader set of detection rules. The constructor
 * computes a CRC-16 and then either accepts a hint or runs detectType, storing the result in a
 * final field. detectType tries, in order: resource prefixes at offsets 0, 9 and 13; the watchface
 * prefix; the GPS block table and the almanac and CEP magics; firmware with an embedded string;
 * three firmware patterns deep in the image; and fonts. The first rule that matches decides the
 * type.
 */
package app.data2;

import app.util.AppUtils;
import app.util.ByteArrays;
import app.util.Checksums;

public class LegacyFileInfo implements FirmwareFile {

    public static final byte[] firmwareHeader = {0, -104, 0, 32, -91, 4, 0, 32, -83, 4, 0, 32, -59, 4, 0, 32};
    /**
     * Sixteen-byte patterns that are compared at offset 37680 inside a firmware image.
     */
    public static final byte[] gpsMagicA = {104,70,112,71,104,70,112,71,104,70,112,71,104,70,112,71};
    public static final byte[] gpsMagicB = {96,-21,3,12,112,70,49,70,58,70,99,70,-67,-24,-16,-127};
    public static final byte[] gpsMagicC = {-100,70,-84,66,4,-48,0,37,-48,-21,5,14,101,-21,1,6};

    /**
     * Resource prefixes: hmresMagic is matched only at offset 0, while neresMagic is also accepted
     * at offsets 9 and 13.
     */
    public static final byte[] hmresMagic = {72,77,82,69,83};
    public static final byte[] neresMagic = {78, 69, 82, 69, 83};
    public static final byte[] hmdialMagic = {72, 77, 68, 73, 65, 76};
    public static final byte[] nezkMagic = {78, 69, 90, 75};

    public byte[] data;
    /**
     * Final: set once by the constructor and not changed by setData.
     */
    public final FileType type;
    public final int checksum;

    public LegacyFileInfo(byte[] data, boolean hint, FileType typeHint) {
        this.checksum = Checksums.crc16(data);
        this.data = data;

        // The hint is taken only when hint is true and typeHint is not UNKNOWN; otherwise the
        // bytes decide.
        if(hint && typeHint != FileType.UNKNOWN) {
            type = typeHint;
        } else {
            type = detectType(data);
        }
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public boolean isValid(boolean useHint) {
        // useHint true accepts the file even when detection produced INVALID.
        return useHint || getType() != FileType.INVALID;
    }

    @Override
    public int getChecksum() {
        return checksum;
    }

    @Override
    public long getLongChecksum() {
        return 0;
    }

    @Override
    public FileType getType() {
        return type;
    }

    @Override
    public void setData(byte[] data) {
        this.data = data;
    }


    public final FileType detectType(byte[] data){
        // Resource checks run first, so data with a resource prefix at offset 9 or 13 is RES even
        // if it would also match a later rule.
        if(ByteArrays.startsWith(data, hmresMagic) || ByteArrays.startsWith(data, neresMagic) || ByteArrays.startsWith(data, neresMagic, 9) || ByteArrays.startsWith(data, neresMagic, 13)){
            return FileType.RES;
        } else if(ByteArrays.startsWith(data, hmdialMagic)){
            return FileType.WATCHFACE;
        }

        // GPS signatures are checked before the firmware header, so data matching one of them is
        // returned as GPS before the firmware rule runs.
        byte[][] gpsFirmwareSigs = FirmwareSignatures.blockTable;
        for(byte[] gpsSig : gpsFirmwareSigs){
            if(ByteArrays.startsWith(data, gpsSig))
                return FileType.GPS;
        }

        // GPS ALM and CEP files
        if(ByteArrays.startsWith(data, FirmwareSignatures.headerMagic)){
            return FileType.GPS_ALMANAC;
        } else if(ByteArrays.startsWith(data, FirmwareSignatures.trailerMagic)){
            return FileType.GPS_CEP;
        }

        // Firmware needs both the header at offset 0 and a fixed 17-byte string, built at runtime,
        // somewhere in the data. If the string is missing, detection goes on to the deep patterns
        // below instead of stopping.
        if(ByteArrays.startsWith(data, firmwareHeader)){

            if (AppUtils.containsStringBytes(data, new Object() {
                @Override
                public String toString() {
                    byte[] array = new byte[17];
                    int sum = -168597464 >>> 5;
                    array[0] = (byte) sum;
                    sum = -210932303 >>> 19;
                    array[1] = (byte) sum;
                    sum = -1978108241 >>> 14;
                    array[2] = (byte) sum;
                    sum = 1588722971 >>> 22;
                    array[3] = (byte) sum;
                    sum = -1194550809 >>> 17;
                    array[4] = (byte) sum;
                    sum = -1547278701 >>> 4;
                    array[5] = (byte) sum;
                    sum = 1366847955 >>> 2;
                    array[6] = (byte) sum;
                    sum = -1266676758 >>> 18;
                    array[7] = (byte) sum;
                    sum = -452399346 >>> 18;
                    array[8] = (byte) sum;
                    sum = -1891866127 >>> 8;
                    array[9] = (byte) sum;
                    sum = -955599628 >>> 20;
                    array[10] = (byte) sum;
                    sum = 603997091 >>> 21;
                    array[11] = (byte) sum;
                    sum = -981495583 >>> 20;
                    array[12] = (byte) sum;
                    sum = -1419222696 >>> 8;
                    array[13] = (byte) sum;
                    sum = -951235001 >>> 20;
                    array[14] = (byte) sum;
                    sum = -31926505 >>> 14;
                    array[15] = (byte) sum;
                    sum = -1929297308 >>> 21;
                    array[16] = (byte) sum;
                    return new String(array);
                }
            }.toString())) {
                return FileType.FIRMWARE;
            }
        }

        // Data that does not start with the firmware header can still be FIRMWARE if any of the
        // three patterns sits at offset 37680.
        if(ByteArrays.startsWith(data, gpsMagicA, 37680)
                || ByteArrays.startsWith(data, gpsMagicB, 37680)
                || ByteArrays.startsWith(data, gpsMagicC, 37680)){
            return FileType.FIRMWARE;
        }

        // Unlike the other variants, an unrecognised byte 10 still yields FONT rather than
        // INVALID; data too short to hold byte 10 is INVALID.
        if(ByteArrays.startsWith(data, nezkMagic)){
            if(data.length < 11)
                return FileType.INVALID;
            else if(data[10] == 1)
                return FileType.FONT;
            else if(data[10] == 2 || data[10] == 10)
                return FileType.FONT_LATIN;
            else
                return FileType.FONT;
        }

        return FileType.INVALID;
    }
}
