/*
 * Binds a picture-bearing chat message into an outgoing row of the ChatKit list. The constructor
 * looks up the picture, text and time views once. onBind runs the library's outgoing text binding
 * first, then fills those views from the ChatMessage.
 */
package com.mc.miband1.ui.help.whatsnew;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.mibandlite1.R;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.utils.DateFormatter;

import feed.ChatMessage;

public class OutcomingPictureMessageViewHolder
        extends MessageHolders.OutcomingTextMessageViewHolder<ChatMessage> {

    public ImageView pictureView;
    public TextView messageTextView;
    public TextView messageTimeView;

    public OutcomingPictureMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        // Each id must exist in the inflated layout; a null field makes onBind throw.
        pictureView = (ImageView) itemView.findViewById(R.id.imageViewPicture);
        messageTextView = (TextView) itemView.findViewById(R.id.messageText);
        messageTimeView = (TextView) itemView.findViewById(R.id.messageTime);
    }

    @Override
    public void onBind(ChatMessage message) {
        super.onBind(message);

        // imageLoader and payload come from the ChatKit base holder.
        imageLoader.loadImage(pictureView, message.getPicture(), payload);

        messageTextView.setText(message.getText());

        messageTimeView.setText(DateFormatter.format(message.getDate(), DateFormatter.Template.TIME));
    }
}
