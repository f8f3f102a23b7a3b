package app.bbs;

import com.google.gson.annotations.SerializedName;

public class WebsiteLink {
    @SerializedName("url")
    public String url;

    /**
     * Never returns null, so callers can concatenate freely.
     */
    public String getUrl() {
        if (url == null) {
            url = "";
        }
        return url;
    }
}
