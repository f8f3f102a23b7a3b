/*
 * Describes one downloadable firmware: download and link strings, a single version, a
 * direct-download flag and an optional list of versions. Each string or array getter replaces a
 * null field with an empty value and stores it.
 */
package app.model2;

import android.text.TextUtils;

public class FirmwareInfo {
    public String download;
    public String link;
    public String version;
    public int downloadDirect;
    public FirmwareVersion[] versions;

    public String getDownload() {
        if (download == null) {
            download = "";
        }
        return download;
    }

    public String getLink() {
        if (link == null) {
            link = "";
        }
        return link;
    }

    public String getLatestVersion() {
        if (version == null) {
            version = "";
        }
        // The last array element counts as the latest, so this relies on the array being in
        // ascending order. With no versions array, or an empty one, the plain version field is
        // returned instead.
        if (versions != null && versions.length > 0) {
            return versions[versions.length - 1].getVersion();
        } else {
            return version;
        }
    }

    public FirmwareVersion[] getVersions() {
        if (versions == null) {
            versions = new FirmwareVersion[0];
        }
        return versions;
    }

    public boolean isDownloadDirect() {
        // Only the value 1 means direct; 0 or any other number gives false.
        return downloadDirect == 1;
    }

    public static class FirmwareVersion {
        public String download;
        public String version;
        public String note;

        public String getDownload() {
            if (download == null) {
                download = "";
            }
            return download;
        }

        public String getNote() {
            if (note == null) {
                note = "";
            }
            return note;
        }

        public String getVersion() {
            if (version == null) {
                version = "";
            }
            return version;
        }

        public boolean hasNote() {
            // Checks the raw field, so a null or empty note both give false.
            return !TextUtils.isEmpty(note);
        }

        @Override
        public String toString() {
            return getVersion();
        }
    }
}
