/*
 * Runs on a worker thread started by DialogActionListener and recomputes heart data for one sleep
 * day's time range, then reports the outcome.
 */
package app.settings;

import android.os.Handler;

import app.text.StringTable;

import app.util.AppUtils;

import app.text2.HeartHelper;

public class DataLoadTask implements Runnable {
    final DialogActionListener dialogListener;
    final long startTime;
    final long endTime;
    final Handler handler;

    public DataLoadTask(DialogActionListener dialogListener, long startTime, long endTime, Handler handler) {
        this.dialogListener = dialogListener;
        this.startTime = startTime;
        this.endTime = endTime;
        this.handler = handler;
    }

    @Override
    public void run() {
        // A zero result posts the no-data toast through the handler, which is bound to the main
        // looper; any other result sends the refresh action string.
        if (HeartHelper.getInstance().calcHeartFromActivitiesRange(dialogListener.listener.owner.getContext(), startTime, endTime) == 0)
            handler.post(new NoDataToastTask(this));
        else
            AppUtils.sendAction(dialogListener.listener.owner.getContext(), StringTable.refreshAction());
    }
}
