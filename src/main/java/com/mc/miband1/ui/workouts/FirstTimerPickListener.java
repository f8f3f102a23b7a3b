/*
 * Receives the time chosen for the high heart-rate alert interval opened by
 * FirstTimerClickListener, converts it to seconds, enforces a 10-second minimum and stores the
 * result in the row and through WorkoutNewActivity.setHeartHighAlertInterval.
 */
package com.mc.miband1.ui.workouts;

import android.widget.Toast;

import app.util.AppUtils;
import com.mc.miband1.ui.timepickermc.TimePicker;
import com.mc.miband1.ui.timepickermc.TimePickerDialog2;
import com.mc.mibandlite1.R;

public class FirstTimerPickListener implements TimePickerDialog2.TimePickerDialogListener {

    public final FirstTimerClickListener listener;

    public FirstTimerPickListener(FirstTimerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hours, int minutes, int seconds) {

        // Example: 0 h 0 min 45 s gives 45 seconds, while 0:00:00 gives 0, which is raised to 10
        // with a warning.
        int total = hours*60*60 + minutes*60 + seconds;

        if (total < 10) {
            Toast.makeText(listener.activity, R.string.workout_assistance_timer_low_warning, Toast.LENGTH_SHORT).show();
            total = 10;
        }

        listener.editText.setText(AppUtils.formatDuration(listener.activity.getApplicationContext(), total));
        // The tag must hold the Integer seconds, because FirstTimerClickListener reads it to
        // reopen the picker at this value.
        listener.editText.setTag(total);
        WorkoutNewActivity.setHeartHighAlertInterval(listener.activity, total);

    }
}
