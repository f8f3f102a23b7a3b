/*
 * Forwards a picked timestamp to the dialog. It stores the value first and then refreshes the date
 * text, because the refresh reads the stored value.
 */
package app.weight;

import app.datetime.DateTimePickerDialog;

public class DatePickedListener implements DateTimePickerDialog.DateSetCallback {

    public final DateClickListener clickListener;

    public DatePickedListener(DateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(long timestamp) {
        WeightEntryDialog.setLastDate(clickListener.dialog, timestamp);
        WeightEntryDialog.refreshDate(clickListener.dialog, clickListener.dialogView);
    }
}
