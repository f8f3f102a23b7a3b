/*
 * Groups constant byte patterns as public static arrays. The class is abstract and declares only
 * fields, so it is not instantiated directly. Values above 127 are written with a (byte) cast,
 * which makes them wrap to negative byte values.
 */
package app.data2;

public abstract class FirmwareSignatures {
    /**
     * A five-byte header pattern; the trailer pattern below has four bytes.
     */
    public static final byte[] headerMagic = {(byte)160, (byte)128, 8, 0, (byte)139};
    public static final byte[] trailerMagic = {42, 18, (byte)160, 2};
    /**
     * Seven rows of sixteen bytes each, addressed by row index 0 to 6.
     */
    public static final byte[][] blockTable = new byte[][]{
            {(byte)203, 81, (byte)193, 48, 65, (byte)158, 94, (byte)211, 81, 53, (byte)223, 102, (byte)237, (byte)217, 95, (byte)167},
            {16, 80, 38, 118, (byte)143, 74, (byte)161, 73, (byte)167, 38, (byte)208, (byte)230, 74, 33, (byte)136, (byte)212},
            {(byte)235, (byte)250, (byte)197, (byte)137, (byte)240, 92, 46, (byte)204, (byte)250, (byte)243, 98, (byte)235, (byte)146, (byte)198, (byte)161, (byte)187},
            {11, 97, 83, (byte)237, (byte)131, (byte)172, 7, 33, (byte)140, 54, 46, (byte)140, (byte)156, 8, 84, (byte)166},
            {(byte)236, 81, 115, 34, 96, 2, 20, (byte)183, (byte)181, (byte)234, 75, 34, 93, 35, (byte)229, 79},
            {115, 117, 104, (byte)208, 112, 115, (byte)187, 90, 62, (byte)195, (byte)211, 9, (byte)158, 29, (byte)211, (byte)201},
            {0, 0, 0, 1, 0, 9, 111, (byte)208, 0, 1, 0, 2, 61, (byte)224, 0, 105}
    };
}
