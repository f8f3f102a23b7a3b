/*
 * Prepares a file for upload by writing a short header to a new file beside the source and then
 * concatenating the source onto that path. build derives the destination name from the source path
 * plus a random UUID, calls writeHeader, runs FileConcat and returns the new path.
 */
package app.data2;

import app.tables8.BleUtils;
import com.mc.miband1.bluetooth.Crc32Util;
import firmware.FileConcat;
import firmware.FirmwareItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class UploadTask implements FirmwareItem  {
    public final String path;
    public final FileType type;

    public UploadTask(String path, FileType type) {
        this.path = path;
        this.type = type;
    }

    @Override
    public String build() throws Exception {
        // The random UUID suffix gives a new sibling name on each call; for example, /x/a.bin
        // becomes /x/a.bin followed by the UUID text.
        String destPath = path+ UUID.randomUUID().toString();

        // The header fields are 1, the type's byte code, the source length cast to int, and the
        // source CRC-32 cast to int.
        writeHeader(destPath, 1, type.getCode(), (int)(new File(path)).length(), (int)Crc32Util.crcOfFile(path));

        String[] paths = {path};

        boolean sucess = FileConcat.concatFiles(paths, destPath, false);

        // A false result from concatFiles becomes an exception, so callers receive a path only on
        // success.
        if(!sucess){
            throw new Exception("3e8e33dd-34ef-47b6-b14d-b01f0c656522");
        }

        return destPath;
    }

    /**
     * Builds the header in memory and writes it in one call, replacing any existing file at path.
     * The file stream is closed even if the write throws.
     */
    public final void writeHeader(String path, int fileType, int deviceFileType, int checksize, int checksumCRC32) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(fileType);
        byteArrayOutputStream.write(deviceFileType);
        byte[] buff = BleUtils.intToBytes(checksize);
        byteArrayOutputStream.write(buff);
        buff = BleUtils.intToBytes(checksumCRC32);
        byteArrayOutputStream.write(buff);
        FileOutputStream fileOutputStream = new FileOutputStream(path);
        try {
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
        } finally {
            fileOutputStream.close();
        }
        byteArrayOutputStream.close();
    }
}
