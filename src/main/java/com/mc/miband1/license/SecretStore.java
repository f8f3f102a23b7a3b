/*
 * Encrypts and decrypts strings with a JCE cipher, producing and consuming Base64 text, with key
 * and IV copied from caller strings into fixed-size byte buffers. All four public entry points
 * call process, and the two default-key ones supply a key from Constants and the defaultIv string.
 * process encodes the key and IV with the charset constant and truncates them to the 32- and
 * 16-byte buffers. It then builds the specs, inits the shared cipher for the requested mode and
 * runs doFinal. The buffers and the cipher are instance fields reused by every call.
 */
package com.mc.miband1.license;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.broadcast.Constants;

public class SecretStore {

    /**
     * Selects the branch taken in process; these are the only two values it checks.
     */
    public enum CipherMode {
        ENCRYPT,
        DECRYPT
    }

    /**
     * Charset name built at run time and used for every getBytes in process except the Base64
     * input on decrypt and the decrypted result string, which use the platform default.
     */
    public static final String charset = new  Object(){int v;public String toString(){byte[] z=new byte[5];v=1671342842;z[0]=(byte)(v>>>9);v=1873450925;z[1]=(byte)(v>>>13);v=1092110061;z[2]=(byte)(v>>>18);v=385441164;z[3]=(byte)(v>>>23);v=272163411;z[4]=(byte)(v>>>10);return new String(z);}}.toString();

    static {
        // the built value is not used
        new  Object(){int v;public String toString(){byte[] z=new byte[7];v=165876957;z[0]=(byte)(v>>>6);v=1546621463;z[1]=(byte)(v>>>6);v=-1600583828;z[2]=(byte)(v>>>23);v=-1026392746;z[3]=(byte)(v>>>20);v=1285721198;z[4]=(byte)(v>>>22);v=-1983589299;z[5]=(byte)(v>>>10);v=-1965873471;z[6]=(byte)(v>>>5);return new String(z);}}.toString();
    }

    /**
     * IV string for both default-key methods; process copies at most its first 16 encoded bytes.
     */
    public final String defaultIv = new  Object(){int v;public String toString(){byte[] z=new byte[16];v=557525789;z[0]=(byte)(v>>>3);v=-1102294826;z[1]=(byte)(v>>>14);v=1714631992;z[2]=(byte)(v>>>16);v=-1577330345;z[3]=(byte)(v>>>6);v=425841174;z[4]=(byte)(v>>>22);v=1816140772;z[5]=(byte)(v>>>21);v=-656563449;z[6]=(byte)(v>>>4);v=-1534245117;z[7]=(byte)(v>>>5);v=1314369856;z[8]=(byte)(v>>>22);v=-1294478148;z[9]=(byte)(v>>>23);v=-1832455289;z[10]=(byte)(v>>>17);v=420553519;z[11]=(byte)(v>>>4);v=632396915;z[12]=(byte)(v>>>1);v=-1363909819;z[13]=(byte)(v>>>9);v=-2080061781;z[14]=(byte)(v>>>9);v=-642998092;z[15]=(byte)(v>>>13);return new String(z);}}.toString();

    /**
     * Always 32 bytes, so the key spec has 32 bytes whatever key the caller passes; a shorter key
     * overwrites only the front.
     */
    public byte[] keyBytes = new byte[32];
    /**
     * Always 16 bytes, the IV length handed to IvParameterSpec; a shorter IV string overwrites
     * only the front.
     */
    public byte[] ivBytes = new byte[16];
    public Cipher cipher;

