package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import app.document.DocumentHandle;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Copying a picked document whose stream, like a pipe, reports nothing available ahead. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsRulesTest {

    @Test
    public void documentIsCopiedWholeWhenItsStreamReportsNothingAvailable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] data = new byte[10000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        Uri uri = Uri.parse("content://com.example.docs/document/logs.txt");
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
        FileUtils.copyUriToFileBuffered(context, uri, target);
        assertEquals(data.length, Files.readAllBytes(target.toPath()).length);
    }
}
