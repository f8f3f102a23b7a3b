/*
 * Waits off the UI thread for up to 4 seconds on the fragment's syncLatch, then hands a
 * SaveResultNotifier to the activity's UI thread.
 */
package app.sleep;

import java.util.concurrent.TimeUnit;

public class SaveWaitRunnable implements Runnable {
    public final SleepFragment fragment;
    public final boolean enabled;

    public SaveWaitRunnable(SleepFragment f, boolean e) {
        fragment = f;
        enabled = e;
    }

    @Override
    public void run() {
        try {
            // A timeout or an interrupt is treated like completion, and SaveResultNotifier then
            // decides the outcome from syncFinished.
            fragment.syncLatch.await(4, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Do nothing
        }

        // When the fragment has no activity, no message is shown.
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new SaveResultNotifier(this));
    }
}
