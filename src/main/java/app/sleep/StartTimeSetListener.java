package app.sleep;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.GregorianCalendar;
import format.DateTimeUtils;

/**
 * Only hour and minute change; the date of the original start is kept, and the OK handler later
 * moves it across midnight if needed.
 */
public class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final StartTimeClickListener owner;
    public final GregorianCalendar calendar;

    public StartTimeSetListener(StartTimeClickListener owner, GregorianCalendar calendar) {
        this.owner = owner;
        this.calendar = calendar;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        this.calendar.set(11, hourOfDay);
        this.calendar.set(12, minute);
        // Seconds are cleared so the stored start is whole minutes; milliseconds are left as they
        // were.
        this.calendar.set(13, 0);
        SleepEditDialog.getSleepData(this.owner.dialog).setStartDateTime(this.calendar.getTimeInMillis());
        this.owner.text.setText(SleepEditDialog.getSleepData(this.owner.dialog).getStartTimeShort(this.owner.dialog.getContext()));
    }
/**
 * Stores the picked start time on the dialog and refreshes the field with its text.
 */
    public final StartTimeListener parent;

    public StartTimeSetListener(StartTimeListener parent) {
        this.parent = parent;
    }
}
