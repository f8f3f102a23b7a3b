/*
 * Background task that waits up to four seconds for the fragment's save latch, then posts a
 * SaveResultToast to the UI thread if the fragment still has an activity.
 */
package app.settings;

import java.util.concurrent.TimeUnit;

public class SaveWaiter implements Runnable {

    public final boolean enabled;

    public final SleepLightFragment fragment;

    public SaveWaiter(SleepLightFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        try {
            // A timeout or an interruption falls through, and the toast reports whatever
            // saveSucceeded holds at that moment.
            fragment.saveLatch.await(4, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }

        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new SaveResultToast(this));
        }
    }
}
