/*
 * Same steps as SleepReloadTask, but driven by SleepSaveConfirmListener's context: refresh the
 * range, call sendAction, then show done.
 */
package app.sleep;

import android.content.Context;

import app.text.StringTable;
import app.util.AppUtils;

import com.mc.miband1.helper.SleepHelper;
import com.mc.mibandlite1.R;

public class SleepSaveTask implements Runnable {
    public final SleepSaveConfirmListener listener;

    public SleepSaveTask(SleepSaveConfirmListener saveConfirmListener) {
        this.listener = saveConfirmListener;
    }

    public void run() {
        // With no try block here, an exception ends the thread before sendAction and the done
        // message.
        SleepHelper.getInstance().refreshSleepData(this.listener.context, this.listener.heartValue, this.listener.startDate.getTime(), this.listener.endDate.getTime());
        AppUtils.sendAction(this.listener.context, StringTable.getSendActionText());
        Context context = this.listener.context;
        AppUtils.showMessage(context, context.getString(R.string.done));
    }
}
