/*
 * Pairs a storage DocumentHandle with an optional java.io.File for the same location, so callers
 * can use either. The createChild and findChild methods build the child's File from the parent's
 * File plus the display name, and leave it null when the parent has none. The exists, canWrite,
 * delete and getUri methods treat a null document as absent and answer false or null. The
 * createChild and findChild methods call the document directly, so they need a non-null document.
 */
package app.file;

import android.net.Uri;

import app.document.DocumentHandle;

import java.io.File;

public class FileEntry {
    public final DocumentHandle document;
    /**
     * Not final: the DocumentHandle-only constructor leaves it null, and callers must allow for
     * that.
     */
    public File file;

    public FileEntry(DocumentHandle document, File file) {
        this.document = document;
        this.file = file;
    }

    public FileEntry(DocumentHandle documentHandle) {
        this.document = documentHandle;
    }

    public FileEntry(File file) {
        // The document is derived from the file, so both fields describe the same path.
        this.document = DocumentHandle.fromFile(file);
        this.file = file;
    }

    /**
     * The document gets the name displayName with MIME type mimeType; the mirrored File, if any,
     * uses displayName as its name.
     */
    public FileEntry createChild(String mimeType, String displayName) {
        DocumentHandle document = this.document;
        File parentFile = this.file;
        // The child File is only built when this entry has a File; otherwise the new entry holds
        // just the document.
        return new FileEntry(document.createFile(mimeType, displayName), parentFile != null ? new File(parentFile, displayName) : null);
    }

    public boolean exists() {
        DocumentHandle document = this.document;
        if (document == null) {
            return false;
        }
        return document.exists();
    }

    public boolean canWrite() {
        DocumentHandle document = this.document;
        return document != null && document.canWrite();
    }

    public FileEntry findChild(String displayName) {
        File childFile = null;
        // A missing child gives null here, before any File is built.
        DocumentHandle child = this.document.findFile(displayName);
        if (child == null) {
            return null;
        }
        File parentFile = this.file;
        if (parentFile != null) {
            childFile = new File(parentFile, displayName);
        }
        return new FileEntry(child, childFile);
    }

    /**
     * Deletes the document; false when there is none or it could not be deleted.
     */
    public boolean delete() {
        DocumentHandle document = this.document;
        return document != null && document.delete();
    }

    public DocumentHandle getDocument() {
        return this.document;
    }

    public File getFile() {
        return this.file;
    }

    public Uri getUri() {
        DocumentHandle document = this.document;
        if (document == null) {
            return null;
        }
        return document.getUri();
    }
}
