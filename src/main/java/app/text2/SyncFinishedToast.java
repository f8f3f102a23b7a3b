/*
 * Shows the "sync finished" toast for a SyncCompleteListener, using that listener's context.
 */
package app.text2;

import android.widget.Toast;

import com.mc.mibandlite1.R;

/**
 * Sync finished toast message.
 */

public class SyncFinishedToast implements Runnable
{
    public final SyncCompleteListener listener;

    public SyncFinishedToast(SyncCompleteListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // This shows the same gfit_sync_finished message as GfitSyncFinishedToast.
        Toast.makeText(listener.context, listener.context.getString(R.string.gfit_sync_finished), Toast.LENGTH_LONG).show();
    }
}
