/*
 * Shows the no_data_found toast; DataLoadTask posts it to a main-looper handler, and the context
 * is reached back through the task's listener chain to the adapter.
 */
package app.settings;

import android.widget.Toast;

import com.mc.mibandlite1.R;

public class NoDataToastTask implements Runnable {
    private final DataLoadTask dataLoadTask;

    public NoDataToastTask(DataLoadTask dataLoadTask) {
        this.dataLoadTask = dataLoadTask;
    }

    @Override
    public void run() {
        Toast.makeText(dataLoadTask.dialogListener.listener.owner.getContext(), dataLoadTask.dialogListener.listener.owner.getContext().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
    }
}
