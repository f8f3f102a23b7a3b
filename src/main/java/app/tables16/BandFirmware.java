/*
 * Band sync task whose constructor hands the base class the fixed byte code -25 together with the
 * context and listener, and whose device name is a label rebuilt at run time by encodedLabel.
 * encodedLabel fills a 17-byte buffer, taking each byte as the low eight bits of a constant int
 * shifted right by its own amount, and turns the buffer into a String with the platform default
 * charset.
 */
package app.tables16;

import android.content.Context;

import app.tables2.BandSyncTask;

public class BandFirmware extends BandSyncBase {

    public BandFirmware(Context context, BandSyncTask.BandSyncListener listener) {
        super(context, (byte) -25, listener);
    }

    /**
     * Each call creates a fresh anonymous object and rebuilds the string, and nothing is cached,
     * so callers get an equal but new String every time.
     */
    public static String encodedLabel() {
        return new Object() {
            public int t;

            @Override
            public String toString() {
                byte[] buf = new byte[17];
                t = 1371884786;
                buf[0] = (byte) (t >>> 10);
                t = 1768345774;
                buf[1] = (byte) (t >>> 24);
                t = -321345102;
                buf[2] = (byte) (t >>> 17);
                t = -298096009;
                buf[3] = (byte) (t >>> 15);
                t = 281800232;
                buf[4] = (byte) (t >>> 17);
                t = -989123005;
                buf[5] = (byte) (t >>> 5);
                t = -98705482;
                buf[6] = (byte) (t >>> 19);
                t = 479359870;
                buf[7] = (byte) (t >>> 22);
                t = -1498116948;
                buf[8] = (byte) (t >>> 5);
                t = -1811701953;
                buf[9] = (byte) (t >>> 11);
                t = 1561146353;
                buf[10] = (byte) (t >>> 22);
                t = 1897292812;
                buf[11] = (byte) (t >>> 5);
                t = 924113987;
                buf[12] = (byte) (t >>> 14);
                t = -720741443;
                buf[13] = (byte) (t >>> 18);
                t = 572748604;
                buf[14] = (byte) (t >>> 15);
                t = 1378381375;
                buf[15] = (byte) (t >>> 9);
                t = 1666379766;
                buf[16] = (byte) (t >>> 20);
                return new String(buf);
            }
        }.toString();
    }

    @Override
    public String getDeviceName() {
        // Holds no state of its own and delegates to the static builder, so every instance reports
        // the same label.
        return encodedLabel();
    }
}
