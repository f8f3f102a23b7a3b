package app.health.chart;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.mc.mibandlite1.R;

import app.tables36.SnackbarHelper;

/**
 * Builds a new snackbar on the root view, stores it as the activity's controller and shows it. Does nothing
 * when there is no root view.
 */
public class SnackbarShowTask implements Runnable{

    public final SnackbarTask task;

    public SnackbarShowTask(SnackbarTask task){
        this.task = task;
    }

    @Override
    public void run() {
        if(task.activity.findViewById(R.id.rootView) == null){
            return; // No root view.
        }
        final View rootView = task.activity.findViewById(R.id.rootView);
        Snackbar snackbar = Snackbar.make(rootView, task.message, task.duration);
        // The action button hides this snackbar instance only, not a newer one.
        snackbar.setAction(R.string.hide, new SnackbarHideListener(this, snackbar));
        FragmentWrapperActivity.setSnackbarController(task.activity, new SnackbarHelper(snackbar));
        FragmentWrapperActivity.getSnackbarController(task.activity).show();
    }
}
