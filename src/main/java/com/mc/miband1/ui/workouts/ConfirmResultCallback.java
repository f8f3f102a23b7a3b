/*
 * Receives a yes/no answer and exports the workout to Google Fit, passing that answer as the final
 * export flag. The export is wrapped in a DeferredActionRunnable so it can either run at once or
 * be handed to the permission request when Fit access is not yet granted.
 */
package com.mc.miband1.ui.workouts;

import androidx.fragment.app.FragmentActivity;

import com.mc.miband1.model2.Workout;

import app.tables36.ValueCallback2;
import app.text2.GoogleFitSync;
import app.text2.RunOnceTask;

public class ConfirmResultCallback extends ValueCallback2<Boolean> {
    public final FragmentActivity fragmentActivity;
    public final Workout workout;

    public ConfirmResultCallback(final FragmentActivity fragmentActivity, final Workout workout) {
        this.fragmentActivity = fragmentActivity;
        this.workout = workout;
    }

    @Override
    public void accept(final Boolean confirmed) {
        final GoogleFitSync instance = GoogleFitSync.getInstance();
        final RunOnceTask outerClass = new DeferredActionRunnable(this, instance, confirmed);
        // When permissions are missing, the task is not executed here; only requestFitPermissions
        // receives it.
        if (!instance.hasFitPermissions(this.fragmentActivity)) {
            instance.requestFitPermissions(this.fragmentActivity, outerClass);
        } else {
            outerClass.execute();
        }
    }
}
