/*
 * Handles a pick in the sleep action menu, where the index chooses the action: notes, start/end
 * adjustment, value editing, delete after a confirm, recalculation over a widened range, a
 * heart-details reload on a background SleepSyncTask, or sharing an image of the details view.
 * Before any action, the fragment's current sleep day must have at least one sleep record and a
 * content view. Only the first record is acted on. When the day holds more than one record,
 * several actions reveal the details button and show a warning toast.
 */
package app.sleep;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.datetime.DateRangeDialog;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.SleepData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.mibandlite1.R;

import java.util.Date;
import java.util.List;

public class SleepActionListener implements DialogInterface.OnClickListener {

    public final SleepActionMenuClickListener menuListener;

    public SleepActionListener(SleepActionMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        // Captured once, and the same object is passed to the edit, delete and reload steps.
        SleepDayData sleepDayData = this.menuListener.fragment.sleepDayData;
        if (sleepDayData == null) {
            return;
        }
        List<SleepData> sleepDataList = this.menuListener.fragment.sleepDayData.getSleepData(this.menuListener.fragment.getContext());
        // A null or empty record list ends the handler with no action.
        if (sleepDataList != null && sleepDataList.size() != 0) {
            // Several records only trigger the warning and the details button; the actions still
            // use the first record.
            boolean sizeGreaterThanOne = sleepDataList.size() > 1;
            SleepData sleepData = sleepDataList.get(0);
            if (sleepData != null && this.menuListener.fragment.contentView != null) {
                // Indices follow the order of the items added in SleepActionMenuClickListener, so
                // reordering there changes which action runs.
                if (which == 0) {
                    this.menuListener.fragment.openSleepNotes();
                    dialogInterface.dismiss();
                } else if (which == 1) {
                    dialogInterface.dismiss();
                    if (sizeGreaterThanOne) {
                        this.menuListener.fragment.contentView.findViewById(R.id.buttonSleepShowDetails).setVisibility(View.VISIBLE);
                        Toast.makeText(this.menuListener.fragment.getContext(), "Multiple data!", Toast.LENGTH_LONG).show();
                    }
                    // The boolean picks the dialog mode: true here for start/end adjustment, false
                    // at index 2 for value editing.
                    new SleepEditDialog(this.menuListener.fragment.getContext(), R.style.MyAlertDialogStyle, sleepDayData, sleepData, true).show();
                } else if (which == 2) {
                    dialogInterface.dismiss();
                    if (sizeGreaterThanOne) {
                        this.menuListener.fragment.contentView.findViewById(R.id.buttonSleepShowDetails).setVisibility(View.VISIBLE);
                        Toast.makeText(this.menuListener.fragment.getContext(), "Multiple data!", Toast.LENGTH_LONG).show();
                    }
                    new SleepEditDialog(this.menuListener.fragment.getContext(), R.style.MyAlertDialogStyle, sleepDayData, sleepData, false).show();
                } else if (which == 3) {
                    if (sizeGreaterThanOne) {
                        this.menuListener.fragment.contentView.findViewById(R.id.buttonSleepShowDetails).setVisibility(View.VISIBLE);
                        Toast.makeText(this.menuListener.fragment.getContext(), "Multiple data!", Toast.LENGTH_LONG).show();
                    }
                    // Deletion runs only from the positive button, through
                    // SleepDeleteConfirmListener. The negative button has no listener.
                    new AlertDialog.Builder(this.menuListener.fragment.getContext(), R.style.MyAlertDialogStyle)
                            .setTitle(this.menuListener.fragment.getString(R.string.delete_confirm))
                            .setPositiveButton(this.menuListener.fragment.getContext().getString(android.R.string.yes), new SleepDeleteConfirmListener(this, sleepDayData, sleepData))
                            .setNegativeButton(this.menuListener.fragment.getContext().getString(android.R.string.no), null).show();
                    dialogInterface.dismiss();
                } else if (which == 4) {
                    if (sizeGreaterThanOne) {
                        this.menuListener.fragment.contentView.findViewById(R.id.buttonSleepShowDetails).setVisibility(View.VISIBLE);
                        Toast.makeText(this.menuListener.fragment.getContext(), "Multiple data!", Toast.LENGTH_LONG).show();
                    }
                    Date startDate = new Date();
                    Date endDate = new Date();
                    // Missing sleep widens the window more, to 3 hours before and 9 hours after,
                    // against 1 hour before and 30 minutes after; e.g. a record of 23:00–07:00
                    // gives 22:00–07:30.
                    if (sleepData.isMissing()) {
                        startDate.setTime(sleepData.getStartDateTime() - 10800000);
                        endDate.setTime(sleepData.getEndDateTime() + 32400000);
                    } else {
                        startDate.setTime(sleepData.getStartDateTime() - 3600000);
                        endDate.setTime(sleepData.getEndDateTime() + 1800000);
                    }
                    // SleepReloadTask passes this value unchanged to SleepHelper.refreshSleepData.
                    int heartValue = UserPreferences.getInstance(this.menuListener.fragment.getContext()).isVisible() ? 200 : 58;
                    DateRangeDialog dateRangeDialog = new DateRangeDialog(this.menuListener.fragment.getContext(), R.style.AppThemeNotify, startDate, endDate);
                    // Recalculation starts only when the range dialog is confirmed.
                    dateRangeDialog.setOnConfirmListener(new SleepReloadListener(this, heartValue, startDate, endDate));
                    dateRangeDialog.show();
                    dialogInterface.dismiss();
                } else if (which == 5) {
                    Toast.makeText(this.menuListener.fragment.getContext(), this.menuListener.fragment.getString(R.string.loading), Toast.LENGTH_SHORT).show();
                    // The reload covers the whole sleep day's span and runs on a new thread, so
                    // the click returns at once.
                    long startDateTime = sleepDayData.getStartDateTime();
                    long endDateTime = sleepDayData.getEndDateTime();
                    new Handler(this.menuListener.fragment.getContext().getMainLooper());
                    new Thread(new SleepSyncTask(this, startDateTime, endDateTime)).start();
                    dialogInterface.dismiss();
                } else if (which == 6) {
                    // Sharing needs the activity, both to find the root view and for the share
                    // call. Without it, nothing happens.
                    if (this.menuListener.fragment.getActivity() != null) {
                        Toast.makeText(this.menuListener.fragment.getContext(), this.menuListener.fragment.getString(R.string.send_app_logreport_generating), Toast.LENGTH_SHORT).show();
                        AppUtils.shareViewImage((ViewGroup) this.menuListener.fragment.getActivity().findViewById(R.id.sleepDetailsRoot), true, this.menuListener.fragment.getActivity());
                        dialogInterface.dismiss();
                    }
                }
            }
        }
    }
}
