package app.bbs;

import com.google.gson.annotations.SerializedName;

import app.provider.CloudSync;

/**
 * An image entry whose URL becomes absolute after resolveUrl.
 */
public class ImageRef {
    @SerializedName("name")
    public String label;

    @SerializedName("url")
    public String url;

    public String fullUrl;

    public String getFullUrl() {
        return (fullUrl == null) ? "" : fullUrl;
    }

    /**
     * The parameter is the item id, not a base URL; url is appended directly, so it must start
     * with "/".
     */
    public void resolveUrl(String baseUrl) {
        fullUrl = CloudSync.baseUrl.get() + "/" + baseUrl + url;
    }
}
