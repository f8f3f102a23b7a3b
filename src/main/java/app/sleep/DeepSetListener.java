/*
 * Takes the hour and minute picked in the deep-minutes picker, stores the minute count through
 * setTotalNREM, refills the field from getTotalDeep and asks the dialog to recalculate totals.
 */
package app.sleep;

import app.util.AppUtils;

import android.app.TimePickerDialog;
import android.widget.TimePicker;


import java.util.GregorianCalendar;

public class DeepSetListener implements TimePickerDialog.OnTimeSetListener {
    public final DeepClickListener owner;
    public final GregorianCalendar calendar;

    public DeepSetListener(DeepClickListener owner, GregorianCalendar calendar) {
        this.owner = owner;
        this.calendar = calendar;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        this.calendar.set(11, hourOfDay);
        this.calendar.set(12, minute);
        this.calendar.set(13, 0);
        // Minutes are hour times 60 plus minute, e.g. 02:30 gives 150. The factors of 1 leave the
        // value unchanged, and the zeroed second is not part of the sum.
        SleepEditDialog.getSleepData(this.owner.dialog).setTotalNREM(this.calendar.get(11) * 60 * 1 * 1 * 1 + this.calendar.get(12));
        this.owner.text.setText(String.valueOf(AppUtils.formatDurationText(this.owner.dialog.getContext(), SleepEditDialog.getSleepData(this.owner.dialog).getTotalDeep())));
        SleepEditDialog.refreshTotals(this.owner.dialog, this.owner.totalsView);
    }
}
