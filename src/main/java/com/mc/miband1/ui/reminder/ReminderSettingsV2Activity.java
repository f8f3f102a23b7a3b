/*
 * Lets the user view and edit the settings of one reminder, which the base activity supplies as
 * `reminder`. `onCreate` copies that reminder into the views and into a few int fields, and it
 * binds pickers, switches and spinners whose callbacks write back into those fields. The
 * `update…Views` methods show or hide rows to match the current switch and spinner state.
 * `fillReminderFromUi` and `fillTestReminder` later read the views and fields back into a
 * `Reminder`, so the fields are the only record of picker choices until one of those runs. The
 * default vibration is edited in `CustomVibrationBandActivity`, and the result is handled in
 * `onActivityResult`.
 */
package com.mc.miband1.ui.reminder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.reminder.ReminderBaseActivity;
import app.tables8.BandHelper;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;
import app.display.IconListAdapter;
import app.display.NotificationIcon;
import app.model2.Reminder;
import com.mc.miband1.EncodedTables;
import app.util.AppUtils;
import app.format.PageItem;
import helper.ViewUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.customVibration.CustomVibrationBandActivity;
import com.mc.miband1.ui.customVibration.CustomVibrationBar;
import com.mc.mibandlite1.R;

/**
 * Besides `reminder`, this class uses the inherited `repeatMode`, `reminderTime`, `repeatType`,
 * `fragments`, `updateRepeatTypeViews` and `releasePagerAdapter`, so changes to the base class
 * affect the native-reminder and validation paths here.
 */
