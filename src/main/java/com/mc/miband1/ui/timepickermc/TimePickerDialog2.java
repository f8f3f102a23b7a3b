package com.mc.miband1.ui.timepickermc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog around TimePicker that reports the chosen hours, minutes and seconds when OK is pressed.
 */
public class TimePickerDialog2 extends AlertDialog {

    /** Told the picked time; implement onTimeSet or onTimeChanged, each defaults to the other. */
    public interface TimePickerDialogListener {
        default void onTimeSet(TimePicker picker, int hours, int minutes, int seconds) {
            onTimeChanged(picker, hours, minutes, seconds);
        }

        default void onTimeChanged(TimePicker picker, int hours, int minutes, int seconds) {
            onTimeSet(picker, hours, minutes, seconds);
        }
    }

    public final TimePicker timePicker;

    public TimePickerDialog2(Context context, final TimePickerDialogListener listener, int hours, int minutes, int seconds, boolean is24Hour) {
        super(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(is24Hour);
        timePicker.setTime(hours, minutes, seconds);
        setView(timePicker);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            if (listener != null) {
                listener.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute(), timePicker.getCurrentSecond());
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
    }

    /** Which wheels show: a time of day by the hour hides minutes and seconds. */
    public void configureFields(boolean hours, boolean minutes, boolean seconds) {
        timePicker.setFieldsVisible(hours, minutes, seconds);
    }
}
