/*
 * One-shot task that runs the Google Fit export for the callback's activity and workout, passing
 * two false flags and the stored confirmation answer. The activity and workout are read from the
 * callback when the task executes, not when it is built.
 */
package com.mc.miband1.ui.workouts;

import app.text2.GoogleFitSync;
import app.text2.RunOnceTask;

public class DeferredActionRunnable extends RunOnceTask {
    public final ConfirmResultCallback callback;
    public final GoogleFitSync fitSync;
    public final Boolean confirmed;

    public DeferredActionRunnable(final ConfirmResultCallback confirmResultCallback, final GoogleFitSync googleFitSync, final Boolean confirmed) {
        this.callback = confirmResultCallback;
        this.fitSync = googleFitSync;
        this.confirmed = confirmed;
    }

    @Override
    public void execute() {
        this.fitSync.exportWorkout(this.callback.fragmentActivity, this.callback.workout, false, false, this.confirmed);
    }
}
