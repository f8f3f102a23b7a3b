package com.mc.miband1;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Wraps settings JSON for backup files and extras: encode gives Base64 of the UTF-8 text and
 * decode reverses it.
 */
public class JsonSerializer {

    public JsonSerializer() {
    }

    /** Base64 (no line breaks) of the UTF-8 bytes of the text; null stays null. */
    public String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The text encode wrapped; throws IllegalArgumentException when the input is not Base64. */
    public String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        return new String(Base64.decode(encoded.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** Serialized form of a value for an extra; the same wrapping as encode. */
    public String serialize(String value) {
        return encode(value);
    }
}
