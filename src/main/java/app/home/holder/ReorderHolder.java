/*
 * Home-list row that keeps the inherited click handling and also makes the reorder button report
 * the same stored position through onCountChanged.
 */
package app.home.holder;

import android.content.Context;
import android.view.View;

import app.config.ActionListener;

import com.mc.mibandlite1.R;

import java.lang.ref.WeakReference;

public class ReorderHolder extends ClickableHolder {

    public ReorderHolder(View itemView, WeakReference<Context> refContext, ActionListener listener, int position) {
        super(itemView, refContext, listener, position);
    }

    @Override
    public void bindItem() {
        // The parent's early return on a missing context ends only its own binding, so the reorder
        // button is still wired below.
        super.bindItem();

        itemView.findViewById(R.id.buttonHomeReorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCountChanged(position);
            }
        });
    }
}
