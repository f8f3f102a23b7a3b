/*
 * Scale sync variant that turns on body-composition parsing by passing true for bodyInfoEnabled to
 * BaseWeightSync. Its device name is an 11-byte label that encodedLabel rebuilds from the low byte
 * of each shifted int constant.
 */
package app.tables16;

import android.content.Context;

import app.tables2.BandSyncTask;

public class BodyInfoWeightSync extends BaseWeightSync {

    public BodyInfoWeightSync(Context context, BandSyncTask.BandSyncListener listener) {
        super(context, true, listener);
    }

    /**
     * A new buffer and String are built on every call, and new String decodes the bytes with the
     * platform default charset.
     */
    public static String encodedLabel() {
        return new Object() {
            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[11];
                t = 1145779346;
                buf[0] = (byte) (t >>> 13);
                t = 639463834;
                buf[1] = (byte) (t >>> 14);
                t = -1682958380;
                buf[2] = (byte) (t >>> 22);
                t = 862708509;
                buf[3] = (byte) (t >>> 19);
                t = 1038161439;
                buf[4] = (byte) (t >>> 4);
                t = -1139458651;
                buf[5] = (byte) (t >>> 2);
                t = -1725226973;
                buf[6] = (byte) (t >>> 8);
                t = -77253120;
                buf[7] = (byte) (t >>> 10);
                t = 690702589;
                buf[8] = (byte) (t >>> 11);
                t = 2094844079;
                buf[9] = (byte) (t >>> 17);
                t = 1938681131;
                buf[10] = (byte) (t >>> 5);
                return new String(buf);
            }
        }.toString();
    }

    @Override
    public String getDeviceName() {
        return encodedLabel();
    }
}
