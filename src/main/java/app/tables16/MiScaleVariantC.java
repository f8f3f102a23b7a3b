/*
 * Configures WeightScaleBase with the flag true and the given listener. The device name is built
 * at run time from a fixed table of shifted integers.
 */
package app.tables16;

import android.content.Context;

import app.tables2.BandSyncTask;

public class MiScaleVariantC extends WeightScaleBase {

    public MiScaleVariantC(Context context, BandSyncTask.BandSyncListener listener) {
        super(context, true, listener);
    }

    /**
     * Fourteen bytes, each a constant int logically shifted right and truncated to eight bits,
     * turned into a String with the platform default charset.
     */
    public static String decodeString() {
        return (new Object() {
            int t;
            public String toString() {
                byte[] buf = new byte[14];
                t = -180918339;buf[0] = (byte) (t >>> 18);
                t = -150577708;buf[1] = (byte) (t >>> 12);
                t = -633977228;buf[2] = (byte) (t >>> 12);
                t = 556876499;buf[3] = (byte) (t >>> 1);
                t = 311020588;buf[4] = (byte) (t >>> 10);
                t = -1828085181;buf[5] = (byte) (t >>> 19);
                t = 465505046;buf[6] = (byte) (t >>> 22);
                t = -1330601851;buf[7] = (byte) (t >>> 23);
                t = 1871712037;buf[8] = (byte) (t >>> 15);
                t = 106988970;buf[9] = (byte) (t >>> 9);
                t = -1623372743;buf[10] = (byte) (t >>> 10);
                t = -2106992736;buf[11] = (byte) (t >>> 17);
                t = -960072064;buf[12] = (byte) (t >>> 13);
                t = -1796652275;buf[13] = (byte) (t >>> 4);
                return new String(buf);
            }
        }).toString();
    }

    @Override
    public String getDeviceName() {
        return decodeString();
    }
}
