/*
 * Wraps a byte array as a FirmwareFile and fixes its FileType once, at construction, either from a
 * caller-supplied hint or by matching magic bytes. The constructor stores the data, computes a
 * CRC-16 over it and then picks the type. detectType looks for a resource signature at offset 9,
 * then a firmware header whose body must also contain a string built at runtime, then watchface
 * and font prefixes. Later setData calls replace the bytes but leave the stored checksum and type
 * unchanged.
 */
package app.data2;

import app.util.AppUtils;
import app.util.ByteArrays;
import app.util.Checksums;

public class BasicFileInfo implements FirmwareFile {
    public static final byte[] watchfaceMagic = {72,77,68,73,65,76};
    public static final byte[] fontMagic = {78,69,90,75};
    public static final byte[] firmwareHeader = {0, -104, 0, 32, -91, 4, 0, 32, -83, 4, 0, 32, -59, 4, 0, 32};
    /**
     * Prefixes compared by detectType; resMagic is matched at offset 9 rather than at the start of
     * the data.
     */
    public static final byte[] resMagic = {78, 69, 82, 69, 83};

    public byte[] data;

    public FileType type = FileType.INVALID;
    /**
     * CRC-16 of the bytes given to the constructor; it is final, so it is not recomputed when
     * setData swaps the array.
     */
    public final int checksum;

    public BasicFileInfo(byte[] data, boolean hint, FileType typeHint) {
        this.data = data;
        this.checksum = Checksums.crc16(data);

        // The hint is used only when hint is true and typeHint is not UNKNOWN; for example, hint
        // true with UNKNOWN still falls back to detection.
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
        // With useHint true the file is accepted even when its detected type is INVALID.
        return useHint || getType() != FileType.INVALID;
    }

    @Override
    public int getChecksum() {
        return checksum;
    }

    @Override
    public long getLongChecksum() {
        // Only the 16-bit checksum is provided; the long form is always 0.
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

        // Order matters: the resource signature at offset 9 is checked before any start-of-file
        // prefix, so data matching both is RES_COMPRESSED.
        if(ByteArrays.startsWith(data, resMagic, 9)){
            return FileType.RES_COMPRESSED;
        } else if(ByteArrays.startsWith(data, firmwareHeader)){
            // A firmware header alone is not enough: the data must also contain a fixed 14-byte
            // string assembled at runtime. If it does not, the else-if chain is already spent and
            // the method returns INVALID without trying the watchface or font checks.
            if (AppUtils.containsStringBytes(data, new Object() {
                @Override
                public String toString() {
                    byte[] array = new byte[14];
                    int sum = 965764784 >>> 14;
                    array[0] = (byte) sum;
                    sum = -866420914 >>> 14;
                    array[1] = (byte) sum;
                    sum = 1638923862 >>> 24;
                    array[2] = (byte) sum;
                    sum = 513435291 >>> 22;
                    array[3] = (byte) sum;
                    sum = 456250699 >>> 19;
                    array[4] = (byte) sum;
                    sum = 1611453409 >>> 9;
                    array[5] = (byte) sum;
                    sum = 448423932 >>> 15;
                    array[6] = (byte) sum;
                    sum = 206701758 >>> 12;
                    array[7] = (byte) sum;
                    sum = 1266295149 >>> 7;
                    array[8] = (byte) sum;
                    sum = -154788262 >>> 12;
                    array[9] = (byte) sum;
                    sum = 768667757 >>> 21;
                    array[10] = (byte) sum;
                    sum = 1838272697 >>> 18;
                    array[11] = (byte) sum;
                    sum = 9468682 >>> 15;
                    array[12] = (byte) sum;
                    sum = 841533776 >>> 10;
                    array[13] = (byte) sum;
                    return new String(array);
                }
            }.toString()))
                return FileType.FIRMWARE;
        } else if(ByteArrays.startsWith(data, watchfaceMagic)){
            return FileType.WATCHFACE;
        } else if(ByteArrays.startsWith(data, fontMagic) && data.length > 10){
            // Byte 10 selects the font variant; any other value, or a file shorter than 11 bytes,
            // leaves the file INVALID.
            if (data[10] == 1)
                return FileType.FONT;
            else if (data[10] == 2 || data[10] == 10)
                return FileType.FONT_LATIN;
        }

        return FileType.INVALID;
    }
}
