/*
 * Receives the picked end time, stores it on the activity's rule as minutes since midnight and
 * refreshes the text field from the stored value.
 */
package com.mc.miband1.ui.assistant;

import app.util.AppUtils;

import android.app.TimePickerDialog;
import android.widget.TimePicker;


public class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final EndTimeClickListener outer;

    public EndTimeSetListener(EndTimeClickListener endTimeClickListener) {
        this.outer = endTimeClickListener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // For example, 22:15 becomes 22 * 60 + 15 = 1335.
        TriggerSettingsActivity.getTrigger(outer.activity).setEndTime(hour * 60 + minute);
        outer.text.setText(AppUtils.formatTimeOfDay(outer.activity, TriggerSettingsActivity.getTrigger(outer.activity).getEndTime()));
    }
}
