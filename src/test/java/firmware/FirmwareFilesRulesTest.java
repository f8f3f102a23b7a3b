/*
 * Unit tests for firmware packing and for file readers. They cover the order in which
 * FirmwareFiles lays out upload entries, its refusal of an empty part list, and how each
 * watch-file reader types a file that is cut short.
 */
package firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.data2.AltWatchFile;
import app.data2.FileHandle;
import app.data2.FileType;
import app.data2.LegacyFileInfo;
import app.data2.ResourceFile;
import app.data2.ResourceFileInfo;
import app.data2.UploadTask;
import app.data2.WatchFile;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FirmwareFilesRulesTest {

    @Test
    public void partsArePackedInUnsignedTypeCodeOrder() {
        // The parts are given out of order on purpose; the four types must come out as firmware,
        // resources, compressed resources, query.
        List<FileHandle> files = List.of(new FileHandle("/q", FileType.FIRMWARE_QUERY),
                new FileHandle("/rc", FileType.RES_COMPRESSED), new FileHandle("/res", FileType.RES),
                new FileHandle("/fw", FileType.FIRMWARE));
        List<String> order = new ArrayList<>();
        for (FirmwareItem item : FirmwareFiles.toNamedEntries(files)) order.add(((UploadTask) item).path);
        assertEquals(List.of("/fw", "/res", "/rc", "/q"), order);
    }

    @Test
    public void bundleWithoutPartsIsRefused() {
        try {
            FirmwareFiles.packFiles(FileType.FIRMWARE, new ArrayList<>());
            // fail() throws an AssertionError, which is not an Exception, so the catch below
            // cannot swallow it when packFiles returns normally.
            fail();
        } catch (Exception expected) {
            // no part built a path, so there is nothing to pack
        }
    }

    /** A font file cut off before its variant byte is INVALID, not a crash, whichever band's reader takes it. */
    @Test
    public void truncatedFontFileIsInvalid() {
        byte[] font = {72, 77, 90, 75, 1, 2};
        byte[] latin = {78, 69, 90, 75, 1, 2};
        // Each reader must report INVALID without throwing; WatchFile is checked with both
        // headers.
        assertEquals(FileType.INVALID, new WatchFile(font, false, FileType.UNKNOWN).getType());
        assertEquals(FileType.INVALID, new WatchFile(latin, false, FileType.UNKNOWN).getType());
        assertEquals(FileType.INVALID, new AltWatchFile(latin, false, FileType.UNKNOWN).getType());
        assertEquals(FileType.INVALID, new LegacyFileInfo(latin, false, FileType.UNKNOWN).getType());
        assertEquals(FileType.INVALID, new ResourceFileInfo(latin, false, FileType.UNKNOWN).getType());
        assertEquals(FileType.INVALID, new ResourceFile(font, false, FileType.UNKNOWN).getType());
    }
}
