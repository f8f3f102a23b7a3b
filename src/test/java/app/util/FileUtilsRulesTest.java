/*
 * Registers fake content streams with Robolectric's shadow content resolver and copies or reads
 * them through FileUtils into the cache directory, checking byte counts. Two streams report zero
 * available bytes to prove copies read until end of stream, one records close(), and the last test
 * counts the process's open descriptors.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import app.document.DocumentHandle;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Copying and reading picked documents and files: whole copies, and every stream closed. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsRulesTest {

    @Test
    public void documentIsCopiedWholeWhenItsStreamReportsNothingAvailable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] data = new byte[10000];
        // Bytes follow the index, so the content is not all zeros.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        Uri uri = Uri.parse("content://com.example.docs/document/logs.txt");
        // available() always returning 0 makes a copy that sizes itself or stops by available()
        // write nothing; the full 10000 bytes must still arrive.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public int available() {
                return 0;
            }
        });
        File target = new File(context.getCacheDir(), "logs.txt");
        FileUtils.copyUriToFile(context, DocumentHandle.fromUri(context, uri), target);
        assertEquals(data.length, Files.readAllBytes(target.toPath()).length);
    }

    @Test
    public void bufferedCopyIsWholeWhenTheStreamReportsNothingAvailable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] data = new byte[10000];
        Uri uri = Uri.parse("content://com.example.docs/document/icon.png");
        shadowOf(context.getContentResolver()).registerInputStream(uri, new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public int available() {
                return 0;
            }
        });
        File target = new File(context.getCacheDir(), "icon.png");
        // The buffered variant takes the Uri itself rather than a DocumentHandle, and must also
        // ignore available().
        FileUtils.copyUriToFileBuffered(context, uri, target);
        assertEquals(data.length, Files.readAllBytes(target.toPath()).length);
    }

    @Test
    public void readUriBytesClosesTheDocumentStream() {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://com.example.docs/document/track.gpx");
        // A one-element array lets the anonymous stream set the flag from its close().
        boolean[] closed = {false};
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[100]) {
            @Override
            public void close() throws IOException {
                closed[0] = true;
            }
        });
        // The 1000 limit exceeds the 100 bytes, so all of them come back.
        assertEquals(100, FileUtils.readUriBytes(context, uri, 1000).length);
        assertTrue(closed[0]);
    }

    /** Copying, writing and reading a file leave no file descriptor open. */
    @Test
    public void fileCopiesAndReadsCloseTheirStreams() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "db.sqlite");
        Files.write(source.toPath(), new byte[500]);
        for (int round = 0; round < 2; round++) {
            // Entries of /proc/self/fd are the process's open descriptors on Linux.
            int before = new File("/proc/self/fd").list().length;
            FileUtils.copyFile(source, new File(dir, "db-copy.sqlite"));
            FileUtils.writeStreamToFile(new ByteArrayInputStream(new byte[500]), new File(dir, "db-written.sqlite"));
            assertEquals(500, FileUtils.readFileBytes(source, 1000).length);
            // Only round 1 compares counts, so descriptors opened once during round 0 and kept
            // afterwards do not count as leaks.
            if (round == 1) assertEquals(before, new File("/proc/self/fd").list().length);
        }
    }
}
