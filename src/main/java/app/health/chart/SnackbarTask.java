/*
 * Handles one snackbar request on the activity's handler. With no live snackbar, SnackbarShowTask
 * builds a new one. If a live snackbar has a different duration, the new one is chained to run
 * once that snackbar is dismissed. If the duration matches, the live snackbar is reused and its
 * text replaced through showSnackbarFor, rather than stacking a second one.
 */
package app.health.chart;

public class SnackbarTask implements Runnable{
    public final FragmentWrapperActivity activity;
    public final String message;
    public final int duration;

    public SnackbarTask(FragmentWrapperActivity activity, String message, int duration){
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        final Runnable showSnackbar = new SnackbarShowTask(this);
        if(FragmentWrapperActivity.getSnackbarController(activity) != null && !FragmentWrapperActivity.getSnackbarController(activity).isDismissed()) {
            // Example: a long snackbar is still up and a short request arrives, so the request
            // waits for the dismissal callback.
            if (!FragmentWrapperActivity.getSnackbarController(activity).matchesDuration(duration)) {
                FragmentWrapperActivity.getSnackbarController(activity).setDismissedCallback(showSnackbar);
            } else {
                if (FragmentWrapperActivity.getSnackbarController(activity) != null && !FragmentWrapperActivity.getSnackbarController(activity).isDismissed()) {
                    FragmentWrapperActivity.showSnackbarFor(activity, message, duration);
                } else {
                    showSnackbar.run();
                }
            }
        } else {
            showSnackbar.run();
        }
    }
}
