/*
 * Creates the snackbar for a ShowMessageRunnable's text and duration on the activity's root view.
 * It gives the snackbar a Hide action that dismisses it, then stores it in a new SnackbarHelper on
 * MainActivity and shows it through that helper.
 */
package com.mc.miband1.ui;

import com.google.android.material.snackbar.Snackbar;
import com.mc.mibandlite1.R;

import app.tables36.SnackbarHelper;

public class ShowSnackbarRunnable implements Runnable {
    public final ShowMessageRunnable messageRunnable;

    public ShowSnackbarRunnable(ShowMessageRunnable messageRunnable) {
        this.messageRunnable = messageRunnable;
    }

    @Override
    public void run() {
        // With no root view there is nothing to anchor the snackbar to, so none is made and the
        // helper stays unchanged.
        if (messageRunnable.activity.findViewById(R.id.rootView) == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(messageRunnable.activity.findViewById(R.id.rootView), messageRunnable.text, messageRunnable.duration);
        snackbar.setAction(R.string.hide, new DismissSnackbarListener(this, snackbar));
        MainActivity.setSnackbarHelper(messageRunnable.activity, new SnackbarHelper(snackbar));
        MainActivity.getSnackbarHelper(messageRunnable.activity).show();
    }
}
