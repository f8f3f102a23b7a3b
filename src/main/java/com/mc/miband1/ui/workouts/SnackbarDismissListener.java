/*
 * Click handler that ShowSnackbarRunnable sets as the snackbar's hide action; it keeps a reference
 * to that snackbar and acts on it when clicked.
 */
package com.mc.miband1.ui.workouts;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarDismissListener implements View.OnClickListener {
    public final Snackbar snackbar;

    public SnackbarDismissListener(final ShowSnackbarRunnable showSnackbarRunnable, final Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(final View view) {
        this.snackbar.show();
    }
}
