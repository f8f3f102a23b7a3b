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
}
