/*
 * Binds a chat message into an outgoing row that shows a preview image, text and time. The views
 * are looked up once in the constructor. onBind runs the library's outgoing text binding, then
 * loads the message's picture as the preview and sets the text and time.
 */
package com.mc.miband1.ui.help.whatsnew;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.mibandlite1.R;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.utils.DateFormatter;

import feed.ChatMessage;

public class OutcomingVideoMessageViewHolder
        extends MessageHolders.OutcomingTextMessageViewHolder<ChatMessage> {

    public ImageView previewView;
    public TextView messageTextView;
    public TextView messageTimeView;

    public OutcomingVideoMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        // A missing id leaves a null field, and onBind then throws.
        previewView = (ImageView) itemView.findViewById(R.id.imageViewPreview);
        messageTextView = (TextView) itemView.findViewById(R.id.messageText);
        messageTimeView = (TextView) itemView.findViewById(R.id.messageTime);
    }

    @Override
    public void onBind(ChatMessage message) {
        super.onBind(message);

        imageLoader.loadImage(previewView, message.getPicture(), payload);

        messageTextView.setText(message.getText());

        messageTimeView.setText(DateFormatter.format(message.getDate(), DateFormatter.Template.TIME));
    }
}
