/*
 * Runs after a sync task succeeds. It optionally shows a toast and optionally records the last
 * sync time in SyncPreferences. The two actions are independent, so the time is saved even when no
 * toast appears.
 */
package app.text2;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

import app.util.AppUtils;
import app.battery.SyncPreferences;

public class SyncCompleteListener implements OnSuccessListener<Void> {

    public final boolean showToast;
    public final boolean silent;
    public final boolean saveLastSync;
    public final long startTime;
    public final long endTime;
    public final Context context;

    public SyncCompleteListener(GoogleFitSync googleFitSync, boolean showToast, boolean silent,
                                Context context, boolean saveTime, long startTime, long endTime) {
        this.showToast = showToast;
        this.silent = silent;
        this.context = context;
        this.saveLastSync = saveTime;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // Both conditions must hold for the toast to appear. A silent run suppresses it even when
        // showToast is true.
        if (showToast && !silent) {
            AppUtils.runOnMainThread(context, new SyncFinishedToast(this));
        }
        if (saveLastSync) {
            // The earlier of the two bounds is stored. For example, startTime 1000 and endTime 900
            // record 900, so a reversed range still saves the lower bound.
            long time = Math.min(startTime, endTime);
            SyncPreferences.setLastSyncTime(context, time);
        }
    }
}
