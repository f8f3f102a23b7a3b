package app.sleep;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.EditText;

import com.mc.mibandlite1.R;

/**
 * Opens a time picker seeded with the dialog's stored start hour and minute, in 12- or 24-hour
 * mode as passed in at construction; StartTimeSetListener receives the chosen time.
 */
public class StartTimeListener implements View.OnClickListener {
    public final SleepTimeDialog dialog;
    public final EditText timeField;
    public final boolean is24Hour;

    public StartTimeListener(SleepTimeDialog dialog, EditText timeField, boolean is24Hour) {
        this.dialog = dialog;
        this.timeField = timeField;
        this.is24Hour = is24Hour;
    }

    @Override
    public void onClick(View view) {
        // Read on each click, so the picker reopens on the last stored start time.
        int hour = SleepTimeDialog.getStartHour(dialog);
        int minute = SleepTimeDialog.getStartMinute(dialog);

        new TimePickerDialog(
                dialog.getContext(),
                R.style.DialogDefaultTheme,
                new StartTimeSetListener(this),
                hour,
                minute,
                is24Hour
        ).show();
    }
}
