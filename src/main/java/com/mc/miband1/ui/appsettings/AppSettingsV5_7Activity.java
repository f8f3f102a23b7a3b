/*
 * Presents per-app notification settings and converts between the picker indexes on screen and the
 * flash and vibrate codes stored on a NotificationRule. onCreate reads the current values from app
 * into the four int fields. It then binds each field to a DialogHelper picker whose getter and
 * callback read and write that same field, and sets the first visibility of the rows that depend
 * on them. applyAppSettings and applyTestSettings later read those fields and the vibration switch
 * back into a rule, mapping the remind index to a code. Between onCreate and saving, the fields
 * hold the edited values.
 */
package com.mc.miband1.ui.appsettings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.mc.mibandlite1.R;

import app.display.AppSettingsBaseActivity;
import app.model2.NotificationRule;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.format.PageItem;

import java.util.ArrayList;
import java.util.Arrays;

public class AppSettingsV5_7Activity extends AppSettingsBaseActivity {

    /**
     * remindMode is the remind picker index, 0 to 2, and mode is the index into the trimmed mode
     * list; both are set in onCreate before their pickers are bound.
     */
    public int remindMode, mode;
    /**
     * Flash count, written to the rule by applyAppSettings through setFlashNumber.
     */
    public int repeatCount;
    /**
     * Fixed repeat count, edited in the row that is shown only when remindMode is 2, and written
     * as both the vibrate repeat and the repeat of the rule.
     */
    public int vibrationRepeat;

    /**
     * Index 1 stands for flash mode 0, which applyAppSettings writes for any mode other than 0; a
     * stored flash mode of 0 gives 1, any other gives 0.
     */
    public final int computeDefaultMode() {
        return app.getFlashMode() == 0 ? 1 : 0;
    }

    /**
     * Shows the fixed-count row only for remind index 2; indexes 0 and 1 hide it, and a value
     * outside 0 to 2 leaves the row as it was.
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
     * Shows the vibrate options container only while the custom vibration switch is checked;
     * called once at the end of onCreate and again on every switch change.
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
     * Reads the switch state at save time, so the rule gets whatever the switch shows then, not
     * the value it had in onCreate.
     */
    @Override
    public void applyAppSettings(NotificationRule notificationRule) {
        boolean autoVibrateMode = ((CompoundButton) findViewById(R.id.switchAddCustomVibration)).isChecked();
        notificationRule.setFlashNumber(repeatCount);
        notificationRule.setVibrateRepeat(vibrationRepeat);
        notificationRule.setRepeat(vibrationRepeat);
        // With mode 0 the remind index maps to a flash code: 1 gives 3, 0 gives 1, 2 gives 2 and
        // any other value gives 3, so a rule loaded with flash mode 3 is saved as 3 again. The
        // vibrate mode uses the same mapping when the switch is on, else 0. Example: mode 0,
        // remindMode 0 and switch off give flash mode 1 and vibrate mode 0.
        if (mode == 0) {
            if (remindMode == 1) {
                notificationRule.setFlashMode(3);
            } else if (remindMode == 0) {
                notificationRule.setFlashMode(1);
            } else if (remindMode == 2) {
                notificationRule.setFlashMode(2);
            } else notificationRule.setFlashMode(3);
        } else {
            notificationRule.setFlashMode(0);
        }
        if (autoVibrateMode) {
            if (remindMode == 1) {
                notificationRule.setVibrateMode(3);
            } else if (remindMode == 0) {
                notificationRule.setVibrateMode(1);
            } else if (remindMode == 2) {
                notificationRule.setVibrateMode(2);
            } else notificationRule.setVibrateMode(3);
        } else {
            notificationRule.setVibrateMode(0);
        }
    }

