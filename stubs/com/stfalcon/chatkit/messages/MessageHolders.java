// Stand-in for ChatKit's MessageHolders (not the real library).
package com.stfalcon.chatkit.messages;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.ArrayList;
import java.util.List;

/** The view holders of a message list: custom content types with their layouts, and the plain text holders. */
public class MessageHolders {

    /** Tells whether a message carries content of a registered type. */
    public interface ContentChecker<MESSAGE extends IMessage> {
        boolean hasContentFor(MESSAGE message, byte type);
    }

    /** A registered content type: its holders and layouts for incoming and outgoing messages. */
    static final class ContentType {
        final byte type;
        final Class<? extends BaseMessageViewHolder<?>> incomingHolder;
        final int incomingLayout;
        final Class<? extends BaseMessageViewHolder<?>> outcomingHolder;
        final int outcomingLayout;

        ContentType(byte type, Class<? extends BaseMessageViewHolder<?>> incomingHolder, int incomingLayout,
                    Class<? extends BaseMessageViewHolder<?>> outcomingHolder, int outcomingLayout) {
            this.type = type;
            this.incomingHolder = incomingHolder;
            this.incomingLayout = incomingLayout;
            this.outcomingHolder = outcomingHolder;
            this.outcomingLayout = outcomingLayout;
        }
    }

    final List<ContentType> contentTypes = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    ContentChecker contentChecker;

    @SuppressWarnings("rawtypes")
    public MessageHolders registerContentType(byte type,
                                              Class<? extends BaseMessageViewHolder<?>> incomingHolder, int incomingLayout,
                                              Class<? extends BaseMessageViewHolder<?>> outcomingHolder, int outcomingLayout,
                                              ContentChecker contentChecker) {
        if (type == 0) {
            throw new IllegalArgumentException("content type must be greater or less than '0'!");
        }
        contentTypes.add(new ContentType(type, incomingHolder, incomingLayout, outcomingHolder, outcomingLayout));
        this.contentChecker = contentChecker;
        return this;
    }

    /** Base of every message holder: the image loader and payload it binds with. */
    public abstract static class BaseMessageViewHolder<MESSAGE> extends RecyclerView.ViewHolder {

        public ImageLoader imageLoader;
        public Object payload;

        public BaseMessageViewHolder(View itemView, Object payload) {
            super(itemView);
            this.payload = payload;
        }

        public abstract void onBind(MESSAGE message);
    }

    /** Holder of a message from someone else; shows the text in a plain text view. */
    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

        public IncomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }

        @Override
        public void onBind(MESSAGE message) {
            if (itemView instanceof TextView) {
                ((TextView) itemView).setText(message.getText());
            }
        }
    }

    /** Holder of a message from the user; shows the text in a plain text view. */
    public static class OutcomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

        public OutcomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }

        @Override
        public void onBind(MESSAGE message) {
            if (itemView instanceof TextView) {
                ((TextView) itemView).setText(message.getText());
            }
        }
    }
}
