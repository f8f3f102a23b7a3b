/*
 * Snackbar action handler that dismisses the snackbar it was built with when its action button is
 * tapped.
 */
package com.mc.miband1.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class DismissSnackbarListener implements View.OnClickListener {
    public final Snackbar snackbar;

    public DismissSnackbarListener(ShowSnackbarRunnable showSnackbarRunnable, Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View v) {
        snackbar.dismiss();
    }
}
