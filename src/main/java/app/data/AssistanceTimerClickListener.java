/*
 * Opens a 24-hour time picker preset to the stored second workout assistance timer, which is held
 * as whole seconds. The chosen time goes to an AssistanceTimerPickListener, which reads this
 * listener's public fields to update the text box and the preferences.
 */
package app.data;

import android.view.View;
import android.widget.EditText;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.timepickermc.TimePickerDialog2;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class AssistanceTimerClickListener implements View.OnClickListener {
    public final EditText text;
    public final WorkoutFragment fragment;
    public final UserPreferences preferences;

    public AssistanceTimerClickListener(WorkoutFragment fragment, UserPreferences preferences, EditText text) {
        this.fragment = fragment;
        this.preferences = preferences;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        GregorianCalendar calendar = new GregorianCalendar();
        // GMT keeps the epoch-based fields free of any local offset, so 125 seconds reads as 0 h 2
        // m 5 s.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(preferences.getWorkoutAssistanceTimerSecond() * 1000);
        TimePickerDialog2 dialog = new TimePickerDialog2(fragment.getContext(), new AssistanceTimerPickListener(this)
                , calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), true);
        dialog.show();
    }
}
