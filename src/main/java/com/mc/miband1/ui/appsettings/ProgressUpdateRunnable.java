/*
 * Posted on the main handler with one percent value. The first one switches the download dialog
 * from indeterminate to a 0..100 bar, and each one sets the bar to its percent.
 */
package com.mc.miband1.ui.appsettings;

public class ProgressUpdateRunnable implements Runnable {
    private final DownloadResourceHandler downloadHandler;
    private final int percent;

    public ProgressUpdateRunnable(DownloadResourceHandler downloadHandler, int percent) {
        this.downloadHandler = downloadHandler;
        this.percent = percent;
    }

    @Override
    public void run() {
        if (downloadHandler.firstProgress) {
            downloadHandler.dialog.setIndeterminate(false);
            downloadHandler.firstProgress = false;
        }
        downloadHandler.dialog.setProgress(percent);
    }
}
