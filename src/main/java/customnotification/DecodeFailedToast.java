/*
 * Shows a long toast on the handler's activity when the downloaded icon cannot be decoded, scaled
 * or written.
 */
package customnotification;

import android.widget.Toast;

public class DecodeFailedToast implements Runnable {
    public final IconDownloadHandler handler;

    public DecodeFailedToast(IconDownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Toast.makeText(handler.activity, "Unable download image", Toast.LENGTH_LONG).show();
    }
}
