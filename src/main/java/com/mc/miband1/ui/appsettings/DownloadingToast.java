/*
 * Posted to the main looper when processing the downloaded file fails, this shows the
 * new_app_downloading string as a long toast.
 */
package com.mc.miband1.ui.appsettings;

import android.widget.Toast;

import com.mc.mibandlite1.R;

public class DownloadingToast implements Runnable {
    private final ImageDownloadHandler handler;

    public DownloadingToast(ImageDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Toast.makeText(handler.activity, handler.activity.getString(R.string.new_app_downloading), Toast.LENGTH_LONG).show();
    }
}
