/*
 * Sorts watch file bytes into kinds with a variant of the WatchFile rules. WatchFile's constructor
 * calls refresh, which calls classify, so this override already sets the kind while the object is
 * being built. It differs from the base rules in three ways: it accepts one more four-byte
 * signature as a watchface, it treats latin-font byte 10 value 7 as FONT_LATIN, and it skips the
 * dial search in the first bytes.
 */
package app.data2;

import app.util.AppUtils;
import app.util.ByteArrays;

public class AltWatchFile extends WatchFile {
    public static final byte[] watchfaceSignature2 = new byte[]{
            (byte)0x55, (byte)0x49, (byte)0x48, (byte)0x48};
    
    public AltWatchFile(byte[] data, boolean verifyOnLoad, FileType declaredType) {
        super(data, verifyOnLoad, declaredType);
    }

    @Override
    public FileType classify(byte[] data) {
        if (data == null) {
            return FileType.INVALID;
        }
        if (ByteArrays.startsWith(data, fontSignature)) {
            // Font header byte 9 must hold 3, 4, 5 or 6; a shorter header, or any other value, is
            // INVALID.
            if (data.length < 10 || !((data[9] == 3) || (data[9] == 4) || (data[9] == 5) || (data[9] == 6))) {
                return FileType.INVALID;
            } else {
                return FileType.FONT;
            }
        }
        if (ByteArrays.startsWith(data, fontLatinSignature)) {
            if (data.length < 11) {
                return FileType.INVALID;
            } else if (data[10] == 1) {
                return FileType.FONT;
            } else if (!((data[10] == 2) || (data[10] == 10) || (data[10] == 7))) {
                return FileType.FONT;
            } else {
                return FileType.FONT_LATIN;
            }
        }
        // Checked before the dial signature; both map to WATCHFACE.
        if (ByteArrays.startsWith(data, watchfaceSignature2)) {
            return FileType.WATCHFACE;
        }
        if (ByteArrays.startsWith(data, dialSignature)) {
            return FileType.WATCHFACE;
        }
        if (ByteArrays.startsWith(data, resSignature)
                || ByteArrays.startsWith(data, neresSignature)
                || ByteArrays.startsWith(data, neresSignature, 9)
                || ByteArrays.startsWith(data, neresSignature, 13)) {
            return FileType.RES_COMPRESSED;
        }
        System.currentTimeMillis();
        // The firmware scans run only after every header test has failed, and a hit counts only
        // above index 0.
        if (AppUtils.indexOfBytesInRange(data, watchfaceSignature, 830122, 904942) > 0) {
            return FileType.FIRMWARE;
        }
        System.currentTimeMillis();
        if (AppUtils.indexOfBytesInRange(data, firmwareSignatureLong, 0, data.length) > 0) {
            return FileType.FIRMWARE;
        }
        return FileType.INVALID;
    }
}
