/*
 * Handles a tap on one of the five entries in a sleep item's action popup. The list order built in
 * SleepItemClickListener fixes each index: 0 edit, 1 remove, 2 recalculate, 3 reload heart
 * details, 4 share. Each branch reads the tapped SleepData and its SleepDataAdapter through
 * itemClick. Longer work goes elsewhere: DeleteSleepListener after a confirmation,
 * LoadRangeClickListener and SleepRangeRunnable for a recalculation, and CheckDataRunnable on a
 * worker thread for heart details.
 */
package app.sleep;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.datetime.DateRangeDialog;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.util.Date;

/**
 * Click listener for the action button popup menu
 */
public class ActionMenuClickListener implements DialogInterface.OnClickListener {
    /**
     * Every listener and runnable created here reaches the adapter, its context and the tapped
     * item back through this field.
     */
    public final SleepItemClickListener itemClick;

    public ActionMenuClickListener(SleepItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // These indices must stay in step with the order of the strings added in
        // SleepItemClickListener.onClick; reordering one without the other runs the wrong action.
        if (which == 0) {
            // Edit
            dialog.dismiss();

            new SleepEditDialog(itemClick.adapter.getContext(), R.style.MyAlertDialogStyle, SleepDataAdapter.getSleepDay(itemClick.adapter), itemClick.sleepData, false).show();

        } else if (which == 1) {
            // Remove

            new AlertDialog.Builder(itemClick.adapter.getContext(), R.style.MyAlertDialogStyle)
                    .setTitle(itemClick.adapter.getContext().getString(R.string.delete_confirm))
                    .setPositiveButton(itemClick.adapter.getContext().getString(android.R.string.yes), new DeleteSleepListener(this))
                    .setNegativeButton(itemClick.adapter.getContext().getString(android.R.string.no), null)
                    .show();

            // The popup closes once the confirmation is on screen, and nothing is deleted unless
            // the user picks yes, which runs DeleteSleepListener.
            dialog.dismiss();

        } else if (which == 2) {
            // Recalculate
            Date dateStart = new Date();
            Date dateEnd = new Date();
            // Missing entries get a wider search window, 3 hours before the start and 9 hours
            // after the end, instead of 1 hour before and 30 minutes after. For a normal item from
            // 23:00 to 07:00, the dialog opens on 22:00 to 07:30.
            if (itemClick.sleepData.isMissing()) {
                dateStart.setTime(itemClick.sleepData.getStartDateTime() - 1000 * 60 * 60 * 3);
                dateEnd.setTime(itemClick.sleepData.getEndDateTime() + 1000 * 60 * 60 * 9);
            } else {
                dateStart.setTime(itemClick.sleepData.getStartDateTime() - 1000 * 60 * 60);
                dateEnd.setTime(itemClick.sleepData.getEndDateTime() + 1000 * 30 * 60);
            }
            int range;

            // This value is passed unchanged to SleepHelper.refreshSleepData and depends only on
            // this preference flag: 200 when isVisible is true, 58 otherwise.
            if (UserPreferences.getInstance(itemClick.adapter.getContext()).isVisible())
                range = 200;
            else
                range = 58;
            DateRangeDialog dateRangeDialog = new DateRangeDialog(itemClick.adapter.getContext(), R.style.AppThemeNotify, dateStart, dateEnd);
            // The dialog and the listener receive the same Date instances, so the listener reads
            // whatever values those objects hold when the user confirms.
            dateRangeDialog.setOnConfirmListener(new LoadRangeClickListener(this, range, dateStart, dateEnd));
            dateRangeDialog.show();

            dialog.dismiss();

        } else if (which == 3) {
            // Reload heart details
            Toast.makeText(itemClick.adapter.getContext(), itemClick.adapter.getContext().getString(R.string.loading), Toast.LENGTH_SHORT).show();
            // The heart recalculation covers the whole sleep day from getSleepDayData, not only
            // this item's own start and end.
            long start = itemClick.sleepData.getSleepDayData(itemClick.adapter.getContext()).getStartDateTime();
            long end = itemClick.sleepData.getSleepDayData(itemClick.adapter.getContext()).getEndDateTime();

            // This handler is bound to the main looper so that the worker thread can post its
            // no-data toast back onto the UI thread.
            Handler handler = new Handler(itemClick.adapter.getContext().getMainLooper());
            new Thread(new CheckDataRunnable(this, start, end, handler)).start();
            dialog.dismiss();
        } else if (which == 4) {

            // Without a live activity the method returns early, so nothing is shared and the popup
            // is not dismissed.
            if (SleepDataAdapter.getActivityRef(itemClick.adapter).get() == null) {
                return;
            }

            Toast.makeText(itemClick.adapter.getContext(), itemClick.adapter.getContext().getString(R.string.send_app_logreport_generating), Toast.LENGTH_SHORT).show();

            // Share
            AppUtils.shareViewImage((ViewGroup) ((Activity) SleepDataAdapter.getActivityRef(itemClick.adapter).get()).findViewById(R.id.sleepDetailsRoot), true, (Activity) SleepDataAdapter.getActivityRef(itemClick.adapter).get());

            dialog.dismiss();
        }
    }
}
