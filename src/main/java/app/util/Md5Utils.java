/*
 * Produces MD5 digests as lowercase hex strings for a stream, a byte array or a string. The stream
 * variant digests bytes as they pass through a DigestInputStream, and the three methods handle
 * failure differently: null, an unappended builder's contents, or the initial value of ret.
 */
package app.util;

import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5Stream(InputStream inputStream) {
        try {
            byte[] buffer = new byte[8192];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading through the DigestInputStream updates the digest with every byte, so the
            // loop below only has to drain the stream.
            DigestInputStream dis = new DigestInputStream(inputStream, digest);
            try {
                while (dis.read(buffer) != -1) ;
            } finally {
                // Closing the digest stream also closes the wrapped stream.
                dis.close();
            }
            byte[] md5sum = digest.digest();
            inputStream.close();

            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < md5sum.length; i++) {
                // Adding 0x100 then dropping the first digit pads each byte to two hex digits:
                // 0x0a becomes 0x10a, "10a", then "0a".
                sb.append(Integer.toString((md5sum[i] & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String md5Bytes(byte[] bytes) {
        final StringBuilder sb = new StringBuilder();
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
        } catch (NoSuchAlgorithmException e) {

        }
        // digest stays null only when MD5 is unavailable, which falls through to return sb, to
        // which nothing was appended.
        if(digest != null) {
            byte[] messageDigest = digest.digest();
            final StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                String hex = Integer.toString((0xFF & messageDigest[i]) + 256, 16).substring(1);
                hexString.append(hex);
            }
            return hexString.toString();
        }

        return sb.toString();
    }

    public static String md5String(String input) {
        String ret = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() encodes with the platform default charset, so the digest depends on that
            // charset.
            digest.update(input.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            ret = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // ret keeps its initial value if MD5 is unavailable.
        return ret;
    }
}
