/*
 * Builds a one-byte watchface whose type and checksums are overwritten after super.
 */
package app.data2;

public class DefaultWatchFile extends WatchFile {

    public DefaultWatchFile() {
        super(new byte[]{0}, true, FileType.WATCHFACE);
        kind = FileType.WATCHFACE;
        checksum = 1;
        longChecksum = 1;
    }

}
