/*
 * Main-thread failure step for WatchfaceDownloadTask: unless the activity is finishing or
 * destroyed, it closes the dialog, asks the user to download manually and opens url with an
 * ACTION_VIEW intent.
 */
package com.mc.miband1.ui.watchfaces;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class OpenInBrowserRunnable implements Runnable {
    private final WatchfaceDownloadTask task;
    private final String url;

    public OpenInBrowserRunnable(WatchfaceDownloadTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public void run() {
        if (task.activity.isFinishing() || task.activity.isDestroyed()) return;
        if (task.dialog.isShowing()) {
            task.dialog.dismiss();
        }
        Toast.makeText(task.activity, "Unable to download file, please download manually", Toast.LENGTH_LONG).show();
        // url is the source that run tried to download, parsed as given; whichever app handles
        // ACTION_VIEW for it opens the page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        task.activity.startActivity(intent);
    }
}
