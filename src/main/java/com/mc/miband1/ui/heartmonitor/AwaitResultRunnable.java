/*
 * Waits on a background thread for the activity's result latch, then hands the outcome to the UI
 * thread as a toast.
 */
package com.mc.miband1.ui.heartmonitor;

import java.util.concurrent.TimeUnit;

public class AwaitResultRunnable implements Runnable {

    public final HeartMonitorSettingsActivity activity;
    public final boolean enabled;

    public AwaitResultRunnable(HeartMonitorSettingsActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // Wait up to four seconds for the band to confirm the change
        try {
            // The return value of await is ignored. A timeout and a release both fall through, and
            // saveSucceeded alone decides the message. An interrupt also falls through.
            HeartMonitorSettingsActivity.getResultLatch(activity).await(4, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            //Ignore
        }

        // Skips the toast when the activity has already been destroyed during the wait.
        if (activity.isDestroyed()) {
            return;
        }

        activity.runOnUiThread(new ResultToastRunnable(this));
    }

}
