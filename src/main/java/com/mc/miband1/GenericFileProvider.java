package com.mc.miband1;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.file.FileEntry;

import java.io.File;
import java.util.List;

/**
 * The app's FileProvider: hands out content:// URIs for its files (shares, players, installers).
 * Declared with authority "&lt;package&gt;.provider" and the roots of res/xml/provider_paths.xml
 * (files, cache, external).
 */
public class GenericFileProvider extends FileProvider {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".provider";
    }

    /** Directory behind a root name of provider_paths.xml, or null for an unknown name. */
    private static File rootDir(Context context, String name) {
        switch (name) {
            case "files":
                return context.getFilesDir();
            case "cache":
                return context.getCacheDir();
            case "external":
                return Environment.getExternalStorageDirectory();
            default:
                return null;
        }
    }

    /** A URI other apps can read for the file: content:// from Android 7, file:// before. */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return getUriForFile(context, getAuthority(context), file);
        }
        return Uri.fromFile(file);
    }

    public static Uri getUriForFile(Context context, File file) {
        return getFileUri(context, file);
    }

    public static Uri getUri(Context context, File file) {
        return getFileUri(context, file);
    }

    public static Uri uriFromFile(Context context, File file) {
        return getFileUri(context, file);
    }

    /** The entry's file through this provider, or its document URI when it has no plain file. */
    public static Uri uriFromEntry(Context context, FileEntry entry) {
        if (entry.getFile() != null) {
            return getFileUri(context, entry.getFile());
        }
        return entry.getUri();
    }

    /** Path of the file behind a URI from this provider (or a file:// URI); null for other URIs. */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme()) || !getAuthority(context).equals(uri.getAuthority())) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        File root = segments.size() >= 2 ? rootDir(context, segments.get(0)) : null;
        if (root == null) {
            return null;
        }
        return new File(root, TextUtils.join("/", segments.subList(1, segments.size()))).getPath();
    }
}
