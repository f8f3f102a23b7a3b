/*
 * OK-button handler for the range filter dialog. It keeps a reference to that dialog so it can
 * read the entered minimum and maximum after the click, then starts a background sync over the
 * parent's date span with those limits.
 */
package app.tables33;

import android.content.DialogInterface;

import app.text2.HeartHelper;

public class DateRangeConfirmListener implements DialogInterface.OnClickListener {
    public final DateRangeActionListener actionListener;
    public final RangeFilterDialog inputDialog;

    public DateRangeConfirmListener(DateRangeActionListener actionListener,
                                    RangeFilterDialog inputDialog) {
        this.actionListener = actionListener;
        this.inputDialog = inputDialog;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // Invalid input ends the click here, so no sync starts.
        if (!this.inputDialog.validateInputs()) {
            return;
        }

        int limitMin = this.inputDialog.getMinValue();
        int limitMax = this.inputDialog.getMaxValue();

        HeartHelper.getInstance().startSyncInBackground(
                actionListener.context, actionListener.startDate.getTime(),
                actionListener.endDate.getTime(), true, limitMin, limitMax);
    }
}
