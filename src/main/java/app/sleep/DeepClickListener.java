/*
 * Opens a 24-hour time picker preset to the record's getTotalDeep minutes, shown as a clock time,
 * and hands it a DeepSetListener that stores the choice.
 */
package app.sleep;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.EditText;

import com.mc.mibandlite1.R;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DeepClickListener implements View.OnClickListener {
    public final SleepEditDialog dialog;
    public final EditText text;
    public final View totalsView;

    public DeepClickListener(SleepEditDialog dialog, EditText text, View totalsView) {
        this.dialog = dialog;
        this.text = text;
        this.totalsView = totalsView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(SleepEditDialog.getSleepData(this.dialog).getTotalDeep() * 60 * 1000);
        // With the zone set to GMT, the minute count reads directly as hour and minute: 150
        // minutes is 9,000,000 ms, read as 02:30. Values of 24 hours or more wrap around.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        new TimePickerDialog(this.dialog.getContext(), R.style.DialogDefaultTheme, new DeepSetListener(this, calendar), calendar.get(11), calendar.get(12), true).show();
    }
}
