/*
 * Positive-button handler of the delete confirmation built by SleepActionListener. It passes the
 * captured sleep day and its first sleep record to SleepHelper.finalizeSleep with the fragment's
 * context.
 */
package app.sleep;

import android.content.DialogInterface;

import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.model2.SleepData;
import com.mc.miband1.model2.SleepDayData;

public class SleepDeleteConfirmListener implements DialogInterface.OnClickListener {

    public final SleepActionListener actionListener;
    public final SleepDayData dayData;
    public final SleepData sleepData;

    public SleepDeleteConfirmListener(SleepActionListener actionListener, SleepDayData dayData, SleepData sleepData) {
        this.actionListener = actionListener;
        this.dayData = dayData;
        this.sleepData = sleepData;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        // which is not checked, because this listener is attached only to the positive button.
        SleepHelper.getInstance().finalizeSleep(this.dayData, this.sleepData, this.actionListener.menuListener.fragment.getContext());
    }
}
