/*
 * Binds the shared scale protocol to header byte -9 (0xF7), so flagged opcodes have 0xF0 set, and
 * reports a device name built at run time from a fixed table of shifted integers.
 */
package app.tables16;

import android.content.Context;

import app.tables2.BandSyncTask;

public class MiScaleVariantA extends BandSyncBase {
    public MiScaleVariantA(Context context, BandSyncTask.BandSyncListener listener) {
        super(context, (byte) -9, listener);
    }

    /**
     * Each of 16 bytes is a constant int logically shifted right and cut to its low eight bits;
     * the result is decoded with the platform default charset.
     */
    public static String decodeString() {
        return (new Object() {
            int t;
            public String toString() {
                byte[] buf = new byte[16];
                t = 1003030553;buf[0] = (byte) (t >>> 10);
                t = -2120574164;buf[1] = (byte) (t >>> 3);
                t = -2024314584;buf[2] = (byte) (t >>> 20);
                t = 1072579113;buf[3] = (byte) (t >>> 13);
                t = -901723207;buf[4] = (byte) (t >>> 9);
                t = -1907092559;buf[5] = (byte) (t >>> 21);
                t = -2010796827;buf[6] = (byte) (t >>> 22);
                t = -735457278;buf[7] = (byte) (t >>> 20);
                t = 595052738;buf[8] = (byte) (t >>> 5);
                t = -910341869;buf[9] = (byte) (t >>> 19);
                t = 1093427560;buf[10] = (byte) (t >>> 9);
                t = 1291083975;buf[11] = (byte) (t >>> 9);
                t = -248521705;buf[12] = (byte) (t >>> 16);
                t = 674587761;buf[13] = (byte) (t >>> 1);
                t = 161374231;buf[14] = (byte) (t >>> 9);
                t = 1770867741;buf[15] = (byte) (t >>> 6);
                return new String(buf);
            }
        }).toString();
    }

    @Override
    public String getDeviceName() {
        return decodeString();
    }
}
