/*
 * Main-thread success step for WatchfaceDownloadTask: it returns early if the activity is going
 * away, otherwise closes the dialog and passes getDownloadedWatchface's result to the optional
 * callback.
 */
package com.mc.miband1.ui.watchfaces;

public class FinishCallbackRunnable implements Runnable {
    private final WatchfaceDownloadTask task;

    public FinishCallbackRunnable(WatchfaceDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.isFinishing() || task.activity.isDestroyed()) return;
        if (task.dialog.isShowing()) {
            task.dialog.dismiss();
        }
        if (task.callback != null) task.callback.accept(AmazfitWatchfaceUploadActivity.getDownloadedWatchface(task.activity));
    }
}
