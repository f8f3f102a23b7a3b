/*
 * Runs on a worker thread to recalculate sleep over the chosen range through
 * SleepHelper.refreshSleepData. After that returns it calls AppUtils.sendAction with the action
 * string from StringTable.decodeFifthBlock2, in that order on the same thread.
 */
package app.sleep;

import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.helper.SleepHelper;

public class SleepRangeRunnable implements Runnable {
    public final LoadRangeClickListener loadRange;

    /**
     * Recalculates the chosen sleep range in background
     *
     * @param ran Click listener instance
     */
    public SleepRangeRunnable(LoadRangeClickListener ran) {
        this.loadRange = ran;
    }

    @Override
    public void run() {
        // Start and end are read from the shared Date objects when the thread runs and are passed
        // as epoch milliseconds.
        SleepHelper.getInstance().refreshSleepData(loadRange.actionMenu.itemClick.adapter.getContext(), loadRange.range, loadRange.startDate.getTime(), loadRange.endDate.getTime());
        AppUtils.sendAction(loadRange.actionMenu.itemClick.adapter.getContext(), StringTable.decodeFifthBlock2());
    }
}
