package app.sleep;

import android.app.TimePickerDialog;

import format.DateTimeUtils;

/**
 * Stores the picked end time on the dialog and refreshes the field with its text.
 */
public class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final EndTimeListener parent;

    public EndTimeSetListener(EndTimeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTimeSet(android.widget.TimePicker view1, int hourOfDay, int minute) {
        SleepTimeDialog.setEndHour(parent.dialog, hourOfDay);
        SleepTimeDialog.setEndMinute(parent.dialog, minute);
        parent.timeField.setText(DateTimeUtils.formatClockTime(
                SleepTimeDialog.getEndHour(parent.dialog),
                SleepTimeDialog.getEndMinute(parent.dialog)));
    }
}
