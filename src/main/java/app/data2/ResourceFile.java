/*
 * Wraps bytes as a FirmwareFile that recognises fonts, firmware images and uncompressed resource
 * packs. The constructor computes a CRC-16 once, then fixes the type from the declared value or
 * from classify. setData replaces the array without refreshing either value. classify tests fonts
 * first, then firmware, then resources, and the first match wins.
 */
package app.data2;

import app.util.ByteArrays;
import app.util.Checksums;

public class ResourceFile implements FirmwareFile {
    public byte[] data;
    public FileType type = FileType.INVALID;
    public final int checksum;

    public static final byte[] firmwareSignature = new byte[]{(byte)0xa3, (byte)0x68, (byte)0x04, (byte)0x3b,
            (byte)0x02, (byte)0xdb, (byte)0xc8, (byte)0x58,
            (byte)0xd0, (byte)0x50, (byte)0xfa, (byte)0xe7,
            (byte)0x0c, (byte)0x34, (byte)0xf3, (byte)0xe7};
    public static final byte[] fontSignature = new byte[]{(byte)0x48, (byte)0x4d, (byte)0x5a, (byte)0x4b};
    public static final byte[] resSignature = new byte[]{(byte)0x48, (byte)0x4d, (byte)0x52, (byte)0x45, (byte)0x53};
    public static final byte[] neresSignature = new byte[]{(byte)0x4e, (byte)0x45, (byte)0x52, (byte)0x45, (byte)0x53};

    public ResourceFile(byte[] data, boolean verifyOnLoad, FileType declaredType) {
        this.data = data;
        this.data = data;
        checksum = Checksums.crc16(data);
        // The declared type wins only when verifyOnLoad is set and the declared type is not
        // UNKNOWN; otherwise the bytes decide.
        if (verifyOnLoad && declaredType != FileType.UNKNOWN) {
            type = declaredType;
        } else {
            type = classify(data);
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
    public boolean isValid(boolean useDeclaredType) {
        return useDeclaredType || getType() != FileType.INVALID;
    }

    @Override
    public String getVersion() {
        return null;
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

    public final FileType classify(final byte[] data) {
        // Unlike WatchFile, font byte 9 value 6 is rejected here, and a font match always returns
        // before the other tests.
        if (ByteArrays.startsWith(data, fontSignature)) {
            // A font header shorter than ten bytes has no byte at data[9] and is returned as
            // INVALID.
            if (data.length < 10 || !((data[9] == 3) || (data[9] == 4) || (data[9] == 5))) {
                return FileType.INVALID;
            } else {
                return FileType.FONT;
            }
        }
        // Reached only when the data lacks the font signature; the firmware signature is tested at
        // offset 336.
        if (ByteArrays.startsWith(data, firmwareSignature, 336)) {
            return FileType.FIRMWARE;
        }
        // Either resource signature at the start, or the second one at offset 9 or 13, marks a
        // resource pack.
        if (ByteArrays.startsWith(data, resSignature)
                || ByteArrays.startsWith(data, neresSignature)
                || ByteArrays.startsWith(data, neresSignature, 9)
                || ByteArrays.startsWith(data, neresSignature, 13)) {
            // Size cap on resource packs: 500000 bytes still passes as RES, while 500001 bytes is
            // INVALID.
            if (data.length > 500000) {
                return FileType.INVALID;
            }
            return FileType.RES;
        }
        return FileType.INVALID;
    }
}
