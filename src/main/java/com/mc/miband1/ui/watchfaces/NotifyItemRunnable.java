/*
 * Passed to setDefaultWatchface as a callback that refreshes one row of the list adapter, at the
 * saved dialog position minus one.
 */
package com.mc.miband1.ui.watchfaces;

public class NotifyItemRunnable implements Runnable {

    public final WatchfaceActionDialogListener dialogListener;

    public NotifyItemRunnable(WatchfaceActionDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void run() {
        dialogListener.longClickListener.adapter.notifyItemChanged(dialogListener.position - 1);
    }
}
