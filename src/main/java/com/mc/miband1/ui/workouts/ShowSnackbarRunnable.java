/*
 * Shows a snackbar on the activity's root view with the message and duration held by the
 * ShowSnackbarWhenReadyRunnable and adds a hide action. It stores a SnackbarHelper on the activity
 * so later requests can check whether this snackbar is still up.
 */
package com.mc.miband1.ui.workouts;

import com.google.android.material.snackbar.Snackbar;
import com.mc.mibandlite1.R;

import app.tables36.SnackbarHelper;

public class ShowSnackbarRunnable implements Runnable {
    public final ShowSnackbarWhenReadyRunnable whenReady;

    public ShowSnackbarRunnable(ShowSnackbarWhenReadyRunnable showSnackbarWhenReadyRunnable) {
        whenReady = showSnackbarWhenReadyRunnable;
    }

    @Override
    public void run() {
        // Without a root view nothing is shown, and the stored helper is left unchanged.
        if (whenReady.activity.findViewById(R.id.rootView) == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(whenReady.activity.findViewById(R.id.rootView), whenReady.message, whenReady.duration);
        snackbar.setAction(R.string.hide, new SnackbarDismissListener(this, snackbar));
        WorkoutDetailsActivity.setSnackbarHelper(whenReady.activity, new SnackbarHelper(snackbar));
        WorkoutDetailsActivity.getSnackbarHelper(whenReady.activity).show();
    }
}
