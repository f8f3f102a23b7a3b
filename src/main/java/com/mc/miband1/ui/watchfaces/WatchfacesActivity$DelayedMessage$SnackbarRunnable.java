package com.mc.miband1.ui.watchfaces;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.mc.mibandlite1.R;

import app.tables36.SnackbarHelper;

/**
 * Builds a new snackbar for the delayed message and makes it the activity's current one. It does
 * nothing when the root view is gone.
 */
public class WatchfacesActivity$DelayedMessage$SnackbarRunnable implements Runnable {
    public final WatchfacesActivity$DelayedMessage delayedMessage;

    public WatchfacesActivity$DelayedMessage$SnackbarRunnable(WatchfacesActivity$DelayedMessage delayedMessage) {
        this.delayedMessage = delayedMessage;
    }

    @Override
    public void run() {
        if (this.delayedMessage.activity.findViewById(R.id.rootView) == null) {
            return;
        }
        View rootView = this.delayedMessage.activity.findViewById(R.id.rootView);
        Snackbar snackbar = Snackbar.make(rootView, this.delayedMessage.message, this.delayedMessage.duration);
        snackbar.setAction(R.string.hide, new WatchfacesActivity$DelayedMessage$SnackbarRunnable$SnackbarDismissListener(this, snackbar));
        // The holder is replaced before the snackbar is shown, so displayMessage and later
        // checks see this snackbar.
        this.delayedMessage.activity.setSnackbarHolder(new SnackbarHelper(snackbar));
        this.delayedMessage.activity.getSnackbarHolder().show();
    }
}
