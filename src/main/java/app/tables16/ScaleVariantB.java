/*
 * Scale variant that differs from ScaleVariantA only in the byte it hands to BandSyncBase and in
 * its device name and label key; everything else is inherited from BandSyncBase.
 */
package app.tables16;

import android.content.Context;

import app.tables2.BandSyncTask;

public class ScaleVariantB extends BandSyncBase {
    public ScaleVariantB(Context context, BandSyncTask.BandSyncListener listener) {
        // Passes -25, which is 0xE7 read as an unsigned byte, to BandSyncBase; ScaleVariantA
        // passes -9 instead.
        super(context, (byte)-25, listener);
    }

    @Override
    public String getDeviceName() {
        return new Object() {
            @Override
            public String toString() {
                // Assembles 13 bytes, each the low 8 bits of an unsigned right shift of a 32-bit
                // constant, decoded with the platform default charset on every call.
                int value = -1651580260;
                byte[] bytes = new byte[13];
                bytes[0x0] = (byte)(value >>> 0x3);
                value = -88292398;
                bytes[0x1] = (byte)(value >>> 0x9);
                value = -1592927480;
                bytes[0x2] = (byte)(value >>> 0xd);
                value = 1334420730;
                bytes[0x3] = (byte)(value >>> 0xa);
                value = 832381710;
                bytes[0x4] = (byte)(value >>> 0xe);
                value = -1288639556;
                bytes[0x5] = (byte)(value >>> 0xf);
                value = 265627879;
                bytes[0x6] = (byte)(value >>> 0x1);
                value = -571956206;
                bytes[0x7] = (byte)(value >>> 0x5);
                value = 1826960240;
                bytes[0x8] = (byte)(value >>> 0xc);
                value = 1353701645;
                bytes[0x9] = (byte)(value >>> 0x16);
                value = -1338268831;
                bytes[0xa] = (byte)(value >>> 0x7);
                value = -419476827;
                bytes[0xb] = (byte)(value >>> 0x15);
                value = -917163963;
                bytes[0xc] = (byte)(value >>> 0x8);
                return new String(bytes);
            }
        }.toString();
    }

    /** Label key of this scale in the scale list (hidden text, kept as a key). */
    public static String unpackStringD() {
        // Returns the method's own name as a literal, so the key is the same on every call.
        return "unpackStringD";
    }
}
