/*
 * Compresses and restores one block at a time with back-references to earlier bytes. encodeChunk
 * hashes each 3-byte window into a table of up to 16 earlier positions per bucket, emits either a
 * literal byte or a 1–4 byte match token, and records which one it chose in 32-bit control words
 * interleaved with the output. decodeChunk reads those control-word bits one at a time to replay
 * literals and copies. Both sides treat the last bytes of a block as literals using the same
 * lastMatchStart formula, so that formula must stay identical in the two methods.
 */
package app.tables20;

/**
 * Block codec for watchface resource chunks (the QuickLZ level 3 format). Each encoded chunk
 * starts with a 9-byte header: a flag byte (bit 0 set when the body is compressed, bit 1 for the
 * long header, bits 2-3 the level), the total chunk size as a little-endian int at offset 1 and
 * the decoded size as a little-endian int at offset 5.
 */
public final class ChunkCodec {

    private static final int HEADER_LEN = 9;
    private static final int CWORD_LEN = 4;
    /**
     * Must stay a power of two, because hashes are masked with HASH_VALUES - 1.
     */
    private static final int HASH_VALUES = 4096;
    /**
     * A candidate is only used when it is more than 2 bytes behind src, so every emitted offset is
     * at least 3.
     */
    private static final int MIN_OFFSET = 2;
    private static final int UNCONDITIONAL_MATCHLEN = 6;
    /**
     * With UNCONDITIONAL_MATCHLEN this fixes lastMatchStart: for a 100-byte input it is 100-6-4-1
     * = 89, so positions 90 to 99 always go out as literals.
     */
    private static final int UNCOMPRESSED_END = 4;
    /**
     * Must stay a power of two: count & (POINTERS - 1) turns each bucket into a ring where the
     * 17th insert overwrites slot 0.
     */
    private static final int POINTERS = 16;

    private ChunkCodec() {
    }

