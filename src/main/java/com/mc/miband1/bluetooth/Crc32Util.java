/*
 * Computes CRC-32 checksums with java.util.zip.CRC32 over the start of a byte array, over a marked
 * region of a stream, or over a whole file. The file method opens a buffered stream and passes it
 * to the stream method.
 */
package com.mc.miband1.bluetooth;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

public final class Crc32Util {

    /**
     * The second argument is a byte count from index 0, not a start position: offset 16 checksums
     * packet[0] to packet[15].
     */
    public static final long computeCrc(byte[] packet, int offset) {
        CRC32 crc32 = new CRC32();
        crc32.update(packet, 0, offset);
        return crc32.getValue();
    }

    public static long computeCrcWithDefault(byte[] packet, int offset, int mask, Object marker) {
        // Bit value 2 in mask selects the whole array, so a mask of 2 or 3 ignores offset.
        int offset_ = (mask & 2) != 0 ? packet.length : offset;
        return computeCrc(packet, offset_);
    }

    public static long crcOfStream(InputStream bytes, int length) throws IOException {
        // Marking with length as the read limit lets reset() rewind the stream at the end, so
        // callers can read the same bytes again.
        bytes.mark(length);
        CRC32 crc32 = new CRC32();
        int bufferSize = 4 * 1024;
        byte[] buffer = new byte[bufferSize];
        int processed = 0;
        // Reads whole 4096-byte blocks while they fit, then reads the rest once. For example,
        // length 10000 gives two 4096-byte blocks and a 1808-byte tail.
        while (processed + bufferSize <= length) {
            int readSize = bytes.read(buffer, 0, bufferSize);
            crc32.update(buffer, 0, readSize);
            processed += readSize;
        }
        int readSize = bytes.read(buffer, 0, length - processed);
        crc32.update(buffer, 0, readSize);
        bytes.reset();
        return crc32.getValue();
    }

    public static long crcOfFile(String path) throws IOException {
        BufferedInputStream bytes = new BufferedInputStream(new FileInputStream(path));
        try {
            return crcOfStream(bytes, bytes.available());
        } finally {
            bytes.close();
        }
    }

}
