/*
 * Scale variant that differs from ScaleVariantB only in the byte it hands to BandSyncBase and in
 * its device name and label key; everything else is inherited from BandSyncBase.
 */
package app.tables16;

import android.content.Context;

import app.tables2.BandSyncTask;

public class ScaleVariantA extends BandSyncBase {
    public ScaleVariantA(Context context, BandSyncTask.BandSyncListener listener) {
        // Passes -9, which is 0xF7 read as an unsigned byte, to BandSyncBase; ScaleVariantB passes
        // -25 instead.
        super(context, (byte)-9, listener);
    }

    @Override
    public String getDeviceName() {
        return new Object() {
            @Override
            public String toString() {
                // Assembles 15 bytes, each the low 8 bits of an unsigned right shift of a 32-bit
                // constant. It decodes them with the platform default charset, building a new
                // String on every call.
                int value = -245738967;
                byte[] bytes = new byte[15];
                bytes[0x0] = (byte)(value >>> 0x8);
                value = -581732842;
                bytes[0x1] = (byte)(value >>> 0x16);
                value = -1685664169;
                bytes[0x2] = (byte)(value >>> 0x16);
                value = 1148266960;
                bytes[0x3] = (byte)(value >>> 0x2);
                value = -930984926;
                bytes[0x4] = (byte)(value >>> 0x5);
                value = 1463761227;
                bytes[0x5] = (byte)(value >>> 0x14);
                value = 927103274;
                bytes[0x6] = (byte)(value >>> 0x14);
                value = 1765945399;
                bytes[0x7] = (byte)(value >>> 0x18);
                value = -1349314399;
                bytes[0x8] = (byte)(value >>> 0xb);
                value = 275031552;
                bytes[0x9] = (byte)(value >>> 0x17);
                value = 1288766796;
                bytes[0xa] = (byte)(value >>> 0x18);
                value = -1443160665;
                bytes[0xb] = (byte)(value >>> 0x2);
                value = -257324438;
                bytes[0xc] = (byte)(value >>> 0xa);
                value = -2026288849;
                bytes[0xd] = (byte)(value >>> 0xf);
                value = 118237846;
                bytes[0xe] = (byte)(value >>> 0xd);
                return new String(bytes);
            }
        }.toString();
    }

    /** Label key of this scale in the scale list (hidden text, kept as a key). */
    public static String unpackStringC() {
        // Returns the method's own name as a literal, so the key is the same on every call.
        return "unpackStringC";
    }
}