    /** Encodes data as one chunk at the given level (only level 3 is supported). */
    public static byte[] encodeChunk(byte[] source, int level) {
        if (level != 3) {
            throw new IllegalArgumentException("Unsupported level " + level);
        }
        // Empty input gives a bare 9-byte header with the compressed flag clear and decoded size
        // 0, which decodeChunk copies as zero bytes.
        if (source.length == 0) {
            byte[] empty = new byte[HEADER_LEN];
            writeHeader(empty, level, false, HEADER_LEN, 0);
            return empty;
        }
        byte[] destination = new byte[source.length + 400];
        int[][] hashTable = new int[HASH_VALUES][POINTERS];
        int[] hashCounter = new int[HASH_VALUES];
        int src = 0;
        int dst = HEADER_LEN + CWORD_LEN;
        int cwordPtr = HEADER_LEN;
        // Only bit 31 is set as a sentinel; each item shifts right once, a match shifting a 1 into
        // bit 31, so the sentinel reaches bit 0 after 31 items and the first item's flag ends up
        // in bit 0.
        long cwordVal = 0x80000000L;
        int lastMatchStart = source.length - UNCONDITIONAL_MATCHLEN - UNCOMPRESSED_END - 1;

        while (src <= lastMatchStart) {
            if ((cwordVal & 1) == 1) {
                // give up and store the block raw once compression clearly does not pay off
                if (src > 3 * (source.length >> 2) && dst > src - (src >> 5)) {
                    return storeRaw(source, level);
                }
                // The shift drops the used-up sentinel and the top bit becomes the decoder's own
                // sentinel.
                writeLE(destination, cwordPtr, (cwordVal >>> 1) | 0x80000000L, 4);
                cwordPtr = dst;
                dst += CWORD_LEN;
                cwordVal = 0x80000000L;
            }

            int fetch = (int) readLE(source, src, 3);
            // Caps a match at 255 bytes and keeps it out of the last 4 bytes.
            int remaining = Math.min(255, source.length - UNCOMPRESSED_END - src);
            int hash = ((fetch >>> 12) ^ fetch) & (HASH_VALUES - 1);
            int count = hashCounter[hash];
            int matchLen = 0;
            int matchPos = 0;
            for (int k = 0; k < POINTERS && k < count; k++) {
                int candidate = hashTable[hash][k];
                if ((byte) fetch == source[candidate] && (byte) (fetch >>> 8) == source[candidate + 1]
                        && (byte) (fetch >>> 16) == source[candidate + 2] && candidate < src - MIN_OFFSET) {
                    int length = 3;
                    while (length < remaining && source[candidate + length] == source[src + length]) {
                        length++;
                    }
                    // On equal length the later candidate wins, giving the smaller offset and
                    // often a shorter token.
                    if (length > matchLen || (length == matchLen && candidate > matchPos)) {
                        matchPos = candidate;
                        matchLen = length;
                    }
                }
            }
            hashTable[hash][count & (POINTERS - 1)] = src;
            hashCounter[hash] = count + 1;

            // Offsets must fit the 17-bit field of the 3- and 4-byte tokens.
            if (matchLen >= 3 && src - matchPos < 131071) {
                int offset = src - matchPos;
                // Positions inside the match are hashed too, so later matches can start from them.
                for (int u = 1; u < matchLen; u++) {
                    int nextFetch = (int) readLE(source, src + u, 3);
                    int nextHash = ((nextFetch >>> 12) ^ nextFetch) & (HASH_VALUES - 1);
                    int nextCount = hashCounter[nextHash]++;
                    hashTable[nextHash][nextCount & (POINTERS - 1)] = src + u;
                }
                src += matchLen;
                cwordVal = (cwordVal >>> 1) | 0x80000000L;

                // The low two bits pick the token: 00 is 1 byte with offset in bits 2-7, 01 is 2
                // bytes, 10 is 2 bytes with length-3 in bits 2-5 and offset from bit 6, 11 is 3 or
                // 4 bytes.
                if (matchLen == 3 && offset <= 63) {
                    writeLE(destination, dst, offset << 2, 1);
                    dst += 1;
                } else if (matchLen == 3 && offset <= 16383) {
                    writeLE(destination, dst, (offset << 2) | 1, 2);
                    dst += 2;
                } else if (matchLen <= 18 && offset <= 1023) {
                    writeLE(destination, dst, ((matchLen - 3) << 2) | (offset << 6) | 2, 2);
                    dst += 2;
                } else if (matchLen <= 33) {
                    writeLE(destination, dst, ((matchLen - 2) << 2) | (offset << 7) | 3, 3);
                    dst += 3;
                } else {
                    // Bits 2-6 stay zero here, marking the 4-byte form; length-3 up to 252 fits
                    // bits 7-14.
                    writeLE(destination, dst, ((long) (matchLen - 3) << 7) | ((long) offset << 15) | 3, 4);
                    dst += 4;
                }
            } else {
                destination[dst++] = source[src++];
                cwordVal = cwordVal >>> 1;
            }
        }

        // the tail is always written as literals
        while (src < source.length) {
            if ((cwordVal & 1) == 1) {
                writeLE(destination, cwordPtr, (cwordVal >>> 1) | 0x80000000L, 4);
                cwordPtr = dst;
                dst += CWORD_LEN;
                cwordVal = 0x80000000L;
            }
            destination[dst++] = source[src++];
            cwordVal = cwordVal >>> 1;
        }
        // Shifts the last, partly used control word down until its sentinel is in bit 0, so the
        // written flags start at bit 0 as in a full word.
        while ((cwordVal & 1) != 1) {
            cwordVal = cwordVal >>> 1;
        }
        writeLE(destination, cwordPtr, (cwordVal >>> 1) | 0x80000000L, CWORD_LEN);
        // The stored total size is dst, which includes the header.
        writeHeader(destination, level, true, dst, source.length);
        byte[] result = new byte[dst];
        System.arraycopy(destination, 0, result, 0, dst);
        return result;
    }

