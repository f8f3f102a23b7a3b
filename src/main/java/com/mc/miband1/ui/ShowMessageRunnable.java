/*
 * Shows a message as a snackbar on the activity, in step with the snackbar helper that
 * MainActivity keeps for that activity.
 */
package com.mc.miband1.ui;

public class ShowMessageRunnable implements Runnable {
    public final MainActivity activity;
    public final String text;
    public final int duration;

    public ShowMessageRunnable(MainActivity activity, String text, int duration) {
        this.activity = activity;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        Runnable showSnackbar = new ShowSnackbarRunnable(this);
        // If a snackbar is still showing with a different duration, the new one is shown only once
        // it is dismissed. If one is showing with the same duration, MainActivity.showMessage
        // handles the text. With no helper, or a dismissed one, the snackbar is shown at once.
        if (MainActivity.getSnackbarHelper(this.activity) != null && !MainActivity.getSnackbarHelper(this.activity).isDismissed() && !MainActivity.getSnackbarHelper(this.activity).matchesDuration(this.duration)) {
            MainActivity.getSnackbarHelper(this.activity).setDismissedCallback(showSnackbar);
        } else if (MainActivity.getSnackbarHelper(this.activity) != null && !MainActivity.getSnackbarHelper(this.activity).isDismissed()) {
            MainActivity.showMessage(this.activity, this.text, this.duration);
        } else {
            showSnackbar.run();
        }
    }
}
