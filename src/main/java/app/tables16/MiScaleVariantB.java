/*
 * Binds the shared scale protocol to header byte -25 (0xE7), so flagged opcodes have 0xE0 set, and
 * reports a device name built at run time from shifted constants.
 */
package app.tables16;

import android.content.Context;

import app.tables2.BandSyncTask;

public class MiScaleVariantB extends BandSyncBase {

    public MiScaleVariantB(Context context, BandSyncTask.BandSyncListener listener) {
        super(context, (byte) -25, listener);
    }

    /**
     * Twelve bytes, each the low eight bits of a shifted constant int, decoded with the platform
     * default charset.
     */
    public static String decodeString() {
        return (new Object() {
            int t;
            public String toString() {
                byte[] buf = new byte[12];
                t = -1903838599;buf[0] = (byte) (t >>> 17);
                t = -1535746569;buf[1] = (byte) (t >>> 12);
                t = 1270530185;buf[2] = (byte) (t >>> 15);
                t = -1688670653;buf[3] = (byte) (t >>> 5);
                t = 1000321682;buf[4] = (byte) (t >>> 7);
                t = 614950695;buf[5] = (byte) (t >>> 4);
                t = 151216026;buf[6] = (byte) (t >>> 19);
                t = 1143423611;buf[7] = (byte) (t >>> 8);
                t = -1113420476;buf[8] = (byte) (t >>> 9);
                t = -216827316;buf[9] = (byte) (t >>> 12);
                t = -942237559;buf[10] = (byte) (t >>> 7);
                t = -1897640864;buf[11] = (byte) (t >>> 1);
                return new String(buf);
            }
        }).toString();
    }

    @Override
    public String getDeviceName() {
        return decodeString();
    }

}
