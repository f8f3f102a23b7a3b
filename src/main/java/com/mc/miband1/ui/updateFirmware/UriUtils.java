package com.mc.miband1.ui.updateFirmware;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/**
 * File name of a picked content: its display name, else the last path segment.
 */
public class UriUtils {

    /**
     * Never null: a URI without any name gives an empty string.
     */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        return name == null ? "" : name;
    }
}
