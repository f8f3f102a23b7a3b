/*
 * Handles a successful Google Fit sync task and shows a "sync finished" toast unless the caller
 * asked for a silent run.
 */
package app.text2;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

import app.util.AppUtils;

public class GfitSyncDoneListener implements OnSuccessListener<Void>
{
    public final boolean silent;
    public final Context context;

    public GfitSyncDoneListener(GoogleFitSync googleFitSync, boolean silent, Context context)
    {
        this.silent = silent;
        this.context = context;
    }

    @Override
    public void onSuccess(Void aVoid)
    {
        // When silent is true, success produces no visible feedback at all.
        if (!silent)
        {
            AppUtils.runOnMainThread(context, new GfitSyncFinishedToast(this));
        }
    }
}
