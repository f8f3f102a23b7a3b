/*
 * Turns the picked hours and minutes into the REM-sleep total in minutes, writes the formatted
 * duration into the field, then asks the dialog to refresh its details.
 */
package app.sleep;

import app.util.AppUtils;

import android.app.TimePickerDialog;


import java.util.Calendar;
import java.util.GregorianCalendar;

public class RemMinutesSetListener implements TimePickerDialog.OnTimeSetListener {
    public final RemMinutesListener parent;
    public final GregorianCalendar gregorianCalendar;

    public RemMinutesSetListener(RemMinutesListener parent, GregorianCalendar gregorianCalendar) {
        this.parent = parent;
        this.gregorianCalendar = gregorianCalendar;
    }

    @Override
    public void onTimeSet(android.widget.TimePicker view1, int hourOfDay, int minute) {
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        gregorianCalendar.set(Calendar.MINUTE, minute);
        gregorianCalendar.set(Calendar.SECOND, 0);
        // Read back from the GMT calendar as hours times 60 plus minutes; the picker stops at
        // 23:59, so the result runs from 0 to 1439, e.g. 0:50 gives 50.
        SleepTimeDialog.setRemMinutes(parent.dialog, gregorianCalendar.get(Calendar.HOUR_OF_DAY) * 60 + gregorianCalendar.get(Calendar.MINUTE));
        parent.timeField.setText(AppUtils.formatDurationText(parent.dialog.getContext(), SleepTimeDialog.getRemMinutes(parent.dialog)));
        SleepTimeDialog.refreshDetails(parent.dialog, parent.contentView);
    }
}
