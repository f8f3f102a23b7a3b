/*
 * Wraps a Google Drive client for creating, deleting, listing, downloading and updating files. The
 * synchronous methods block the caller and catch every exception, printing it and reporting
 * failure as null or false. Content updates run as Tasks on a single-thread executor, so they run
 * one at a time in submission order.
 */
package com.mc.miband1.helper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveService {

    public final Executor executor = Executors.newSingleThreadExecutor();
    public final Drive drive;

    public DriveService(Drive drive) {
        this.drive = drive;
    }

    /**
     * Creates an empty file under the root folder and returns its id, or null on failure; a null
     * result is turned into an IOException so it takes the same catch path.
     */
    public String createFile(String fileName) {
        try {
            File metadata = new File()
                    .setParents(Collections.singletonList("root"))
                    .setName(fileName);

            File googleFile = drive.files().create(metadata).execute();
            if(googleFile == null)
                throw new IOException("Null result when requesting file creation.");

            return googleFile.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean deleteFile(String fileId) {
        try {
            drive.files().delete(fileId).execute();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns one page with a limited field set, or null on failure; nextPageToken is requested
     * but no further pages are fetched here.
     */
    public FileList listFiles() {
        try {
            return drive.files().list()
                    .setFields("nextPageToken, files(createdTime,modifiedTime,id,name)")
                    .setSpaces("drive")
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void downloadFile(String fileId, java.io.File targetFile) {
        try {
            // Copies in 8 KB chunks; the input stream is closed in finally and the output by
            // try-with-resources. If reading fails, the target file may keep what was written so
            // far.
            InputStream inputStream = drive.files().get(fileId).executeMediaAsInputStream();

            try (FileOutputStream streamWriter = new FileOutputStream(targetFile)) {
                byte[] bytes = new byte[8192];
                int l;
                while ((l = inputStream.read(bytes)) != -1)
                    streamWriter.write(bytes, 0, l);
                streamWriter.flush();
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Void updateFileContent(String fileId, AbstractInputStreamContent mediaContent) throws Exception {
        // Passing null metadata changes only the file's content.
        drive.files().update(fileId, null, mediaContent).execute();
        return null;
    }

    public Task<Void> updateFileAsync(String fileId, AbstractInputStreamContent mediaContent) {
        // The returned Task fails with whatever exception execute throws.
        return Tasks.call(executor, () -> updateFileContent(fileId, mediaContent));
    }
}
