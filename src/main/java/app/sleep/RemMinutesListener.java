/*
 * Opens a 24-hour time picker that edits the REM-sleep duration as hours and minutes. The result
 * goes to RemMinutesSetListener, which receives the same calendar.
 */
package app.sleep;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.EditText;

import com.mc.mibandlite1.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class RemMinutesListener implements View.OnClickListener {
    public final SleepTimeDialog dialog;
    public final EditText timeField;
    public final View contentView;

    public RemMinutesListener(SleepTimeDialog dialog, EditText timeField, View contentView) {
        this.dialog = dialog;
        this.timeField = timeField;
        this.contentView = contentView;
    }

    @Override
    public void onClick(View view) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        // Minutes become milliseconds from the epoch and are read back in GMT, so the clock fields
        // equal the duration with no zone offset: 45 minutes gives 2,700,000 ms, shown as 00:45.
        gregorianCalendar.setTimeInMillis(SleepTimeDialog.getRemMinutes(dialog) * 60 * 1000);
        gregorianCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Always 24-hour because the value is a length of time, not a clock time.
        new TimePickerDialog(
                dialog.getContext(),
                R.style.DialogDefaultTheme,
                new RemMinutesSetListener(this, gregorianCalendar),
                gregorianCalendar.get(Calendar.HOUR_OF_DAY),
                gregorianCalendar.get(Calendar.MINUTE),
                true
        ).show();
    }
}
