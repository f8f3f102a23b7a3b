package app.data2;

import app.util.ByteArrays;

/**
 * Widens the base classification: FONT_LATIN is reported as FONT, and an INVALID result gets extra
 * watchface and GPS checks.
 */
public class FallbackFileInfo extends WatchFile {

    public FallbackFileInfo(byte[] data, boolean hint, FileType typeHint) {
        super(data, hint, typeHint);
    }

    @Override
    public FileType classify(byte[] data) {
        FileType type = super.classify(data);


        if(type == FileType.FONT_LATIN){
            type = FileType.FONT;
        }

        if(type == FileType.INVALID) {
            if (data == null)
                return type;

            // A dial signature at offset 13 counts as a watchface; this reads bytes 13 to 18
            // when the data is long enough.
            if (data.length > 18 && data[13] == WatchFile.dialSignature[0] && data[14] == WatchFile.dialSignature[1] && data[15] == WatchFile.dialSignature[2] && data[16] == WatchFile.dialSignature[3] && data[17] == WatchFile.dialSignature[4] && data[18] == WatchFile.dialSignature[5])
                return FileType.WATCHFACE;

            byte[][] gpsFirmwareSigs = FirmwareSignatures.blockTable;
            for (byte[] gpsSig : gpsFirmwareSigs) {
                if (ByteArrays.startsWith(data, gpsSig))
                    return FileType.GPS;
            }

            // GPS ALM and CEP files
            if (ByteArrays.startsWith(data, FirmwareSignatures.headerMagic)) {
                return FileType.GPS_ALMANAC;
            } else if (ByteArrays.startsWith(data, FirmwareSignatures.trailerMagic)) {
                return FileType.GPS_CEP;
            }
        }

        return type;
    }
}
