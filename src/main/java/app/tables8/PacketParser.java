/*
 * Decodes a packet made of a version byte, a flags byte and then optional sections, each present
 * only when its flag bit is set and always read in the order 1, 2, 4, 8. Sections for bits 1, 2
 * and 4 are one length byte plus that many bytes, stored as a BitSet under the bit's value. The
 * section for bit 8 holds 16-bit words, stored in intValues by word index. parse returns null for
 * null, empty, one-byte or truncated input and below API level 19, and the accessors read the two
 * maps.
 */
package app.tables8;

import android.os.Build;

import java.util.BitSet;
import java.util.HashMap;

public class PacketParser {
    /**
     * Keyed by the flag bit that selected the section (1, 2 or 4), not by the section's position
     * in the packet.
     */
    public HashMap<Integer, BitSet> bitSets = new HashMap<>();
    public HashMap<Integer, Integer> intValues = new HashMap<>();
    public int protocolVersion;
    public int flags;

    public static PacketParser parse(byte[] data) {
        if (data != null && data.length != 0) {
            if (Build.VERSION.SDK_INT < 19) {
                return null;
            }
            if (data.length < 2) {
                return null;
            }
            PacketParser parser = new PacketParser();
            parser.onRawData(data);
            // Both header bytes are sign-extended, so a byte of 128 or more gives a negative
            // version or flags value; the low flag bits tested below are unaffected.
            int version = data[0];
            int flagBits = data[1];
            parser.setProtocolVersion(version);
            parser.setFlags(flagBits);
            // offset always points at the next unread byte; each section moves it past its length
            // byte plus the bytes that byte announces.
            int offset = 2;
            if ((flagBits & 1) != 0) {
                if (!hasSection(data, 2)) {
                    return null;
                }
                // & 255 reads the length as 0 to 255; a length of 0 yields an empty BitSet.
                byte[] values = new byte[data[2] & 255];
                System.arraycopy(data, 3, values, 0, values.length);
                offset = 3 + values.length;
                parser.putBitSet(1, BitSet.valueOf(values));
            }
            if ((flagBits & 2) != 0) {
                if (!hasSection(data, offset)) {
                    return null;
                }
                byte[] secondValues = new byte[data[offset] & 255];
                System.arraycopy(data, offset + 1, secondValues, 0, secondValues.length);
                offset += secondValues.length + 1;
                parser.putBitSet(2, BitSet.valueOf(secondValues));
            }
            if ((flagBits & 4) != 0) {
                if (!hasSection(data, offset)) {
                    return null;
                }
                byte[] thirdValues = new byte[data[offset] & 255];
                System.arraycopy(data, offset + 1, thirdValues, 0, thirdValues.length);
                offset += thirdValues.length + 1;
                parser.putBitSet(4, BitSet.valueOf(thirdValues));
            }
            if ((flagBits & 8) != 0) {
                // length byte followed by little-endian 16-bit values
                if (!hasSection(data, offset)) {
                    return null;
                }
                int index = offset + 1;
                // An odd length drops its last byte: a length byte of 5 gives 2 words read from
                // the 4 bytes after it, and bytes 52 then 18 give 52 + 18 × 256 = 4660.
                int words = (data[offset] & 255) / 2;
                for (int wordIndex = 0; wordIndex < words; wordIndex++) {
                    parser.putInt(wordIndex, (data[index] & 255) | (data[index + 1] & 255) << 8);
                    index += 2;
                }
            }
            return parser;
        }
        return null;
    }

    /**
     * True when a length byte exists at offset and the bytes it announces fit in the array.
     * Example: with 10 bytes and offset 2, a length of 7 passes (7 <= 10 - 2 - 1) and covers
     * indexes 3 to 9, while 8 fails.
     */
    private static boolean hasSection(byte[] data, int offset) {
        return offset < data.length && (data[offset] & 255) <= data.length - offset - 1;
    }

    /**
     * Empty hook, called with the raw bytes before the version, flags or any section is stored.
     */
    public void onRawData(byte[] data) {
    }

    public void putBitSet(int index, BitSet bitSet) {
        this.bitSets.put(index, bitSet);
    }

    public void putInt(int index, int value) {
        this.intValues.put(index, value);
    }

    /**
     * Returns -1 when no word is stored at index; parse only stores 0 to 65535, so -1 never
     * matches a parsed word, but putInt can store -1, and hasInt tells the two cases apart.
     */
    public int getInt(int index) {
        if (this.intValues.containsKey(index)) {
            return this.intValues.get(index);
        }
        return -1;
    }

    public boolean hasInt(int index) {
        return this.intValues.containsKey(index);
    }

    /**
     * False when the flag-1 section was absent, or when index lies past its last set bit.
     */
    public boolean isSetInFirstMask(int index) {
        BitSet bitSet = this.bitSets.get(1);
        return bitSet != null && bitSet.get(index);
    }

    /**
     * Same test on the section chosen by flag bit 2.
     */
    public boolean isSetInSecondMask(int index) {
        BitSet bitSet = this.bitSets.get(2);
        return bitSet != null && bitSet.get(index);
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setProtocolVersion(int version) {
        this.protocolVersion = version;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
