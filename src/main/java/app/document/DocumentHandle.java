package app.document;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/**
 * A file or folder that is either a plain file or a storage-access-framework document (a folder
 * the user picked), with one API for both.
 */
public class DocumentHandle {

    private final DocumentFile document;

    public DocumentHandle(DocumentFile document) {
        this.document = document;
    }

    private static DocumentHandle wrap(DocumentFile document) {
        return document == null ? null : new DocumentHandle(document);
    }

    public static DocumentHandle fromFile(File file) {
        return wrap(DocumentFile.fromFile(file));
    }

    public static DocumentHandle fromTreeUri(Context context, Uri treeUri) {
        return wrap(DocumentFile.fromTreeUri(context, treeUri));
    }

    /** A picked folder (tree uri) or a single picked document; null when it cannot be opened. */
    public static DocumentHandle fromUri(Context context, Uri uri) {
        if (DocumentsContract.isTreeUri(uri)) {
            return fromTreeUri(context, uri);
        }
        return wrap(DocumentFile.fromSingleUri(context, uri));
    }

    public static DocumentHandle handleUri(Context context, Uri uri) {
        return fromUri(context, uri);
    }

    public DocumentFile getDocumentFile() {
        return document;
    }

    public Uri getUri() {
        return document.getUri();
    }

    public String getName() {
        return document.getName();
    }

    public boolean exists() {
        return document.exists();
    }

    public boolean isDirectory() {
        return document.isDirectory();
    }

    public boolean canRead() {
        return document.canRead();
    }

    public boolean canWrite() {
        return document.canWrite();
    }

    public long getLastModified() {
        return document.lastModified();
    }

    /** The size of the file in bytes, 0 for a folder or when it is unknown. */
    public long length() {
        return document.length();
    }

    public boolean delete() {
        return document.delete();
    }

    public boolean rename(String displayName) {
        return document.renameTo(displayName);
    }

    public DocumentHandle findFile(String displayName) {
        return wrap(document.findFile(displayName));
    }

    public DocumentHandle createFile(String mimeType, String displayName) {
        return wrap(document.createFile(mimeType, displayName));
    }

    public DocumentHandle createDirectory(String displayName) {
        return wrap(document.createDirectory(displayName));
    }

    public DocumentHandle[] listFiles() {
        DocumentFile[] files = document.listFiles();
        DocumentHandle[] result = new DocumentHandle[files.length];
        for (int i = 0; i < files.length; i++) {
            result[i] = new DocumentHandle(files[i]);
        }
        return result;
    }
}
