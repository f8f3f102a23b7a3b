/*
 * Receives the time picked in the dialog that AssistanceTimerClickListener opens and turns it into
 * seconds with a 10-second floor. It then shows the value in that listener's text box, saves it as
 * the second workout assistance timer and sends an app action.
 */
package app.data;

import android.widget.Toast;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.timepickermc.TimePicker;
import com.mc.miband1.ui.timepickermc.TimePickerDialog2;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

public class AssistanceTimerPickListener implements TimePickerDialog2.TimePickerDialogListener {

    public final AssistanceTimerClickListener clickListener;

    public AssistanceTimerPickListener(AssistanceTimerClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public void onTimeSet(TimePicker picker, int hours, int minutes, int second) {
        // For example, 0 h 1 m 30 s gives 0 + 60 + 30 = 90 seconds.
        int timer = hours * 3600 + minutes * 60 + second;
        // Anything under 10, including 0, is raised to 10 after a short warning toast.
        if (timer < 10) {
            Toast.makeText(clickListener.fragment.getContext(), R.string.workout_assistance_timer_low_warning, Toast.LENGTH_SHORT).show();
            timer = 10;
        }

        clickListener.text.setText(AppUtils.formatDurationSeconds(clickListener.fragment.getContext(), timer));
        UserPreferences preferences = UserPreferences.getInstance(clickListener.fragment.getContext());
        preferences.setWorkoutAssistanceTimerSecond(timer);
        preferences.savePreferences(clickListener.fragment.getContext());
        AppUtils.sendAction(clickListener.fragment.getContext(), "891926e7-6522-41ef-bb17-2633a3f5f0da");
    }
}
