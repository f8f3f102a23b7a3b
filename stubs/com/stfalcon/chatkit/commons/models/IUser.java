// Stand-in for ChatKit's IUser (not the real library).
package com.stfalcon.chatkit.commons.models;

/** The author of a chat message. */
public interface IUser {
    String getId();

    String getAvatarUrl();
}
