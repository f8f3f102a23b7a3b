package app.keys;

import java.util.Arrays;

/**
 * The authentication channel a band reports for its secret key: a 2-byte code (little-endian)
 * that tells whether the band accepts the full command set or only a restricted one.
 */
public class SecretKeyType {

    /** Code for the normal, unrestricted channel. */
    public static final int CODE_NORMAL = 0;

    private final byte[] raw;
    private final int code;

    private SecretKeyType(byte[] raw) {
        this.raw = raw;
        this.code = (raw[0] & 0xFF) | ((raw[1] & 0xFF) << 8);
    }

    /** Parses the first two bytes of the channel; returns null for null or shorter input. */
    public static SecretKeyType fromBytes(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            return null;
        }
        return new SecretKeyType(Arrays.copyOf(bytes, 2));
    }

    /** The channel code as an unsigned 16-bit value. */
    public int getCode() {
        return code;
    }

    /** A copy of the 2 raw bytes the code was read from. */
    public byte[] getBytes() {
        return raw.clone();
    }

    /** True when the band reports any channel other than the normal one. */
    public boolean isRestricted() {
        return code != CODE_NORMAL;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SecretKeyType && ((SecretKeyType) o).code == code;
    }

    @Override
    public int hashCode() {
        return code;
    }

    @Override
    public String toString() {
        return "SecretKeyType(" + code + ")";
    }
}
