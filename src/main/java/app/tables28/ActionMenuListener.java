/*
 * Handles the choice made in the per-entry action menu that StepItemClickListener opens, reading
 * the tapped StepsData and its adapter through the shared itemListener. Position 0 opens a numeric
 * edit dialog whose OK button goes to EditValueListener. Position 1 passes the entry's time to
 * StepsManager.markDayLast. Positions 2 and 3 open a DateRangeDialog set to the entry's day and
 * confirm through RemoveRangeListener or RecalculateListener. Position 4 shares the steps list
 * view, and each branch dismisses the menu after starting its follow-up.
 */
package app.tables28;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.util.Date;

import app.text2.StepsManager;

import app.datetime.DateRangeDialog;

import v8.DialogHelper;

public class ActionMenuListener implements DialogInterface.OnClickListener
{
    public final StepItemClickListener itemListener;

    public ActionMenuListener(StepItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Both bounds are built before the branches so that cases 2 and 3 can give the same Date
        // objects to the range dialog and to its confirm listener; for an entry at 14:30 they span
        // that calendar day from the start to the end computed by AppUtils.
        final Date fromDate = new Date();
        fromDate.setTime(AppUtils.startOfDayMillis(itemListener.data.getDateTime()));
        final Date toDate = new Date();
        toDate.setTime(AppUtils.endOfDayMillis(itemListener.data.getDateTime()));

        // These indexes must match the order in which StepItemClickListener.onClick adds the menu
        // items.
        if (which == 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(itemListener.adapter.getContext(), R.style.MyAlertDialogStyle);
            builder.setTitle(itemListener.adapter.getContext().getString(R.string.main_edit_value));

            // The field starts with the current step count, so pressing OK without typing keeps
            // the value.
            final EditText input = DialogHelper.newEditTextField(itemListener.adapter.getContext(), String.valueOf(itemListener.data.getSteps()));
            input.setInputType(InputType.TYPE_CLASS_NUMBER);

            builder.setView(DialogHelper.wrapInPaddedColumn(itemListener.adapter.getContext(), input));
            builder.setPositiveButton(itemListener.adapter.getContext().getString(android.R.string.ok), new EditValueListener(this, input));
            builder.setNegativeButton(itemListener.adapter.getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.show();

            // The menu closes only after the edit dialog is shown; the edit dialog reaches its
            // EditText through EditValueListener.
            dialog.dismiss();
        }
        if (which == 1) {
            StepsManager.getInstance().markDayLast(itemListener.data.getDateTime(), itemListener.adapter.getContext());
            dialog.dismiss();
        }
        if (which == 2) {
            DateRangeDialog dialogDateRange = new DateRangeDialog(itemListener.adapter.getContext(), R.style.AppThemeNotify, fromDate, toDate);
            dialogDateRange.setOnConfirmListener(new RemoveRangeListener(this, fromDate, toDate));
            dialogDateRange.show();
            dialog.dismiss();
        }
        if (which == 3) {
            DateRangeDialog dialogDateRange = new DateRangeDialog(itemListener.adapter.getContext(), R.style.AppThemeNotify, fromDate, toDate);
            dialogDateRange.setOnConfirmListener(new RecalculateListener(this, fromDate, toDate));
            dialogDateRange.show();
            dialog.dismiss();
        }
        if(which == 4){
            // The adapter holds the activity weakly; if it has been collected there is no view to
            // share, so this returns and the menu stays open.
            if(itemListener.adapter.activityRef.get() == null) return;

            Toast.makeText(itemListener.adapter.getContext(), itemListener.adapter.getContext().getString(R.string.send_app_logreport_generating), Toast.LENGTH_SHORT).show();
            // The container is looked up on the activity rather than in a row, so the whole list
            // view is shared.
            AppUtils.shareView((ViewGroup) itemListener.adapter.activityRef.get().findViewById(R.id.containerStepsList), itemListener.adapter.activityRef.get());

            dialog.dismiss();
        }
    }
}
