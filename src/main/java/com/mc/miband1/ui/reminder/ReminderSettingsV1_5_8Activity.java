/*
 * Binds a mode spinner, a repeat-count field and two vibration switches to the reminder that it
 * inherits from ReminderBaseActivity, and lays the screen out in four tabs. onCreate fills the
 * widgets from that reminder once super.onCreate has returned, then applies the visibility rules.
 * The test path and the save path both write back through applySettings, so a test reminder
 * carries exactly what the screen shows.
 */
package com.mc.miband1.ui.reminder;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.mc.mibandlite1.R;

import app.format.PageItem;
import app.model2.Reminder;
import app.reminder.ReminderBaseActivity;
import app.util.AppUtils;

/**
 * Reminder editor for devices on firmware 1.5.8: the mode is stored as picked, mode 2 hides the
 * repeat row and turns on the custom vibration, and the vibration can flash the LED.
 */
public class ReminderSettingsV1_5_8Activity extends ReminderBaseActivity {

    @Override
    public void initViews() {
        setContentView(R.layout.activity_reminder_settings_v1);

        // Each of the four tabs pairs a title with the id of the scroll view that holds its
        // content.
        fragments = new PageItem[4];
        fragments[0] = new PageItem(getString(R.string.app_preference_tab_basics), R.id.scrollViewBasics);
        fragments[1] = new PageItem(getString(R.string.app_preference_tab_custom_notification), R.id.scrollViewVibration);
        fragments[2] = new PageItem(getString(R.string.reminder_tab_repeat), R.id.scrollViewRepeat);
        fragments[3] = new PageItem(getString(R.string.app_preference_tab_advanced), R.id.scrollViewAdvanced);
    }

    @Override
    public void initExtras() {
    }

    @Override
    public void fillTestReminder(Reminder reminder) {
        applySettings(reminder);
    }

    @Override
    public void fillReminderFromUi(Reminder reminder) {
        applySettings(reminder);
    }

    /** Copies mode, repeat count and the two vibration switches; a bad repeat entry keeps 1. */
    public final void applySettings(Reminder reminder) {
        // An empty or non-numeric entry makes parseInt throw, so the count stays 1; entries such
        // as "0" or negative numbers are stored as typed.
        int repeatCount = 1;
        try {
            repeatCount = Integer.parseInt(((EditText) findViewById(R.id.editTextRepeat)).getText().toString());
        } catch (Exception e) {
        }

        reminder.setMode(getMode());
        reminder.setRepeat(repeatCount);
        reminder.setAddCustomVibration(((CompoundButton) findViewById(R.id.switchAddCustomVibration)).isChecked());
        reminder.setVibrateWithLED(((CompoundButton) findViewById(R.id.switchVibrateWithLED)).isChecked());
    }

    public final int getMode() {
        // The mode is the spinner position itself, for example the third entry gives mode 2, so
        // the order of the spinner entries decides the stored values.
        return ((Spinner) findViewById(R.id.spinnerMode)).getSelectedItemPosition();
    }

    public final void updateRepeatVisibility() {
        // Checking the switch here fires its change listener when the state flips, which also
        // shows the vibration options.
        if (getMode() == 2) {
            findViewById(R.id.relativeRepeat).setVisibility(View.GONE);
            ((CompoundButton) findViewById(R.id.switchAddCustomVibration)).setChecked(true);
        } else {
            findViewById(R.id.relativeRepeat).setVisibility(View.VISIBLE);
        }
    }

    public final void updateVibrateOptionsVisibility() {
        boolean vibrateNotification = ((CompoundButton) findViewById(R.id.switchAddCustomVibration)).isChecked();
        // The vibration sub-options are shown only while the custom vibration switch is on.
        findViewById(R.id.containerVibrateOptions).setVisibility(vibrateNotification ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Spinner spinner = (Spinner) findViewById(R.id.spinnerMode);
        // The saved mode is selected before the listener is attached.
        spinner.setSelection(reminder.getMode());
        AppUtils.postSpinnerListener(spinner, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateRepeatVisibility();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ((EditText) findViewById(R.id.editTextRepeat)).setText(String.valueOf(reminder.getRepeat()));

        CompoundButton vibrateNotification = (CompoundButton) findViewById(R.id.switchAddCustomVibration);
        // The saved value is set before the listener exists, so loading it triggers no update of
        // its own.
        vibrateNotification.setChecked(reminder.isAddCustomVibration());
        vibrateNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                updateVibrateOptionsVisibility();
            }
        });

        // The listeners fire only on later changes, so the initial visibility is set here.
        updateRepeatVisibility();
        // This runs after updateRepeatVisibility because mode 2 may have just forced the switch
        // on.
        updateVibrateOptionsVisibility();

        ((CompoundButton) findViewById(R.id.switchVibrateWithLED)).setChecked(reminder.isVibrateWithLED());
    }
}
