/*
 * Extracts a zip archive by reading its records directly rather than streaming it. extract finds
 * the end-of-central-directory record and walks each central directory header. For each entry it
 * seeks to the local header to reach the data, decrypts it (AES or PKWARE), inflates or copies it,
 * checks the CRC and writes the file. Each entry's data and output are held whole in memory. Any
 * bad header, wrong password, MAC or CRC mismatch, or unsupported method stops extraction with
 * false, and files already written stay in place.
 */
package archive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads a zip archive whose entries may be protected by a password, with either the classic
 * PKWARE encryption or WinZip AES (method 99), and extracts it into a folder.
 */
final class EncryptedZipReader {

    /**
     * Zip record signatures, compared against u32 reads cast to int.
     */
    private static final int SIG_END = 0x06054b50;
    private static final int SIG_CENTRAL = 0x02014b50;
    private static final int SIG_LOCAL = 0x04034b50;

    private EncryptedZipReader() {
    }

    /**
     * Extracts every entry into destDir (folders kept, names escaping destDir refused). Returns
     * false on a wrong password, a damaged archive or a write error.
     */
    static boolean extract(File zipFile, File destDir, String password) throws IOException {
        // A null password becomes an empty byte array, so decryption still runs and normally fails
        // its password check instead of throwing.
        byte[] pass = password != null ? password.getBytes(StandardCharsets.UTF_8) : new byte[0];
        // The trailing separator makes the prefix test reject a sibling folder, such as "dest2"
        // when destDir is "dest".
        String destPath = destDir.getCanonicalPath() + File.separator;
        try (RandomAccessFile raf = new RandomAccessFile(zipFile, "r")) {
            long endPos = findEndRecord(raf);
            if (endPos < 0) {
                return false;
            }
            // The fixed end record is 22 bytes. Offset 10 holds the total entry count and offset
            // 16 the central directory offset.
            byte[] end = new byte[22];
            raf.seek(endPos);
            raf.readFully(end);
            int entries = u16(end, 10);
            long cdOffset = u32(end, 16);
            long pos = cdOffset;
            for (int i = 0; i < entries; i++) {
                // Each central header has a 46-byte fixed part followed by the name, extra field
                // and comment. The name and extra are read straight after it, and the comment is
                // skipped by advancing pos.
                byte[] cd = new byte[46];
                raf.seek(pos);
                raf.readFully(cd);
                if ((int) u32(cd, 0) != SIG_CENTRAL) {
                    return false;
                }
                int flags = u16(cd, 8);
                int method = u16(cd, 10);
                int modTime = u16(cd, 12);
                long crc = u32(cd, 16);
                long compSize = u32(cd, 20);
                long size = u32(cd, 24);
                int nameLen = u16(cd, 28);
                int extraLen = u16(cd, 30);
                int commentLen = u16(cd, 32);
                long localOffset = u32(cd, 42);
                byte[] nameBytes = new byte[nameLen];
                raf.readFully(nameBytes);
                byte[] extra = new byte[extraLen];
                raf.readFully(extra);
                pos += 46 + nameLen + extraLen + commentLen;

                // Flag bit 11 marks a UTF-8 name; otherwise the bytes are read as ISO-8859-1.
                String name = new String(nameBytes, (flags & 0x800) != 0 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
                File out = new File(destDir, name);
                // Canonical paths resolve "..", so a name like "../x" falls outside destPath and
                // the whole extraction stops.
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    return false;
                }
                // Names ending in a slash are folders: they are created and no data is read for
                // them.
                if (name.endsWith("/") || name.endsWith("\\")) {
                    out.mkdirs();
                    continue;
                }

                byte[] local = new byte[30];
                raf.seek(localOffset);
                raf.readFully(local);
                if ((int) u32(local, 0) != SIG_LOCAL) {
                    return false;
                }
                // The local header has 30 fixed bytes, then its own name and extra lengths
                // (offsets 26 and 28), which may differ from the central ones.
                raf.seek(localOffset + 30 + u16(local, 26) + u16(local, 28));
                // compSize comes from the central header. For encrypted entries it includes the
                // 12-byte PKWARE header, or the AES salt, check and MAC.
                byte[] data = new byte[(int) compSize];
                raf.readFully(data);

                // Flag bit 0 marks encryption. For method 99 the real compression method comes
                // from the AES extra field and replaces method.
                if ((flags & 1) != 0) {
                    if (method == 99) {
                        int[] aes = readAesExtra(extra);
                        if (aes == null) {
                            return false;
                        }
                        data = decryptAes(data, pass, aes[0]);
                        method = aes[1];
                    } else {
                        // With flag bit 3 the check byte is the high byte of the modification time
                        // (0x6B3F gives 0x6B); otherwise it is the CRC's top byte (0xA1B2C3D4
                        // gives 0xA1).
                        int check = (flags & 8) != 0 ? (modTime & 0xffff) >>> 8 : (int) (crc >>> 24);
                        data = decryptPkware(data, pass, check);
                    }
                    if (data == null) {
                        return false;
                    }
                }
                byte[] plain;
                if (method == 0) {
                    plain = data;
                } else if (method == 8) {
                    plain = inflate(data, size);
                } else {
                    return false;
                }
                if (plain == null) {
                    return false;
                }
                // AE-2 entries carry no CRC (0), and their integrity is checked by the MAC.
                if (crc != 0) {
                    CRC32 crc32 = new CRC32();
                    crc32.update(plain);
                    if (crc32.getValue() != crc) {
                        return false;
                    }
                }
                // Parents are created here because an archive may list files without separate
                // folder entries.
                File parent = out.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    os.write(plain);
                }
            }
            return true;
        }
    }

    /** Position of the end of central directory record, or -1. */
    private static long findEndRecord(RandomAccessFile raf) throws IOException {
        long length = raf.length();
        // The end record is 22 bytes plus a comment of up to 65535 bytes, so only that tail is
        // scanned. The scan runs backwards and returns the last signature found.
        int max = (int) Math.min(length, 22 + 65535);
        byte[] tail = new byte[max];
        raf.seek(length - max);
        raf.readFully(tail);
        for (int i = max - 22; i >= 0; i--) {
            if ((int) u32(tail, i) == SIG_END) {
                return length - max + i;
            }
        }
        return -1;
    }

    /** Key strength (1-3) and real compression method from the 0x9901 extra field, or null. */
    private static int[] readAesExtra(byte[] extra) {
        int i = 0;
        // The extra field is a list of records, each with a 2-byte id, a 2-byte length and data.
        // In the 0x9901 record the strength byte is at data offset 4 and the method at offset 5.
        while (i + 4 <= extra.length) {
            int id = u16(extra, i);
            int len = u16(extra, i + 2);
            if (id == 0x9901 && len >= 7 && i + 4 + len <= extra.length) {
                return new int[]{extra[i + 8] & 0xff, u16(extra, i + 9)};
            }
            i += 4 + len;
        }
        return null;
    }

    /**
     * WinZip AES: salt, 2-byte password check, data, 10-byte HMAC-SHA1. Keys come from PBKDF2
     * (1000 rounds); the data is AES in counter mode with a little-endian counter from 1.
     */
    private static byte[] decryptAes(byte[] data, byte[] pass, int strength) {
        try {
            // Strengths 1, 2 and 3 give 16-, 24- and 32-byte keys with 8-, 12- and 16-byte salts.
            // Any other value is treated as 3.
            int keyLen = strength == 1 ? 16 : strength == 2 ? 24 : 32;
            int saltLen = keyLen / 2;
            if (data.length < saltLen + 2 + 10) {
                return null;
            }
            byte[] salt = new byte[saltLen];
            System.arraycopy(data, 0, salt, 0, saltLen);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            char[] chars = new String(pass, StandardCharsets.UTF_8).toCharArray();
            // The derived bytes split into the AES key (keyLen), the HMAC key (keyLen) and a
            // 2-byte password check: 66 bytes for strength 3.
            byte[] derived = factory.generateSecret(new PBEKeySpec(chars, salt, 1000, (2 * keyLen + 2) * 8)).getEncoded();
            if (derived[2 * keyLen] != data[saltLen] || derived[2 * keyLen + 1] != data[saltLen + 1]) {
                return null;
            }
            int start = saltLen + 2;
            // For strength 3 and 100 bytes of data, the ciphertext is 100 - 16 - 2 - 10 = 72
            // bytes.
            int length = data.length - start - 10;

            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(derived, keyLen, keyLen, "HmacSHA1"));
            // The MAC covers the ciphertext and is verified before decrypting. Only its first 10
            // bytes are compared, in constant time.
            mac.update(data, start, length);
            byte[] auth = mac.doFinal();
            byte[] stored = new byte[10];
            byte[] computed = new byte[10];
            System.arraycopy(data, start + length, stored, 0, 10);
            System.arraycopy(auth, 0, computed, 0, 10);
            if (!MessageDigest.isEqual(stored, computed)) {
                return null;
            }

            // Counter mode is built by encrypting counter blocks with ECB. Bytes 0-7 hold the
            // block number in little-endian order, bytes 8-15 stay zero, and the last block may be
            // partial.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(derived, 0, keyLen, "AES"));
            byte[] out = new byte[length];
            byte[] counter = new byte[16];
            long block = 1;
            for (int off = 0; off < length; off += 16) {
                for (int b = 0; b < 8; b++) {
                    counter[b] = (byte) (block >>> (8 * b));
                }
                byte[] stream = cipher.doFinal(counter);
                int n = Math.min(16, length - off);
                for (int b = 0; b < n; b++) {
                    out[off + b] = (byte) (data[start + off + b] ^ stream[b]);
                }
                block++;
            }
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Classic PKWARE encryption: 12-byte header whose last byte must equal check. */
    private static byte[] decryptPkware(byte[] data, byte[] pass, int check) {
        if (data.length < 12) {
            return null;
        }
        // The three keys start from fixed values and are stepped with each password byte, then
        // with each decrypted byte.
        int[] keys = {0x12345678, 0x23456789, 0x34567890};
        for (byte b : pass) {
            updateKeys(keys, b);
        }
        byte[] out = new byte[data.length - 12];
        // Header bytes are decrypted too, to advance the keys. Only index 11 is checked, and only
        // bytes from 12 on are output.
        for (int i = 0; i < data.length; i++) {
            // The keystream byte is bits 8-15 of temp*(temp^1), with temp taken from the low 16
            // bits of keys[2] with bit 1 set.
            int temp = (keys[2] | 2) & 0xffff;
            byte plain = (byte) (data[i] ^ ((temp * (temp ^ 1)) >>> 8));
            updateKeys(keys, plain);
            if (i == 11 && (plain & 0xff) != (check & 0xff)) {
                return null;
            }
            if (i >= 12) {
                out[i - 12] = plain;
            }
        }
        return out;
    }

    /**
     * keys[0] takes the byte into its CRC; keys[1] adds keys[0]'s low byte and takes a linear
     * congruential step; keys[2] takes keys[1]'s top byte into its CRC.
     */
    private static void updateKeys(int[] keys, byte b) {
        keys[0] = crc32Update(keys[0], b);
        keys[1] = keys[1] + (keys[0] & 0xff);
        keys[1] = keys[1] * 134775813 + 1;
        keys[2] = crc32Update(keys[2], (byte) (keys[1] >>> 24));
    }

    private static int crc32Update(int crc, byte b) {
        // One byte of reflected CRC-32, computed bit by bit instead of with a table.
        int c = (crc ^ b) & 0xff;
        for (int k = 0; k < 8; k++) {
            c = (c & 1) != 0 ? (c >>> 1) ^ 0xEDB88320 : c >>> 1;
        }
        return (crc >>> 8) ^ c;
    }

    private static byte[] inflate(byte[] data, long size) {
        // nowrap selects raw deflate with no zlib header, as zip stores it.
        Inflater inflater = new Inflater(true);
        try {
            inflater.setInput(data);
            // A known size in int range presizes the buffer; otherwise it starts at 8192.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(size > 0 && size < Integer.MAX_VALUE ? (int) size : 8192);
            byte[] buffer = new byte[8192];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                // When more input or a dictionary is needed, whatever was inflated is returned,
                // and the caller's CRC check decides.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
    }

    /**
     * Unsigned little-endian 16-bit read.
     */
    private static int u16(byte[] b, int off) {
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8);
    }

    private static long u32(byte[] b, int off) {
        // The mask keeps the 32-bit value unsigned inside the long.
        return (u16(b, off) | ((long) u16(b, off + 2) << 16)) & 0xffffffffL;
    }
}
