/*
 * Wraps a byte array as a FirmwareFile that recognises only fonts and firmware images. The
 * constructor stores the bytes, takes a CRC-16 once, and then either keeps the declared type or
 * classifies the bytes. setData later swaps the array without recomputing the checksum or the
 * type, so both still describe the array given to the constructor.
 */
package app.data2;

import app.util.ByteArrays;
import app.util.Checksums;

public class BasicFirmwareFile implements FirmwareFile {
    public byte[] data;
    public final int checksum;
    public FileType type = FileType.INVALID;
    public static final byte[] firmwareSignature = new byte[]{(byte)0xa3, (byte)0x68, (byte)0x04, (byte)0x3b, (byte)0x02, (byte)0xdb, (byte)0xc8, (byte)0x58, (byte)0xd0, (byte)0x50, (byte)0xfa, (byte)0xe7, (byte)0x0c, (byte)0x34, (byte)0xf3, (byte)0xe7};
    public static final byte[] fontSignature = new byte[]{(byte)0x48, (byte)0x4d, (byte)0x5a, (byte)0x4b};

    public BasicFirmwareFile(byte[] data, boolean verifyOnLoad, FileType declaredType) {
        this.data = data;
        this.data = data;
        checksum = Checksums.crc16(data);
        // With verifyOnLoad set, any declared type except UNKNOWN is kept as is, even INVALID, and
        // the bytes are not inspected.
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
        // Passing true reports valid whatever the type; with false, only a non-INVALID type
        // counts.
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
        // A font match returns at once, so the firmware test below never runs for data that starts
        // with the font signature.
        if (ByteArrays.startsWith(data, fontSignature)) {
            return FileType.FONT;
        }
        // Firmware is detected by the signature tested at offset 336, not at the start of the
        // data.
        if (ByteArrays.startsWith(data, firmwareSignature, 336)) {
            return FileType.FIRMWARE;
        }
        return FileType.INVALID;
    }

}
