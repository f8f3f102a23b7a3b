/*
 * Shows a Google Fit sync error toast that pairs the localized error prefix with the failing
 * exception's message.
 */
package app.text2;

import android.widget.Toast;

import com.mc.mibandlite1.R;

/**
 * Sync error toast message.
 */

public class SyncErrorToast implements Runnable
{
    public final Exception error;
    public final SyncFailureListener listener;

    public SyncErrorToast(SyncFailureListener listener, Exception error)
    {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run()
    {
        // The text is the resource string, a space, then getMessage(). If the exception has no
        // message, string concatenation appends "null".
        Toast.makeText(listener.context, listener.context.
                getString(R.string.gfit_sync_error) + " " + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