    /**
     * Fills a test rule with the same repeat, flash and vibrate values as applyAppSettings,
     * working from local copies of the fields; it does not set the flash number.
     */
    @Override
    public void applyTestSettings(NotificationRule n) {

        boolean autoVibrate = ((CompoundButton) findViewById(R.id.switchAddCustomVibration)).isChecked();
        int remindMode = this.remindMode;
        int mode = this.mode;

        n.setVibrateRepeat(vibrationRepeat);
        n.setRepeat(vibrationRepeat);
        if (mode == 0) {
            if (remindMode == 1) {
                n.setFlashMode(3);
            } else if (remindMode == 0) {
                n.setFlashMode(1);
            } else if (remindMode == 2) {
                n.setFlashMode(2);
            } else n.setFlashMode(3);
        } else {
            n.setFlashMode(0);
        }
        if (autoVibrate) {
            if (remindMode == 1) {
                n.setVibrateMode(3);
            } else if (remindMode == 0) {
                n.setVibrateMode(1);
            } else if (remindMode == 2) {
                n.setVibrateMode(2);
            } else n.setVibrateMode(3);
        } else {
            n.setVibrateMode(0);
        }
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

        vibrationRepeat = app.getRepeat();
        // The picker reads vibrationRepeat through the getter and writes the picked value back
        // through the callback, with the result shown in the value text view.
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

        mode = this.computeDefaultMode();
        // The array is copied into an ArrayList because the list from Arrays.asList is fixed-size
        // and would reject remove.
        ArrayList<String> listString = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.v2_modes_array)));
        // Removing entry 1 shifts the later entries down, so picker index 1 shows the third string
        // of the array; any mode other than 0 is saved as flash mode 0.
        listString.remove(1);

        DialogHelper.getInstance().bindStringChoiceDefault(this,
                findViewById(R.id.relativeMode),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return mode;
                    }
                },
                listString.toArray(new String[listString.size()]),
                findViewById(R.id.textViewModeValue),
                new IndexCallback() {
                    @Override
                    public void accept(int v) {
                        mode = v;
                    }
                }
        );


        // The repeat count starts from the stored flash number and is bound to the repeat row in
        // the same way as vibrationRepeat.
        repeatCount = this.app.getFlashNumber();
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

        // This holds the picker index. The stored flash mode maps to it as follows: 3 gives 1,
        // 2 gives 2, and anything else gives 0.
        int storedFlashMode = this.app.getFlashMode();
        // For example, a stored flash mode of 1 gives index 0, which applyAppSettings saves as
        // flash mode 1 again when mode is 0.
        remindMode = storedFlashMode == 3 ? 1 : (storedFlashMode == 2 ? 2 : 0);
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
                        // Updating visibility inside the callback makes the fixed-count row follow
                        // each pick at once.
                        remindMode = v;
                        updateRemindFixedVisibility();
                    }
                }
        );

        // Sets the row's first visibility, since the callback runs only when the user picks.
        updateRemindFixedVisibility();

        DialogHelper.getInstance().bindSwitchToggleTwoViews(
                findViewById(R.id.textViewAddVibration),
                findViewById(R.id.textViewAddVibrationHint),
                findViewById(R.id.switchAddCustomVibration)
        );

        CompoundButton switchView = (CompoundButton) findViewById(R.id.switchAddCustomVibration);
        // Any nonzero stored vibrate mode turns the switch on; the listener is attached after
        // this, so this change does not fire it and the explicit call at the end syncs the
        // container.
        switchView.setChecked(this.app.getVibrateMode() != 0);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateVibrateOptionsVisibility();
            }
        });
        updateVibrateOptionsVisibility();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_app_settings_v1);

        // Five tabs, each pairing a title string with the scroll view it shows; pages is inherited
        // from the base class.
        pages = new PageItem[5];
        pages[0] = new PageItem(getString(R.string.app_preference_tab_basics), R.id.scrollViewBasics);
        pages[1] = new PageItem(getString(R.string.app_preference_tab_vibration), R.id.scrollViewVibration);
        pages[2] = new PageItem(getString(R.string.app_preference_tab_filters), R.id.scrollViewFilters);
        pages[3] = new PageItem(getString(R.string.app_preference_tab_advanced), R.id.scrollViewAdvanced);
        pages[4] = new PageItem(getString(R.string.app_preference_tab_time), R.id.scrollViewRepeat);
    }
}
