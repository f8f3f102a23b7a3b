/*
 * Registers GenericFileProvider with Robolectric under the app's authority, writes a small file
 * into the files directory, turns it into a content URI, queries its size through the content
 * resolver, and maps the URI back to the file path. A URI of another authority maps to null.
 */
package com.mc.miband1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** The app's file provider shares its files as content URIs that give the file's size, and maps them back to it. */
@RunWith(RobolectricTestRunner.class)
public class FileSharingTest {

    @Test
    public void sharedFileIsServedAndMapsBackToItsPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps each authority's roots for the process; every test here has a new data dir
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The authority must equal what getAuthority returns so getUriForFile finds this provider;
        // FileProvider refuses to attach unless grantUriPermissions is true.
        ProviderInfo info = new ProviderInfo();
        info.authority = GenericFileProvider.getAuthority(app);
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(GenericFileProvider.class).create(info);
        File backup = new File(app.getFilesDir(), "backup.json");
        try (FileOutputStream out = new FileOutputStream(backup)) {
            out.write("{}".getBytes());
        }
        Uri uri = GenericFileProvider.getUriForFile(app, backup);
        assertEquals("content", uri.getScheme());
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            // "{}" is 2 bytes, so the SIZE column reads 2.
            assertEquals(2, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals(backup.getPath(), GenericFileProvider.getFilePath(app, uri));
        // A URI of another authority maps to no path.
        assertNull(GenericFileProvider.getFilePath(app, Uri.parse("content://other.app/files/backup.json")));
    }
}
