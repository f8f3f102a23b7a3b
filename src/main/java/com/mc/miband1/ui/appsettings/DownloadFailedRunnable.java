/*
 * Runs on the main thread when a resource download fails: it closes the progress dialog and sends
 * the user to the download address in an external browser so the file can be fetched by hand.
 */
package com.mc.miband1.ui.appsettings;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class DownloadFailedRunnable implements Runnable {
    private final DownloadResourceHandler downloadHandler;

    public DownloadFailedRunnable(DownloadResourceHandler downloadHandler) {
        this.downloadHandler = downloadHandler;
    }

    @Override
    public void run() {
        // The activity may have closed between the failure and this post; in that case its dialog
        // is left alone and no activity is started from it.
        if (!downloadHandler.activity.isFinishing() && !downloadHandler.activity.isDestroyed()) {
            if (downloadHandler.dialog.isShowing()) {
                downloadHandler.dialog.dismiss();
            }
            Toast.makeText(downloadHandler.activity, "Unable to download file, please download manually", Toast.LENGTH_LONG).show();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadHandler.url));
            try {
                downloadHandler.activity.startActivity(browserIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(downloadHandler.activity, "Unable to download file, please download manually", Toast.LENGTH_LONG).show();
            }
        }
    }
}
