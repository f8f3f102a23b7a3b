/*
 * Posted to the main looper after a failed download, this shows a long toast on the activity held
 * by the handler.
 */
package com.mc.miband1.ui.appsettings;

import android.widget.Toast;

public class ImageDownloadFailedToast implements Runnable {
    private final ImageDownloadHandler handler;

    public ImageDownloadFailedToast(ImageDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Toast.makeText(handler.activity, "Unable download image", Toast.LENGTH_LONG).show();
    }
}
