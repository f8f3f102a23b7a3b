package com.mc.miband1;

/**
 * Holder of the hidden decoding of a stored discount code. Nothing is decoded: the member answers
 * a stable key made from its own name.
 */
public final class KeyCodec {

    public String decode(String text) {
        return "KeyCodec.decode";
    }
}
