/*
 * Edits a vibration timer on a two-page settings screen and copies the screen's values into an
 * ActionTimer. onCreate fills the icon spinner, repeat picker, display-text field and
 * custom-vibration switch from the inherited timer. The two update methods show or hide dependent
 * views whenever a switch changes. repeatCount is state shared by the repeat picker's getter and
 * callback and by the two methods that write the timer. Both writers read the same views and fill
 * the timer the same way, placing the icon in the slot that onCreate reads back from.
 */
package com.mc.miband1.ui.timer;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.config4.VibrationTimerActivity;
import app.display.IconListAdapter;
import app.display.NotificationIcon;
import app.format.PageItem;
import app.model2.TimerReminder;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;

public class TimerSettingsV2Activity extends VibrationTimerActivity {


    /**
     * Icon repeat count, seeded from the timer in onCreate, changed by the picker callback and
     * copied into the timer by both writers.
     */
    public int repeatCount;

    /**
     * Reads the views at call time, so they must already exist; the display text is stored even
     * while its switch is off.
     */
    @Override
    public void saveTimerSettings(TimerReminder timer) {
        String text = ((EditText) findViewById(R.id.editTextDisplayTextReminder)).getText().toString();
        boolean customVibration = ((CompoundButton) findViewById(R.id.switchAddCustomVibration)).isChecked();
        boolean isDisplayTextReminder = ((CompoundButton) findViewById(R.id.switchDisplayTextReminder)).isChecked();
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());


        // Type and status are always set to 1 and progress reset to 0, whatever the timer held
        // before.
        timer.setType(1);
        // The icon lands in one of two slots chosen by isWorkoutCapable; onCreate reads back from
        // the slot chosen by the same flag.
        if (userPreferences.isWorkoutCapable())
            timer.setIconSlot3(getSelectedIconId());
        else
            timer.setIconSlot2(getSelectedIconId());
        timer.setRemindMode(0);
        timer.setRemindFixed(1);
        timer.setAddCustomVibration(customVibration);
        timer.setIconRepeat(repeatCount);

        timer.setDisplayText(text);
        timer.setDisplayTextEnabled(isDisplayTextReminder);
    }

    /**
     * Fills the timer exactly as saveTimerSettings does, from the same views and the same
     * repeatCount.
     */
    @Override
    public void sendTestTimerSettings(TimerReminder timer) {
        String text = ((EditText) findViewById(R.id.editTextDisplayTextReminder)).getText().toString();
        boolean customVibration = ((CompoundButton) findViewById(R.id.switchAddCustomVibration)).isChecked();
        boolean isDisplayTextReminder = ((CompoundButton) findViewById(R.id.switchDisplayTextReminder)).isChecked();
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());


        timer.setType(1);
        if (userPreferences.isWorkoutCapable())
            timer.setIconSlot3(getSelectedIconId());
        else
            timer.setIconSlot2(getSelectedIconId());
        timer.setRemindMode(0);
        timer.setRemindFixed(1);
        timer.setAddCustomVibration(customVibration);
        timer.setIconRepeat(repeatCount);

        timer.setDisplayText(text);
        timer.setDisplayTextEnabled(isDisplayTextReminder);
    }

    @Override
    public void onSettingsLoaded() {
    }

    /**
     * Sets the layout and declares two pages, each pairing a tab title with the scroll view
     * holding its settings.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_timer_settings_v2);
        pageFragments = new PageItem[2];
        pageFragments[0] = new PageItem(getString(R.string.app_preference_tab_basics), R.id.scrollViewBasics);
        pageFragments[1] = new PageItem(getString(R.string.app_preference_tab_vibration), R.id.scrollViewVibration);
    }

    /**
     * Returns the selected icon's type, or 0 when nothing is selected, for example when the
     * adapter could not be set in onCreate.
     */
    public final int getSelectedIconId() {
        NotificationIcon icon = (NotificationIcon) ((Spinner) findViewById(R.id.spinnerIcon)).getSelectedItem();
        if (icon != null) {
            return icon.getType();
        }
        return 0;
    }

    public final void updateVibrateOptionsVisibility() {
        if (((CompoundButton) findViewById(R.id.switchAddCustomVibration)).isChecked()) {
            findViewById(R.id.containerVibrateOptions).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.containerVibrateOptions).setVisibility(View.GONE);
        }
    }

    /**
     * A missing switch counts as unchecked, so the text field is hidden.
     */
    public final void updateDisplayTextVisibility() {
        CompoundButton switchView = findViewById(R.id.switchDisplayTextReminder);
        if (switchView != null && switchView.isChecked()) {
            findViewById(R.id.editTextDisplayTextReminder).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.editTextDisplayTextReminder).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every findViewById below assumes the layout is in place once super.onCreate returns.
        super.onCreate(savedInstanceState);
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        Spinner spinner = (Spinner) findViewById(R.id.spinnerIcon);
        // If setting the adapter or the selection throws, the spinner keeps its prior state and
        // getSelectedIconId may later return 0.
        try {
            spinner.setAdapter(new IconListAdapter(this, R.layout.list_row_workout_type, NotificationIcon.getAvailableTypes(userPreferences)));
            if (userPreferences.isWorkoutCapable())
                spinner.setSelection(NotificationIcon.indexOfType(userPreferences, timer.getIconSlot3()));
            else
                spinner.setSelection(NotificationIcon.indexOfType(userPreferences, timer.getIconSlot2()));
        } catch (Exception e) {
        }

        // Seeded before binding so the picker's getter shows the stored count; picks change only
        // repeatCount, and the timer changes only when a writer runs.
        repeatCount = timer.getIconRepeat();
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeIconRepeat), this, getString(R.string.times),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return repeatCount;
                    }
                }, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        repeatCount = index;
                    }
                }, findViewById(R.id.textViewIconRepeatValue), getString(R.string.times));

        EditText editTextDisplayTextReminder = (EditText) findViewById(R.id.editTextDisplayTextReminder);
        if (editTextDisplayTextReminder != null) {
            editTextDisplayTextReminder.setText(String.valueOf(timer.getDisplayText()));
            // The first matching branch wins. A band with extended features gets 1000 characters
            // even if it is also version three. Version-three or Bip-compatible bands get 120, and
            // any other band gets 18.
            if (userPreferences.hasExtendedFeatures()) {
                editTextDisplayTextReminder.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            } else if (userPreferences.isBandVersionThree()) {
                editTextDisplayTextReminder.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
            } else if (userPreferences.isBipCompatibleBand()) {
                editTextDisplayTextReminder.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
            } else {
                editTextDisplayTextReminder.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            }
        }
        // The listener keeps the text field's visibility in step with the switch; the call after
        // it sets the initial visibility.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeDisplayTextReminder),
                findViewById(R.id.switchDisplayTextReminder), timer.isDisplayTextEnabled(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        updateDisplayTextVisibility();
                    }
                });
        updateDisplayTextVisibility();

        CompoundButton switchView = (CompoundButton) findViewById(R.id.switchAddCustomVibration);
        // The checked state is set before the listener is attached, so the listener does not fire
        // here; the explicit update below sets the initial visibility.
        switchView.setChecked(timer.isAddCustomVibration());
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                updateVibrateOptionsVisibility();
            }
        });
        updateVibrateOptionsVisibility();


        // The LED vibration row is hidden whenever the layout contains it.
        if (findViewById(R.id.relativeVibrateWithLED) != null) {
            findViewById(R.id.relativeVibrateWithLED).setVisibility(View.GONE);
        }
    }
}
