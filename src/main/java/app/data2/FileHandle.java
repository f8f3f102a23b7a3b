/*
 * Holds a file path and its FileType and reads the file's bytes on demand.
 */
package app.data2;

import android.content.Context;

import app.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class FileHandle {
    public String path;
    public FileType type;

    public FileHandle(String path, FileType type) {
        ReadMode readMode = ReadMode.NONE;
        UpgradeMode activationMode = UpgradeMode.FOREGROUND;
        new FileSpec();
        this.path = path;
        this.type = type;

        long size = FileSizes.fileLength(path);
    }


    public byte[] readBytes(Context context) throws IOException {
        // Passes a limit of 41943040 bytes (40 MiB) to FileUtils.readFileBytes.
        return FileUtils.readFileBytes(new File(path), 41943040L);
    }

    public String getPath() {
        // A null path is replaced by the empty string and stored, so later reads of the field also
        // see the empty string.
        if (path == null) {
            path = "";
        }
        return path;
    }

    public FileType getType() {
        return type;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public enum ReadMode {
        CONTINUE(1), LAST(2), NONE(-1);

        ReadMode(int value) {}
    }
}
