package app.file;

import android.net.Uri;

import app.document.DocumentHandle;

import java.io.File;

public class FileEntry {
    public final DocumentHandle document;
    public File file;

    public FileEntry(DocumentHandle document, File file) {
        this.document = document;
        this.file = file;
    }

    /**
     * Leaves file null, so children found or created from this entry also have no File.
     */
    public FileEntry(DocumentHandle documentHandle) {
        this.document = documentHandle;
    }

    public FileEntry(File file) {
        this.document = DocumentHandle.fromFile(file);
        this.file = file;
    }

    /**
     * The document gets the name str2 with type str; the mirrored File, if any, uses str2 as its
     * name.
     */
    public FileEntry createChild(String str, String str2) {
        DocumentHandle other = this.document;
        File file = this.file;
        return new FileEntry(other.createFile(str, str2), file != null ? new File(file, str2) : null);
    }

    public boolean exists() {
        DocumentHandle other = this.document;
        if (other == null) {
            return false;
        }
        return other.exists();
    }

    public boolean canWrite() {
        DocumentHandle other = this.document;
        return other != null && other.canWrite();
    }

    /**
     * Throws when document is null, unlike exists, canWrite and getUri, which return false or null
     * instead.
     */
    public FileEntry findChild(String str) {
        File file = null;
        DocumentHandle other = this.document.findFile(str);
        if (other == null) {
            return null;
        }
        File file2 = this.file;
        if (file2 != null) {
            file = new File(file2, str);
        }
        return new FileEntry(other, file);
    }

    /**
     * Deletes the document; false when there is none or it could not be deleted.
     */
    public boolean delete() {
        DocumentHandle other = this.document;
        return other != null && other.delete();
    }

    public DocumentHandle getDocument() {
        return this.document;
    }

    public File getFile() {
        return this.file;
    }

    public Uri getUri() {
        DocumentHandle other = this.document;
        if (other == null) {
            return null;
        }
        return other.getUri();
    }
}
