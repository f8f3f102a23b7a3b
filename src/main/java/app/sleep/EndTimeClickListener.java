/*
 * Opens a time picker preset to the hour and minute of the record's end timestamp, in the device's
 * 12- or 24-hour style, with an EndTimeSetListener that writes the choice back.
 */
package app.sleep;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.EditText;

import com.mc.mibandlite1.R;

import java.util.GregorianCalendar;

public class EndTimeClickListener implements View.OnClickListener {
    public final SleepEditDialog dialog;
    public final EditText text;
    public final boolean is24HourFormat;

    public EndTimeClickListener(SleepEditDialog dialog, EditText text, boolean is24HourFormat) {
        this.dialog = dialog;
        this.text = text;
        this.is24HourFormat = is24HourFormat;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // This calendar stays in the default time zone because the end is a real timestamp, and
        // its date is kept when the set listener changes only the time.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(SleepEditDialog.getSleepData(this.dialog).getEndDateTime());
        new TimePickerDialog(this.dialog.getContext(), R.style.DialogDefaultTheme, new EndTimeSetListener(this, calendar), calendar.get(11), calendar.get(12), this.is24HourFormat).show();
    }
}
