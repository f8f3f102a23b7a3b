/*
 * Redraws the whole watch face list by calling notifyDataSetChanged on the adapter, reached
 * through the action listener and then the long-click listener.
 */
package app.data4;

public class NotifyChangedRunnable implements Runnable {
    public final ItemActionClickListener actionListener;

    public NotifyChangedRunnable(ItemActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void run() {
        actionListener.longClickListener.adapter.notifyDataSetChanged();
    }
}
