/*
 * Takes the timestamp picked in the date-time dialog, stores it on the edit dialog reached through
 * the click listener, then redraws that dialog's date label.
 */
package app.spo2.edit;

import app.datetime.DateTimePickerDialog;

public class DatePickedListener implements DateTimePickerDialog.DateSetCallback {
    public final DateClickListener outer;

    public DatePickedListener(DateClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onDateSet(long timestamp) {
        outer.dialog.timestamp = timestamp;
        Spo2EditDialog.refreshDateTime(outer.dialog,outer.view);
    }
}
