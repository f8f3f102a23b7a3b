/*
 * Extends WatchFile's classification with fallbacks. FONT_LATIN is folded into FONT, and data the
 * base class rejects is tried in turn against a dial signature at offset 13, the shared GPS block
 * table, and the almanac and CEP magics.
 */
package app.data2;

import app.util.ByteArrays;

public class FallbackFileInfo extends WatchFile {

    public FallbackFileInfo(byte[] data, boolean hint, FileType typeHint) {
        super(data, hint, typeHint);
    }

    @Override
    public FileType classify(byte[] data) {
        FileType type = super.classify(data);


        // This variant reports Latin fonts as plain FONT.
        if(type == FileType.FONT_LATIN){
            type = FileType.FONT;
        }

        if(type == FileType.INVALID) {
            if (data == null)
                return type;

            // A dial signature at offset 13 counts as a watchface; data too short to hold it does
            // not match.
            if (ByteArrays.startsWith(data, WatchFile.dialSignature, 13))
                return FileType.WATCHFACE;

            // Any block-table entry matching at offset 0 makes the file GPS; the first match wins.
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
