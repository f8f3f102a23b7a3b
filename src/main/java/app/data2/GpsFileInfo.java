/*
 * Refines WatchFile classification for GPS data. FONT_LATIN is folded into FONT, and when the base
 * class returns INVALID the data is tested against six 16-byte GPS signatures and then the almanac
 * and CEP prefixes. Any other base-class result passes through unchanged.
 */
package app.data2;

import app.util.ByteArrays;

public class GpsFileInfo extends WatchFile {

    public GpsFileInfo(byte[] data, boolean hint, FileType typeHint) {
        super(data, hint, typeHint);
    }

    @Override
    public FileType classify(byte[] data) {
        FileType type = super.classify(data);

        if(type == FileType.FONT_LATIN){
            type = FileType.FONT;
        }

        if(type == FileType.INVALID) {
            // A match of any of the six signatures at offset 0 gives GPS; they are only tried
            // after the base class has rejected the data.
            if (ByteArrays.startsWith(data, gpsSigA)
                    || ByteArrays.startsWith(data, gpsSigB) || ByteArrays.startsWith(data, gpsSigC) || ByteArrays.startsWith(data, gpsSigD)
                    || ByteArrays.startsWith(data, gpsSigE) || ByteArrays.startsWith(data, gpsSigF)) {
                return FileType.GPS;
            } else if (ByteArrays.startsWith(data, gpsAlmanacSig)) {
                return FileType.GPS_ALMANAC;
            } else if (ByteArrays.startsWith(data, gpsCepSig)) {
                return FileType.GPS_CEP;
            }
        }

        return type;
    }

    public static final byte[] gpsSigA = {-53, 81, -63, 48, 65, -98, 94, -45, 81, 53, -33, 102, -19, -39, 95, -89};
    public static final byte[] gpsSigB = {16, 80, 38, 118, -113, 74, -95, 73, -89, 38, -48, -26, 74, 33, -120, -44};
    public static final byte[] gpsSigC = {-21, -6, -59, -119, -16, 92, 46, -52, -6, -13, 98, -21, -110, -58, -95, -69};
    public static final byte[] gpsSigD = {11, 97, 83, -19, -125, -84, 7, 33, -116, 54, 46, -116, -100, 8, 84, -90};

    /**
     * Eight-byte prefixes for almanac and CEP data; the almanac prefix is tested first, so it wins
     * if both were to match.
     */
    public static final byte[] gpsAlmanacSig = {-96, -128, 8, 0, -117, 7, -121, 19};
    public static final byte[] gpsCepSig = {42, 18, -96, 2, -60, -31, 0, 0};

    public static final byte[] gpsSigE = {-20, 81, 115, 34, 96, 2, 20, -73, -75, -22, 75, 34, 93, 35, -27, 79};
    public static final byte[] gpsSigF = {115, 117, 104, -48, 112, 115, -69, 90, 62, -61, -45, 9, -98, 29, -45, -55};
}
