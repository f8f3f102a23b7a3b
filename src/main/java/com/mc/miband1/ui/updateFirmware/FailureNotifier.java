/*
 * Runs on the main thread after a failed download. It closes the progress dialog, shows the error
 * message and opens the download URL so the user can fetch the file by hand.
 */
package com.mc.miband1.ui.updateFirmware;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class FailureNotifier implements Runnable {
    public final FirmwareDownloadHandler handler;

    public final Throwable error;

    public FailureNotifier(FirmwareDownloadHandler handler, Throwable error) {
        this.handler = handler;
        this.error = error;
    }

    @Override
    public void run() {
        // Skips all UI work once the activity is finishing or destroyed.
        if (!handler.activity.isFinishing() && !handler.activity.isDestroyed()) {
            if (handler.dialog.isShowing()) {
                handler.dialog.dismiss();
            }
            Toast.makeText(handler.activity, "Unable to download file, please download manually\n" + (error != null ? error.getMessage() : ""), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(handler.url));
            try {
                handler.activity.startActivity(intent);
            } catch (Exception exc) {
                exc.printStackTrace();
                Toast.makeText(handler.activity, "Unable to download file, please download manually", Toast.LENGTH_LONG).show();
            }
        }
    }
}
