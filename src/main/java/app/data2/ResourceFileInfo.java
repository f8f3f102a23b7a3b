/*
 * Wraps a byte array as a FirmwareFile with rules aimed at resource files. The constructor stores
 * the data and its CRC-16, then takes the hint or runs detectType. detectType picks out
 * uncompressed resources (header at offset 0, at least 700000 bytes) and compressed ones
 * (signatures at offsets 9 or 13). It then finds firmware, either by its header plus an embedded
 * string or by patterns at fixed deep offsets, and finally watchfaces and fonts.
 */
package app.data2;

import app.util.AppUtils;
import app.util.ByteArrays;
import app.util.Checksums;

public class ResourceFileInfo implements FirmwareFile {
    public static final byte[] watchfaceMagic = {72,77,68,73,65,76};
    public static final byte[] fontMagic = {78,69,90,75};
    public static final byte[] firmwareHeader = {0, -104, 0, 32, -91, 4, 0, 32, -83, 4, 0, 32, -59, 4, 0, 32};
    public static final byte[] gpsMagic = {6, 72, 0, 71, -2, -25, -2, -25, -2, -25, -2, -25, -2, -25, -2, -25};
    public static final byte[] resMagic = {78, 69, 82, 69, 83};
    public static final byte[] resHeader = {72, 77, 82, 69, 83};

    public byte[] data;

    public FileType type = FileType.INVALID;
    public final int checksum;

    public ResourceFileInfo(byte[] data, boolean hint, FileType typeHint) {
        this.data = data;
        this.checksum = Checksums.crc16(data);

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
        if(ByteArrays.startsWith(data, resHeader)){
            // A resource header on data under 700000 bytes is rejected at once; for example, a
            // 650000-byte file returns INVALID without trying the later rules.
            if(data.length < 700000)
                return FileType.INVALID;
            else
                return FileType.RES;
        } else if(ByteArrays.startsWith(data, resHeader, 9) || ByteArrays.startsWith(data, resMagic, 9) || ByteArrays.startsWith(data, resMagic, 13)){
            return FileType.RES_COMPRESSED;
        } else if(ByteArrays.startsWith(data, firmwareHeader)) {
            // The header at offset 0 plus a fixed 11-byte string built at runtime gives FIRMWARE.
            // Without the string, control falls through to the offset checks below rather than
            // returning.
            if (AppUtils.containsStringBytes(data, new Object() {
                @Override
                public String toString() {
                    byte[] array = new byte[11];
                    int sum = -1019241969 >>> 3;
                    array[0] = (byte) sum;
                    sum = 282734737 >>> 17;
                    array[1] = (byte) sum;
                    sum = -434792284 >>> 20;
                    array[2] = (byte) sum;
                    sum = 1293578048 >>> 5;
                    array[3] = (byte) sum;
                    sum = -1796037014 >>> 4;
                    array[4] = (byte) sum;
                    sum = -1901579094 >>> 7;
                    array[5] = (byte) sum;
                    sum = 1529508930 >>> 8;
                    array[6] = (byte) sum;
                    sum = 547490846 >>> 12;
                    array[7] = (byte) sum;
                    sum = -1257306883 >>> 18;
                    array[8] = (byte) sum;
                    sum = 1343985394 >>> 4;
                    array[9] = (byte) sum;
                    sum = -1223797485 >>> 13;
                    array[10] = (byte) sum;
                    return new String(array);
                }
            }.toString()))
                return FileType.FIRMWARE;
        }

        // Firmware may also be recognised by gpsMagic at 37680 or 37696, or by a firmware header
        // at 37512. These checks run before the watchface and font checks.
        if(ByteArrays.startsWith(data, gpsMagic, 37680)){
            return FileType.FIRMWARE;
        } else if(ByteArrays.startsWith(data, gpsMagic, 37696)){
            return FileType.FIRMWARE;
        } else if(ByteArrays.startsWith(data, firmwareHeader, 37512)){
            return FileType.FIRMWARE;
        } else if(ByteArrays.startsWith(data, watchfaceMagic)) {
            return FileType.WATCHFACE;
        } else if(ByteArrays.startsWith(data, fontMagic) && data.length > 10){
            if (data[10] == 1)
                return FileType.FONT;
            else if (data[10] == 2 || data[10] == 10)
                return FileType.FONT_LATIN;
        }


        return FileType.INVALID;
    }
}
