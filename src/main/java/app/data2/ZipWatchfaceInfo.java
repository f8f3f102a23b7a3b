/*
 * Treats a zip archive as a watchface when it contains two entries with fixed names, both decoded
 * from Base64 strings. One constructor writes the bytes to a temp file in the cache directory and
 * reads it back as a stream; the other parses a given stream directly. parseZip sets the type to
 * WATCHFACE or INVALID, while size, data and checksums are reported as zero or empty.
 */
package app.data2;

import android.content.Context;

import app.file.BackupStorage;
import app.util.AppUtils;
import app.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipWatchfaceInfo implements FirmwareFile {


    /**
     * Every path through parseZip assigns this, and so does the constructor's error path, so a
     * constructed instance holds WATCHFACE or INVALID.
     */
    public FileType type;

    public ZipWatchfaceInfo(Context context, byte[] fileBytes) {
        String tempFileName = AppUtils.decodeBase64Segment("MDBiNTRkMzYtZTRiZS00MTMwLWIxM2UtZTlkYmQ4NWZjMzcwX3dhdGNoZmFjZVRlbXAud2Z6");
        // The same fixed name in the cache directory is used for every instance.
        File tempZip = BackupStorage.getChildFile(context.getCacheDir(), tempFileName);
        FileUtils.writeBytesToFile(tempZip, fileBytes);
        // If opening the temp file fails, the type becomes INVALID; try-with-resources closes the
        // stream once parsing ends.
        try (FileInputStream zipStream = new FileInputStream(tempZip)) {
            parseZip(zipStream);
        } catch (Exception e) {
            type = FileType.INVALID;
        }
    }


    public ZipWatchfaceInfo(InputStream inputStream) {
        parseZip(inputStream);
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public byte[] getData() {
        return new byte[0];
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public boolean isValid(boolean useHint) {
        // The hint is ignored; only a WATCHFACE result counts as valid.
        return type == FileType.WATCHFACE;
    }

    @Override
    public int getChecksum() {
        return 0;
    }

    @Override
    public long getLongChecksum() {
        return 0;
    }

    @Override
    public FileType getType() {
        return type;
    }

    @Override
    public void setData(byte[] data) {
        // Not implemented
    }


    public final void parseZip(InputStream inputStream) {
        String firstRequiredEntry = AppUtils.decodeBase64Segment("MmQ0MGUwZTYtZGYwOC00MWMwLTg5NGEtNzE0M2VlMzc3MjkyX2Rlc2NyaXB0aW9uLnhtbA==");
        String secondRequiredEntry = AppUtils.decodeBase64Segment("MDBiNTRkMzYtZTRiZS00MTMwLWIxM2UtZTlkYmQ4NWZjMzcwX3dhdGNoZmFjZS54bWw=");
        try {
            ZipInputStream zin = new ZipInputStream(inputStream);
            ZipEntry ze = null;
            boolean hasSecondEntry = false;
            boolean hasFirstEntry = false;
            // Every entry is visited, so entry order does not matter and other entries are
            // ignored. For example, an archive holding only the first required entry ends INVALID.
            while ((ze = zin.getNextEntry()) != null) {
                if (ze.getName().equals(secondRequiredEntry)) {
                    hasSecondEntry = true;
                } else if (ze.getName().equals(firstRequiredEntry)){
                    hasFirstEntry = true;
                }
            }
            if (hasSecondEntry && hasFirstEntry) {
                type = FileType.WATCHFACE;
            } else {
                // Thrown only to reach the shared catch, which also handles malformed zip data, so
                // both cases end as INVALID.
                throw new Exception("Invalid");
            }
        } catch (Exception e) {
            type = FileType.INVALID;
        }
    }

}
