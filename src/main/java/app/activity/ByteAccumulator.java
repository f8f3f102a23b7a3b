/*
 * Collects bytes one at a time and decodes a length-prefixed integer from them. If the first byte
 * has its high bit clear, that byte is the value; otherwise its low seven bits count the
 * big-endian bytes that follow. Callers add bytes until isIncomplete turns false, call readVarint,
 * then clear before the next value.
 */
package app.activity;

import java.util.ArrayList;
import java.util.List;

public final class ByteAccumulator {
    public final List<Byte> bytes = new ArrayList();

    // Number of bytes the encoded value takes, including the leading byte.
    public final int getVarintLength() {
        // Masking with 255 turns the signed byte into 0..255; for example, a first byte of 0x82
        // gives 1 + 2 = 3 bytes in total.
        int intValue = ActivityFactory.first(this.bytes).intValue() & 255;
        return (intValue & 128) == 128 ? 1 + (intValue & 127) : 1;
    }

    public final void add(byte b) {
        this.bytes.add(Byte.valueOf(b));
    }

    public final int readVarint() throws IncompleteSequenceException {
        if (!isIncomplete()) {
            int intValue = ActivityFactory.first(this.bytes).intValue() & 255;
            if ((intValue & 128) != 128) {
                return intValue;
            }
            // Long form: the low seven bits give how many big-endian bytes follow.
            int lengthBytes = intValue & 127;
            // At most three following bytes are read, so the value fits in 24 bits and stays a
            // non-negative int.
            if (lengthBytes <= 3) {
                int value = 0;
                // Example: bytes 0x82 0x01 0x2C give (0x01 << 8) | 0x2C = 300.
                for (int i = 1; i < lengthBytes + 1; i++) {
                    value = (value << 8) | (this.bytes.get(i).intValue() & 255);
                }
                return value;
            }
            throw new IllegalStateException("");
        }
        // Thrown while the buffer is empty or holds fewer bytes than getVarintLength requires.
        throw new IncompleteSequenceException("");
    }

    public final void clear() {
        this.bytes.clear();
    }

    public final boolean isIncomplete() {
        // The empty check must come first because getVarintLength reads the first byte.
        if (this.bytes.isEmpty()) {
            return true;
        }
        return getVarintLength() > this.bytes.size();
    }
}
