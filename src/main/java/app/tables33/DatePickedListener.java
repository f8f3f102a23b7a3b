/*
 * Receives the time chosen in the date-time picker, stores it as the add dialog's selected time
 * and redraws that dialog's date-time label.
 */
package app.tables33;

import app.datetime.DateTimePickerDialog;

public class DatePickedListener implements DateTimePickerDialog.DateSetCallback {

    public final DateTimeClickListener clickListener;

    public DatePickedListener(DateTimeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(long unixTimestampMs) {
        clickListener.dialog.selectedTime = unixTimestampMs;
        clickListener.dialog.bindDateTime(clickListener.view);
    }
}
