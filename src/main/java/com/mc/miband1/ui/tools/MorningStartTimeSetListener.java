/*
 * Handles the morning-start picker's result by showing the picked time in the click listener's
 * field and storing it in UserPreferences.
 */
package com.mc.miband1.ui.tools;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.mc.miband1.model.UserPreferences;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MorningStartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final MorningStartClickListener clickListener;

    public MorningStartTimeSetListener(final MorningStartClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public void onTimeSet(final TimePicker timePicker,
                          final int hourOfDay, final int minute) {
        // A calendar for today with the picked hour and minute and zero seconds supplies a Date to
        // format. Picking 07:15 stores 7 * 60 + 15 = 435, always within 0 to 1439.
        GregorianCalendar cal = new GregorianCalendar();
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        clickListener.text.setText(clickListener.format.format(cal.getTime()));
        // stored as minutes since midnight
        UserPreferences.getInstance(clickListener.activity.getApplicationContext()).setIdleAlertMorningStart(hourOfDay * 60 + minute);
    }

}
