/*
 * On click, opens a time picker preset to the rule's current end time and passes the chosen time
 * to EndTimeSetListener, which writes it back to the rule and to the text field.
 */
package com.mc.miband1.ui.assistant;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.EditText;

import com.mc.mibandlite1.R;

public class EndTimeClickListener implements View.OnClickListener {
    public final TriggerSettingsActivity activity;
    public final EditText text;
    public final boolean is24HourFormat;

    public EndTimeClickListener(TriggerSettingsActivity activity, EditText text, boolean is24HourFormat) {
        this.activity = activity;
        this.text = text;
        this.is24HourFormat = is24HourFormat;
    }

    @Override
    public void onClick(View view) {
        // The end time is stored as minutes since midnight, so a value of 570 opens the picker at
        // 9 hours and 30 minutes.
        new TimePickerDialog(activity, R.style.DialogDefaultTheme, new EndTimeSetListener(this), TriggerSettingsActivity.getTrigger(activity).getEndTime() / 60, TriggerSettingsActivity.getTrigger(activity).getEndTime() % 60, is24HourFormat).show();
    }
}
