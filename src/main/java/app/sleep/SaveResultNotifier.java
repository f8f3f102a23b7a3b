/*
 * Runs on the UI thread after SaveWaitRunnable stops waiting and reports the save result through
 * the fragment's listener. When syncFinished is set it shows the enabled or disabled message,
 * chosen by the flag given to SaveWaitRunnable; otherwise it shows the failure message. Each
 * message is skipped when the listener is null.
 */
package app.sleep;

import com.mc.mibandlite1.R;

public class SaveResultNotifier implements Runnable {
    public final SaveWaitRunnable saveWait;

    public SaveResultNotifier(SaveWaitRunnable s) {
        this.saveWait = s;
    }

    @Override
    public void run() {
        // syncFinished is read when this runs, so a sync that has not set it by the end of the
        // wait is reported as a failure.
        if (saveWait.fragment.syncFinished) {
            if (saveWait.enabled) {
                if (saveWait.fragment.listener != null) {
                    saveWait.fragment.listener.showMessage(saveWait.fragment.getString(R.string.enabled));
                }
            } else {
                if (saveWait.fragment.listener != null) {
                    saveWait.fragment.listener.showMessage(saveWait.fragment.getString(R.string.disabled));
                }
            }
        } else {
            if (saveWait.fragment.listener != null) {
                saveWait.fragment.listener.showMessage(saveWait.fragment.getString(R.string.failed_save_to_miband));
            }
        }
    }
}
