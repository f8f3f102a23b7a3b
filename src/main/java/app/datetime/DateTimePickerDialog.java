/*
 * Shows a date picker and a time picker in one alert dialog, preset to defaultValue in the device
 * time zone, with 24-hour display following the system setting. Hour and minute are tracked in
 * selectedHour and selectedMinute by the time picker's listener; OK combines them with the picker
 * date, seconds and milliseconds zeroed, and passes epoch milliseconds to onDateTimeSelected.
 * Picker values and the 24-hour flag are saved and restored through the state bundle.
 */
package app.datetime;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.mc.mibandlite1.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /**
     * Receives the picked time. Screens name the call differently, so each name defaults to the
     * next: an implementation overrides one of onDateTimeSelected, onDateSet or onTimeSelected.
     */
    public interface DateSetCallback {
        /**
         * The dialog calls onDateTimeSelected; the defaults pass it on to onDateSet, then
         * onTimeSelected, then back, so the first overridden method in that ring ends it.
         */
        default void onDateTimeSelected(long timeInMillis) {
            onDateSet(timeInMillis);
        }

        default void onDateSet(long timeInMillis) {
            onTimeSelected(timeInMillis);
        }

        default void onTimeSelected(long timeInMillis) {
            onDateTimeSelected(timeInMillis);
        }
    }

    public final TimePicker timePicker;
    public final DatePicker datePicker;
    /**
     * Not final, so it may be replaced after construction; null makes OK do nothing but close.
     */
    public DateSetCallback listener;
    /**
     * Mirror of the time picker, updated by its listener; onClick reads these rather than the
     * picker.
     */
    public int selectedHour;
    public int selectedMinute;
    public final View contentView;

    public DateTimePickerDialog(Context context, int theme, DateSetCallback callback, long defaultValue) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.listener = callback;

        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.date_time_picker, null);
        setView(contentView);

        timePicker = (TimePicker) contentView.findViewById(R.id.time_picker);
        datePicker = (DatePicker) contentView.findViewById(R.id.date_picker);

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                selectedHour = hourOfDay;
                selectedMinute = minute;
            }
        });

        // Hour and minute come from defaultValue before the picker is preset, so they hold even if
        // no change callback fires.
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(defaultValue);
        selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        selectedMinute = calendar.get(Calendar.MINUTE);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
        setPickerTime(selectedHour, selectedMinute);
    }

    /** setHour and setMinute need API 23; below that the older setters preset the picker. */
    private void setPickerTime(int hour, int minute) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        } else {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            // Clearing focus commits any value still being typed into a picker field before it is
            // read.
            timePicker.clearFocus();
            datePicker.clearFocus();

            // Hour 14 and minute 5 on the picked day give that local day's 14:05:00.000 in epoch
            // milliseconds.
            Calendar selected = new GregorianCalendar(datePicker.getYear(),
                    datePicker.getMonth(),
                    datePicker.getDayOfMonth(),
                    selectedHour,
                    selectedMinute);
            selected.set(Calendar.SECOND, 0);
            selected.set(Calendar.MILLISECOND, 0);
            listener.onDateTimeSelected(selected.getTimeInMillis());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys match onSaveInstanceState; missing keys read as 0 and false.
        int hour = savedInstanceState.getInt("hour");
        int minute = savedInstanceState.getInt("minute");
        int day = savedInstanceState.getInt("day");
        int month = savedInstanceState.getInt("month");
        int year = savedInstanceState.getInt("year");
        setPickerTime(hour, minute);
        // Restores the saved 24-hour flag rather than re-reading the system setting.
        timePicker.setIs24HourView(savedInstanceState.getBoolean("is24hour"));
        // init with a null listener sets the date with no change callback attached.
        datePicker.init(year, month, day, null);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // getHour and getMinute need API 23; older releases use the deprecated getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            state.putInt("hour", timePicker.getHour());
            state.putInt("minute", timePicker.getMinute());
        } else {
            state.putInt("hour", timePicker.getCurrentHour());
            state.putInt("minute", timePicker.getCurrentMinute());
        }
        state.putBoolean("is24hour", timePicker.is24HourView());
        state.putInt("day", datePicker.getDayOfMonth());
        state.putInt("month", datePicker.getMonth());
        state.putInt("year", datePicker.getYear());
        return state;
    }
}
