/*
 * Accepts data that the base class rejects as WATCHFACE if a search for the dial signature, with
 * bounds 0 and 32, finds it; other results pass through unchanged.
 */
package app.data2;

import app.util.AppUtils;

public class WatchfaceFileInfo extends AltWatchFile {

    public WatchfaceFileInfo(byte[] data, boolean hint, FileType typeHint) {
        super(data, hint, typeHint);
    }

    @Override
    public FileType classify(byte[] data) {
        FileType type = super.classify(data);

        // dial signature found near the start of the file
        if(type == FileType.INVALID
                && AppUtils.indexOfBytesInRange(data, WatchFile.dialSignature, 0, 32) >= 0) {
            return FileType.WATCHFACE;
        }

        return type;
    }
}