public class ReminderSettingsV2Activity extends ReminderBaseActivity {
    /**
     * Backing value for the icon-repeat picker. Its getter shows this value and its callback
     * overwrites it, and the fill methods copy it into the reminder. A native reminder's test copy
     * forces it to 1.
     */
    public int iconRepeatCount;
    /** Remind mode picked in the dialog, stored as the reminder's repeat count. */
    public int vibrationRepeats;
    /**
     * Number of vibrations before the notification. It backs the picker labelled "times" and is
     * copied into the reminder by both fill methods.
     */
    public int vibrationCountBefore;
    /**
     * Delay before the notification, in the unit labelled msec by its picker. It is passed to the
     * reminder together with the custom-values preference flag.
     */
    public int vibrationDelayBefore;
    /**
     * Length of each vibration before the notification, in msec. Like the delay, it is handed over
     * with the custom-values flag.
     */
    public int vibrationLengthBefore;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10084 is the request code used by the default-vibration edit button, and -1 is
        // `Activity.RESULT_OK`. Only a successful return redraws the bar from the reminder's
        // vibration pattern; a cancelled edit leaves the bar as it was.
        if (requestCode == 10084 && resultCode == -1) {
            updateVibrationDefaultBar();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserPreferences mPref = UserPreferences.getInstance(getApplicationContext());
        // Each header row toggles the container that follows it. The basic and advanced groups
        // start collapsed or expanded as the helper decides.
        DialogHelper.getInstance().bindExpandableSection(this, findViewById(R.id.relativeBasicsShowMore), findViewById(R.id.containerBasics));
        DialogHelper.getInstance().bindExpandableSection(this, findViewById(R.id.relativeAdvancedShowMore), findViewById(R.id.containerAdvanced));
        ((EditText) findViewById(R.id.editTextRemindFixed)).setText(String.valueOf(this.reminder.getRemindFixed()));
        Spinner iconSpinner = (Spinner) findViewById(R.id.spinnerIcon);
        // Any exception from building the adapter or looking up the index is swallowed, which
        // leaves the spinner on its default position. `getSelectedIconType` then returns whatever
        // that position holds, or 0 if nothing is selected.
        try {
            iconSpinner.setAdapter(new IconListAdapter(this, R.layout.list_row_workout_type, NotificationIcon.getAvailableTypes(mPref)));
            // Workout-capable bands keep the icon in a separate workout field. The fill methods
            // follow the same split when they write the icon back.
            if (mPref.isWorkoutCapable()) {
                iconSpinner.setSelection(NotificationIcon.indexOfType(mPref, this.reminder.getWorkoutIconType()));
            } else {
                iconSpinner.setSelection(NotificationIcon.indexOfType(mPref, this.reminder.getIconType()));
            }
        } catch (Exception e) {
        }
        // Seeded before the picker is bound because the picker's getter reads this field to show
        // the current value. The reminder itself changes only when a fill method runs.
        this.iconRepeatCount = this.reminder.getIconRepeat();
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeIconRepeat), this, getString(R.string.times), new IntGetter() {
            @Override
            public int compute() {
                return ReminderSettingsV2Activity.this.iconRepeatCount;
            }
        }, new IndexCallback() {
            @Override
            public void onIndexSelected(int value) {
                ReminderSettingsV2Activity.this.iconRepeatCount = value;
            }
        }, findViewById(R.id.textViewIconRepeatValue), getString(R.string.times));
        // The repeat count doubles as the remind-mode index: 0, 1 or 2, as `updateRemindModeViews`
        // interprets it.
        this.vibrationRepeats = this.reminder.getRepeatCount();
        String[] sReminderModes = getResources().getStringArray(R.array.v2_repeat_modes_array);
        // Only the first entry of this local copy gets the replacement label. The resource array
        // itself is not changed.
        sReminderModes[0] = getString(R.string.main_screen_app_repeat);
        DialogHelper.getInstance().bindStringChoiceDefault(this, findViewById(R.id.relativeRemindMode), new IntGetter() {
            @Override
            public int compute() {
                return ReminderSettingsV2Activity.this.vibrationRepeats;
            }
        }, sReminderModes, findViewById(R.id.textViewRemindModeValue), new IndexCallback() {
            @Override
            public void onIndexSelected(int value) {
                ReminderSettingsV2Activity.this.vibrationRepeats = value;
                ReminderSettingsV2Activity.this.updateRemindModeViews();
                // The repeat-automatically switch may be absent from this layout. In that case the
                // method returns after refreshing the rows and applies no conflict check.
                CompoundButton repeatOverCall = (CompoundButton) ReminderSettingsV2Activity.this.findViewById(R.id.switchRepeatAutomatically);
                if (repeatOverCall == null) {
                    return;
                }
                // Modes 1 and 2 cannot be combined with automatic repeat. For example, if the
                // switch is on and the user picks 2, a long toast appears, the field drops to 0
                // and the value label is rewritten from the array's entry 0.
                if (repeatOverCall.isChecked() && (ReminderSettingsV2Activity.this.vibrationRepeats == 1 || ReminderSettingsV2Activity.this.vibrationRepeats == 2)) {
                    Toast.makeText(ReminderSettingsV2Activity.this.getApplicationContext(), R.string.app_incompatible_mode_warning, 1).show();
                    ReminderSettingsV2Activity.this.vibrationRepeats = 0;
                    ((TextView) ReminderSettingsV2Activity.this.findViewById(R.id.textViewRemindModeValue)).setText(ReminderSettingsV2Activity.this.getResources().getStringArray(R.array.v2_repeat_modes_array)[ReminderSettingsV2Activity.this.vibrationRepeats]);
                }
            }
        });
        // The callback above fires only on a user choice, so the rows are set once here for the
        // loaded mode.
        updateRemindModeViews();
        // Turning the native switch on shows the band limitation warning. Both on and off rebuild
        // the visible rows and pages through `updateNativeReminderViews`.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeNativeReminder), findViewById(R.id.switchNativeReminder), this.reminder.isNativeReminder(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ReminderSettingsV2Activity.this.updateNativeReminderViews();
                if (isChecked) {
                    BandHelper.showLimitationWarning(ReminderSettingsV2Activity.this);
                }
            }
        });
        // Applies the loaded native state. This also sets `repeatType` and page visibility before
        // the user touches anything.
        updateNativeReminderViews();
        // The default-vibration switch only changes what is visible here. Its checked state
        // reaches the reminder's vibration only when a fill method runs.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeVibrationDefault), findViewById(R.id.switchVibrationDefault), this.reminder.getVibration().isEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ReminderSettingsV2Activity.this.updateVibrationDefaultViews();
            }
        });
        updateVibrationDefaultViews();
        // The reminder's vibration object is parked in the preferences' transient store, and the
        // handle it returns travels as the "customVibration" extra. The editor's result comes back
        // through request code 10084.
        findViewById(R.id.buttonVibrationDefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentBand = AppUtils.buildIntentWithPackage(ReminderSettingsV2Activity.this, CustomVibrationBandActivity.class);
                intentBand.putExtra("customVibration", UserPreferences.getInstance(ReminderSettingsV2Activity.this.getApplicationContext()).putTransientObject(ReminderSettingsV2Activity.this.reminder.getVibration()));
                ReminderSettingsV2Activity.this.startActivityForResult(intentBand, 10084);
            }
        });
        // Draws the loaded pattern once. `onActivityResult` repeats this after a successful edit.
        updateVibrationDefaultBar();
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeBeepBefore), findViewById(R.id.switchBeepBefore), this.reminder.isBeepBefore());
        // Without sleep tracking the beep row and its divider are hidden (8 is `View.GONE`). The
        // switch is still read by both fill methods, so the loaded value is saved unchanged.
        if (!mPref.isSleepTrackingEnabled()) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeBeepBefore), 8);
        }
        // Turning on the extra vibration after the notification shows the same limitation warning
        // as native mode, then shows or hides that vibration's options.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeAddCustomVibrationAfter), findViewById(R.id.switchAddCustomVibration), this.reminder.getAddCustomVibration(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ReminderSettingsV2Activity.this.updateCustomVibrationViews();
                if (isChecked) {
                    BandHelper.showLimitationWarning(ReminderSettingsV2Activity.this);
                }
            }
        });
        updateCustomVibrationViews();
        // Same pattern as above for the vibration before the notification: the options show or
        // hide, and turning the switch on shows the warning.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeAddCustomVibrationBefore), findViewById(R.id.switchAddCustomVibrationBefore), this.reminder.getAddCustomVibrationBefore(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ReminderSettingsV2Activity.this.updateCustomVibrationBeforeViews();
                if (isChecked) {
                    BandHelper.showLimitationWarning(ReminderSettingsV2Activity.this);
                }
            }
        });
        updateCustomVibrationBeforeViews();
        // This spinner may be missing from the layout, in which case
        // `getVibrationPatternBeforeIndex` reports 0 and the default-options branch applies.
        Spinner spinnerBefore = (Spinner) findViewById(R.id.spinnerVibrationPatternBefore);
        if (spinnerBefore != null) {
            spinnerBefore.setSelection(this.reminder.getPatternBeforeIndex());
            ViewUtils.postSpinnerListener(spinnerBefore, new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Compares a value read through `EncodedTables` with entry 73 of its table. On
                    // a match a short "pro only" toast appears, but the selection is kept and the
                    // views are updated either way.
                    if (new EncodedTables().readValue(ReminderSettingsV2Activity.this.getApplicationContext()) == EncodedTables.VALUES[73]) {
                        Toast.makeText(ReminderSettingsV2Activity.this, ReminderSettingsV2Activity.this.getString(R.string.pro_only), 0).show();
                    }
                    ReminderSettingsV2Activity.this.updateVibrationPatternBeforeViews();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            updateVibrationPatternBeforeViews();
        }
        // Each before-notification picker follows the same steps: seed the field from the
        // reminder, then bind a getter and a setter on that field.
        this.vibrationCountBefore = this.reminder.getVibrationCountBefore();
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeVibrationDurationBefore), this, getString(R.string.times), new IntGetter() {
            @Override
            public int compute() {
                return ReminderSettingsV2Activity.this.vibrationCountBefore;
            }
        }, new IndexCallback() {
            @Override
            public void onIndexSelected(int value) {
                ReminderSettingsV2Activity.this.vibrationCountBefore = value;
            }
        }, findViewById(R.id.textViewVibrationDurationCountBeforeValue), getString(R.string.times));
        this.vibrationLengthBefore = this.reminder.getVibrationLengthBefore();
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeVibrationLengthBefore), this, getString(R.string.msec), new IntGetter() {
            @Override
            public int compute() {
                return ReminderSettingsV2Activity.this.vibrationLengthBefore;
            }
        }, new IndexCallback() {
            @Override
            public void onIndexSelected(int value) {
                ReminderSettingsV2Activity.this.vibrationLengthBefore = value;
            }
        }, findViewById(R.id.textViewVibrationLengthBeforeValue), getString(R.string.msec));
        this.vibrationLengthBefore = this.reminder.getVibrationLengthBefore();
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeVibrationLengthBefore), this, getString(R.string.msec), new IntGetter() {
            @Override
            public int compute() {
                return ReminderSettingsV2Activity.this.vibrationLengthBefore;
            }
        }, new IndexCallback() {
            @Override
            public void onIndexSelected(int value) {
                ReminderSettingsV2Activity.this.vibrationLengthBefore = value;
            }
        }, findViewById(R.id.textViewVibrationLengthBeforeValue), getString(R.string.msec));
        // Delay before the notification, shown in msec. It is written back along with the
        // custom-values flag.
        this.vibrationDelayBefore = this.reminder.getVibrationDelayBefore();
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeVibrationDelayBefore), this, getString(R.string.msec), new IntGetter() {
            @Override
            public int compute() {
                return ReminderSettingsV2Activity.this.vibrationDelayBefore;
            }
        }, new IndexCallback() {
            @Override
            public void onIndexSelected(int value) {
                ReminderSettingsV2Activity.this.vibrationDelayBefore = value;
            }
        }, findViewById(R.id.textViewVibrationDelayBeforeValue), getString(R.string.msec));
        // The before-notification pattern field treats the default pattern string as a
        // placeholder.
        final EditText pattern = (EditText) findViewById(R.id.editTextCustomPatternBefore);
        if (pattern != null) {
            pattern.setText(String.valueOf(this.reminder.getCustomPatternBefore()));
            pattern.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // When the field gains focus and holds exactly the default pattern, it is
                    // cleared so the user can type fresh. Any other text is left alone.
                    if (hasFocus) {
                        if (pattern.getText().toString().equals("200,500,200,1000,200,1000")) {
                            pattern.setText("");
                            return;
                        }
                        return;
                    }
                    // When the field loses focus while empty, the default pattern is put back. For
                    // example, focusing clears the field to "" and leaving it empty restores
                    // "200,500,200,1000,200,1000".
                    if (pattern.getText().toString().isEmpty()) {
                        pattern.setText("200,500,200,1000,200,1000");
                    }
                }
            });
        }
        DialogHelper.getInstance().bindSwitchRow(findViewById(R.id.relativeDisplayNumber), findViewById(R.id.switchDisplayNumber));
        CompoundButton switchDisplayNumber = (CompoundButton) findViewById(R.id.switchDisplayNumber);
        if (switchDisplayNumber != null) {
            // The checked state is set before the listener is attached, so loading does not
            // trigger it. That is why the visibility update is called explicitly below.
            switchDisplayNumber.setChecked(this.reminder.isDisplayNumberEnabled());
            switchDisplayNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    ReminderSettingsV2Activity.this.updateDisplayNumberViews();
                }
            });
            updateDisplayNumberViews();
        }
        EditText editTextDisplayNumber = (EditText) findViewById(R.id.editTextDisplayNumber);
        if (editTextDisplayNumber != null) {
            editTextDisplayNumber.setText(String.valueOf(this.reminder.getDisplayNumber()));
        }
        // The auto-increment boxes take their saved state here. They are written back only by
        // `fillReminderFromUi`; the test copy ignores them.
        DialogHelper.getInstance().setCheckedState(findViewById(R.id.checkBoxDisplayNumberAutoIncrement24h), this.reminder.isAutoIncrement24h());
        DialogHelper.getInstance().setCheckedState(findViewById(R.id.checkBoxDisplayNumberAutoIncrement1h), this.reminder.isAutoIncrement1h());
        // The same view is passed both as the row and as the switch, so tapping the switch itself
        // toggles it.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.switchDisplayTextReminder), findViewById(R.id.switchDisplayTextReminder), this.reminder.isDisplayTextEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ReminderSettingsV2Activity.this.updateDisplayTextViews();
            }
        });
        updateDisplayTextViews();
        // Maximum reminder-text length: 18 by default, 1000 for the new band series, and 120 for
        // version-three or Bip-compatible bands. For example, a Bip-compatible band gets 120. The
        // limit is the last argument of the text input binding below.
        int textLength = 18;
        if (mPref.isNewBandSeries()) {
            textLength = 1000;
        } else if (mPref.isBandVersionThree() || mPref.isBipCompatibleBand()) {
            textLength = 120;
        }
        // An empty saved text leaves the label as the layout defines it instead of blanking it.
        if (!this.reminder.getDisplayText().isEmpty()) {
            ((TextView) findViewById(R.id.textViewReminderTextValue)).setText(this.reminder.getDisplayText());
        }
        // The supplier reads the current label and reports the text as not available. The callback
        // does nothing, so the entered text lives only in the target label, which is where both
        // fill methods read it.
        DialogHelper.getInstance().bindTextInputClickFull(findViewById(R.id.relativeDisplayTextReminder), this, getString(R.string.reminder_settings_text), new TextSupplier() {
            @Override
            public String getString() {
                return ((TextView) ReminderSettingsV2Activity.this.findViewById(R.id.textViewReminderTextValue)).getText().toString();
            }

            @Override
            public boolean isAvailable() {
                return false;
            }
        }, new TextCallback() {
            @Override
            public void accept(String text) {
            }
        }, findViewById(R.id.textViewReminderTextValue), "", null, null, false, textLength);
        EditText editTextDisplayTextDuration = (EditText) findViewById(R.id.editTextDisplayTextDuration);
        if (editTextDisplayTextDuration != null) {
            editTextDisplayTextDuration.setText(String.valueOf(this.reminder.getDisplayTextDuration()));
        }
        // Unlike the before-pattern spinner, this spinner is assumed to exist; a layout without it
        // throws here.
        Spinner spinner = (Spinner) findViewById(R.id.spinnerDisplayTextIconType);
        spinner.setSelection(this.reminder.getDisplayTextIconType());
        ViewUtils.postSpinnerListener(spinner, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ReminderSettingsV2Activity.this.updateDisplayTextIconTypeViews();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        updateDisplayTextIconTypeViews();
        // Bands from this source, or workout-capable ones, hide the icon-type row. The spinner
        // still keeps its loaded position, which the fill methods write back.
        if (mPref.isPeytoBandSource() || mPref.isWorkoutCapable()) {
            findViewById(R.id.relativeDisplayTextIconType).setVisibility(8);
        }
        // The native-reminder row and its divider are shown only when the band has workout
        // features.
        if (BandHelper.hasWorkoutFeatures(mPref)) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNativeReminder), 0);
        } else {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeNativeReminder), 8);
        }
    }

    @Override
    public boolean validateRepeatDays(Reminder reminder) {
        // The base class's checks run first, and any failure there stops the method before the
        // start-time check.
        if (!super.validateRepeatDays(reminder)) {
            return false;
        }
        // In repeat mode 1 the start time must lie in the future. For example, a `reminderTime`
        // one minute ago shows a notice dialog and returns false; the OK button only closes the
        // dialog.
        boolean days = repeatMode == 1;
        if (days && System.currentTimeMillis() > this.reminderTime) {
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.notice_alert_title)).setMessage(R.string.choose_valid_start_date_time).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
            return false;
        }
        return true;
    }

    /**
     * Mode 0 hides both rows, mode 1 shows only "every", and mode 2 shows both. Any other value
     * leaves the rows as they were.
     */
    public final void updateRemindModeViews() {
        switch (this.vibrationRepeats) {
            case 0:
                findViewById(R.id.relativeRemindFixed).setVisibility(8);
                findViewById(R.id.relativeRemindEvery).setVisibility(8);
                break;
            case 1:
                findViewById(R.id.relativeRemindFixed).setVisibility(8);
                findViewById(R.id.relativeRemindEvery).setVisibility(0);
                break;
            case 2:
                findViewById(R.id.relativeRemindFixed).setVisibility(0);
                findViewById(R.id.relativeRemindEvery).setVisibility(0);
                break;
        }
    }

    /**
     * Pattern index 0 shows the default before-options and hides the custom pattern row. Any other
     * index does the reverse and puts the default pattern into an empty field, so the field never
     * reaches the reminder empty just because the spinner changed.
     */
    public final void updateVibrationPatternBeforeViews() {
        if (getVibrationPatternBeforeIndex() == 0) {
            if (findViewById(R.id.containerVibrateBeforeOptionsDefault) != null) {
                findViewById(R.id.containerVibrateBeforeOptionsDefault).setVisibility(0);
            }
            if (findViewById(R.id.relativeCustomPatternBefore) != null) {
                findViewById(R.id.relativeCustomPatternBefore).setVisibility(8);
                return;
            }
            return;
        }
        if (findViewById(R.id.containerVibrateBeforeOptionsDefault) != null) {
            findViewById(R.id.containerVibrateBeforeOptionsDefault).setVisibility(8);
        }
        if (findViewById(R.id.relativeCustomPatternBefore) != null) {
            findViewById(R.id.relativeCustomPatternBefore).setVisibility(0);
        }
        EditText editTextCustomPatternBefore = (EditText) findViewById(R.id.editTextCustomPatternBefore);
        if (editTextCustomPatternBefore != null && editTextCustomPatternBefore.getText().toString().isEmpty()) {
            editTextCustomPatternBefore.setText("200,500,200,1000,200,1000");
        }
    }

    /**
     * The bar is not checked for null, so the layout must contain it. The pattern always comes
     * from `this.reminder`, not from the switch state.
     */
    public final void updateVibrationDefaultBar() {
        CustomVibrationBar bar = (CustomVibrationBar) findViewById(R.id.vibrationDefaultBar);
        bar.setVibratePattern(this.reminder.getVibration().getPattern());
    }

    /**
     * Shows or hides the vibration options after the notification together with their pattern
     * spinner. A missing switch leaves both untouched, and the helper skips views that are absent.
     */
    public final void updateCustomVibrationViews() {
        CompoundButton switchView = (CompoundButton) findViewById(R.id.switchAddCustomVibration);
        if (switchView != null) {
            if (switchView.isChecked()) {
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerVibrateOptions), 0);
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.spinnerVibrationPattern), 0);
            } else {
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerVibrateOptions), 8);
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.spinnerVibrationPattern), 8);
            }
        }
    }

    /**
     * Mirror of the method above for the vibration before the notification.
     */
    public final void updateCustomVibrationBeforeViews() {
        CompoundButton switchView = (CompoundButton) findViewById(R.id.switchAddCustomVibrationBefore);
        if (switchView != null) {
            if (switchView.isChecked()) {
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerVibrateBeforeOptions), 0);
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.spinnerVibrationPatternBefore), 0);
            } else {
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerVibrateBeforeOptions), 8);
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.spinnerVibrationPatternBefore), 8);
            }
        }
    }

    /**
     * The switch is assumed present here. When it is on, the number field and both auto-increment
     * boxes are shown, and the second hint appears only for Band 2 series; when it is off, all
     * four are hidden.
     */
    public final void updateDisplayNumberViews() {
        CompoundButton switchView = (CompoundButton) findViewById(R.id.switchDisplayNumber);
        if (switchView.isChecked()) {
            findViewById(R.id.editTextDisplayNumber).setVisibility(0);
            findViewById(R.id.checkBoxDisplayNumberAutoIncrement24h).setVisibility(0);
            findViewById(R.id.checkBoxDisplayNumberAutoIncrement1h).setVisibility(0);
            if (UserPreferences.getInstance(getApplicationContext()).isBand2Series()) {
                findViewById(R.id.textViewDisplayNumberHint2).setVisibility(0);
                return;
            } else {
                findViewById(R.id.textViewDisplayNumberHint2).setVisibility(8);
                return;
            }
        }
        findViewById(R.id.editTextDisplayNumber).setVisibility(8);
        findViewById(R.id.checkBoxDisplayNumberAutoIncrement24h).setVisibility(8);
        findViewById(R.id.checkBoxDisplayNumberAutoIncrement1h).setVisibility(8);
        findViewById(R.id.textViewDisplayNumberHint2).setVisibility(8);
    }

    /**
     * Icon type position 1 hides the duration label and field. Every other position shows them.
     */
    public final void updateDisplayTextIconTypeViews() {
        Spinner spinnerDisplayTextIconType = (Spinner) findViewById(R.id.spinnerDisplayTextIconType);
        if (spinnerDisplayTextIconType.getSelectedItemPosition() == 1) {
            findViewById(R.id.textViewDisplayTextIconDuration).setVisibility(8);
            findViewById(R.id.editTextDisplayTextDuration).setVisibility(8);
        } else {
            findViewById(R.id.textViewDisplayTextIconDuration).setVisibility(0);
            findViewById(R.id.editTextDisplayTextDuration).setVisibility(0);
        }
    }

    /**
     * A missing or unchecked switch hides the text value label, which is also the source the fill
     * methods read from.
     */
    public final void updateDisplayTextViews() {
        CompoundButton switchView = (CompoundButton) findViewById(R.id.switchDisplayTextReminder);
        if (switchView != null && switchView.isChecked()) {
            findViewById(R.id.textViewReminderTextValue).setVisibility(0);
        } else {
            findViewById(R.id.textViewReminderTextValue).setVisibility(8);
        }
    }

    public final void updateNativeReminderViews() {
        CompoundButton switchNativeReminder = (CompoundButton) findViewById(R.id.switchNativeReminder);
        // Native mode hides the mode, icon-repeat and text rows, forces `repeatType` to 0 and then
        // refreshes the repeat views so they match.
        if (switchNativeReminder.isChecked()) {
            findViewById(R.id.relativeMode).setVisibility(8);
            findViewById(R.id.lineMode).setVisibility(8);
            findViewById(R.id.relativeIconRepeat).setVisibility(8);
            findViewById(R.id.lineIconRepeat).setVisibility(8);
            findViewById(R.id.relativeDisplayTextReminder).setVisibility(8);
            findViewById(R.id.lineDisplayTextReminder).setVisibility(8);
            this.repeatType = 0;
            updateRepeatTypeViews();
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeRemindRepeatEvery), 8);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeVibrationDefault), 8);
            // With pager pages, pages 0 and 1 stay visible and 2 to 4 are hidden. A shorter array
            // throws inside the try, skipping the rest of the hides, and the adapter is released
            // either way.
            PageItem[] pages = fragments;
            if (pages != null) {
                try {
                    pages[0].setHidden(false);
                    fragments[1].setHidden(false);
                    fragments[2].setHidden(true);
                    fragments[3].setHidden(true);
                    fragments[4].setHidden(true);
                } catch (Exception e) {
                }
                releasePagerAdapter();
            } else {
                // Without pages, the vibration, display and advanced boxes are hidden instead.
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerBoxVibration), 8);
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerBoxDisplay), 8);
                DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerBoxAdvanced), 8);
            }
            return;
        }
        UserPreferences mPref = UserPreferences.getInstance(getApplicationContext());
        findViewById(R.id.relativeMode).setVisibility(0);
        findViewById(R.id.lineMode).setVisibility(0);
        findViewById(R.id.relativeIconRepeat).setVisibility(0);
        findViewById(R.id.lineIconRepeat).setVisibility(0);
        findViewById(R.id.relativeDisplayTextReminder).setVisibility(0);
        findViewById(R.id.lineDisplayTextReminder).setVisibility(0);
        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeRemindRepeatEvery), 0);
        // The default-vibration row returns only on the new band series.
        // `updateVibrationDefaultViews` runs after this line because it checks that row's
        // visibility to decide whether the bar is shown.
        DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeVibrationDefault), mPref.isNewBandSeries() ? 0 : 8);
        updateVibrationDefaultViews();
        updateRepeatTypeViews();
        // Leaving native mode unhides all five pages, with the same tolerance for a shorter array.
        PageItem[] pages = fragments;
        if (pages != null) {
            try {
                pages[0].setHidden(false);
                fragments[1].setHidden(false);
                fragments[2].setHidden(false);
                fragments[3].setHidden(false);
                fragments[4].setHidden(false);
            } catch (Exception e2) {
            }
            releasePagerAdapter();
            return;
        }
        // Without pages, simple UI mode keeps the three boxes hidden; otherwise they are shown
        // again.
        if (UserPreferences.getInstance(getApplicationContext()).isSimpleUIMode()) {
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerBoxVibration), 8);
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerBoxDisplay), 8);
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerBoxAdvanced), 8);
        } else {
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerBoxVibration), 0);
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerBoxDisplay), 0);
            DialogHelper.getInstance().setVisibilityIfPresent(findViewById(R.id.containerBoxAdvanced), 0);
        }
    }

    /**
     * The bar and the edit button follow the default-vibration switch: 0 shows them and 8 hides
     * them. The bar stays hidden while its row is.
     */
    public final void updateVibrationDefaultViews() {
        boolean vibrationEnabled = ((CompoundButton) findViewById(R.id.switchVibrationDefault)).isChecked();
        findViewById(R.id.vibrationDefaultBar).setVisibility(vibrationEnabled && findViewById(R.id.relativeVibrationDefault).getVisibility() == 0 ? 0 : 8);
        findViewById(R.id.buttonVibrationDefault).setVisibility(vibrationEnabled ? 0 : 8);
    }

    /**
     * Returns the type of the selected icon entry, or 0 when the spinner has no selection.
     */
    public final int getSelectedIconType() {
        Spinner spinnerIcon = (Spinner) findViewById(R.id.spinnerIcon);
        NotificationIcon icon = (NotificationIcon) spinnerIcon.getSelectedItem();
        return icon != null ? icon.getType() : 0;
    }

    @Override
    public void fillTestReminder(Reminder testReminder) {
        // Unparseable numbers fall back to defaults: 0 for the remind-fixed count, 1 for the display
        // number and 1 for the duration. An empty text becomes "abc" so the test always has
        // something to show.
        UserPreferences mPref = UserPreferences.getInstance(getApplicationContext());
        int fixedNo = 0;
        try {
            fixedNo = Integer.parseInt(((EditText) findViewById(R.id.editTextRemindFixed)).getText().toString());
        } catch (Exception e) {
        }
        boolean nativeReminder = ((CompoundButton) findViewById(R.id.switchNativeReminder)).isChecked();
        boolean addCustomVibration = ((CompoundButton) findViewById(R.id.switchAddCustomVibration)).isChecked();
        boolean vibrateBeforeNotify = ((CompoundButton) findViewById(R.id.switchAddCustomVibrationBefore)).isChecked();
        boolean beepBeforeNotify = ((CompoundButton) findViewById(R.id.switchBeepBefore)).isChecked();
        boolean vibrationEnabled = ((CompoundButton) findViewById(R.id.switchVibrationDefault)).isChecked();
        int displayNumber = 1;
        try {
            displayNumber = Integer.parseInt(((EditText) findViewById(R.id.editTextDisplayNumber)).getText().toString());
        } catch (Exception e2) {
        }
        int displayTextDuration = 1;
        try {
            displayTextDuration = Integer.parseInt(((EditText) findViewById(R.id.editTextDisplayTextDuration)).getText().toString());
        } catch (Exception e3) {
        }
        CompoundButton switchDisplayNumber = (CompoundButton) findViewById(R.id.switchDisplayNumber);
        CompoundButton switchDisplayTextReminder = (CompoundButton) findViewById(R.id.switchDisplayTextReminder);
        String textToShow = ((TextView) findViewById(R.id.textViewReminderTextValue)).getText().toString();
        if (textToShow.isEmpty()) {
            textToShow = "abc";
        }
        Spinner spinnerDisplayTextIconType = (Spinner) findViewById(R.id.spinnerDisplayTextIconType);
        // Mode is fixed at 1 for every reminder this screen builds, test or saved.
        testReminder.setMode(1);
        if (mPref.isWorkoutCapable()) {
            testReminder.setWorkoutIconType(getSelectedIconType());
        } else {
            testReminder.setIconType(getSelectedIconType());
        }
        // The remind mode chosen in the dialog is saved as the repeat count, and the remind-fixed
        // number is saved as the repeat interval.
        testReminder.setRepeatCount(this.vibrationRepeats);
        testReminder.setRepeatInterval(fixedNo);
        testReminder.setAddCustomVibration(addCustomVibration);
        testReminder.setIconRepeat(this.iconRepeatCount);
        testReminder.setAddCustomVibrationBefore(vibrateBeforeNotify);
        testReminder.setVibrationCountBefore(this.vibrationCountBefore);
        // Length and delay are passed with the custom-values preference. The meaning of that flag
        // inside the setters is up to `Reminder`.
        testReminder.setVibrationLengthBefore(this.vibrationLengthBefore, mPref.isCustomValuesEnabled());
        testReminder.setVibrationDelayBefore(this.vibrationDelayBefore, mPref.isCustomValuesEnabled());
        testReminder.setVibrationPatternBefore(getVibrationPatternBeforeIndex());
        testReminder.setBeepBefore(beepBeforeNotify);
        testReminder.setDisplayNumber(displayNumber);
        testReminder.setDisplayTextDuration(displayTextDuration);
        testReminder.setDisplayText(textToShow);
        testReminder.setDisplayNumberEnabled(switchDisplayNumber.isChecked());
        testReminder.setDisplayTextEnabled(switchDisplayTextReminder.isChecked());
        testReminder.setDisplayTextIconType(spinnerDisplayTextIconType.getSelectedItemPosition());
        try {
            testReminder.setCustomPatternBefore(((EditText) findViewById(R.id.editTextCustomPatternBefore)).getText().toString());
        } catch (Exception e4) {
        }
        // The test copy gets a clone of the reminder's vibration, then its enabled flag from the
        // switch.
        testReminder.setCustomVibration(this.reminder.getVibration().clone());
        testReminder.getVibration().setEnabled(vibrationEnabled);
        // Native mode overrides the values set above: no repeats, no extra vibrations, icon shown
        // once, no number, and text always enabled.
        if (nativeReminder) {
            testReminder.setRepeatCount(0);
            testReminder.setAddCustomVibration(false);
            testReminder.setIconRepeat(1);
            testReminder.setAddCustomVibrationBefore(false);
            testReminder.setDisplayNumberEnabled(false);
            testReminder.setDisplayTextEnabled(true);
        }
    }

    @Override
    public void fillReminderFromUi(Reminder reminder) {
        UserPreferences mPref = UserPreferences.getInstance(getApplicationContext());
        // Unparseable input falls back the same way as in the test fill: 0 for the remind-fixed
        // count, and 1 for the display number and the duration.
        int fixedNo = 0;
        try {
            fixedNo = Integer.parseInt(((EditText) findViewById(R.id.editTextRemindFixed)).getText().toString());
        } catch (Exception e) {
        }
        boolean nativeReminder = ((CompoundButton) findViewById(R.id.switchNativeReminder)).isChecked();
        boolean addCustomVibration = ((CompoundButton) findViewById(R.id.switchAddCustomVibration)).isChecked();
        boolean vibrateBeforeNotify = ((CompoundButton) findViewById(R.id.switchAddCustomVibrationBefore)).isChecked();
        boolean beepBeforeNotify = ((CompoundButton) findViewById(R.id.switchBeepBefore)).isChecked();
        int displayNumber = 1;
        try {
            displayNumber = Integer.parseInt(((EditText) findViewById(R.id.editTextDisplayNumber)).getText().toString());
        } catch (Exception e2) {
        }
        int displayTextDuration = 1;
        try {
            displayTextDuration = Integer.parseInt(((EditText) findViewById(R.id.editTextDisplayTextDuration)).getText().toString());
        } catch (Exception e3) {
        }
        CompoundButton switchDisplayNumber = (CompoundButton) findViewById(R.id.switchDisplayNumber);
        CompoundButton switchDisplayTextReminder = (CompoundButton) findViewById(R.id.switchDisplayTextReminder);
        // The text is trimmed, and an empty text stays empty here, unlike the "abc" filler used
        // for the test.
        String textToShow = ((TextView) findViewById(R.id.textViewReminderTextValue)).getText().toString().trim();
        Spinner spinnerDisplayTextIconType = (Spinner) findViewById(R.id.spinnerDisplayTextIconType);
        CompoundButton checkBoxDisplayNumberAutoIncrement24h = (CompoundButton) findViewById(R.id.checkBoxDisplayNumberAutoIncrement24h);
        CompoundButton checkBoxDisplayNumberAutoIncrement1h = (CompoundButton) findViewById(R.id.checkBoxDisplayNumberAutoIncrement1h);
        reminder.setMode(1);
        if (mPref.isWorkoutCapable()) {
            reminder.setWorkoutIconType(getSelectedIconType());
        } else {
            reminder.setIconType(getSelectedIconType());
        }
        reminder.setRepeatCount(this.vibrationRepeats);
        reminder.setRepeatInterval(fixedNo);
        reminder.setAddCustomVibration(addCustomVibration);
        reminder.setIconRepeat(this.iconRepeatCount);
        reminder.setAddCustomVibrationBefore(vibrateBeforeNotify);
        reminder.setVibrationCountBefore(this.vibrationCountBefore);
        reminder.setVibrationLengthBefore(this.vibrationLengthBefore, mPref.isCustomValuesEnabled());
        reminder.setVibrationDelayBefore(this.vibrationDelayBefore, mPref.isCustomValuesEnabled());
        reminder.setVibrationPatternBefore(getVibrationPatternBeforeIndex());
        reminder.setBeepBefore(beepBeforeNotify);
        reminder.setDisplayNumber(displayNumber);
        reminder.setDisplayTextDuration(displayTextDuration);
        reminder.setDisplayText(textToShow);
        reminder.setDisplayNumberEnabled(switchDisplayNumber.isChecked());
        reminder.setDisplayTextEnabled(switchDisplayTextReminder.isChecked());
        reminder.setDisplayTextIconType(spinnerDisplayTextIconType.getSelectedItemPosition());
        try {
            reminder.setCustomPatternBefore(((EditText) findViewById(R.id.editTextCustomPatternBefore)).getText().toString());
        } catch (Exception e4) {
        }
        // Every save clears any pending snooze.
        reminder.setSnoozeTime(0L);
        reminder.setAutoIncrement24h(checkBoxDisplayNumberAutoIncrement24h.isChecked());
        reminder.setAutoIncrement1h(checkBoxDisplayNumberAutoIncrement1h.isChecked());
        CompoundButton switchVibrationDefault = (CompoundButton) findViewById(R.id.switchVibrationDefault);
        // The enabled flag is set on the reminder's own vibration object, not on a copy.
        reminder.getVibration().setEnabled(switchVibrationDefault.isChecked());
        reminder.setNativeReminder(nativeReminder);
        // A native reminder gets no repeat delay, the default vibration is applied, and both
        // auto-increments are cleared after being set above. A non-native reminder instead has its
        // native repeat reset to 0.
        if (nativeReminder) {
            reminder.setRepeatDelay(0);
            reminder.applyDefaultVibration(getApplicationContext());
            reminder.setAutoIncrement24h(false);
            reminder.setAutoIncrement1h(false);
            return;
        }
        reminder.resetNativeRepeat(0);
    }

    /**
     * No extras are read for this screen.
     */
    @Override
    public void initExtras() {
    }

    @Override
    public void initViews() {
        // Every `findViewById` in `onCreate` expects the views from this layout.
        setContentView(R.layout.activity_reminder_settings_v2);
    }

    /**
     * Returns 0 when the before-pattern spinner is absent, which every caller treats as the
     * default pattern.
     */
    public int getVibrationPatternBeforeIndex() {
        Spinner spinner = (Spinner) findViewById(R.id.spinnerVibrationPatternBefore);
        if (spinner != null) {
            return spinner.getSelectedItemPosition();
        }
        return 0;
    }
}
