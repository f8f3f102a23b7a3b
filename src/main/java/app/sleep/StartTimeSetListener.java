/*
 * Applies a picked start time in one of two modes set by the constructor. With a StartTimeListener
 * parent it updates a SleepTimeDialog. With a StartTimeClickListener owner and calendar it updates
 * the SleepEditDialog record. The unused mode's fields stay null, so onTimeSet tests parent before
 * anything else.
 */
package app.sleep;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.GregorianCalendar;
import app.util.AppUtils;

public class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final StartTimeClickListener owner;
    public final GregorianCalendar calendar;
    public final StartTimeListener parent;

    public StartTimeSetListener(StartTimeClickListener owner, GregorianCalendar calendar) {
        this.owner = owner;
        this.calendar = calendar;
        this.parent = null;
    }

    public StartTimeSetListener(StartTimeListener parent) {
        this.owner = null;
        this.calendar = null;
        this.parent = parent;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (this.parent != null) {
            // The parent mode stores raw hour and minute on the SleepTimeDialog and shows them
            // formatted, with no calendar involved.
            SleepTimeDialog.setStartHour(this.parent.dialog, hourOfDay);
            SleepTimeDialog.setStartMinute(this.parent.dialog, minute);
            this.parent.timeField.setText(AppUtils.formatClockTime(hourOfDay, minute));
            return;
        }
        // Only hour, minute and second change, so the old start's date is kept: a start on the 2nd
        // at 23:10 set to 22:30 becomes the 2nd at 22:30:00. The OK handler later fixes the day.
        this.calendar.set(11, hourOfDay);
        this.calendar.set(12, minute);
        this.calendar.set(13, 0);
        SleepEditDialog.getSleepData(this.owner.dialog).setStartDateTime(this.calendar.getTimeInMillis());
        this.owner.text.setText(SleepEditDialog.getSleepData(this.owner.dialog).getStartTimeShort(this.owner.dialog.getContext()));
    }
}
