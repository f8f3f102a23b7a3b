package app.sleep;

import com.mc.mibandlite1.R;

/**
 * Runs on the UI thread after SaveWaitRunnable. It shows "enabled" or "disabled" on success and a
 * failure message otherwise. Each message is skipped while the status view is null.
 */
public class SaveResultNotifier implements Runnable {
    public final SaveWaitRunnable saveWait;

    public SaveResultNotifier(SaveWaitRunnable s) {
        this.saveWait = s;
    }

    @Override
    public void run() {
        if (SleepFragment.wasSaveSuccessful(saveWait.fragment)) {
            if (saveWait.enabled) {
                if (SleepFragment.getStatusView(saveWait.fragment) != null) {
                    SleepFragment.getStatusView(saveWait.fragment).showMessage(saveWait.fragment.getString(R.string.enabled));
                }
            } else {
                if (SleepFragment.getStatusView(saveWait.fragment) != null) {
                    SleepFragment.getStatusView(saveWait.fragment).showMessage(saveWait.fragment.getString(R.string.disabled));
                }
            }
        } else {
            if (SleepFragment.getStatusView(saveWait.fragment) != null) {
                SleepFragment.getStatusView(saveWait.fragment).showMessage(saveWait.fragment.getString(R.string.failed_save_to_miband));
            }
        }
    }
}
