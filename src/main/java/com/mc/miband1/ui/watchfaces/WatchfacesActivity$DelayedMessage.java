package com.mc.miband1.ui.watchfaces;

/**
 * Runs 10 ms after showMessageDelayed. It decides whether to show a new snackbar now, reuse the
 * current one, or wait for it to close.
 */
public class WatchfacesActivity$DelayedMessage implements Runnable {
    public final WatchfacesActivity activity;
    public final String message;
    public final int duration;

    public WatchfacesActivity$DelayedMessage(WatchfacesActivity activity, String message, int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        Runnable runnable = new WatchfacesActivity$DelayedMessage$SnackbarRunnable(this);
        // A new snackbar is built when none exists or the old one has closed. If the current one
        // has the same duration, only its text is changed.
        if (this.activity.getSnackbarHolder() == null || this.activity.getSnackbarHolder().isDismissed() ||
                this.activity.getSnackbarHolder().matchesDuration(this.duration)) {
            if (this.activity.getSnackbarHolder() == null || this.activity.getSnackbarHolder().isDismissed()) {
                runnable.run();
            } else {
                this.activity.displayMessage(this.message, this.duration);
            }
        } else {
            // Wait for the current message to go before showing one with another duration
            this.activity.getSnackbarHolder().setDismissedCallback(runnable);
        }
    }
}
