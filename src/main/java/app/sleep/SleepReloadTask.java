/*
 * Background step of the recalculate action. It refreshes sleep data for the chosen range with the
 * listener's heart value, calls sendAction, then shows a done message. The dates are passed as
 * epoch milliseconds through getTime.
 */
package app.sleep;

import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.helper.SleepHelper;
import com.mc.mibandlite1.R;

public class SleepReloadTask implements Runnable {
    public final SleepReloadListener reloadListener;

    public SleepReloadTask(SleepReloadListener sleepReloadListener) {
        this.reloadListener = sleepReloadListener;
    }

    public void run() {
        try {
            // This runs first, so sendAction and the done message follow only a refresh that
            // finished; an exception is printed and skips both.
            SleepHelper.getInstance().refreshSleepData(this.reloadListener.actionListener.menuListener.fragment.getContext(), this.reloadListener.heartValue, this.reloadListener.startDate.getTime(), this.reloadListener.endDate.getTime());
            AppUtils.sendAction(this.reloadListener.actionListener.menuListener.fragment.getContext(), StringTable.getSendActionText());
            AppUtils.showMessage(this.reloadListener.actionListener.menuListener.fragment.getContext(), this.reloadListener.actionListener.menuListener.fragment.getString(R.string.done));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
