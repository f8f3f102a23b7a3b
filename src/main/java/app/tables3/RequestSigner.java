package app.tables3;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Fresh per-request key for the watch-face store: sent with the request (rs) and used to decrypt
 * the entries of its answer.
 */
public class RequestSigner {

    /** A new random key: 32 lower-case hex digits (MD5 of random bytes and the current time). */
    public static String generate() {
        byte[] seed = new byte[32];
        new SecureRandom().nextBytes(seed);
        StringBuilder hex = new StringBuilder(32);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(seed);
            md5.update(Long.toString(System.nanoTime()).getBytes());
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
        } catch (Exception e) {
            for (int i = 0; i < 16; i++) {
                hex.append(String.format("%02x", seed[i] & 0xff));
            }
        }
        return hex.toString();
    }
}
