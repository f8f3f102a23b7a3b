/*
 * Decides when a new snackbar message may appear, based on the SnackbarHelper stored on the
 * activity by ShowSnackbarRunnable.
 */
package com.mc.miband1.ui.workouts;

public class ShowSnackbarWhenReadyRunnable implements Runnable {
    public final WorkoutDetailsActivity activity;
    public final String message;
    public final int duration;

    public ShowSnackbarWhenReadyRunnable(final WorkoutDetailsActivity activity, final String message, final int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        ShowSnackbarRunnable callback = new ShowSnackbarRunnable(this);
        // There are three cases. If a snackbar is still up with a different duration, the new one
        // waits for that one's dismissal. If there is none, or the last one was dismissed, it
        // shows now. If one is up with the same duration, the request goes to
        // WorkoutDetailsActivity.showSnackbar instead.
        if (WorkoutDetailsActivity.getSnackbarHelper(activity) != null && !WorkoutDetailsActivity.getSnackbarHelper(activity).isDismissed() && !WorkoutDetailsActivity.getSnackbarHelper(activity).matchesDuration(this.duration)) {
            WorkoutDetailsActivity.getSnackbarHelper(activity).setDismissedCallback(callback);
        } else if (WorkoutDetailsActivity.getSnackbarHelper(activity) == null || WorkoutDetailsActivity.getSnackbarHelper(activity).isDismissed()) {
            callback.run();
        } else {
            WorkoutDetailsActivity.showSnackbar(activity, this.message, this.duration);
        }
    }
}
