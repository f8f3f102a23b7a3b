/*
 * Applies a picked end time in one of two modes, chosen by the constructor used. With an
 * EndTimeListener parent it updates a SleepTimeDialog. With an EndTimeClickListener owner and
 * calendar it updates the SleepEditDialog record. The fields of the mode not in use stay null, so
 * onTimeSet checks parent first.
 */
package app.sleep;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.GregorianCalendar;
import app.util.AppUtils;

public class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final EndTimeClickListener owner;
    public final GregorianCalendar calendar;
    public final EndTimeListener parent;

    public EndTimeSetListener(EndTimeClickListener owner, GregorianCalendar calendar) {
        this.owner = owner;
        this.calendar = calendar;
        this.parent = null;
    }

    public EndTimeSetListener(EndTimeListener parent) {
        this.owner = null;
        this.calendar = null;
        this.parent = parent;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (this.parent != null) {
            // The parent mode stores raw hour and minute on the SleepTimeDialog and shows them
            // formatted, without touching any calendar.
            SleepTimeDialog.setEndHour(this.parent.dialog, hourOfDay);
            SleepTimeDialog.setEndMinute(this.parent.dialog, minute);
            this.parent.timeField.setText(AppUtils.formatClockTime(hourOfDay, minute));
            return;
        }
        // Only hour, minute and second are replaced, so the old end's date is kept: an end on the
        // 3rd at 07:10 set to 06:45 becomes the 3rd at 06:45:00.
        this.calendar.set(11, hourOfDay);
        this.calendar.set(12, minute);
        this.calendar.set(13, 0);
        SleepEditDialog.getSleepData(this.owner.dialog).setEndDateTime(this.calendar.getTimeInMillis());
        this.owner.text.setText(SleepEditDialog.getSleepData(this.owner.dialog).getEndTimeShort(this.owner.dialog.getContext()));
    }
}
