/*
 * Receives the date chosen in the picker, stores it on the owning SleepTimeDialog as the start of
 * that day, then redraws the dialog's date label.
 */
package app.sleep;

import app.util.AppUtils;

import app.datetime.DatePickerDialog2;

public class DatePickedListener implements DatePickerDialog2.DateSetListener {
    public final DateClickListener parent;

    public DatePickedListener(DateClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDateSelected(long timeMillis) {
        // Stored before the refresh so that the label, and the start and end times built on OK,
        // use the start of the picked day.
        SleepTimeDialog.setDayMillis(parent.dialog, AppUtils.startOfDayMillis(timeMillis));
        SleepTimeDialog.refreshDateTime(parent.dialog, parent.contentView);
    }
}
