/*
 * Receives the picked start time, stores it on the activity's rule as minutes since midnight and
 * refreshes the text field from the stored value.
 */
package com.mc.miband1.ui.assistant;

import app.util.AppUtils;

import android.app.TimePickerDialog;
import android.widget.TimePicker;


public class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final StartTimeClickListener outer;

    public StartTimeSetListener(StartTimeClickListener startTimeClickListener) {
        this.outer = startTimeClickListener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // For example, 7:05 becomes 7 * 60 + 5 = 425.
        TriggerSettingsActivity.getTrigger(outer.activity).setStartTime(hour * 60 + minute);
        outer.text.setText(AppUtils.formatTimeOfDay(outer.activity, TriggerSettingsActivity.getTrigger(outer.activity).getStartTime()));
    }
}
