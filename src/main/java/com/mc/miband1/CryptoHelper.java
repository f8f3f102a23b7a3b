package com.mc.miband1;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256/CBC encryption of strings: a random IV is put in front of each ciphertext and the result
 * is Base64 text. The default instance uses a random key made once per install; other instances
 * use the 32-character key they are given.
 */
public class CryptoHelper {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String PREFS = "crypto";
    private static final String PREF_KEY = "k";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static byte[] defaultKey;
    private static CryptoHelper instance;

    private final SecretKeySpec key;

    public CryptoHelper() {
        this(defaultKey());
    }

    private CryptoHelper(byte[] keyBytes) {
        key = new SecretKeySpec(keyBytes, "AES");
    }

    public static synchronized CryptoHelper getInstance() {
        if (instance == null) instance = new CryptoHelper();
        return instance;
    }

    public static CryptoHelper instance() {
        return getInstance();
    }

    public static CryptoHelper getCipher() {
        return getInstance();
    }

    /** A helper keyed with the given text (its UTF-8 bytes, cut or zero-padded to 32). */
    public static CryptoHelper createWithKey(String keyText) {
        return new CryptoHelper(Arrays.copyOf(keyText.getBytes(StandardCharsets.UTF_8), 32));
    }

    public static CryptoHelper forKey(String keyText) {
        return createWithKey(keyText);
    }

    /** The install's key, stored in private preferences; kept in memory only when no context is up. */
    private static synchronized byte[] defaultKey() {
        if (defaultKey != null) return defaultKey;
        Context context = ApplicationMC.A != null ? ApplicationMC.A.get() : null;
        SharedPreferences prefs = context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
        String stored = prefs != null ? prefs.getString(PREF_KEY, null) : null;
        if (stored != null) {
            defaultKey = Base64.decode(stored, Base64.NO_WRAP);
        } else {
            defaultKey = new byte[32];
            RANDOM.nextBytes(defaultKey);
            if (prefs != null) prefs.edit().putString(PREF_KEY, Base64.encodeToString(defaultKey, Base64.NO_WRAP)).apply();
        }
        return defaultKey;
    }

    /** IV followed by the ciphertext of the UTF-8 text. */
    public byte[] encryptBytes(String plainText) throws Exception {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return out;
    }

    /** Base64 text of encryptBytes. */
    public String encrypt(String plainText) throws Exception {
        return Base64.encodeToString(encryptBytes(plainText), Base64.NO_WRAP);
    }

    /** Plain bytes of a text made by encrypt (also in its encode() form). */
    public byte[] decryptBytes(String encrypted) throws Exception {
        byte[] data = Base64.decode(toStandardBase64(encrypted.trim()), Base64.NO_WRAP);
        if (data.length < 32) throw new IllegalArgumentException("data too short");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(data, 16, data.length - 16);
    }

    public String decrypt(String encrypted) throws Exception {
        return new String(decryptBytes(encrypted), StandardCharsets.UTF_8);
    }

    /** SHA-256 of the UTF-8 text. */
    public byte[] hash(String text) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    /** URL-safe form (no '+', '/', '=') of a Base64 text, for request parameters. */
    public static String encode(String base64) {
        if (base64 == null) return null;
        String s = base64.replace('+', '-').replace('/', '_');
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == '=') end--;
        return s.substring(0, end);
    }

    public static String encodeBase64(String base64) {
        return encode(base64);
    }

    public static String encodeBytes(String base64) {
        return encode(base64);
    }

    public static String toEncodedString(String base64) {
        return encode(base64);
    }

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static String toStandardBase64(String s) {
        StringBuilder sb = new StringBuilder(s.replace('-', '+').replace('_', '/'));
        while (sb.length() % 4 != 0) sb.append('=');
        return sb.toString();
    }
}
