/*
 * Scale sync variant that passes false for bodyInfoEnabled, so stored measurements keep only time
 * and weight. Its device name is a 9-byte label that encodedLabel rebuilds from the low byte of
 * each shifted int constant.
 */
package app.tables16;

import android.content.Context;

import app.tables2.BandSyncTask;

public class WeightOnlySync extends BaseWeightSync {

    public WeightOnlySync(Context context, BandSyncTask.BandSyncListener listener) {
        super(context, false, listener);
    }

    /**
     * Rebuilt on every call and decoded with the platform default charset.
     */
    public static String encodedLabel() {
        return new Object() {
            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[9];
                t = -75058646;
                buf[0] = (byte) (t >>> 9);
                t = -1126861421;
                buf[1] = (byte) (t >>> 8);
                t = 924415431;
                buf[2] = (byte) (t >>> 23);
                t = -177809868;
                buf[3] = (byte) (t >>> 12);
                t = -1943387244;
                buf[4] = (byte) (t >>> 21);
                t = 1831130162;
                buf[5] = (byte) (t >>> 21);
                t = 851772418;
                buf[6] = (byte) (t >>> 5);
                t = 876176028;
                buf[7] = (byte) (t >>> 3);
                t = 801016559;
                buf[8] = (byte) (t >>> 9);
                return new String(buf);
            }
        }.toString();
    }

    @Override
    public String getDeviceName() {
        return encodedLabel();
    }
}
