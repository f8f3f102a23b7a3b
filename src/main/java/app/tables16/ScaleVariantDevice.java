/*
 * Reuses every protocol step of ScaleTimeSyncDevice unchanged (time sync, history requests and
 * measurement decoding) and changes only the reported device name. It supplies two name strings
 * built at run time from byte arrays. getDeviceName is overridden so that this class reports its
 * own longer string rather than the parent's.
 */
package app.tables16;

import android.content.Context;

import app.tables2.BandSyncTask;

public class ScaleVariantDevice extends ScaleTimeSyncDevice {

    /**
     * Hides the parent's static method of the same name rather than overriding it. Each of the 32
     * bytes is the low 8 bits of an int constant after an unsigned right shift, and the bytes are
     * decoded with the platform default charset. The value field is written on each step but does
     * not feed into the bytes.
     */
    public static String buildServiceName() {
        return new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] bytes = new byte[32];
                value = -1406597104;
                bytes[0] = (byte) (-1406597104 >>> 23);
                value = -1558559036;
                bytes[1] = (byte) (-1558559036 >>> 14);
                value = 681774870;
                bytes[2] = (byte) (681774870 >>> 11);
                value = 652671761;
                bytes[3] = (byte) (652671761 >>> 12);
                value = -584541342;
                bytes[4] = (byte) (-584541342 >>> 6);
                value = -2078933806;
                bytes[5] = (byte) (-2078933806 >>> 1);
                value = 1504829966;
                bytes[6] = (byte) (1504829966 >>> 4);
                value = 325551482;
                bytes[7] = (byte) (325551482 >>> 22);
                value = -853108780;
                bytes[8] = (byte) (-853108780 >>> 12);
                value = 1141727092;
                bytes[9] = (byte) (1141727092 >>> 21);
                value = -1960719756;
                bytes[10] = (byte) (-1960719756 >>> 5);
                value = -1728549003;
                bytes[11] = (byte) (-1728549003 >>> 22);
                value = -519201598;
                bytes[12] = (byte) (-519201598 >>> 1);
                value = 1320396210;
                bytes[13] = (byte) (1320396210 >>> 2);
                value = -2056049409;
                bytes[14] = (byte) (-2056049409 >>> 11);
                value = -682556344;
                bytes[15] = (byte) (-682556344 >>> 11);
                value = -1261831025;
                bytes[16] = (byte) (-1261831025 >>> 18);
                value = -935603941;
                bytes[17] = (byte) (-935603941 >>> 22);
                value = 1691656267;
                bytes[18] = (byte) (1691656267 >>> 10);
                value = -1685981507;
                bytes[19] = (byte) (-1685981507 >>> 22);
                value = 595123120;
                bytes[20] = (byte) (595123120 >>> 19);
                value = -2100819840;
                bytes[21] = (byte) (-2100819840 >>> 14);
                value = 1627677273;
                bytes[22] = (byte) (1627677273 >>> 8);
                value = -1820349025;
                bytes[23] = (byte) (-1820349025 >>> 19);
                value = 1093812385;
                bytes[24] = (byte) (1093812385 >>> 15);
                value = 6231954;
                bytes[25] = (byte) (6231954 >>> 4);
                value = 2125799564;
                bytes[26] = (byte) (2125799564 >>> 8);
                value = -1347284928;
                bytes[27] = (byte) (-1347284928 >>> 15);
                value = -1125291250;
                bytes[28] = (byte) (-1125291250 >>> 3);
                value = 76819688;
                bytes[29] = (byte) (76819688 >>> 1);
                value = -394858108;
                bytes[30] = (byte) (-394858108 >>> 2);
                value = 2002119250;
                bytes[31] = (byte) (2002119250 >>> 1);
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Builds a second, shorter string the same way from nine bytes. It is public and static, so it
     * can be read without a device instance.
     */
    public static String buildShortName() {
        return new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] bytes = new byte[9];
                value = -1561597177;
                bytes[0] = (byte) (-1561597177 >>> 5);
                value = -1626197707;
                bytes[1] = (byte) (-1626197707 >>> 2);
                value = 1521079259;
                bytes[2] = (byte) (1521079259 >>> 17);
                value = -1738901584;
                bytes[3] = (byte) (-1738901584 >>> 16);
                value = -292400080;
                bytes[4] = (byte) (-292400080 >>> 4);
                value = 190758080;
                bytes[5] = (byte) (190758080 >>> 2);
                value = -1807314116;
                bytes[6] = (byte) (-1807314116 >>> 13);
                value = 25905318;
                bytes[7] = (byte) (25905318 >>> 8);
                value = 783025460;
                bytes[8] = (byte) (783025460 >>> 2);
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Passes the context and listener straight to the parent, so the queued commands and parsing
     * are exactly those of ScaleTimeSyncDevice.
     */
    public ScaleVariantDevice(Context context, BandSyncTask.BandSyncListener listener) {
        super(context, listener);
    }

    /**
     * Needed because static calls are bound at compile time: the inherited getDeviceName would
     * call ScaleTimeSyncDevice.buildServiceName, not the one declared in this class.
     */
    @Override
    public String getDeviceName() {
        return buildServiceName();
    }
}
