/*
 * Gson model for one changelog entry, each field filled from the JSON key named in its annotation;
 * only version, changelog and date have getters, and ChangelogAdapter reads those.
 */
package app.changelog;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {

    @SerializedName("version")
    public String version;

    @SerializedName("code")
    public int code;

    @SerializedName("changelog")
    public String changelog;

    @SerializedName("date")
    public String date;

    @SerializedName("url")
    public String url;

    public String getVersion() {
        return version;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getDate() {
        return date;
    }
}
