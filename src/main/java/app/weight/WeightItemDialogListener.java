/*
 * Runs the action picked from a weight row's chooser: index 0 opens the details screen, 1 shows a
 * decimal input prompt for the value, 2 deletes the weight, and 3 opens a date-range dialog preset
 * to the weight's day. Before branching it computes that day's bounds from the weight's timestamp,
 * which only the range action uses. The weight and the context all come through the stored
 * WeightItemClickListener.
 */
package app.weight;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mc.miband1.ui.weight.WeightDetailsActivity;
import com.mc.mibandlite1.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import v8.DialogHelper;
import app.text2.WeightManager;
import com.mc.miband1.ui.welcome.WelcomeTables;
import app.datetime.DateRangeDialog;

public class WeightItemDialogListener implements DialogInterface.OnClickListener {

    public final WeightItemClickListener clickListener;

    public WeightItemDialogListener(WeightItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The calendar uses the default time zone, so the day bounds follow the device's local
        // day.
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(clickListener.weight.getTimestamp());

        // Only hour, minute and second are set, so the timestamp's milliseconds carry over:
        // 14:30:12.250 gives a start of 00:00:01.250 and an end of 23:59:59.250 on the same date.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 1);

        final Date dayStart = new Date();
        dayStart.setTime(cal.getTimeInMillis());

        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);

        final Date dayEnd = new Date();
        dayEnd.setTime(cal.getTimeInMillis());

        if (which == 0) {
            Intent intent = new Intent(clickListener.listAdapter.getContext(), WeightDetailsActivity.class);
            intent.putExtra("weight", clickListener.weight);

            clickListener.listAdapter.getContext().startActivity(intent);
            dialog.dismiss();
        } else if (which == 1) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(clickListener.listAdapter.getContext(), R.style.MyAlertDialogStyle);
            builderSingle.setTitle(clickListener.listAdapter.getContext().getString(R.string.main_edit_value));

            // The field is prefilled with the formatted current value, and
            // ValueEditConfirmListener parses it back on OK.
            final EditText input = DialogHelper.newEditTextField(clickListener.listAdapter.getContext(), clickListener.weight.getValueFormatted());
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            builderSingle.setView(DialogHelper.wrapInPaddedColumn(clickListener.listAdapter.getContext(), input));
            builderSingle.setPositiveButton(clickListener.listAdapter.getContext().getString(android.R.string.ok), new ValueEditConfirmListener(this, input));
            builderSingle.setNegativeButton(clickListener.listAdapter.getContext().getString(android.R.string.cancel), new ValueEditCancelListener(this));
            builderSingle.show();
            dialog.dismiss();
        }
        // A separate if chain; index 0 or 1 matches neither branch below.
        if (which == 2) {
            WeightManager.getInstance().deleteWeight(clickListener.weight, clickListener.listAdapter.getContext());
            dialog.dismiss();
        } else if (which == 3) {
            // The range dialog opens only when fetchValue matches tableF[112]; otherwise a long
            // toast shows the pro_only string and the chooser is not dismissed here.
            if (new WelcomeTables().fetchValue(clickListener.listAdapter.getContext()) == WelcomeTables.tableF[112]) {
                DateRangeDialog dialogDateRange = new DateRangeDialog(clickListener.listAdapter.getContext(), R.style.AppThemeNotify, dayStart, dayEnd);
                // The same Date objects go to both the dialog and the confirm listener, which
                // reads them when confirmed.
                dialogDateRange.setConfirmListener(new DateRangeConfirmListener(this, dayStart, dayEnd));
                dialogDateRange.show();
                dialog.dismiss();
            } else {
                Toast.makeText(clickListener.listAdapter.getContext(),
                        clickListener.listAdapter.getContext().getString(R.string.pro_only),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
