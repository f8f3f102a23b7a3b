/*
 * Computes a CRC32 through the JDK and a 16-bit CRC by hand-written bit operations, both returned
 * as unsigned values.
 */
package app.util;

import java.util.zip.CRC32;

public class Checksums {

    public static long crc32(byte[] data) {
        if (data == null) {
            // A null array gives 0.
            return 0;
        }

        final CRC32 crc32 = new CRC32();
        crc32.update(data);
        return crc32.getValue();
    }

    public static int crc16(byte[] bytes) {
        // The register starts at 0xffff; each byte is folded in by swapping the register's halves,
        // xoring the byte, then three shift-and-xor steps masked to 16 bits.
        int crc = 0xffff;
        for (int i = 0; i < bytes.length; i++) {
            crc = ((crc << 8) | (crc >>> 8)) & 0xffff;
            crc ^= (bytes[i] & 0xff);//byte to int, trunc sign
            crc ^= ((crc & 0xff) >> 4);
            crc ^= (crc << 12) & 0xffff;
            crc ^= ((crc & 0xFF) << 5) & 0xffff;
        }
        crc &= 0xffff;
        return crc;
    }

}
