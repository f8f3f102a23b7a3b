/*
 * Gson-mapped feed author whose JSON keys id, name and avatar fill the public fields read by
 * ChatKit's IUser.
 */
package feed;

import com.google.gson.annotations.SerializedName;

import com.stfalcon.chatkit.commons.models.IUser;

public class FeedAuthor implements IUser {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("avatar")
    public String avatarUrl;

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public String getId() {
        return id;
    }
}
