/*
 * Handles the yes button of the delete confirmation: it passes the adapter's sleep day, the tapped
 * SleepData and the context to SleepHelper.finalizeSleep, and does no other work.
 */
package app.sleep;

import android.content.DialogInterface;

import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.model2.SleepDayData;

/**
 * Click listener for deleting sleep event
 */
public class DeleteSleepListener implements DialogInterface.OnClickListener {
    public final ActionMenuClickListener actionMenu;

    public DeleteSleepListener(ActionMenuClickListener a) {
        actionMenu = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SleepHelper sleepHelper = SleepHelper.getInstance();
        SleepDayData sleepDay = SleepDataAdapter.getSleepDay(actionMenu.itemClick.adapter);
        sleepHelper.finalizeSleep(sleepDay,
                actionMenu.itemClick.sleepData,
                actionMenu.itemClick.adapter.getContext());
    }
}
