/*
 * Turns file handles into one packed firmware bundle file. toNamedEntries sorts the handles with
 * FirmwareOrderComparator and wraps each one's path and type in an UploadTask. packFiles adds
 * those items to a FirmwareBundle made with fixed arguments, builds it, and returns a FileHandle
 * for the built path's absolute form, tagged with the requested type.
 */
package firmware;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.data2.FileHandle;
import app.data2.FileType;
import app.data2.UploadTask;
import collection.util.CollectionUtils;

public final class FirmwareFiles {

    /**
     * A failed delete is only logged and its boolean result is dropped, so callers are never told
     * whether the file is gone.
     */
    public static void deleteQuietly(File file) {
        if (file == null) return;
        try {
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static FileHandle packEntries(FileType destinationType, List<FileHandle> entries) throws Exception {
        return packFiles(destinationType, toNamedEntries(entries));
    }

    public static FileHandle packFiles(FileType destinationType, List<FirmwareItem> embedded) throws Exception {
        FirmwareBundle bundle = new FirmwareBundle(4, 0, 0, true);
        bundle.addParts(embedded);
        return new FileHandle(new File(bundle.build()).getAbsolutePath(), destinationType);
    }

    public static List<FirmwareItem> toNamedEntries(List<FileHandle> entries) {
        // Parts are ordered by ascending type code, so the bundle order follows file type and not
        // the caller's list order.
        List<FileHandle> sorted = CollectionUtils.instance.sortedCopy(entries, new FirmwareOrderComparator());
        List<FirmwareItem> embedded = new ArrayList<>(CollectionUtils.instance.sizeOrDefault(sorted, 10));
        for (FileHandle f : sorted) {
            String cleanName = f.getPath();
            FileType type = f.getType();
            embedded.add(new UploadTask(cleanName, type));
        }
        return embedded;
    }
}
