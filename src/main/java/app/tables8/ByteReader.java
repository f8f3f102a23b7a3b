/*
 * Reads little-endian integers of one to eight bytes from a byte array while moving a shared
 * cursor forward. Each read first checks that enough bytes remain. If they don't, it still
 * advances position by the requested length and returns the caller's fallback, so once the cursor
 * passes the end, every later read also falls back. The fixed-width helpers and the zero-fallback
 * readers all route to the three length-parameterised methods.
 */
package app.tables8;

public final class ByteReader {
    public final byte[] data;
    public volatile int position;

    public ByteReader(byte[] data)
    {
        this.data = data;
    }

    public final int readLittleEndianInt(int fallback, int length)
        {
            // Example: with three bytes and position 0, a four-byte read sets position to 4 and
            // returns fallback. A following one-byte read sees 3 - 4 < 1 and falls back too.
            if (data.length - position < length) {
            position += length;
            return fallback;
        }
        int value = 0;
        for (int i = 0; i < length; i++) {
            // Byte i lands at bits 8*i. With length 4 the top byte fills bits 24 to 31, so the int
            // can come out negative.
            value |= (data[position++] & 0xFF) << 8 * i;
        }
        return value;
    }

    public final long readLittleEndianLong(long fallback, int length)
        {
            if (data.length - position < length) {
                position += length;
                return fallback;
            }
            long value = 0;
            for (int i = 0; i < length; i++) {
                value |= (long) (data[position++] & 0xFF) << 8 * i;
            }
            return value;
    }

    // The last (most significant) byte keeps its sign
    public final int readLittleEndianSigned(int fallback, int length)
        {
            if (data.length - position < length) {
                position += length;
                return fallback;
            }
            int value = 0;
            for (int i = 0; i < length; i++) {
                // Only the top byte stays a signed Java byte, so its sign spreads through the
                // upper bits. Bytes 0xFE 0xFF read as 254 | -256 = -2.
                value |= (i == (length - 1) ? data[position++] : ((data[position++] & 0xFF))) << 8 * i;
            }
            return value;
    }

    public int readInt32(int fallback) {
        return readLittleEndianInt(fallback, 4);
    }

    public int readInt16(int fallback) {
        return readLittleEndianSigned(fallback, 2);
    }

    public int readUInt16(int fallback)
    {
        return readLittleEndianInt(fallback, 2);
    }

    public long readUInt32(long fallback)
     {
             return readLittleEndianLong(fallback, 4);
     }

    public int readUInt8(int fallback)
    {
            return readLittleEndianInt(fallback, 1);
    }

    // Sequential readers for record parsers: a field past the end reads as 0.
    public int readInt() {
        return readLittleEndianInt(0, 4);
    }

    /** Four bytes holding an unsigned value that fits an int; same bits as readInt. */
    public int readUnsignedInt() {
        return readLittleEndianInt(0, 4);
    }

    public long readUnsignedIntAsLong() {
        return readUInt32(0);
    }

    public long readLong() {
        return readLittleEndianLong(0, 8);
    }

    /** Four raw bytes, e.g. the bits of a float for Float.intBitsToFloat. */
    public int readIntBits() {
        return readLittleEndianInt(0, 4);
    }
}
