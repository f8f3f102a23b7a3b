/*
 * Wraps BleUtils to encode an integer value into a byte array of the requested length.
 */
package app.text2;

import app.tables8.BleUtils;

public class ByteHelper {
    public static final byte[] makeBytes(int value, int length) {
        return BleUtils.longToBytesN(value, length);
    }
}
