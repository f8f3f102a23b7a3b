/*
 * Shows a long toast over the download handler's activity when the downloaded image cannot be
 * decoded, scaled or written back.
 */
package com.mc.miband1.ui.reminder;

import android.widget.Toast;

public class ToastErrorTask
        implements Runnable {

    public final ImageDownloadHandler handler;

    public ToastErrorTask(ImageDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Toast.makeText(handler.activity, "Unable download image", Toast.LENGTH_LONG).show();
    }
}
