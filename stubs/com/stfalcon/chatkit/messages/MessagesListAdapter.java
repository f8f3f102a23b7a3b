// Stand-in for ChatKit's MessagesListAdapter (not the real library).
package com.stfalcon.chatkit.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows messages with a date header before each day, newest first (the list draws it bottom-up).
 * Messages whose author id is the sender id are outgoing; registered content types get their own
 * holders and layouts, other messages a plain text row.
 */
public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_DATE_HEADER = 130;
    private static final int VIEW_TYPE_INCOMING_TEXT = 131;
    private static final int VIEW_TYPE_OUTCOMING_TEXT = 132;

    /** Told when a message is tapped. */
    public interface OnMessageClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    /** Told when a message is long-pressed. */
    public interface OnMessageLongClickListener<MESSAGE extends IMessage> {
        void onMessageLongClick(MESSAGE message);
    }

    private final String senderId;
    private final MessageHolders holders;
    private final ImageLoader imageLoader;
    private final List<Object> items = new ArrayList<>();
    private DateFormatter.Formatter dateHeadersFormatter;
    private OnMessageClickListener<MESSAGE> onMessageClickListener;
    private OnMessageLongClickListener<MESSAGE> onMessageLongClickListener;

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
        this.imageLoader = imageLoader;
    }

    public void setDateHeadersFormatter(DateFormatter.Formatter formatter) {
        this.dateHeadersFormatter = formatter;
    }

    public void setOnMessageClickListener(OnMessageClickListener<MESSAGE> listener) {
        this.onMessageClickListener = listener;
    }

    public void setOnMessageLongClickListener(OnMessageLongClickListener<MESSAGE> listener) {
        this.onMessageLongClickListener = listener;
    }

    /** Adds older messages after the ones shown; reverse tells that the list runs oldest first. */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        List<MESSAGE> ordered = new ArrayList<>(messages);
        if (reverse) {
            java.util.Collections.reverse(ordered);
        }
        Date lastDate = lastMessageDate();
        int start = items.size();
        for (MESSAGE message : ordered) {
            Date date = message.getDate();
            if (lastDate != null && !sameDay(lastDate, date)) {
                items.add(lastDate);
            }
            items.add(message);
            lastDate = date;
        }
        if (lastDate != null) {
            items.add(lastDate);
        }
        notifyItemRangeInserted(start, items.size() - start);
    }

    private Date lastMessageDate() {
        if (!items.isEmpty() && items.get(items.size() - 1) instanceof Date) {
            Date header = (Date) items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
            return header;
        }
        return null;
    }

    private static boolean sameDay(Date a, Date b) {
        return DateFormatter.format(a, DateFormatter.Template.STRING_DAY_MONTH_YEAR)
                .equals(DateFormatter.format(b, DateFormatter.Template.STRING_DAY_MONTH_YEAR));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof Date) {
            return VIEW_TYPE_DATE_HEADER;
        }
        MESSAGE message = (MESSAGE) item;
        boolean outgoing = message.getAuthor() != null && senderId != null && senderId.equals(message.getAuthor().getId());
        if (holders.contentChecker != null) {
            for (MessageHolders.ContentType type : holders.contentTypes) {
                if (holders.contentChecker.hasContentFor(message, type.type)) {
                    return outgoing ? -type.type : type.type;
                }
            }
        }
        return outgoing ? VIEW_TYPE_OUTCOMING_TEXT : VIEW_TYPE_INCOMING_TEXT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_DATE_HEADER) {
            // This stub builds the date header as a bare centred TextView, while ChatKit inflates
            // a styled date header layout.
            TextView header = new TextView(parent.getContext());
            header.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            return new RecyclerView.ViewHolder(header) {
            };
        }
        if (viewType == VIEW_TYPE_INCOMING_TEXT) {
            // Incoming text is a bare TextView in this stub, without the bubble, avatar and time
            // that ChatKit's incoming text holder shows.
            return new MessageHolders.IncomingTextMessageViewHolder<MESSAGE>(new TextView(parent.getContext()), null);
        }
        if (viewType == VIEW_TYPE_OUTCOMING_TEXT) {
            // Outgoing text is also a bare TextView here, only aligned to the end, while ChatKit
            // shows it in a bubble with its time.
            TextView text = new TextView(parent.getContext());
            text.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            return new MessageHolders.OutcomingTextMessageViewHolder<MESSAGE>(text, null);
        }
        for (MessageHolders.ContentType type : holders.contentTypes) {
            if (Math.abs(viewType) == Math.abs(type.type)) {
                boolean outgoing = viewType < 0;
                return createHolder(parent, outgoing ? type.outcomingHolder : type.incomingHolder,
                        outgoing ? type.outcomingLayout : type.incomingLayout);
            }
        }
        throw new IllegalArgumentException("Unknown view type " + viewType);
    }

    private RecyclerView.ViewHolder createHolder(ViewGroup parent, Class<? extends MessageHolders.BaseMessageViewHolder<?>> holderClass, int layout) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        try {
            Constructor<? extends MessageHolders.BaseMessageViewHolder<?>> constructor = holderClass.getConstructor(View.class, Object.class);
            // The payload is always null in this stub, while ChatKit gives each holder the payload
            // registered with its content type.
            return constructor.newInstance(view, null);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof Date) {
            Date date = (Date) item;
            ((TextView) holder.itemView).setText(dateHeadersFormatter != null ? dateHeadersFormatter.format(date)
                    : DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR));
            return;
        }
        final MESSAGE message = (MESSAGE) item;
        MessageHolders.BaseMessageViewHolder<MESSAGE> messageHolder = (MessageHolders.BaseMessageViewHolder<MESSAGE>) holder;
        messageHolder.imageLoader = imageLoader;
        messageHolder.onBind(message);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMessageClickListener != null) {
                    onMessageClickListener.onMessageClick(message);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onMessageLongClickListener == null) {
                    return false;
                }
                onMessageLongClickListener.onMessageLongClick(message);
                return true;
            }
        });
    }
}
