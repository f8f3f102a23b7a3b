/*
 * Handles the afternoon-end picker's result by showing the picked time in the click listener's
 * field and storing it in UserPreferences.
 */
package com.mc.miband1.ui.tools;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.mc.miband1.model.UserPreferences;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AfternoonEndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final AfternoonEndClickListener clickListener;

    public AfternoonEndTimeSetListener(final AfternoonEndClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public void onTimeSet(final TimePicker timePicker,
                          final int hourOfDay, final int minute) {
        // A calendar for today with the picked hour and minute and zero seconds supplies a Date to
        // format. Picking 17:45 stores 17 * 60 + 45 = 1065, always within 0 to 1439.
        GregorianCalendar cal = new GregorianCalendar();
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        clickListener.text.setText(clickListener.format.format(cal.getTime()));
        // stored as minutes since midnight
        UserPreferences.getInstance(clickListener.activity.getApplicationContext()).setIdleAlertAfternoonEnd(hourOfDay * 60 + minute);
    }

}
