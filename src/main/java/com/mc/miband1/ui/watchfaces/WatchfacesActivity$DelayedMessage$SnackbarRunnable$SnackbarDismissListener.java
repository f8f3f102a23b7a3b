package com.mc.miband1.ui.watchfaces;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * "Hide" action on the snackbar: it calls w() on the snackbar it was built with.
 */
public class WatchfacesActivity$DelayedMessage$SnackbarRunnable$SnackbarDismissListener implements View.OnClickListener {
    public final Snackbar snackbar;

    /**
     * The runnable argument is not stored; only the snackbar is kept.
     */
    public WatchfacesActivity$DelayedMessage$SnackbarRunnable$SnackbarDismissListener(WatchfacesActivity$DelayedMessage$SnackbarRunnable snackbarRunnable, Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View v) {
        this.snackbar.show();
    }
}
