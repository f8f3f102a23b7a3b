/*
 * Edits one reminder's LED color, flash pattern, vibration pattern and repeat counts on a five-tab
 * settings screen built on ReminderBaseActivity. onCreate loads the inherited reminder into the
 * views. The two mode spinners drive updateFlashViews and updateVibrationViews, which show only
 * the fields the chosen mode uses. fillReminderFromUi and fillTestReminder read the same fields
 * back into a Reminder. Each field that fails to parse falls back to a fixed default. Unless
 * custom values are enabled in UserPreferences, the remind delay, and any positive remind
 * interval, are raised to at least 5, both on load and on save.
 */
package com.mc.miband1.ui.reminder;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import com.mc.miband1.helper.ByteTables;
import app.util.AppUtils;
import app.format.PageItem;
import app.model2.Reminder;
import app.reminder.ReminderBaseActivity;
import app.tables22.ByteTables2;

public class ReminderSettingsActivity extends ReminderBaseActivity {

    /**
     * Fills a one-shot preview reminder from the current, unsaved UI values; it shares parsing and
     * defaults with fillReminderFromUi but fixes both repeat counts at 1 and also copies the
     * initial delay.
     */
    @Override
    public void fillTestReminder(Reminder x) {
        // Each numeric field starts at a default and is overwritten only if Integer.parseInt
        // succeeds, so empty text, non-digits or a value beyond int range all keep the default
        // rather than failing the preview.
        int flashNumber = 1;
        try {
            flashNumber = Integer.parseInt(((EditText) findViewById(R.id.editTextFlashNumber)).getText().toString());
        } catch (Exception ignored) {}
        int vibrationNumber = 1;
        try {
            vibrationNumber = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationNumber)).getText().toString());
        } catch (Exception ignored) {}
        // Initial delay is read only here, so the preview honors it even though fillReminderFromUi
        // never sets it.
        int initDelay = 0;
        try {
            initDelay = Integer.parseInt(((EditText) findViewById(R.id.editTextInitialDelay)).getText().toString());
        } catch (Exception ignored) {}
        int vibrationLength = 200;
        try {
            vibrationLength = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationLength)).getText().toString());
        } catch (Exception ignored) {}
        int vibrationDelay = 1;
        try {
            vibrationDelay = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationDelay)).getText().toString());
        } catch (Exception ignored) {}
        int flashLength = 100;
        try {
            flashLength = Integer.parseInt(((EditText) findViewById(R.id.editTextFlashLength)).getText().toString());
        } catch (Exception ignored) {}
        int flashDelay = 1;
        try {
            flashDelay = Integer.parseInt(((EditText) findViewById(R.id.editTextFlashDelay)).getText().toString());
        } catch (Exception ignored) {}
        // The first-flash switch is stored through setFirstFlash; it is read without a null check,
        // so the layout must contain it.
        boolean keepPreviousColor = ((CompoundButton) findViewById(R.id.switchFirstFlash)).isChecked();

        // ledColor is the inherited field set in onCreate from the saved reminder or the app icon.
        x.setLedColor(ledColor);
        x.setFlashMode(getFlashMode());
        x.setFlashNumber(flashNumber);
        // Length and delay setters receive the custom-values flag as well as the number, leaving
        // any range handling for those values to Reminder.
        x.setFlashLength(flashLength, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled());
        x.setFlashDelay(flashDelay, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled());
        // Repeat counts are forced to 1, so a test fires its flash and vibration pattern once,
        // whatever the repeat fields hold.
        x.setRepeatFlash(1);
        x.setVibrationMode(getVibrationMode());
        x.setVibrationLength(vibrationLength, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled());
        x.setVibrationDelay(vibrationDelay, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled());
        x.setVibrationNumber(vibrationNumber);
        x.setInitialDelay(initDelay);
        x.setRepeatVibration(1);
        x.setFirstFlash(keepPreviousColor);

    }

    /**
     * Copies every editable field into the reminder being saved, using the same parse-or-default
     * rule as fillTestReminder, then applies the minimum limits when custom values are off.
     */
    @Override
    public void fillReminderFromUi(Reminder x) {
        // Both repeat counts default to 10 when their fields are empty or unparsable; the test
        // path uses 1 instead.
        int repeatVibrationFor = 10;
        int repeatFlashFor = 10;
        int flashNumber = 1;
        try {
            flashNumber = Integer.parseInt(((EditText) findViewById(R.id.editTextFlashNumber)).getText().toString());
        } catch (Exception ignored) {}
        int vibrationNumber = 1;
        try {
            vibrationNumber = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationNumber)).getText().toString());
        } catch (Exception ignored) {}
        try {
            repeatVibrationFor = Integer.parseInt(((EditText) findViewById(R.id.editTextRepeatVibrationFor)).getText().toString());
        } catch (Exception ignored) {}
        try {
            repeatFlashFor = Integer.parseInt(((EditText) findViewById(R.id.editTextRepeatFlashFor)).getText().toString());
        } catch (Exception ignored) {}
        int flashLength = 100;
        try {
            flashLength = Integer.parseInt(((EditText) findViewById(R.id.editTextFlashLength)).getText().toString());
        } catch (Exception ignored) {}
        int flashDelay = 1;
        try {
            flashDelay = Integer.parseInt(((EditText) findViewById(R.id.editTextFlashDelay)).getText().toString());
        } catch (Exception ignored) {}
        int vibrationLength = 200;
        try {
            vibrationLength = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationLength)).getText().toString());
        } catch (Exception ignored) {}
        int vibrationDelay = 1;
        try {
            vibrationDelay = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationDelay)).getText().toString());
        } catch (Exception ignored) {}
        boolean keepPreviousColor = ((CompoundButton) findViewById(R.id.switchFirstFlash)).isChecked();

        // Setters run vibration first, then flash; each sets a different property, so the order
        // has no effect on the result.
        x.setLedColor(ledColor);
        x.setRepeatVibration(repeatVibrationFor);
        x.setVibrationMode(getVibrationMode());
        x.setVibrationLength(vibrationLength, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled());
        x.setVibrationDelay(vibrationDelay, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled());
        x.setVibrationNumber(vibrationNumber);
        x.setFlashMode(getFlashMode());
        x.setFlashNumber(flashNumber);
        x.setFlashLength(flashLength, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled());
        x.setFlashDelay(flashDelay, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled());
        x.setRepeatFlash(repeatFlashFor);
        x.setFirstFlash(keepPreviousColor);

        //Enforce limit, ignore advanced
        if (!UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled()) {
            // Delay clamp: a stored delay of 3 (or 0, or negative) becomes 5, passed with false
            // for the custom flag since the limit is enforced here.
            if (x.getRemindDelay() < 5) {
                x.setRemindDelay(5, false);
            }
            // Interval clamp only touches positive values, so 0 or a negative interval keeps its
            // meaning; an interval of 2 becomes 5, one of 7 stays 7.
            if (x.getRemindInterval() > 0 && x.getRemindInterval() < 5) {
                x.setRemindInterval(5);
            }
        }

    }

    /**
     * Inflates the layout and defines the tab pages; the rows hidden here are checked for null
     * first, so layouts without them still work.
     */
    @Override
    public void initViews() {

        setContentView(R.layout.activity_reminder_settings);

        // Each PageItem pairs a tab title with the scroll view holding that page; the array order,
        // basics, flash, vibration, repeat, advanced, is the tab order.
        fragments = new PageItem[5];
        fragments[0] = new PageItem(getString(R.string.app_preference_tab_basics), R.id.scrollViewBasics);
        fragments[1] = new PageItem(getString(R.string.app_preference_tab_flash), R.id.scrollViewFlash);
        fragments[2] = new PageItem(getString(R.string.app_preference_tab_vibration), R.id.scrollViewVibration);
        fragments[3] = new PageItem(getString(R.string.reminder_tab_repeat), R.id.scrollViewRepeat);
        fragments[4] = new PageItem(getString(R.string.app_preference_tab_advanced), R.id.scrollViewAdvanced);

        if (findViewById(R.id.relativeRemindMode) != null) {
            findViewById(R.id.relativeRemindMode).setVisibility(View.GONE);
        }
        if (findViewById(R.id.relativeRemindFixed) != null) {
            findViewById(R.id.relativeRemindFixed).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.textViewRemindSubtitle)).setText(getString(R.string.reminder_remind_delay_hint_v1));

    }

    /**
     * Applies the remind-delay minimum to the loaded reminder and writes the raised value back
     * into the delay field, so the screen shows what will be saved; the interval is not clamped
     * here.
     */
    @Override
    public void initExtras() {

        //Enforce limit, ignore advanced
        if (!UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled()) {
            // Only values below 5 are changed, so the edit text is rewritten only when the stored
            // delay was actually raised.
            if (reminder.getRemindDelay() < 5) {
                reminder.setRemindDelay(5, false);
                ((EditText) findViewById(R.id.editTextRemindDelay)).setText(String.valueOf(reminder.getRemindDelay()));
            }
        }

    }

    /**
     * The spinner's selected position is used directly as the mode number; updateFlashViews
     * handles positions 0 to 3 and leaves the views as they are for any other value.
     */
    public final int getFlashMode() {
        return ((Spinner) findViewById(R.id.spinnerFlashMode)).getSelectedItemPosition();
    }

    /**
     * Same position-as-mode rule for vibration, with modes 0 to 3 handled by updateVibrationViews.
     */
    public final int getVibrationMode() {
        return ((Spinner) findViewById(R.id.spinnerVibrationMode)).getSelectedItemPosition();
    }

    /**
     * Shows or hides flash fields by mode: 0 hides count, length, delay and repeat-for; 1 and 3
     * show count, length and delay but hide repeat-for; 2 shows all of them.
     */
    public final void updateFlashViews() {

        // bandCode is compared with one table entry per mode to decide the imageViewPROBand14
        // badge; its meaning comes from ByteTables2.
        int bandCode = new ByteTables2().resolveStatus(this);

        switch (getFlashMode()) {
            case 0:
                findViewById(R.id.textViewFlashDelay).setVisibility(View.GONE);
                findViewById(R.id.editTextFlashDelay).setVisibility(View.GONE);
                findViewById(R.id.textViewFlashDelaySec).setVisibility(View.GONE);
                findViewById(R.id.textViewFlashDurationCount).setVisibility(View.GONE);
                findViewById(R.id.editTextFlashNumber).setVisibility(View.GONE);
                findViewById(R.id.textViewFlashDurationCountTimes).setVisibility(View.GONE);
                findViewById(R.id.textViewRepeatFlashFor).setVisibility(View.GONE);
                findViewById(R.id.textViewRepeatFlashForTImes).setVisibility(View.GONE);
                findViewById(R.id.editTextRepeatFlashFor).setVisibility(View.GONE);
                findViewById(R.id.imageViewIconFlashFor).setVisibility(View.GONE);
                findViewById(R.id.textViewFlashLength).setVisibility(View.GONE);
                findViewById(R.id.editTextFlashLength).setVisibility(View.GONE);
                findViewById(R.id.textViewFlashLengthMsec).setVisibility(View.GONE);
                // In modes 0, 1 and 3 the badge is hidden when bandCode differs from that mode's
                // entry, and left as it was when they match.
                if (bandCode != ByteTables2.largeTable[93]) {
                    findViewById(R.id.imageViewPROBand14).setVisibility(View.GONE);
                }
                break;
            case 1:
                findViewById(R.id.textViewFlashDelay).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextFlashDelay).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewFlashDelaySec).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewFlashDurationCount).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextFlashNumber).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewFlashDurationCountTimes).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewRepeatFlashFor).setVisibility(View.GONE);
                findViewById(R.id.textViewRepeatFlashForTImes).setVisibility(View.GONE);
                findViewById(R.id.editTextRepeatFlashFor).setVisibility(View.GONE);
                findViewById(R.id.imageViewIconFlashFor).setVisibility(View.GONE);
                findViewById(R.id.textViewFlashLength).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextFlashLength).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewFlashLengthMsec).setVisibility(View.VISIBLE);
                if (bandCode != ByteTables2.largeTable[23]) {
                    findViewById(R.id.imageViewPROBand14).setVisibility(View.GONE);
                }
                break;
            case 2:
                findViewById(R.id.textViewFlashDelay).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextFlashDelay).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewFlashDelaySec).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewFlashDurationCount).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextFlashNumber).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewFlashDurationCountTimes).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewRepeatFlashFor).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewRepeatFlashForTImes).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextRepeatFlashFor).setVisibility(View.VISIBLE);
                findViewById(R.id.imageViewIconFlashFor).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewFlashLength).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextFlashLength).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewFlashLengthMsec).setVisibility(View.VISIBLE);
                // In mode 2 the badge is made visible when bandCode differs from the entry, the
                // reverse of the other modes.
                if (bandCode != ByteTables2.largeTable[4]) {
                    findViewById(R.id.imageViewPROBand14).setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                findViewById(R.id.textViewFlashDelay).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextFlashDelay).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewFlashDelaySec).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewFlashDurationCount).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextFlashNumber).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewFlashDurationCountTimes).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewRepeatFlashFor).setVisibility(View.GONE);
                findViewById(R.id.textViewRepeatFlashForTImes).setVisibility(View.GONE);
                findViewById(R.id.editTextRepeatFlashFor).setVisibility(View.GONE);
                findViewById(R.id.imageViewIconFlashFor).setVisibility(View.GONE);
                findViewById(R.id.textViewFlashLength).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextFlashLength).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewFlashLengthMsec).setVisibility(View.VISIBLE);
                if (bandCode != ByteTables2.largeTable[107]) {
                    findViewById(R.id.imageViewPROBand14).setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Vibration counterpart of updateFlashViews: mode 0 hides the whole options container, 1 and 3
     * show delay, length and count without repeat-for, and 2 shows them all including repeat-for.
     */
    public final void updateVibrationViews() {

        // Uses a different table class from updateFlashViews; each case compares bandCode with its
        // own bytesAlpha entry to decide imageViewPROBand17.
        int bandCode = new ByteTables().getValue(this);

        switch (getVibrationMode()) {
            case 0:
                // Hiding the container is enough for mode 0 because the individual vibration
                // fields sit inside it; their own visibility is left from the previous mode.
                findViewById(R.id.containerVibrateOptions).setVisibility(View.GONE);
                break;
            case 1:
                // The container must be shown again first, since mode 0 may have hidden it and the
                // child settings below would stay invisible.
                findViewById(R.id.containerVibrateOptions).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewVibrationDelay).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextVibrationDelay).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewVibrationDelayMsec).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewVibrationLength).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextVibrationLength).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewVibrationLengthMsec).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewRepeatVibrationFor).setVisibility(View.GONE);
                findViewById(R.id.textViewRepeatVibrationsForTImes).setVisibility(View.GONE);
                findViewById(R.id.editTextRepeatVibrationFor).setVisibility(View.GONE);
                findViewById(R.id.imageViewIconVibrationFor).setVisibility(View.GONE);
                findViewById(R.id.textViewVibrationDurationCount).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextVibrationNumber).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewVibrationDurationCountTimes).setVisibility(View.VISIBLE);
                if (bandCode != ByteTables.bytesAlpha[30]) {
                    findViewById(R.id.imageViewPROBand17).setVisibility(View.GONE);
                }
                // imageViewIconBack14 may be absent from the layout, so it is looked up and
                // null-checked before use; only mode 2 shows it.
                if (findViewById(R.id.imageViewIconBack14) != null) {
                    findViewById(R.id.imageViewIconBack14).setVisibility(View.GONE);
                }
                break;
            case 2:
                findViewById(R.id.containerVibrateOptions).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewVibrationDelay).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextVibrationDelay).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewVibrationDelayMsec).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewVibrationLength).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextVibrationLength).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewVibrationLengthMsec).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewRepeatVibrationFor).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewRepeatVibrationsForTImes).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextRepeatVibrationFor).setVisibility(View.VISIBLE);
                findViewById(R.id.imageViewIconVibrationFor).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewVibrationDurationCount).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextVibrationNumber).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewVibrationDurationCountTimes).setVisibility(View.VISIBLE);
                // As in flash mode 2, a mismatch here shows the badge, while modes 1 and 3 hide it
                // on a mismatch.
                if (bandCode != ByteTables.bytesAlpha[37]) {
                    findViewById(R.id.imageViewPROBand17).setVisibility(View.VISIBLE);
                }
                if (findViewById(R.id.imageViewIconBack14) != null) {
                    findViewById(R.id.imageViewIconBack14).setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                findViewById(R.id.containerVibrateOptions).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewVibrationDelay).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextVibrationDelay).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewVibrationDelayMsec).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewVibrationLength).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextVibrationLength).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewVibrationLengthMsec).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewRepeatVibrationFor).setVisibility(View.GONE);
                findViewById(R.id.textViewRepeatVibrationsForTImes).setVisibility(View.GONE);
                findViewById(R.id.editTextRepeatVibrationFor).setVisibility(View.GONE);
                findViewById(R.id.imageViewIconVibrationFor).setVisibility(View.GONE);
                findViewById(R.id.textViewVibrationDurationCount).setVisibility(View.VISIBLE);
                findViewById(R.id.editTextVibrationNumber).setVisibility(View.VISIBLE);
                findViewById(R.id.textViewVibrationDurationCountTimes).setVisibility(View.VISIBLE);
                if (bandCode != ByteTables.bytesAlpha[74]) {
                    findViewById(R.id.imageViewPROBand17).setVisibility(View.GONE);
                }
                if (findViewById(R.id.imageViewIconBack14) != null) {
                    findViewById(R.id.imageViewIconBack14).setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * Fills the views from the inherited reminder and wires the two mode spinners; the base
     * onCreate runs first, before any view lookup or reminder read below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored LED color of 0 counts as unset; then the color comes from the icon when one
        // exists, with Color.RED passed as the fallback to getDominantColor, otherwise ledColor
        // keeps its prior value.
        if (reminder.getLedColor() != 0) {
            ledColor = reminder.getLedColor();
        } else if (icon != null) {
            ledColor = icon.getVibrantColor(icon.getDominantColor(Color.RED));
        }
        // Refreshes the color preview after ledColor may have changed.
        updateColorPreview();

        ((EditText) findViewById(R.id.editTextRepeatFlashFor)).setText(String.valueOf(reminder.getRepeatFlash()));

        // The selection is set from the saved mode before the listener is attached, and the views
        // are updated directly afterwards, so the first layout matches the stored mode.
        final Spinner flashMode = ((Spinner) findViewById(R.id.spinnerFlashMode));
        flashMode.setSelection(reminder.getFlashMode());
        AppUtils.postSpinnerListener(flashMode, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Views are updated before the compatibility check, so the fields briefly match
                // the rejected mode until the reset to 1 refreshes them again.
                updateFlashViews();
                CompoundButton switchView = (CompoundButton) findViewById(R.id.switchRepeatAutomatically);
                // The repeat-automatically switch may be missing from the layout; then no mode is
                // rejected.
                if (switchView == null) {
                    return;
                }
                // Reads the mode back from the spinner instead of the position argument; both give
                // the current selection.
                int position2 = getFlashMode();
                boolean checked = switchView.isChecked();
                // Modes 2 and 3 cannot be combined with automatic repeat
                if (checked && (position2 == 3 || position2 == 2)) {
                    Toast.makeText(getApplicationContext(), R.string.app_incompatible_mode_warning, Toast.LENGTH_LONG).show();
                    // Resetting to mode 1 selects another item, so the listener runs again with
                    // mode 1, updates the views and passes the check without another toast.
                    flashMode.setSelection(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Sets initial visibility for the stored flash mode without waiting for the listener.
        updateFlashViews();
        ((EditText) findViewById(R.id.editTextFlashNumber)).setText(String.valueOf(reminder.getFlashNumber()));
        ((EditText) findViewById(R.id.editTextFlashLength)).setText(String.valueOf(reminder.getFlashLength()));
        ((EditText) findViewById(R.id.editTextFlashDelay)).setText(String.valueOf(reminder.getFlashDelay()));
        ((CompoundButton) findViewById(R.id.switchFirstFlash)).setChecked(reminder.isFirstFlash());

        // Vibration spinner follows the same order as the flash spinner: select the saved mode,
        // attach the listener, then update the views directly.
        final Spinner vibrationMode = ((Spinner) findViewById(R.id.spinnerVibrationMode));
        vibrationMode.setSelection(reminder.getVibrationMode());
        AppUtils.postSpinnerListener(vibrationMode, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateVibrationViews();
                CompoundButton switchView = (CompoundButton) findViewById(R.id.switchRepeatAutomatically);
                if (switchView == null) {
                    return;
                }
                int position2 = getVibrationMode();
                boolean checked = switchView.isChecked();
                // Modes 2 and 3 cannot be combined with automatic repeat
                if (checked && (position2 == 3 || position2 == 2)) {
                    Toast.makeText(getApplicationContext(), R.string.app_incompatible_mode_warning, Toast.LENGTH_LONG).show();
                    // Same fallback to mode 1 as for flash when automatic repeat is on.
                    vibrationMode.setSelection(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Initial visibility for the stored vibration mode, before the repeat-vibration field is
        // filled in.
        updateVibrationViews();
        ((EditText) findViewById(R.id.editTextRepeatVibrationFor)).setText(String.valueOf(reminder.getRepeatVibration()));

        // Hides the remind mode, its separator and the fixed-time row without null checks, unlike
        // initViews, so this layout must contain all three views.
        findViewById(R.id.relativeRemindMode).setVisibility(View.GONE);
        findViewById(R.id.separatorReimndModeFixed).setVisibility(View.GONE);
        findViewById(R.id.relativeRemindFixed).setVisibility(View.GONE);
    }
}
