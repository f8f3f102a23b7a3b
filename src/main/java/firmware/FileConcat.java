/*
 * Appends the bytes of several source files, in the order given, onto the end of one destination
 * file, and can delete the sources afterwards. concatFiles drops empty path strings, then drops
 * paths that do not exist or are not regular files, and copies each remaining file through
 * FileChannel transfers. It returns false for an empty path array, an empty destination or any
 * exception while copying.
 */
package firmware;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import collection.util.CollectionUtils;

public final class FileConcat {

    /**
     * Returns true even when every source is filtered out; the destination is then still opened,
     * and FileOutputStream creates it if it is absent.
     */
    public static boolean concatFiles(String[] sourcePaths, String dstPath, boolean deleteSrc) {
        if (sourcePaths.length == 0) {
            return false;
        }
        if (TextUtils.isEmpty(dstPath)) {
            return false;
        }

        List<String> nonEmptyPaths = new ArrayList<>();
        for (String sourcePath : sourcePaths) {
            if (sourcePath.length() > 0) {
                nonEmptyPaths.add(sourcePath);
            }
        }

        List<File> sourceFiles = new ArrayList<>(CollectionUtils.instance.sizeOrDefault(nonEmptyPaths, 10));
        for (String src : nonEmptyPaths) {
            sourceFiles.add(new File(src));
        }

        final File finalDstFile = new File(dstPath);

        List<File> checkedFiles = new ArrayList<>();
        for (File file : sourceFiles) {
            if (!file.exists() || !file.isFile()) {
                continue;
            }
            checkedFiles.add(file);
        }

        // Append mode keeps bytes already in dstPath, so new data follows them rather than
        // replacing them.
        try (FileChannel dst = new FileOutputStream(finalDstFile, true).getChannel()) {
            for (int i = 0, length = checkedFiles.size(); i < length; i++) {
                try (FileChannel src = new FileInputStream(checkedFiles.get(i)).getChannel()) {
                    // Each file is written at dst.size(), the current end; for example, after a
                    // 100-byte first file the second starts at position 100.
                    dst.transferFrom(src, dst.size(), src.size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // delete srcs
        if (deleteSrc) {
            File srcFile;
            for (int i = 0, length = checkedFiles.size(); i < length; i++) {
                srcFile = checkedFiles.get(i);
                srcFile.delete();
            }
        }

        return true;
    }
}
