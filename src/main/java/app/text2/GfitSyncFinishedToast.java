/*
 * Shows the Google Fit "sync finished" toast, taking its context from the GfitSyncDoneListener
 * that queued it.
 */
package app.text2;

import android.widget.Toast;

import com.mc.mibandlite1.R;

/**
 * Sync finished toast message.
 */

public class GfitSyncFinishedToast implements Runnable
{
    public final GfitSyncDoneListener listener;

    public GfitSyncFinishedToast(GfitSyncDoneListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // The text comes from the gfit_sync_finished resource, resolved when the toast runs.
        Toast.makeText(listener.context, listener.context.getString(R.string.gfit_sync_finished), Toast.LENGTH_LONG).show();
    }
}
