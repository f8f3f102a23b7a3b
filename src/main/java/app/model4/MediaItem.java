/*
 * Gson model for one media entry: title, type, thumbnail, thumbnail type and media link.
 */
package app.model4;

import com.google.gson.annotations.SerializedName;

public class MediaItem {

    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public String type;

    @SerializedName("thumbnail")
    public String thumbnail;

    @SerializedName("thumb_type")
    public String thumbType;

    @SerializedName("media")
    public String media;

    public String getMediaUrl() {
        if (media.startsWith("//")) {
            media = "http:" + media;
        }
        return media;
    }

    public String getThumbType() {
        return thumbType;
    }
}
