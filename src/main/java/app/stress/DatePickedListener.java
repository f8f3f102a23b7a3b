/*
 * Receives the picked timestamp, stores it on the StressDialog reached through the click listener
 * it was built with, and refreshes that dialog's date text.
 */
package app.stress;

import app.datetime.DateTimePickerDialog;

public class DatePickedListener implements DateTimePickerDialog.DateSetCallback {
    public final DateClickListener clickListener;

    public DatePickedListener(DateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateTimeSelected(long timestamp) {
        clickListener.dialog.timestamp = timestamp;
        clickListener.dialog.bindDateTime(clickListener.view);
    }
}
