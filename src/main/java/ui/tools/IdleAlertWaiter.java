/*
 * Worker-thread half of the idle-alert round. It blocks up to four seconds on the fragment's
 * latch, then posts IdleAlertResultTask to the UI thread.
 */
package ui.tools;

import java.util.concurrent.TimeUnit;

public class IdleAlertWaiter implements Runnable {
    public final ToolsFragment fragment;
    public final boolean enabled;
    public IdleAlertWaiter(ToolsFragment fragment, boolean enabled) { this.fragment = fragment; this.enabled = enabled; }

    @Override
    public void run() {
        try {
            // Timeout, early reply and interruption all continue the same way; the result task
            // decides from broadcastReceived alone.
            ToolsFragment.getIdleLatch(fragment).await(4L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {

        }
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new IdleAlertResultTask(this));
        }
    }
}
