/*
 * Concrete scale that follows the WeightScaleBase protocol with legacyEpoch false, so timestamps
 * read from the scale and the clock written to it are both plain Unix seconds. It also reports its
 * own device name, built from bytes at run time, in place of any inherited one.
 */
package app.tables16;

import android.content.Context;

import app.tables2.BandSyncTask;

public class WeightScaleBasic extends WeightScaleBase {

    /**
     * Passing false means parseMeasurement adds no offset and the time command sends the current
     * seconds unchanged; a clock of 1700000000 s is written as exactly that count.
     */
    public WeightScaleBasic(Context context, BandSyncTask.BandSyncListener listener) {
        super(context, false, listener);
    }

    /**
     * Builds the name from 21 bytes, each the low 8 bits of an int constant after an unsigned
     * right shift, and decodes them with the platform default charset. The value field is written
     * on each step but does not feed into the bytes.
     */
    public static String buildDeviceName() {
        return new Object() {
            public int value;

            @Override
            public String toString() {
                byte[] bytes = new byte[21];
                value = 480674232;
                bytes[0] = (byte) (480674232 >>> 15);
                value = 854772753;
                bytes[1] = (byte) (854772753 >>> 23);
                value = 1422504112;
                bytes[2] = (byte) (1422504112 >>> 17);
                value = -315662676;
                bytes[3] = (byte) (-315662676 >>> 21);
                value = 57933317;
                bytes[4] = (byte) (57933317 >>> 16);
                value = 1567745567;
                bytes[5] = (byte) (1567745567 >>> 4);
                value = 1131672682;
                bytes[6] = (byte) (1131672682 >>> 19);
                value = -696831611;
                bytes[7] = (byte) (-696831611 >>> 2);
                value = -1707997818;
                bytes[8] = (byte) (-1707997818 >>> 12);
                value = 1107775675;
                bytes[9] = (byte) (1107775675 >>> 24);
                value = 132815643;
                bytes[10] = (byte) (132815643 >>> 11);
                value = 877312466;
                bytes[11] = (byte) (877312466 >>> 24);
                value = -442865559;
                bytes[12] = (byte) (-442865559 >>> 9);
                value = -1499712621;
                bytes[13] = (byte) (-1499712621 >>> 21);
                value = 1060200916;
                bytes[14] = (byte) (1060200916 >>> 11);
                value = -939345189;
                bytes[15] = (byte) (-939345189 >>> 22);
                value = 11974788;
                bytes[16] = (byte) (11974788 >>> 1);
                value = 2018764440;
                bytes[17] = (byte) (2018764440 >>> 16);
                value = -2061446708;
                bytes[18] = (byte) (-2061446708 >>> 10);
                value = -578053621;
                bytes[19] = (byte) (-578053621 >>> 7);
                value = 201611021;
                bytes[20] = (byte) (201611021 >>> 22);
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * Returns the string from buildDeviceName, which is rebuilt from its bytes on every call.
     */
    @Override
    public String getDeviceName() {
        return buildDeviceName();
    }

}
