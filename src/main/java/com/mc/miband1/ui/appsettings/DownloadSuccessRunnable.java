/*
 * Final step of a successful resource download, run on the main thread: if the activity is still
 * alive, it closes the progress dialog and starts importing the file at the given content URI.
 */
package com.mc.miband1.ui.appsettings;

import android.net.Uri;

public class DownloadSuccessRunnable implements Runnable {
    private final DownloadResourceHandler downloadHandler;
    private final Uri uri;

    public DownloadSuccessRunnable(DownloadResourceHandler downloadHandler, Uri uri) {
        this.downloadHandler = downloadHandler;
        this.uri = uri;
    }

    @Override
    public void run() {
        if (!downloadHandler.activity.isFinishing() && !downloadHandler.activity.isDestroyed()) {
            if (downloadHandler.dialog.isShowing()) {
                downloadHandler.dialog.dismiss();
            }

            downloadHandler.activity.importResourceFile(uri);
        }
    }
}
