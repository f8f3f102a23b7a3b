/*
 * Takes the hour and minute picked in the light-minutes picker, stores the minute count through
 * setTotalREM, refills the field from getTotalLight and asks the dialog to recalculate totals.
 */
package app.sleep;

import app.util.AppUtils;

import android.app.TimePickerDialog;
import android.widget.TimePicker;


import java.util.GregorianCalendar;

public class LightSetListener implements TimePickerDialog.OnTimeSetListener {
    public final LightClickListener owner;
    public final GregorianCalendar calendar;

    public LightSetListener(LightClickListener owner, GregorianCalendar calendar) {
        this.owner = owner;
        this.calendar = calendar;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        this.calendar.set(11, hourOfDay);
        this.calendar.set(12, minute);
        this.calendar.set(13, 0);
        // The picked time turns into minutes as hour times 60 plus minute, e.g. 04:00 gives 240.
        // The factors of 1 do nothing, and the zeroed second is ignored by the sum.
        SleepEditDialog.getSleepData(this.owner.dialog).setTotalREM(this.calendar.get(11) * 60 * 1 * 1 * 1 + this.calendar.get(12));
        this.owner.text.setText(String.valueOf(AppUtils.formatDurationText(this.owner.dialog.getContext(), SleepEditDialog.getSleepData(this.owner.dialog).getTotalLight())));
        SleepEditDialog.refreshTotals(this.owner.dialog, this.owner.totalsView);
    }
}
