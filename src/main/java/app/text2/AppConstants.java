/*
 * Groups the app's fixed values: a legacy folder path, constant flag switches, a fixed key phrase,
 * two strings assembled from packed integer constants, and the device icon id. The flag methods
 * take no input, so every caller gets the same answer for the life of the process. The two
 * assembled strings share one technique but differ in timing: encodedString rebuilds its text on
 * every call, while encodedText is built once when the class is initialised and then reused.
 */
package app.text2;

import com.mc.mibandlite1.R;

/**
 * The abstract class is never instantiated. All members are static and are read directly through
 * the class name.
 */
@SuppressWarnings("ConstantConditions")
public abstract class AppConstants {

    /**
     * Folder the app used before scoped storage, relative to the external storage root.
     */
    public static final String appFolderPath = "/MiBandLite";

    // Flags
    public static boolean isFlagOff() {
        // This always returns false, so any branch guarded by it never runs.
        return false;
    }

    /** Hidden key phrase of the session token: a stable key made from this member's name. */
    public static String keyPhrase() {
        // This returns the same literal on every call, so anything derived from it stays stable
        // across runs and installs.
        return "AppConstants.keyPhrase";
    }

    /**
     * This always returns true. It is the constant counterpart of isFlagOff.
     */
    public static boolean isFlagOn() {
        return true;
    }

    /**
     * True in the Mi Band edition, the one whose band families isFlagOn enables (the Amazfit ones
     * are gated by isFlagOff).
     */
    public static boolean isMiBandEdition() {
        // This delegates to isFlagOn, so it is true in every build of this code.
        return isFlagOn();
    }

    /**
     * This assembles the string again on each call, so callers that need it repeatedly pay for the
     * rebuild every time.
     */
    public static String encodedString() {
        // The anonymous object exists only to host toString and its scratch field. Its text is
        // returned immediately and the object itself is discarded.
        return (new Object() {
            public String toString() {
                // Each of the 36 slots is filled once, in no particular order. Every byte is an
                // int constant shifted right without sign, then narrowed by the cast to its low 8
                // bits.
                byte[] buf = new byte[36];
                buf[11] = (byte) ((value = -509948646) >>> 18);
                buf[24] = (byte) ((value = -863479316) >>> 22);
                buf[5] = (byte) ((value = -1504774726) >>> 21);
                buf[13] = (byte) ((value = -1515209199) >>> 21);
                buf[6] = (byte) ((value = -1910741905) >>> 9);
                buf[16] = (byte) ((value = -615729326) >>> 14);
                buf[18] = (byte) ((value = -385968439) >>> 7);
                buf[12] = (byte) ((value = 886583359) >>> 8);
                buf[33] = (byte) ((value = 658052434) >>> 16);
                buf[34] = (byte) ((value = 156860123) >>> 14);
                buf[4] = (byte) ((value = -1726098937) >>> 23);
                buf[29] = (byte) ((value = -618573902) >>> 19);
                buf[28] = (byte) ((value = 1220582289) >>> 7);
                buf[9] = (byte) ((value = 10721394) >>> 6);
                buf[10] = (byte) ((value = 1827052441) >>> 7);
                buf[17] = (byte) ((value = 1928737159) >>> 8);
                buf[27] = (byte) ((value = 1484286014) >>> 9);
                buf[26] = (byte) ((value = -2080011248) >>> 6);
                buf[25] = (byte) ((value = -1143968219) >>> 9);
                buf[23] = (byte) ((value = 763256726) >>> 24);
                buf[22] = (byte) ((value = -362204998) >>> 7);
                buf[21] = (byte) ((value = 322726818) >>> 20);
                buf[20] = (byte) ((value = 590341101) >>> 19);
                buf[32] = (byte) ((value = 1596863229) >>> 7);
                buf[1] = (byte) ((value = -311096735) >>> 1);
                buf[2] = (byte) ((value = -1893964461) >>> 15);
                buf[3] = (byte) ((value = -639356175) >>> 7);
                buf[14] = (byte) ((value = -274058040) >>> 8);
                buf[15] = (byte) ((value = -1236168586) >>> 11);
                buf[31] = (byte) ((value = 1554825767) >>> 13);
                buf[35] = (byte) ((value = 1217370340) >>> 6);
                buf[0] = (byte) ((value = 964219784) >>> 24);
                buf[7] = (byte) ((value = -149933389) >>> 7);
                buf[30] = (byte) ((value = -223245551) >>> 10);
                buf[19] = (byte) ((value = -1940635508) >>> 21);
                buf[8] = (byte) ((value = 882282671) >>> 15);
                // The bytes are decoded with the platform default charset, so the result depends
                // on that charset for any non-ASCII byte.
                return new String(buf);
            }

            // This field receives each constant in turn as the buffer is filled.
            public int value;
        }.toString());
    }

    /**
     * Unlike encodedString, this value is computed once during static initialisation and then held
     * as a constant.
     */
    public static final String encodedText = (new Object() {
        public String toString() {
            // It uses the same shift-and-truncate scheme as encodedString, applied to 20 bytes.
            byte[] buf = new byte[20];
            buf[5] = (byte) ((value = -608750796) >>> 22);
            buf[13] = (byte) ((value = -1350474567) >>> 8);
            buf[3] = (byte) ((value = -1718467027) >>> 4);
            buf[17] = (byte) ((value = 1963797660) >>> 13);
            buf[14] = (byte) ((value = 1851022131) >>> 24);
            buf[7] = (byte) ((value = -466649408) >>> 16);
            buf[1] = (byte) ((value = -1071991110) >>> 7);
            buf[11] = (byte) ((value = -299492464) >>> 12);
            buf[19] = (byte) ((value = 988950700) >>> 17);
            buf[15] = (byte) ((value = -1731335671) >>> 13);
            buf[0] = (byte) ((value = 814146654) >>> 1);
            buf[4] = (byte) ((value = 821375784) >>> 23);
            buf[6] = (byte) ((value = -825733763) >>> 17);
            buf[2] = (byte) ((value = -1894028995) >>> 8);
            buf[18] = (byte) ((value = 524480922) >>> 2);
            buf[12] = (byte) ((value = -2078569955) >>> 14);
            buf[16] = (byte) ((value = 1961757345) >>> 24);
            buf[9] = (byte) ((value = 777678635) >>> 14);
            buf[8] = (byte) ((value = -1558493981) >>> 14);
            buf[10] = (byte) ((value = -603999918) >>> 7);
            return new String(buf);
        }

        // This field receives each constant in turn during the single build.
        public int value;
    }.toString());

    /**
     * This returns a resource id, not a drawable. Callers resolve it through Android resources.
     */
    public static int getDeviceBandIcon() {
        return R.drawable.device_band;
    }
}
