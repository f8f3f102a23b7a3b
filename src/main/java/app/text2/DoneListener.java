/*
 * Reacts to a successful Google Play Services task by showing a "done" toast on the main thread.
 */
package app.text2;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

import app.util.AppUtils;

public class DoneListener implements OnSuccessListener<Void> {

    public final Context context;

    public DoneListener(GoogleFitSync googleFitSync, Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // The toast is passed the listener itself so that it can read the stored context.
        AppUtils.runOnMainThread(context, new DoneToast(this));
    }
}