    /** Decodes one chunk produced by encodeChunk (or stored raw); throws on an unknown format. */
    public static byte[] decodeChunk(byte[] source) {
        if (source == null || source.length < 3) {
            throw new IllegalArgumentException("Chunk too short");
        }
        // Bit 1 of the flag byte selects the 9-byte header; otherwise a 3-byte header holds the
        // decoded size in its single byte at offset 2.
        int headerLen = (source[0] & 2) == 2 ? HEADER_LEN : 3;
        int size = headerLen == HEADER_LEN ? (int) readLE(source, 5, 4) : (int) readLE(source, 2, 1);
        byte[] destination = new byte[size];
        if ((source[0] & 1) != 1) {
            System.arraycopy(source, headerLen, destination, 0, size);
            return destination;
        }
        int level = (source[0] >>> 2) & 0x3;
        if (level != 3) {
            throw new IllegalArgumentException("Unsupported level " + level);
        }

        int src = headerLen;
        int dst = 0;
        // Starting at 1 forces the first control word to be read at once; 1 also means the current
        // word's flags are all used.
        long cwordVal = 1;
        int fetch = 0;
        int lastMatchStart = size - UNCONDITIONAL_MATCHLEN - UNCOMPRESSED_END - 1;

        while (true) {
            if (cwordVal == 1) {
                cwordVal = readLE(source, src, 4);
                src += 4;
                if (dst <= lastMatchStart) {
                    // fetch holds the next four body bytes, and the token type is decided from its
                    // low bits.
                    fetch = (int) readLE(source, src, 4);
                }
            }

            if ((cwordVal & 1) == 1) {
                cwordVal = cwordVal >>> 1;
                int offset;
                int matchLen;
                if ((fetch & 3) == 0) {
                    offset = (fetch & 0xff) >>> 2;
                    matchLen = 3;
                    src += 1;
                } else if ((fetch & 2) == 0) {
                    offset = (fetch & 0xffff) >>> 2;
                    matchLen = 3;
                    src += 2;
                } else if ((fetch & 1) == 0) {
                    offset = (fetch & 0xffff) >>> 6;
                    matchLen = ((fetch >>> 2) & 15) + 3;
                    src += 2;
                } else if ((fetch & 127) != 3) {
                    offset = (fetch >>> 7) & 0x1ffff;
                    matchLen = ((fetch >>> 2) & 0x1f) + 2;
                    src += 3;
                } else {
                    offset = fetch >>> 15;
                    matchLen = ((fetch >>> 7) & 255) + 3;
                    src += 4;
                }
                int from = dst - offset;
                // Rejects copies that reach before the output start or past the decoded size.
                if (from < 0 || dst + matchLen > size) {
                    throw new IllegalArgumentException("Corrupt chunk at " + src);
                }
                // byte by byte, because a match may overlap the bytes it produces
                for (int i = 0; i < matchLen; i++) {
                    destination[dst + i] = destination[from + i];
                }
                dst += matchLen;
                fetch = (int) readLE(source, src, 4);
            } else if (dst <= lastMatchStart) {
                destination[dst++] = source[src++];
                cwordVal = cwordVal >>> 1;
                // After a literal, the window slides by one byte: old bytes 1-2 move down and the
                // bytes at src+2 and src+3 fill the top.
                fetch = (fetch >>> 8) & 0xffff | (source[src + 2] & 0xff) << 16 | (source[src + 3] & 0xff) << 24;
            } else {
                // Past lastMatchStart every item is a literal, but control words still sit in the
                // stream and are skipped as each one runs out.
                while (dst < size) {
                    if (cwordVal == 1) {
                        src += CWORD_LEN;
                        cwordVal = 0x80000000L;
                    }
                    destination[dst++] = source[src++];
                    cwordVal = cwordVal >>> 1;
                }
                return destination;
            }
        }
    }

    /** Wraps data unchanged behind a header whose compressed flag is clear. */
    private static byte[] storeRaw(byte[] source, int level) {
        byte[] result = new byte[source.length + HEADER_LEN];
        writeHeader(result, level, false, result.length, source.length);
        System.arraycopy(source, 0, result, HEADER_LEN, source.length);
        return result;
    }

    /** Writes the 9-byte chunk header. */
    private static void writeHeader(byte[] dst, int level, boolean compressed, int compressedSize, int decodedSize) {
        // The flag byte holds compressed in bit 0, long header in bit 1, the level in bits 2-3 and
        // a set bit 6; compressed level 3 gives 79.
        dst[0] = (byte) (2 | (compressed ? 1 : 0) | (level << 2) | (1 << 6));
        writeLE(dst, 1, compressedSize, 4);
        writeLE(dst, 5, decodedSize, 4);
    }

    /** Reads count bytes little-endian; bytes past the end of the array read as zero. */
    private static long readLE(byte[] data, int index, int count) {
        long value = 0;
        for (int i = 0; i < count; i++) {
            // Reads past the array end add zero, so callers may fetch four bytes near the end of
            // the input.
            if (index + i < data.length) {
                value |= (long) (data[index + i] & 0xff) << (i * 8);
            }
        }
        return value;
    }

    /** Writes the low count bytes of value little-endian. */
    private static void writeLE(byte[] data, int index, long value, int count) {
        for (int i = 0; i < count; i++) {
            data[index + i] = (byte) (value >>> (i * 8));
        }
    }
}
