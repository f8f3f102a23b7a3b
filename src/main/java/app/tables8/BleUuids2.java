/*
 * Builds Bluetooth LE UUIDs by placing a 16-bit short id into a fixed base UUID, and decodes
 * unsigned little-endian integers from byte arrays.
 */
package app.tables8;

import java.util.UUID;

public class BleUuids2 {
    public static final UUID baseUuid = new UUID(13586L, 2384656044284446464L);

    /**
     * Narrows the little-endian value to int, so four bytes with the top bit set come out
     * negative: FF FF FF FF gives -1.
     */
    public static int readUnsignedInt(byte[] data, int start, int length) {
        return (int) readLittleEndian(data, start, length);
    }

    // Replaces bits 32..47 of the most significant half with the 16-bit id
    public static UUID withShortId(UUID uuid, short shortId) {
        // The mask keeps every bit except those 16, and shortId & 0xFFFF stops sign extension, so
        // a short of -1 puts FFFF there rather than setting all high bits.
        long fullId = uuid.getMostSignificantBits() & -281470681743361L |
                ((long) (shortId & '\uffff') & 65535L) << 32;
        return new UUID(fullId, uuid.getLeastSignificantBits());
    }

    public static UUID parseUuid(String hex) {
        return UUID.fromString(String.format("", hex));
    }

    public static UUID shortUuid(int short16) {
        // The int is cut to its low 16 bits, so 24 puts 0018 into bits 32..47 of the base.
        return withShortId(baseUuid, (short) short16);
    }

    public static long readLittleEndian(byte[] data, int start, int length) {
        long result = 0L;
        for (int idx = 0; idx < length; ++idx) {
            // Byte idx lands at bit 8*idx after masking with 255, e.g. {0x34, 0x12} gives 0x1234
            // (4660); length 0 gives 0.
            result |= ((long) (data[start + idx] & 255)) << (8 * idx);
        }
        return result;
    }

    public static final UUID uuidA = UUID.fromString(String.format("", ""));
    public static final UUID uuidB = UUID.fromString(String.format("", ""));
    public static final UUID uuidC = UUID.fromString(String.format("", ""));
    public static final UUID uuidD = UUID.fromString(String.format("", ""));
    public static final UUID uuidE = UUID.fromString(String.format("", ""));
    public static final UUID uuidF = UUID.fromString(String.format("", ""));
    public static final UUID uuidG = UUID.fromString(String.format("", ""));
    public static final UUID uuidH = UUID.fromString(String.format("", ""));

    static {
        parseUuid("");
        parseUuid("");
        String.format("", "....");
        parseUuid("");
        parseUuid("");
        parseUuid("");
        parseUuid("");
        parseUuid("");
        parseUuid("");
        parseUuid("");
        parseUuid("");
        parseUuid("");
        shortUuid(3);
        shortUuid(6);
        shortUuid(7);
        shortUuid(24);
    }

    public BleUuids2() {
    }
}
