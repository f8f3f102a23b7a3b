package codec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Decodes URL-encoded (percent-encoded, UTF-8) query strings.
 */
public final class UrlDecoder {

    private UrlDecoder() {
    }

    /**
     * The query with "%xx" escapes and '+' decoded as UTF-8; a malformed string is returned unchanged.
     */
    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * The bytes with "%xx" escapes and '+' decoded, as decode does for text; null stays null and
     * bytes with a malformed escape are returned unchanged.
     */
    public static byte[] decodeBytes(byte[] value) {
        if (value == null) {
            return null;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(value.length);
        for (int i = 0; i < value.length; i++) {
            byte b = value[i];
            if (b == '+') {
                out.write(' ');
            } else if (b == '%') {
                if (i + 2 >= value.length) return value;
                int hi = Character.digit(value[i + 1], 16);
                int lo = Character.digit(value[i + 2], 16);
                if (hi < 0 || lo < 0) return value;
                out.write((hi << 4) | lo);
                i += 2;
            } else {
                out.write(b);
            }
        }
        return out.toByteArray();
    }
}
