/*
 * Applies one percentage to WatchfaceDownloadTask's dialog on the handler's thread.
 */
package com.mc.miband1.ui.watchfaces;

public class ProgressUpdateRunnable implements Runnable {
    private final WatchfaceDownloadTask task;
    /**
     * One flag array is shared by every update from a single download; the first update to run
     * makes the dialog determinate and clears the flag, so later updates only set progress.
     */
    private final boolean[] indeterminate;
    private final int progress;

    public ProgressUpdateRunnable(WatchfaceDownloadTask task, boolean[] indeterminate, int progress) {
        this.task = task;
        this.indeterminate = indeterminate;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (indeterminate[0]) {
            task.dialog.setIndeterminate(false);
            indeterminate[0] = false;
        }
        task.dialog.setProgress(progress);
    }
}
