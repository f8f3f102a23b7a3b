/*
 * Shows a short no-data toast, using the fragment's context reached through the SleepSyncTask
 * chain.
 */
package app.sleep;

import android.widget.Toast;

import com.mc.mibandlite1.R;

public class NoDataToastTask implements Runnable {

    public final SleepSyncTask syncTask;

    public NoDataToastTask(SleepSyncTask sleepSyncTask) {
        this.syncTask = sleepSyncTask;
    }

    public void run() {
        Toast.makeText(this.syncTask.actionListener.menuListener.fragment.getContext(), this.syncTask.actionListener.menuListener.fragment.getContext().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
    }
}