    /**
     * Looks up the cipher once. Unlike in ByteStore, a lookup failure reaches the caller as one of
     * the declared exceptions.
     */
    public SecretStore() throws NoSuchAlgorithmException, NoSuchPaddingException {

        cipher = Cipher.getInstance(new  Object(){int v;public String toString(){byte[] z=new byte[20];v=-1517248287;z[0]=(byte)(v>>>7);v=1536449332;z[1]=(byte)(v>>>12);v=424580327;z[2]=(byte)(v>>>6);v=678059652;z[3]=(byte)(v>>>9);v=-1593024771;z[4]=(byte)(v>>>18);v=695022628;z[5]=(byte)(v>>>4);v=1062155399;z[6]=(byte)(v>>>1);v=2146590458;z[7]=(byte)(v>>>9);v=1982340048;z[8]=(byte)(v>>>15);v=61126174;z[9]=(byte)(v>>>12);v=-1589402314;z[10]=(byte)(v>>>16);v=-1959221259;z[11]=(byte)(v>>>9);v=711717541;z[12]=(byte)(v>>>17);v=-1383290754;z[13]=(byte)(v>>>7);v=1637383431;z[14]=(byte)(v>>>24);v=-650999061;z[15]=(byte)(v>>>22);v=1447476475;z[16]=(byte)(v>>>20);v=-764814733;z[17]=(byte)(v>>>16);v=-1219220796;z[18]=(byte)(v>>>23);v=-1588132234;z[19]=(byte)(v>>>4);return new String(z);}}.toString());
    }

    /**
     * Uses the Constants key with defaultIv, so it reverses encryptWithDefaultKey.
     */
    public String decryptWithDefaultKey(String encryptedText) throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return process(encryptedText, Constants.DEFAULT_KEY, CipherMode.DECRYPT, defaultIv);
    }

    /**
     * Uses caller-chosen key and IV strings, truncated as described in process.
     */
    public String decrypt(String encryptedText, String key, String iv) throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return process(encryptedText, key, CipherMode.DECRYPT, iv);
    }

    public String encryptWithDefaultKey(String plainText) throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return process(plainText, Constants.DEFAULT_KEY, CipherMode.ENCRYPT, defaultIv);
    }

    public String encrypt(String plainText, String key, String iv) throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return process(plainText, key, CipherMode.ENCRYPT, iv);
    }

    /**
     * Both branches return Base64 on encrypt or plaintext on decrypt; cipher failures such as a
     * wrong key or bad padding propagate as the declared exceptions.
     */
    public final String process(String target, String key, CipherMode mode, String iv) throws UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

        String result = "";

        // Copy lengths are clamped to the buffer sizes: a 40-byte key copies 32 bytes, and a
        // 10-byte IV fills the first 10 of 16.
        int len = (key.getBytes(charset).length > keyBytes.length) ? keyBytes.length : key.getBytes(charset).length;
        int ivLen = (iv.getBytes(charset).length > ivBytes.length) ? ivBytes.length : iv.getBytes(charset).length;
        System.arraycopy(key.getBytes(charset), 0, keyBytes, 0, len);
        System.arraycopy(iv.getBytes(charset), 0, ivBytes, 0, ivLen);

        // The key algorithm name is built at run time, and the spec takes the whole 32-byte
        // buffer.
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, new  Object(){int v;public String toString(){byte[] z=new byte[3];v=-1388228360;z[0]=(byte)(v>>>16);v=-1562127043;z[1]=(byte)(v>>>23);v=1595205186;z[2]=(byte)(v>>>14);return new String(z);}}.toString());
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

        if (mode.equals(CipherMode.ENCRYPT)) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // Flag 0 is Base64.DEFAULT, which wraps long output with line breaks and ends it with
            // a newline.
            result = Base64.encodeToString(cipher.doFinal((target.getBytes(charset))),0);
        }

        if (mode.equals(CipherMode.DECRYPT)) {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // Decoding with the same flag accepts the line-wrapped form from encrypt, but the
            // plaintext is rebuilt with the platform default charset rather than the charset
            // constant.
            byte[] decodedBytes = Base64.decode(target.getBytes(), 0);
            result = new String(cipher.doFinal(decodedBytes));
        }

        return result;
    }
}
