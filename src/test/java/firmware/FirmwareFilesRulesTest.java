package firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.data2.FileHandle;
import app.data2.FileType;
import app.data2.UploadTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FirmwareFilesRulesTest {

    @Test
    public void partsArePackedInUnsignedTypeCodeOrder() {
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
            fail();
        } catch (Exception expected) {
            // no part built a path, so there is nothing to pack
        }
    }
}
