/*
 * Presents the same per-app settings screen as the other activity, but stores the picker indexes
 * on the NotificationRule as they are, without converting them to flash or vibrate codes. onCreate
 * copies mode, remind mode, fixed count and repeat count from app into the fields. It binds each
 * one to a DialogHelper picker whose getter and callback share that field, and sets the first
 * visibility of the rows that depend on them. applyAppSettings and applyTestSettings write the
 * fields and both switches onto a rule in the same way. In simple UI mode two buttons are hidden
 * and only three tabs are built.
 */
package com.mc.miband1.ui.appsettings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.display.AppSettingsBaseActivity;
import app.format.PageItem;
import app.model2.NotificationRule;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;

public class AppSettingsV5_8Activity extends AppSettingsBaseActivity {

    /**
     * Raw picker indexes, saved unchanged through setMode and setRemindMode; mode 2 also hides the
     * repeat row.
     */
    public int remindMode, mode;
    /**
     * Repeat count, saved through setRepeatV2.
     */
    public int repeatCount;
    /**
     * Fixed count, saved through setRemindFixed and edited in the row that is shown only when
     * remindMode is 2.
     */
    public int vibrationRepeat;


    /**
     * Shows the fixed-count row only for remind index 2; a value outside 0 to 2 leaves the row as
     * it was.
     */
    public final void updateRemindFixedVisibility() {
        switch (remindMode) {
            case 0:
                findViewById(R.id.relativeRemindFixed).setVisibility(View.GONE);
                break;
            case 1:
                findViewById(R.id.relativeRemindFixed).setVisibility(View.GONE);
                break;
            case 2:
                findViewById(R.id.relativeRemindFixed).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Left empty; every field here is read from app in onCreate instead.
     */
    @Override
    public void onSettingsLoaded() {

    }

    /**
     * Mode 2 hides the repeat row and forces the custom vibration switch on; other modes show the
     * row and leave the switch as it is. When the user picks mode 2 after onCreate and the switch
     * was off, checking it fires the switch listener, which shows the vibrate options.
     */
    public final void updateRepeatVisibility() {
        CompoundButton switchView = (CompoundButton) findViewById(R.id.switchAddCustomVibration);
        if (mode == 2) {
            findViewById(R.id.relativeRepeat).setVisibility(View.GONE);
            switchView.setChecked(true);
        } else {
            findViewById(R.id.relativeRepeat).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the vibrate options container only while the custom vibration switch is checked.
     */
    public final void updateVibrateOptionsVisibility() {
        CompoundButton s = (CompoundButton) findViewById(R.id.switchAddCustomVibration);
        if (s.isChecked()) {
            findViewById(R.id.containerVibrateOptions).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.containerVibrateOptions).setVisibility(View.GONE);
        }
    }

    /**
     * Copies every field and both switch states onto the rule with no mapping; for example, mode 2
     * and remindMode 1 are saved as 2 and 1.
     */
    @Override
    public void applyAppSettings(NotificationRule notificationRule) {
        boolean autoVibrateMode = ((CompoundButton) findViewById(R.id.switchAddCustomVibration)).isChecked();
        boolean vibrateWithLed = ((CompoundButton) findViewById(R.id.switchVibrateWithLED)).isChecked();

        notificationRule.setRepeatV2(repeatCount);
        notificationRule.setMode(mode);
        notificationRule.setRemindMode(remindMode);
        notificationRule.setRemindFixed(vibrationRepeat);

        notificationRule.setAddCustomVibration(autoVibrateMode);
        notificationRule.setVibrateWithLED(vibrateWithLed);

    }

    /**
     * Writes the same values as applyAppSettings onto a test rule, reading both switches at call
     * time.
     */
    @Override
    public void applyTestSettings(NotificationRule n) {

        boolean autoVibrate = ((CompoundButton) findViewById(R.id.switchAddCustomVibration)).isChecked();
        boolean vibrateWithLed = ((CompoundButton) findViewById(R.id.switchVibrateWithLED)).isChecked();

        n.setRepeatV2(repeatCount);
        n.setMode(mode);
        n.setRemindMode(remindMode);
        n.setRemindFixed(vibrationRepeat);

        n.setAddCustomVibration(autoVibrate);
        n.setVibrateWithLED(vibrateWithLed);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app is inherited from the base class; when it is null the screen closes before any
        // binding that reads from it.
        if (app == null) {
            finish();
            return;
        }

        // The stored mode is used directly as an index into the full modes array, with no entry
        // removed.
        mode = this.app.getMode();
        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeMode),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return mode;
                    }
                },
                getResources().getStringArray(R.array.v2_modes_array),
                findViewById(R.id.textViewModeValue),
                new IndexCallback() {
                    @Override
                    public void accept(int v) {
                        mode = v;
                        // Rechecks the repeat row and the switch on every pick, so choosing mode 2
                        // takes effect at once.
                        updateRepeatVisibility();

                    }
                }
        );

