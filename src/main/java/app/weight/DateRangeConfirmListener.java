/*
 * Asks WeightManager to delete weights in the range from dayStart to dayEnd when the date-range
 * dialog is confirmed, using the list adapter's context reached through the dialog listener.
 */
package app.weight;

import android.content.DialogInterface;

import java.util.Date;

import app.text2.WeightManager;

public class DateRangeConfirmListener implements DialogInterface.OnClickListener {

    public final WeightItemDialogListener dialogListener;
    public final Date dayStart;
    public final Date dayEnd;

    public DateRangeConfirmListener(WeightItemDialogListener dialogListener, Date dayStart, Date dayEnd) {
        this.dialogListener = dialogListener;
        this.dayStart = dayStart;
        this.dayEnd = dayEnd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The Date objects are read here, at click time, so any change made to them after
        // construction is what gets used.
        WeightManager.getInstance().deleteWeightRange(
                dayStart.getTime(),
                dayEnd.getTime(),
                dialogListener.clickListener.listAdapter.getContext()
        );
    }
}
