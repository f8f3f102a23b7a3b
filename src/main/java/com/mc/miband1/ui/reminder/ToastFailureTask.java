/*
 * Shows a long toast over the download handler's activity when the image request itself fails, as
 * reported by its failure callback.
 */
package com.mc.miband1.ui.reminder;

import android.widget.Toast;

public class ToastFailureTask
        implements Runnable {

    public final ImageDownloadHandler handler;

    public ToastFailureTask(ImageDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Toast.makeText(handler.activity, "Unable download image", Toast.LENGTH_LONG).show();
    }
}
