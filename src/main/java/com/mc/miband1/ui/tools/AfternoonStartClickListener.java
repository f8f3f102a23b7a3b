/*
 * Opens a time picker for the idle alert's afternoon start, seeded from the stored
 * minutes-since-midnight value. The fields carry the activity, the field to refresh, its formatter
 * and the 12- or 24-hour choice to AfternoonStartTimeSetListener, which reads them through its
 * reference back here.
 */
package com.mc.miband1.ui.tools;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.EditText;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.text.DateFormat;

public class AfternoonStartClickListener implements View.OnClickListener {
    public final IdleAlertActivity activity;
    public final EditText text;
    public final DateFormat format;
    public final boolean is24HoursFormat;

    public AfternoonStartClickListener(final IdleAlertActivity activity,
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

        // The stored minutes are split by division and remainder: 780 gives 780 / 60 = 13 and 780
        // % 60 = 0, so the picker opens at 13:00.
        TimePickerDialog tpd = new TimePickerDialog(activity, R.style.DialogDefaultTheme, new AfternoonStartTimeSetListener(this),
                userPreferences.getIdleAlertAfternoonStart() / 60,
                userPreferences.getIdleAlertAfternoonStart() % 60, is24HoursFormat);

        tpd.show();
    }
}
