/*
 * Runs on a worker thread for the reload-heart-details action and recalculates heart data for the
 * window through HeartHelper. A result of zero posts NoDataToastRunnable through the main-looper
 * handler. Any other result calls AppUtils.sendAction with the action string from
 * StringTable.decodeFifthBlock2.
 */
package app.sleep;

import android.os.Handler;

import app.text.StringTable;
import app.text2.HeartHelper;
import app.util.AppUtils;

public class CheckDataRunnable implements Runnable {
    public final ActionMenuClickListener actionMenu;
    public final long startTime;
    public final long endTime;
    public final Handler handler;

    public CheckDataRunnable(ActionMenuClickListener actionMenu, long startTime, long endTime, Handler handler) {
        this.actionMenu = actionMenu;
        this.startTime = startTime;
        this.endTime = endTime;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Only an exact zero counts as no data; any nonzero return, negative included, takes the
        // sendAction branch.
        if (HeartHelper.getInstance().calcHeartFromActivitiesRange(actionMenu.itemClick.adapter.getContext(), startTime, endTime) == 0) {
            handler.post(new NoDataToastRunnable(this));
        } else {
            AppUtils.sendAction(actionMenu.itemClick.adapter.getContext(), StringTable.decodeFifthBlock2());
        }
    }
}
