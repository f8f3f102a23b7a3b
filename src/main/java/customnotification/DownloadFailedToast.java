/*
 * Shows a long toast on the handler's activity when the icon request fails, run through the main
 * looper.
 */
package customnotification;

import android.widget.Toast;

public class DownloadFailedToast implements Runnable {
    public final IconDownloadHandler handler;

    public DownloadFailedToast(IconDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Toast.makeText(handler.activity, "Unable download image", Toast.LENGTH_LONG).show();
    }
}
