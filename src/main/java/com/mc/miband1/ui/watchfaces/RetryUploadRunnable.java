package com.mc.miband1.ui.watchfaces;

/**
 * Calls validateFirmwareFile on a background thread, passing onDone through.
 */
public class RetryUploadRunnable implements Runnable {
    private final WatchfaceDownloadTask task;

    public RetryUploadRunnable(WatchfaceDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AmazfitWatchfaceUploadActivity.validateFirmwareFile(task.activity, task.onDone);
    }
}
