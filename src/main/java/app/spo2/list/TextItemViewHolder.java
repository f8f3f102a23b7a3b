/*
 * Binds a TextItem to a home-list row. It shows the item's text, sends code 27 to the listener's
 * onCountChanged when the read-more button is tapped, and hands animateClick a runnable that
 * reports the item's value through onVisibilityChanged.
 */
package app.spo2.list;

import app.config.ActionListener;
import app.config.HomeAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;

public class TextItemViewHolder extends HomeAdapter.HomeViewHolder {
    public final TextItem item;

    public TextItemViewHolder(View itemView, WeakReference<Context> context, ActionListener listener, TextItem item) {
        super(itemView,context,listener);
        this.item = item;
    }

    @Override
    public void bindItem() {
        // Without a context nothing is bound, not even the button listener.
        if (getContext() == null)
            return;

        // A null item leaves the text untouched while the listeners are still attached.
        if (item != null)
            ((TextView)itemView.findViewById(R.id.textViewText)).setText(item.getText());

        itemView.findViewById(R.id.buttonReadMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHandler(TextItemViewHolder.this).onCountChanged(27);
            }
        });

        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                // The runnable skips the report when the holder has no item.
                if (getItem(TextItemViewHolder.this) != null) {
                    getHandlerForValue(TextItemViewHolder.this).onVisibilityChanged(getItem(TextItemViewHolder.this).getValue());
                }
            }
        });
    }

    public static ActionListener getHandler(TextItemViewHolder holder) {
        return holder.listener;
    }

    public static TextItem getItem(TextItemViewHolder holder) {
        return holder.item;
    }

    public static ActionListener getHandlerForValue(TextItemViewHolder holder) {
        return holder.listener;
    }
}
