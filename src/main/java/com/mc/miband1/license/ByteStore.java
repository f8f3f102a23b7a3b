/*
 * Encrypts strings to raw bytes and decrypts hex text back to bytes with a JCE cipher set up once
 * per instance from an IV string and a key string. Constructors turn both strings into specs using
 * platform-default bytes and look up the cipher. encrypt pads the text with NUL characters to a
 * 16-byte multiple before ciphering, while decryptHex parses hex, deciphers and strips NUL bytes.
 * toHex and fromHex convert between bytes and lowercase hex, and each cipher call re-inits the one
 * shared cipher field first.
 */
package com.mc.miband1.license;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * do encrypt and decrypt on byte level instead of string level
 */

public class ByteStore {
    /**
     * Set by the two-string constructor and reused by every encrypt and decryptHex call on this
     * instance.
     */
    public IvParameterSpec ivParameterSpec;
    public SecretKeySpec secretKeySpec;
    public Cipher cipher;

    /**
     * Indexed by a nibble value from 0 to 15 to get its lowercase hex character; toHex is the
     * reader.
     */
    public static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };


    /**
     * Builds an instance from two strings assembled at run time from byte arrays, the first used
     * as IV and the second as key.
     */
    public static ByteStore createDefault() {

        return new ByteStore(
                new  Object(){int v;public String toString(){byte[] z=new byte[16];v=1218149284;z[0]=(byte)(v>>>15);v=-262065256;z[1]=(byte)(v>>>16);v=-1989520610;z[2]=(byte)(v>>>4);v=-680321375;z[3]=(byte)(v>>>12);v=-115663724;z[4]=(byte)(v>>>11);v=662864485;z[5]=(byte)(v>>>1);v=-134148991;z[6]=(byte)(v>>>6);v=1239319352;z[7]=(byte)(v>>>4);v=743235650;z[8]=(byte)(v>>>21);v=-1675592557;z[9]=(byte)(v>>>23);v=1832215336;z[10]=(byte)(v>>>3);v=-1981888940;z[11]=(byte)(v>>>4);v=-1621592563;z[12]=(byte)(v>>>14);v=-1450305462;z[13]=(byte)(v>>>19);v=1197380196;z[14]=(byte)(v>>>1);v=227325709;z[15]=(byte)(v>>>18);return new String(z);}}.toString(),
                new  Object(){int v;public String toString(){byte[] z=new byte[16];v=1345446047;z[0]=(byte)(v>>>16);v=-1319014916;z[1]=(byte)(v>>>16);v=1049693823;z[2]=(byte)(v>>>6);v=598389660;z[3]=(byte)(v>>>4);v=-1834604484;z[4]=(byte)(v>>>12);v=612243876;z[5]=(byte)(v>>>3);v=1377428314;z[6]=(byte)(v>>>4);v=-1430007485;z[7]=(byte)(v>>>17);v=1705863784;z[8]=(byte)(v>>>24);v=925107894;z[9]=(byte)(v>>>24);v=-204400108;z[10]=(byte)(v>>>7);v=186243355;z[11]=(byte)(v>>>19);v=-712006335;z[12]=(byte)(v>>>18);v=-429689413;z[13]=(byte)(v>>>12);v=1994794983;z[14]=(byte)(v>>>13);v=-765947076;z[15]=(byte)(v>>>14);return new String(z);}}.toString()
        );
    }

    /**
     * Delegates to the two-string constructor with a pair of run-time-built strings other than the
     * pair createDefault uses.
     */
    public ByteStore() {
        this(new  Object(){int v;public String toString(){byte[] z=new byte[16];v=-625457633;z[0]=(byte)(v>>>4);v=-2085543918;z[1]=(byte)(v>>>15);v=-1001340811;z[2]=(byte)(v>>>10);v=151685292;z[3]=(byte)(v>>>18);v=824783220;z[4]=(byte)(v>>>23);v=-2058252772;z[5]=(byte)(v>>>11);v=740620505;z[6]=(byte)(v>>>21);v=1100379705;z[7]=(byte)(v>>>24);v=1817732800;z[8]=(byte)(v>>>5);v=909560370;z[9]=(byte)(v>>>24);v=-456624350;z[10]=(byte)(v>>>17);v=88915374;z[11]=(byte)(v>>>13);v=-1891430883;z[12]=(byte)(v>>>11);v=-433513420;z[13]=(byte)(v>>>21);v=-1316223109;z[14]=(byte)(v>>>19);v=2067151053;z[15]=(byte)(v>>>12);return new String(z);}}.toString(),
                new  Object(){int v;public String toString(){byte[] z=new byte[16];v=-1880962606;z[0]=(byte)(v>>>9);v=-1127799984;z[1]=(byte)(v>>>7);v=817493276;z[2]=(byte)(v>>>24);v=-1668542707;z[3]=(byte)(v>>>14);v=727211707;z[4]=(byte)(v>>>14);v=813993460;z[5]=(byte)(v>>>9);v=-723670848;z[6]=(byte)(v>>>18);v=-155098053;z[7]=(byte)(v>>>4);v=1489046534;z[8]=(byte)(v>>>22);v=-597755677;z[9]=(byte)(v>>>2);v=-1305998457;z[10]=(byte)(v>>>19);v=1634253625;z[11]=(byte)(v>>>13);v=-1260431125;z[12]=(byte)(v>>>6);v=-836331352;z[13]=(byte)(v>>>7);v=354677521;z[14]=(byte)(v>>>4);v=-1325070607;z[15]=(byte)(v>>>23);return new String(z);}}.toString()
        );
    }

    /**
     * IV and key bytes come from String.getBytes with the platform default charset, so their
     * encoded byte counts decide whether cipher.init later accepts them.
     */
    public ByteStore(String ivKey, String encKey) {
        ivParameterSpec = new IvParameterSpec( ivKey.getBytes());
        secretKeySpec = new SecretKeySpec(encKey.getBytes(), new  Object(){int v;public String toString(){byte[] z=new byte[3];v=-473913307;z[0]=(byte)(v>>>5);v=-681745325;z[1]=(byte)(v>>>4);v=1630116956;z[2]=(byte)(v>>>15);return new String(z);}}.toString());
        // If the lookup fails, the trace is printed and cipher stays null, so later encrypt or
        // decryptHex calls fail inside their try and surface as an Exception whose message starts
        // with Failed.
        try {
            cipher = Cipher.getInstance(new  Object(){int v;public String toString(){byte[] z=new byte[17];v=1963241271;z[0]=(byte)(v>>>18);v=4552165;z[1]=(byte)(v>>>16);v=1230213294;z[2]=(byte)(v>>>16);v=2039635877;z[3]=(byte)(v>>>9);v=565830856;z[4]=(byte)(v>>>23);v=-1836731999;z[5]=(byte)(v>>>17);v=-1731557678;z[6]=(byte)(v>>>9);v=48306095;z[7]=(byte)(v>>>7);v=480570451;z[8]=(byte)(v>>>12);v=-2018011943;z[9]=(byte)(v>>>15);v=-736406379;z[10]=(byte)(v>>>22);v=1487678343;z[11]=(byte)(v>>>13);v=13151332;z[12]=(byte)(v>>>17);v=-778961443;z[13]=(byte)(v>>>18);v=2122163733;z[14]=(byte)(v>>>10);v=-1280119358;z[15]=(byte)(v>>>5);v=1140237945;z[16]=(byte)(v>>>4);return new String(z);}}.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each byte becomes two characters, high nibble first; masking with 0xF0 and 0x0F keeps
     * negative bytes from sign-extending. Example: byte -1 (0xFF) gives "ff", byte 10 gives "0a",
     * and an empty array gives an empty string.
     */
    public static String toHex(byte[] buf) {
        char[] out = new char[buf.length * 2];
        for (int i = 0; i < buf.length; i++)
        {
            out[2 * i] = hexDigits[(buf[i] & 0xF0) >>> 4];  // high nibble
            out[2 * i + 1] = hexDigits[buf[i] & 0x0F]; // low nibble
        }
        return new String(out);
    }

    /**
     * Returns null for null input or fewer than two characters; an odd trailing character is
     * dropped because the length is halved by integer division. Example: "0aff" gives {10, -1},
     * and a non-hex pair makes parseInt throw NumberFormatException.
     */
    public static byte[] fromHex(String hex)
    {
        if (hex == null)
            return null;

        if (hex.length() < 2)
            return null;

        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int index = i * 2;

            // Parsing to int and then casting turns values 128 to 255 into negative bytes, so "ff"
            // becomes -1.
            byte bite = (byte) Integer.parseInt(hex.substring(index, index + 2), 16);
            result[i] = bite;
        }
        return result;
    }

    /**
     * Appends NUL characters until the default-charset byte length is a multiple of 16; a 5-byte
     * text gets 11 NULs, and a 16-byte text gets none.
     */
    public static String padToBlock(String text) {
        while (text.getBytes().length % 16 != 0) {
            text = text + '\0';
        }
        return text;
    }

    /**
     * Rejects null or empty input, then deciphers the hex-decoded bytes and removes NUL padding.
     */
    public byte[] decryptHex(String encrypted) throws Exception {
        if (encrypted == null || encrypted.length() == 0)
            throw new Exception("Empty string");

        try {
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] decrypted = cipher.doFinal(fromHex(encrypted));
            if (decrypted.length > 0) {
                // Counts zero bytes anywhere in the array, then cuts that many bytes off its end;
                // for 5 text bytes followed by 11 NULs from encrypt, the first 5 bytes remain.
                int trim = decrypted.length - 1;
                int count = 0;
                while (trim >= 0) {
                    if (decrypted[trim] == '\0')
                        count ++;
                    trim--;
                }

                if (count > 0) {
                    byte[] newByteStore = new byte[decrypted.length - count];
                    System.arraycopy(decrypted, 0, newByteStore, 0, decrypted.length - count);
                    decrypted = newByteStore;
                }
            }
            return decrypted;

        } catch (Exception e) {
            throw new Exception("Failed " + e.getMessage());
        }
    }

    /**
     * Returns raw cipher bytes, not hex, so a result meant for decryptHex must go through toHex
     * first.
     */
    public byte[] encrypt(String text) throws Exception {
        if (text == null || text.length() == 0)
            throw new Exception("Empty string");

        try {
            // init runs before each doFinal so the shared cipher is set to this direction even if
            // the previous call decrypted.
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            return cipher.doFinal(padToBlock(text).getBytes());
        } catch (Exception e) {
            throw new Exception("Failed " + e.getMessage());
        }
    }
}
