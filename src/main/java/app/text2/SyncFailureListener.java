/*
 * Handles a failed sync task by logging the exception and queueing an error toast on the main
 * thread.
 */
package app.text2;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;

import app.util.AppUtils;

public class SyncFailureListener implements OnFailureListener
{
    public final Context context;

    public SyncFailureListener(GoogleFitSync googleFitSync, Context context)
    {
        this.context = context;
    }

    @Override
    public void onFailure(Exception e)
    {
        // The stack trace is logged before the toast is queued, so the details survive even if the
        // toast never shows.
        e.printStackTrace();
        AppUtils.runOnMainThread(context, new SyncErrorToast(this, e));
    }
}
