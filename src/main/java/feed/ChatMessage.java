/*
 * Gson-mapped chat message that feeds its JSON fields to ChatKit through the IMessage and
 * MessageContentType interfaces.
 */
package feed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.util.Date;

public class ChatMessage implements MessageContentType, IMessage {

    @SerializedName("id")
    public String id;

    @SerializedName("type")
    public int type;

    @SerializedName("text")
    public String text;

    @SerializedName("added")
    public long addedTimestamp;

    @SerializedName("picture")
    public String picture;

    @SerializedName("video")
    public String video;

    @SerializedName("author")
    public FeedAuthor author;

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Date getDate() {
        // addedTimestamp is read as seconds and scaled to milliseconds, e.g. 1700 becomes 1700000
        // ms; the multiplication is done in long.
        return new Date(addedTimestamp * 1000);
    }

    @Override
    public IUser getAuthor() {
        return author;
    }

    public String getPicture() {
        return picture;
    }

    public String getVideo() {
        return video;
    }

    public boolean hasPicture() {
        // Video takes precedence: a message with both a picture and a video reports no picture, so
        // only one media kind is shown.
        return !TextUtils.isEmpty(picture) && !hasVideo();
    }

    @Override
    public String getId() {
        return id;
    }

    public boolean hasVideo() {
        return !TextUtils.isEmpty(video);
    }
}
