package archive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip archive helpers.
 */
public final class ArchiveUtils {

    /**
     * Writes the files, each under its own file name, into a new zip at zipPath; compressed picks
     * deflate, otherwise the entries are stored as they are. Returns false when anything fails.
     */
    public static boolean zipFiles(String[] filePaths, String zipPath, boolean compressed) {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            for (String path : filePaths) {
                File file = new File(path);
                ZipEntry entry = new ZipEntry(file.getName());
                if (compressed) {
                    entry.setMethod(ZipEntry.DEFLATED);
                } else {
                    // A stored entry must carry its size and CRC before its data.
                    entry.setMethod(ZipEntry.STORED);
                    entry.setSize(file.length());
                    entry.setCompressedSize(file.length());
                    entry.setCrc(crcOf(file, buffer));
                }
                zos.putNextEntry(entry);
                try (InputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        zos.write(buffer, 0, read);
                    }
                }
                zos.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Extracts the zip into destDir, decrypting entries protected with the password (classic or
     * AES zip encryption). Returns false when the archive or password is wrong.
     */
    public static boolean unzip(File zipFile, String destDir, String password) {
        if (zipFile == null || destDir == null || !zipFile.exists()) {
            return false;
        }
        try {
            File dest = new File(destDir);
            dest.mkdirs();
            return EncryptedZipReader.extract(zipFile, dest, password);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static long crcOf(File file, byte[] buffer) throws IOException {
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) > 0) {
                crc.update(buffer, 0, read);
            }
        }
        return crc.getValue();
    }
}
