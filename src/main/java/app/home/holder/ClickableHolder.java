/*
 * Holder for a clickable home-list row. Binding passes animateClick a callback that reports the
 * row's fixed position to the listener through onCountChanged.
 */
package app.home.holder;

import android.content.Context;
import android.view.View;

import app.config.ActionListener;
import app.config.HomeAdapter;

import java.lang.ref.WeakReference;

public class ClickableHolder extends HomeAdapter.HomeViewHolder {

    public final int position;

    public ClickableHolder(View itemView, WeakReference<Context> refContext, ActionListener listener, int position) {
        super(itemView, refContext, listener);
        this.position = position;
    }

    @Override
    public void bindItem() {
        // A holder whose context is gone binds nothing, so no callback is attached.
        if (getContext() == null) return;

        animateClick(itemView, new Runnable() {
            @Override
            public void run() {
                listener.onCountChanged(position);
            }
        });
    }
}
