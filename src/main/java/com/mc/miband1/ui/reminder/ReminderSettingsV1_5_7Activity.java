/*
 * Shows an older reminder settings layout split into four pages and edits the inherited reminder's
 * vibrate mode, custom vibration switch and repeat count. onCreate fills the mode spinner, selects
 * the position that matches the stored vibrate mode and wires the switch to show or hide the
 * vibrate options. fillReminderFromUi and fillTestReminder read the spinner, switch and repeat
 * field back, turning the spinner position and getVibrationMode into the numeric vibrate codes the
 * Reminder stores.
 */
package com.mc.miband1.ui.reminder;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.mc.mibandlite1.R;

import app.model2.Reminder;
import app.format.PageItem;
import app.reminder.ReminderBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReminderSettingsV1_5_7Activity extends ReminderBaseActivity {

    @Override
    public void initViews() {
        setContentView(R.layout.activity_reminder_settings_v1);

        // Four pages, each pairing a tab title with the scroll view it shows.
        fragments = new PageItem[4];
        fragments[0] = new PageItem(getString(R.string.app_preference_tab_basics), R.id.scrollViewBasics);
        fragments[1] = new PageItem(getString(R.string.app_preference_tab_custom_notification), R.id.scrollViewVibration);
        fragments[2] = new PageItem(getString(R.string.reminder_tab_repeat), R.id.scrollViewRepeat);
        fragments[3] = new PageItem(getString(R.string.app_preference_tab_advanced), R.id.scrollViewAdvanced);
    }

    @Override
    public void initExtras() {
    }

    /**
     * Builds the preview reminder with the same mapping as fillReminderFromUi; only the order of
     * the last two setters differs.
     */
    @Override
    public void fillTestReminder(Reminder reminder) {
        boolean vibrateNotification = ((CompoundButton) findViewById(R.id.switchAddCustomVibration)).isChecked();

        // Stays 1 when the repeat field is empty or not a number.
        int repeatCount = 1;
        try {
            repeatCount = Integer.parseInt(((EditText) findViewById(R.id.editTextRepeat)).getText().toString());
        } catch (Exception e) {
        }

        int vibrationMode = getVibrationMode();
        // At spinner position 0, vibration mode 0 maps to 1, mode 2 to 2, and mode 1 or any other
        // value to 3; any other position stores 0. Because getVibrationMode returns 0, position 0
        // stores 1.
        if (getModePosition() == 0) {
            if (vibrationMode == 1) {
                reminder.setVibrateMode(3);
            } else {
                if (vibrationMode == 0) {
                    reminder.setVibrateMode(1);
                } else if (vibrationMode == 2) {
                    reminder.setVibrateMode(2);
                } else {
                    reminder.setVibrateMode(3);
                }
            }
        } else {
            reminder.setVibrateMode(0);
        }

        // The custom code uses the same table but is gated by the switch rather than the spinner,
        // so with the switch off it stores 0.
        if (vibrateNotification) {
            if (vibrationMode == 1) {
                reminder.setCustomVibrateMode(3);
            } else {
                if (vibrationMode == 0) {
                    reminder.setCustomVibrateMode(1);
                } else if (vibrationMode == 2) {
                    reminder.setCustomVibrateMode(2);
                } else {
                    reminder.setCustomVibrateMode(3);
                }
            }
        } else {
            reminder.setCustomVibrateMode(0);
        }

        reminder.setAddCustomVibration(vibrateNotification);

        reminder.setRepeat(repeatCount);
    }

    @Override
    public void fillReminderFromUi(Reminder reminder) {
        boolean vibrateNotification = ((CompoundButton) findViewById(R.id.switchAddCustomVibration)).isChecked();

        int repeatCount = 1;
        try {
            repeatCount = Integer.parseInt(((EditText) findViewById(R.id.editTextRepeat)).getText().toString());
        } catch (Exception e) {
            // Empty
        }

        int vibrationMode = getVibrationMode();

        // Same translation as fillTestReminder, so a change to one mapping must be made in both.
        if (getModePosition() == 0) {
            if (vibrationMode == 1) {
                reminder.setVibrateMode(3);
            } else {
                if (vibrationMode == 0) {
                    reminder.setVibrateMode(1);
                } else if (vibrationMode == 2) {
                    reminder.setVibrateMode(2);
                } else {
                    reminder.setVibrateMode(3);
                }
            }
        } else {
            reminder.setVibrateMode(0);
        }

        if (vibrateNotification) {
            if (vibrationMode == 1) {
                reminder.setCustomVibrateMode(3);
            } else {
                if (vibrationMode == 0) {
                    reminder.setCustomVibrateMode(1);
                } else if (vibrationMode == 2) {
                    reminder.setCustomVibrateMode(2);
                } else {
                    reminder.setCustomVibrateMode(3);
                }
            }
        } else {
            reminder.setCustomVibrateMode(0);
        }

        reminder.setRepeat(repeatCount);
        reminder.setAddCustomVibration(vibrateNotification);
    }

    public static void onVibrateToggled(ReminderSettingsV1_5_7Activity activity) {
        activity.updateVibrateOptionsVisibility();
    }

    /**
     * Fixed at 0, so both fill methods always take the vibration mode 0 branches.
     */
    public final int getVibrationMode() {
        return 0;
    }

    public final int getModePosition() {
        return ((Spinner) findViewById(R.id.spinnerMode)).getSelectedItemPosition();
    }

    /**
     * Inverse of the save mapping: a stored vibrate mode of 0 selects position 1 and any other
     * mode selects position 0, so saving at position 1 writes 0 again.
     */
    public final int getDefaultModeIndex() {
        return reminder.getVibrateMode() == 0 ? 1 : 0;
    }

    public final void updateVibrateOptionsVisibility() {
        boolean vibrateNotification = ((CompoundButton) findViewById(R.id.switchAddCustomVibration)).isChecked();
        if (vibrateNotification) {
            findViewById(R.id.containerVibrateOptions).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.containerVibrateOptions).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and remove
        // would throw.
        List<String> appModes = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.v2_modes_array)));
        // Drops the second entry, so spinner position 1 holds what was the array's third entry.
        appModes.remove(1);

        Spinner datasetSpinner = (Spinner) findViewById(R.id.spinnerMode);
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, appModes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        datasetSpinner.setAdapter(adapter);
        datasetSpinner.setSelection(getDefaultModeIndex());

        ((EditText) findViewById(R.id.editTextRepeat)).setText(String.valueOf(reminder.getRepeat()));

        CompoundButton vibrateNotification = (CompoundButton) findViewById(R.id.switchAddCustomVibration);
        // The checked state is set before the listener is attached, so start-up does not fire it;
        // the visibility call below applies the starting state instead.
        vibrateNotification.setChecked(reminder.getCustomVibrateMode() != 0);
        vibrateNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                onVibrateToggled(ReminderSettingsV1_5_7Activity.this);
            }
        });

        updateVibrateOptionsVisibility();
    }
}
