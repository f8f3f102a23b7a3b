// Stand-in for ChatKit's IMessage (not the real library).
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

/** A chat message: its id, text, time and author. */
public interface IMessage {
    String getId();

    String getText();

    Date getDate();

    IUser getAuthor();
}
