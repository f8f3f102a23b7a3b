/*
 * Opens a time picker for the idle alert's morning start, seeded from the stored
 * minutes-since-midnight value. The fields keep the activity, the field to refresh, its formatter
 * and the 12- or 24-hour choice. MorningStartTimeSetListener reads them back through its reference
 * to this object.
 */
package com.mc.miband1.ui.tools;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.EditText;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.text.DateFormat;

public class MorningStartClickListener implements View.OnClickListener {
    public final IdleAlertActivity activity;
    public final EditText text;
    public final DateFormat format;
    public final boolean is24HoursFormat;

    public MorningStartClickListener(final IdleAlertActivity activity,
                                     final EditText text,
                                     final DateFormat format,
                                     final boolean is24HoursFormat) {
        this.activity = activity;
        this.text = text;
        this.format = format;
        this.is24HoursFormat = is24HoursFormat;
    }

    @Override
    public void onClick(final View v) {

        UserPreferences userPreferences = UserPreferences.getInstance(activity.getApplicationContext());

        // The stored minutes are split by division and remainder: 510 gives 510 / 60 = 8 and 510 %
        // 60 = 30, so the picker opens at 08:30.
        TimePickerDialog tpd = new TimePickerDialog(activity, R.style.DialogDefaultTheme, new MorningStartTimeSetListener(this),
                userPreferences.getIdleAlertMorningStart() / 60,
                userPreferences.getIdleAlertMorningStart() % 60, is24HoursFormat);

        tpd.show();
    }
}
