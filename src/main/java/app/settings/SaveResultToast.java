/*
 * Runs on the UI thread once a save wait ends and shows a long toast. The enabled or disabled text
 * is chosen by the waiter's enabled value when the fragment's saveSucceeded flag is set; otherwise
 * the save-failed text is shown.
 */
package app.settings;

import android.widget.Toast;

import com.mc.mibandlite1.R;

public class SaveResultToast implements Runnable {

    public final SaveWaiter waiter;

    public SaveResultToast(SaveWaiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public void run() {
        // saveSucceeded is still false when the wait timed out, so a timeout shows the failure
        // message.
        if (waiter.fragment.saveSucceeded) {
            if (waiter.enabled) {
                Toast.makeText(waiter.fragment.getContext(),
                        waiter.fragment.getString(R.string.enabled),
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(waiter.fragment.getContext(),
                        waiter.fragment.getString(R.string.disabled),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(waiter.fragment.getContext(),
                    waiter.fragment.getString(R.string.failed_save_to_miband),
                    Toast.LENGTH_LONG).show();
        }
    }
}
