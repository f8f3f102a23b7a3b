package com.mc.miband1.ui.timepickermc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * A time or duration picker with hour, minute and second wheels; any wheel can be hidden, and the
 * hour wheel shows 12-hour labels unless it is in 24-hour mode.
 */
public class TimePicker extends LinearLayout {

    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final NumberPicker secondPicker;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourPicker = wheel(context, 23);
        minutePicker = wheel(context, 59);
        secondPicker = wheel(context, 59);
        setIs24HourView(true);
    }

    private NumberPicker wheel(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(value -> String.format(java.util.Locale.getDefault(), "%02d", value));
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return picker;
    }

    /** In 12-hour mode the hour wheel reads "12 AM" to "11 PM"; the value stays 0-23. */
    public void setIs24HourView(boolean is24Hour) {
        if (is24Hour) {
            hourPicker.setDisplayedValues(null);
            return;
        }
        String[] labels = new String[24];
        for (int h = 0; h < 24; h++) {
            labels[h] = (h % 12 == 0 ? 12 : h % 12) + (h < 12 ? " AM" : " PM");
        }
        hourPicker.setDisplayedValues(labels);
    }

    /** Shows or hides the hour, minute and second wheels. */
    public void setFieldsVisible(boolean hours, boolean minutes, boolean seconds) {
        hourPicker.setVisibility(hours ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(minutes ? View.VISIBLE : View.GONE);
        secondPicker.setVisibility(seconds ? View.VISIBLE : View.GONE);
    }

    public void setTime(int hours, int minutes, int seconds) {
        hourPicker.setValue(Math.max(0, Math.min(23, hours)));
        minutePicker.setValue(Math.max(0, Math.min(59, minutes)));
        secondPicker.setValue(Math.max(0, Math.min(59, seconds)));
    }

    public int getCurrentHour() {
        return hourPicker.getValue();
    }

    public int getCurrentMinute() {
        return minutePicker.getValue();
    }

    public int getCurrentSecond() {
        return secondPicker.getValue();
    }
}
