/*
 * Main-thread completion step for FileDownloadTask: closes its progress dialog if it is still
 * open, applies the downloaded watch face, then runs the optional success callback.
 */
package com.mc.miband1.ui.watchfaces;

public class DismissAndApplyRunnable implements Runnable {
    private final FileDownloadTask task;

    public DismissAndApplyRunnable(FileDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.dialog.isShowing()) {
            task.dialog.dismiss();
        }
        AmazfitWatchfaceUploadActivity.applyWatchface(task.context, task.watchface);
        if (task.onSuccess != null) task.onSuccess.run();
    }
}
