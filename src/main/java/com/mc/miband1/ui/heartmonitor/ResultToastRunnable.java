/*
 * Runs on the UI thread after AwaitResultRunnable finishes waiting, and shows a toast based on the
 * activity's saveSucceeded flag and the requested enabled value.
 */
package com.mc.miband1.ui.heartmonitor;

import android.widget.Toast;

import com.mc.mibandlite1.R;

public class ResultToastRunnable implements Runnable {

    public final AwaitResultRunnable owner;

    public ResultToastRunnable(AwaitResultRunnable uiThreadRunnable) {
        this.owner = uiThreadRunnable;
    }

    @Override
    public void run() {
        // A result that did not arrive within the wait leaves the flag false, so the failure toast
        // is shown no matter which state was requested.
        if (HeartMonitorSettingsActivity.getSaveSucceeded(owner.activity)) {
            if (owner.enabled)
                Toast.makeText(owner.activity, owner.activity.getString(R.string.enabled), Toast.LENGTH_LONG).show();
            else
                Toast.makeText(owner.activity, owner.activity.getString(R.string.disabled), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(owner.activity, owner.activity.getString(R.string.failed_save_to_miband), Toast.LENGTH_LONG).show();
        }
    }
}
