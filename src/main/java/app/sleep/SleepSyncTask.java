/*
 * Background task of the reload-heart-details action. It recalculates heart data from activity
 * records between the sleep day's start and end times. A result of 0 posts a NoDataToastTask to
 * the fragment's activity thread, and any other result calls sendAction.
 */
package app.sleep;

import app.text.StringTable;
import app.text2.HeartHelper;
import app.util.AppUtils;

public class SleepSyncTask implements Runnable {

    public final SleepActionListener actionListener;
    /**
     * Both bounds are the sleep day's start and end times, as passed by SleepActionListener.
     */
    public final long endTime;
    public final long startTime;

    public SleepSyncTask(SleepActionListener actionListener, long startTime, long endTime) {
        this.actionListener = actionListener;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void run() {
        long calcHeartFromActivitiesRange = HeartHelper.getInstance().calcHeartFromActivitiesRange(
                this.actionListener.menuListener.fragment.getContext(), this.startTime, this.endTime);
        // A result of 0 means nothing was found. The toast goes through the fragment's activity
        // thread because this task runs on its own thread.
        if (calcHeartFromActivitiesRange == 0) {
            AppUtils.runOnFragmentActivityThread(this.actionListener.menuListener.fragment, new NoDataToastTask(this));
        } else {
            AppUtils.sendAction(this.actionListener.menuListener.fragment.getContext(), StringTable.getSendActionText());
        }
    }
}
