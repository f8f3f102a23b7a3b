package app.sleep;

import android.app.TimePickerDialog;

import format.DateTimeUtils;

/**
 * Stores the picked start time on the dialog and refreshes the field with its text.
 */
public class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final StartTimeListener parent;

    public StartTimeSetListener(StartTimeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTimeSet(android.widget.TimePicker view1, int hourOfDay, int minute) {
        SleepTimeDialog.setStartHour(parent.dialog, hourOfDay);
        SleepTimeDialog.setStartMinute(parent.dialog, minute);
        parent.timeField.setText(DateTimeUtils.formatClockTime(
                SleepTimeDialog.getStartHour(parent.dialog),
                SleepTimeDialog.getStartMinute(parent.dialog)));
    }
}
