/*
 * Shows a date-only dialog built from the shared date/time layout with its time picker hidden,
 * preset to the day containing defaultValue in the device time zone. Pressing OK reads the picker
 * and reports local midnight of that day in epoch milliseconds to the listener; Cancel just
 * closes. The picked day survives recreation through day, month and year ints in the saved-state
 * bundle.
 */
package app.datetime;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import com.mc.mibandlite1.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerDialog2 extends AlertDialog implements DialogInterface.OnClickListener {

    /**
     * Receives local midnight of the chosen day in epoch milliseconds.
     */
    public interface DateSetListener {
        void onDateSelected(long timeInMillis);
    }

    public final DatePicker datePicker;
    public final DateSetListener listener;

    public DatePickerDialog2(Context context,
                             int theme,
                             DateSetListener callback,
                             long defaultValue) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.listener = callback;

        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        // With no listener the negative button only closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.date_time_picker, null);
        setView(view);

        view.findViewById(R.id.time_picker).setVisibility(View.GONE);
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        Calendar initial = Calendar.getInstance();
        initial.setTimeInMillis(defaultValue);
        // Calendar months are zero-based, as DatePicker expects, so they pass straight through.
        datePicker.init(initial.get(Calendar.YEAR),
                initial.get(Calendar.MONTH),
                initial.get(Calendar.DAY_OF_MONTH),
                null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            // Clearing focus commits a value still being typed into a picker field before it is
            // read.
            datePicker.clearFocus();


                // Hour, minute and second are 0 in the default time zone, so picking day 9 of
                // month index 2 yields the first millisecond of that local day.
                Calendar selected = new GregorianCalendar(datePicker.getYear(),
                        datePicker.getMonth(),
                        datePicker.getDayOfMonth(),
                        0,
                        0,
                        0);
                listener.onDateSelected(selected.getTimeInMillis());

        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys match onSaveInstanceState; a missing key reads as 0.
        int day = savedInstanceState.getInt("day");
        int month = savedInstanceState.getInt("month");
        int year = savedInstanceState.getInt("year");
        datePicker.init(year, month, day, null);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt("day", datePicker.getDayOfMonth());
        state.putInt("month", datePicker.getMonth());
        state.putInt("year", datePicker.getYear());
        return state;
    }
}