        // First pass for the stored mode; the switch listener is not attached yet, so forcing the
        // check here does not show the vibrate options.
        updateRepeatVisibility();

        remindMode = this.app.getRemindMode();
        String[] remindModeArray = getResources().getStringArray(R.array.v2_repeat_modes_array);
        // Only the first label is replaced after loading; the other labels stay as the array
        // defines them.
        remindModeArray[0] = getString(R.string.main_screen_app_repeat);

        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeRemindMode),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return remindMode;
                    }
                },
                remindModeArray,
                findViewById(R.id.textViewRemindModeValue),
                new IndexCallback() {
                    @Override
                    public void accept(int v) {
                        remindMode = v;
                        updateRemindFixedVisibility();
                    }
                }
        );

        // Sets the row's first visibility, since the callback runs only when the user picks.
        updateRemindFixedVisibility();

        // The picker reads vibrationRepeat through the getter and writes the picked value back
        // through the callback.
        vibrationRepeat = this.app.getRemindFixed();
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeRemindFixed),
                this,
                getString(R.string.times),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return vibrationRepeat;
                    }
                },
                new IndexCallback() {
                    @Override
                    public void accept(int v) {
                        vibrationRepeat = v;
                    }
                },
                findViewById(R.id.textViewRepeatVibrationForValue),
                getString(R.string.times)
        );

        // The repeat row is bound in the same way; updateRepeatVisibility decides whether it is
        // shown.
        repeatCount = this.app.getRepeatV2();
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeRepeat),
                this,
                getString(R.string.times),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return repeatCount;
                    }
                },
                new IndexCallback() {
                    @Override
                    public void accept(int v) {
                        repeatCount = v;
                    }
                },
                findViewById(R.id.textViewRepeatValue),
                getString(R.string.times)
        );

        DialogHelper.getInstance().bindSwitchToggleTwoViews(
                findViewById(R.id.textViewAddVibration),
                findViewById(R.id.textViewAddVibrationHint),
                findViewById(R.id.switchAddCustomVibration)
        );

        CompoundButton switchView = (CompoundButton) findViewById(R.id.switchAddCustomVibration);
        // Sets the switch from the stored flag, replacing any check made by updateRepeatVisibility
        // above; the listener is attached after this, so neither change fires it.
        switchView.setChecked(this.app.isAddCustomVibration());
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateVibrateOptionsVisibility();
            }
        });
        // Syncs the container with the switch state just set.
        updateVibrateOptionsVisibility();

        // The third argument gives the LED switch its first state from the stored flag; both apply
        // methods read the switch back later.
        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeVibrateWithLED),
                findViewById(R.id.switchVibrateWithLED),
                this.app.isVibrateWithLED());

        // In simple UI mode these two buttons are hidden, and initLayout builds fewer tabs in the
        // same mode.
        if (UserPreferences.getInstance(getApplicationContext()).isSimpleUIMode()) {
            findViewById(R.id.buttonTipsMuteChatGroups).setVisibility(View.GONE);
            findViewById(R.id.buttonAddCustomWeekend).setVisibility(View.GONE);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_app_settings_v1);

        // Simple UI mode keeps only the basics, vibration and filters tabs; the advanced and time
        // tabs are left out of pages.
        if (UserPreferences.getInstance(getApplicationContext()).isSimpleUIMode()) {
            pages = new PageItem[3];
            pages[0] = new PageItem(getString(R.string.app_preference_tab_basics), R.id.scrollViewBasics);
            pages[1] = new PageItem(getString(R.string.app_preference_tab_vibration), R.id.scrollViewVibration);
            pages[2] = new PageItem(getString(R.string.app_preference_tab_filters), R.id.scrollViewFilters);
        } else {
            pages = new PageItem[5];
            pages[0] = new PageItem(getString(R.string.app_preference_tab_basics), R.id.scrollViewBasics);
            pages[1] = new PageItem(getString(R.string.app_preference_tab_vibration), R.id.scrollViewVibration);
            pages[2] = new PageItem(getString(R.string.app_preference_tab_filters), R.id.scrollViewFilters);
            pages[3] = new PageItem(getString(R.string.app_preference_tab_advanced), R.id.scrollViewAdvanced);
            pages[4] = new PageItem(getString(R.string.app_preference_tab_time), R.id.scrollViewRepeat);
        }
    }
}
