/*
 * Takes the hour and minute picked for awake time, stores them as minutes on the dialog's sleep
 * record, redraws the field text and asks the dialog to recalculate totals.
 */
package app.sleep;

import app.util.AppUtils;

import android.app.TimePickerDialog;
import android.widget.TimePicker;


import java.util.GregorianCalendar;

public class AwakeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final AwakeClickListener owner;
    public final GregorianCalendar calendar;

    public AwakeSetListener(AwakeClickListener owner, GregorianCalendar calendar) {
        this.owner = owner;
        this.calendar = calendar;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        this.calendar.set(11, hourOfDay);
        this.calendar.set(12, minute);
        this.calendar.set(13, 0);
        // Hour and minute become a minute count, e.g. 01:35 gives 1*60 + 35 = 95. The trailing
        // factors of 1 change nothing, and the zeroed second plays no part.
        SleepEditDialog.getSleepData(this.owner.dialog).setAwake(this.calendar.get(11) * 60 * 1 * 1 * 1 + this.calendar.get(12));
        this.owner.text.setText(AppUtils.formatDurationText(this.owner.dialog.getContext(), SleepEditDialog.getSleepData(this.owner.dialog).getAwake()));
        SleepEditDialog.refreshTotals(this.owner.dialog, this.owner.totalsView);
    }
}
