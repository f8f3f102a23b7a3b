/*
 * Opens a time picker preloaded from the seconds held in the EditText's tag; the chosen time goes
 * to TimerPickListener, which writes back the same tag this listener reads on the next click.
 */
package com.mc.miband1.ui.workouts;

import android.view.View;
import android.widget.EditText;

import com.mc.miband1.ui.timepickermc.TimePickerDialog2;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimerClickListener implements View.OnClickListener {

    public final WorkoutNewActivity activity;
    public final EditText editText;

    public TimerClickListener(WorkoutNewActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {

        GregorianCalendar calendar = new GregorianCalendar();
        // In GMT the seconds read as an offset from midnight with no zone shift, so the calendar
        // fields give hours, minutes and seconds directly: a tag of 3725 becomes 1 h 2 min 5 s.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));

        // The tag must already be an Integer number of seconds; a missing tag fails on unboxing.
        calendar.setTimeInMillis((Integer) editText.getTag() * 1000);

        TimePickerDialog2 picker = new TimePickerDialog2(activity,
                new TimerPickListener(this), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND), true);

        picker.show();

    }

}
