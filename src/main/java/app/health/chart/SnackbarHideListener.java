/*
 * Snackbar action listener that keeps the snackbar it was built with and calls show on it when its
 * action is clicked.
 */
package app.health.chart;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarHideListener implements View.OnClickListener{
    public final Snackbar snackbar;

    public SnackbarHideListener(SnackbarShowTask task, Snackbar snackbar){
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View view) {
        snackbar.show();
    }
}
