/*
 * Runs the screen that edits one notification rule's flash and vibration settings. onCreate fills
 * the widgets from the inherited rule app and hooks the two mode spinners, so changing a mode
 * re-shows the matching fields through updateFlashOptions or updateVibrationOptions. While the
 * repeat-automatically switch is on, the spinner listeners refuse modes 2 and 3. applyAppSettings
 * and applyTestSettings read the widgets back into a NotificationRule, parsing each number field
 * and falling back to a default when parsing fails. Every method finds its views by id in the
 * layout that initLayout sets.
 */
package com.mc.miband1.ui.appsettings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.display.AppSettingsBaseActivity;
import app.util.AppUtils;
import app.format.PageItem;
import app.model2.NotificationRule;
import app.tables13.ByteTables3;

/**
 * Relies on fields inherited from the base activity: app (the rule being edited, which can be
 * null), ledColor, appPalette and pages.
 */
public class AppSettingsActivity extends AppSettingsBaseActivity {

    /**
     * The selected index is used directly as the rule's flash mode. setFlashMode stores it and
     * onCreate restores it through setSelection, so the spinner's item order fixes the mode
     * numbers 0 to 3.
     */
    private int getFlashMode() {
        return ((Spinner)findViewById(R.id.spinnerFlashMode)).getSelectedItemPosition();
    }

    /**
     * Same index-as-mode rule as getFlashMode, for the vibration mode stored with setVibrateMode.
     */
    private int getVibrationMode() {
        return ((Spinner)findViewById(R.id.spinnerVibrationMode)).getSelectedItemPosition();
    }

    // Shows only the flash fields that apply to the selected flash mode
    private void updateFlashOptions() {
        // A new ByteTables3 is made on each call, and its getSyncState value is read once. Each
        // case compares that value with one tableG entry, and only the visibility of
        // imageViewPROBand14 depends on it.
        int settings = new ByteTables3().getSyncState(this);
        // Mode 0 hides all thirteen flash fields. Modes 1 and 3 show delay, count and length but
        // hide the repeat-for row. Mode 2 shows all of them. An index outside 0 to 3 matches no
        // case and leaves every visibility as it was.
        switch(getFlashMode()) {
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
                // When settings equals this entry, imageViewPROBand14 keeps its current
                // visibility, whatever an earlier mode set.
                if (settings != ByteTables3.tableG[104]) {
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
                if (settings != ByteTables3.tableG[54]) {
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
                // In this case a mismatch makes imageViewPROBand14 visible, while the other cases
                // hide it on a mismatch.
                if (settings != ByteTables3.tableG[122]) {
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
                if (settings != ByteTables3.tableG[104]) {
                    findViewById(R.id.imageViewPROBand14).setVisibility(View.GONE);
                }
    			break;
        }
    }

    // Shows only the vibration fields that apply to the selected vibration mode
    private void updateVibrationOptions() {
        // Same pattern as updateFlashOptions: the single getSyncState value, compared with a
        // tableG entry, decides only the visibility of imageViewPROBand17.
        int settings = new ByteTables3().getSyncState(this);
        // Mode 0 hides only the outer containerVibrateOptions, so the inner fields keep their last
        // visibility until another mode is picked. Modes 1 and 3 show delay, length and count and
        // hide the repeat-for row. Mode 2 shows all of them.
        switch(getVibrationMode()) {
            case 0:
                findViewById(R.id.containerVibrateOptions).setVisibility(View.GONE);
                break;
            case 1:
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
                if (settings != ByteTables3.tableG[71]) {
                    findViewById(R.id.imageViewPROBand17).setVisibility(View.GONE);
                }
                // findViewById returns null when the layout has no such id, so this icon is
                // touched only if it exists. It is shown only in mode 2.
                if(findViewById(R.id.imageViewIconBack14)!= null)
                    findViewById(R.id.imageViewIconBack14).setVisibility(View.GONE);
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
                // As in the flash mode 2 case, a mismatch here shows the image instead of hiding
                // it.
                if (settings != ByteTables3.tableG[70]) {
                    findViewById(R.id.imageViewPROBand17).setVisibility(View.VISIBLE);
                }
                if(findViewById(R.id.imageViewIconBack14)!= null)
                    findViewById(R.id.imageViewIconBack14).setVisibility(View.VISIBLE);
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
                if (settings != ByteTables3.tableG[71]) {
                    findViewById(R.id.imageViewPROBand17).setVisibility(View.GONE);
                }
                if(findViewById(R.id.imageViewIconBack14)!= null)
                    findViewById(R.id.imageViewIconBack14).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Left empty, so this screen adds nothing at this hook.
     */
    @Override
    public void onSettingsLoaded() {

    }

    @Override
    public void applyAppSettings(NotificationRule app) {

        // Each number field is parsed inside its own try block. Empty text, non-digits or a value
        // outside the int range throw and are caught, so the default survives. For example, an
        // empty repeat-vibration field stores 10. A negative number parses and is passed on as it
        // is.
        int mVibrateRepeat = 10;
        try {
            mVibrateRepeat = Integer.parseInt(((EditText)findViewById(R.id.editTextRepeatVibrationFor)).getText().toString());
        } catch (Exception ex) {

        }

        // Defaults used when parsing fails: 1 flash, 10 flash repeats, a length of 100 and a delay
        // of 1.
        int mFlashNumber = 1;
        try {
            mFlashNumber = Integer.parseInt(((EditText)findViewById(R.id.editTextFlashNumber)).getText().toString());
        } catch (Exception ex) {

        }

        int mRepeatFlashFor = 10;
        try {
            mRepeatFlashFor = Integer.parseInt(((EditText)findViewById(R.id.editTextRepeatFlashFor)).getText().toString());
        } catch (Exception ex) {

        }

        int mFlashLength = 100;
        try {
            mFlashLength = Integer.parseInt(((EditText)findViewById(R.id.editTextFlashLength)).getText().toString());
        } catch (Exception ex) {

        }

        int mFlashDelay = 1;
        try {
            mFlashDelay = Integer.parseInt(((EditText)findViewById(R.id.editTextFlashDelay)).getText().toString());
        } catch (Exception ex) {

        }

        // Checkbox and mode spinners can't fail to parse, so they are read directly.
        boolean mFlashFirst = ((CompoundButton)findViewById(R.id.switchFirstFlash)).isChecked();

        int mFlashMode = getFlashMode();

        int mVibrateMode = getVibrationMode();

        // The shared preferences object supplies isCustomValues(), which is passed with the length
        // and the delay; how that flag changes the stored values is decided inside
        // NotificationRule.
        UserPreferences pref = UserPreferences.getInstance(getApplicationContext());

        // ledColor is the inherited colour chosen in onCreate, so the LED colour comes from that
        // field and not from a widget read here.
        app.setBandColour(ledColor);
        app.setVibrateRepeat(mVibrateRepeat);
        app.setVibrateMode(mVibrateMode);
        app.setFlashMode(mFlashMode);
        app.setFlashNumber(mFlashNumber);
        app.setFlashLength(mFlashLength, pref.isCustomValues());
        app.setFlashDelay(mFlashDelay, pref.isCustomValues());
        app.setRepeat(mRepeatFlashFor);
        app.setFlashFirst(mFlashFirst);

    }

    @Override
    public void applyTestSettings(NotificationRule app) {

        // Reads the same fields with the same defaults as applyAppSettings, except the two
        // repeat-for fields, which are never read here.
        int mFlashNumber = 1;
        try {
            mFlashNumber = Integer.parseInt(((EditText)findViewById(R.id.editTextFlashNumber)).getText().toString());
        } catch (Exception ex) {

        }

        int mFlashLength = 100;
        try {
            mFlashLength = Integer.parseInt(((EditText)findViewById(R.id.editTextFlashLength)).getText().toString());
        } catch (Exception ex) {

        }

        int mFlashDelay = 1;
        try {
            mFlashDelay = Integer.parseInt(((EditText)findViewById(R.id.editTextFlashDelay)).getText().toString());
        } catch (Exception ex) {

        }

        boolean mFlashFirst = ((CompoundButton)findViewById(R.id.switchFirstFlash)).isChecked();

        int mFlashMode = getFlashMode();

        int mVibrateMode = getVibrationMode();

        UserPreferences pref = UserPreferences.getInstance(getApplicationContext());

        app.setBandColour(ledColor);
        app.setFlashMode(mFlashMode);
        app.setFlashNumber(mFlashNumber);
        app.setFlashLength(mFlashLength, pref.isCustomValues());
        app.setFlashDelay(mFlashDelay, pref.isCustomValues());
        // Both repeat counts are fixed at 1, whatever the repeat-for fields contain.
        app.setRepeat(1);
        app.setVibrateMode(mVibrateMode);
        app.setVibrateRepeat(1);
        app.setFlashFirst(mFlashFirst);

    }

    @Override
    public void initLayout() {
        // The layout must be set before any findViewById call, or every id lookup in this class
        // returns null.
        setContentView(R.layout.activity_app_settings);
        // Six tabs, each pairing a title string with the scroll view that holds its fields. The
        // array index gives each tab its position.
        pages = new PageItem[6];

        pages[0] = new PageItem(getString(R.string.app_preference_tab_basics), R.id.scrollViewBasics);
        pages[1] = new PageItem(getString(R.string.app_preference_tab_flash), R.id.scrollViewFlash);
        pages[2] = new PageItem(getString(R.string.app_preference_tab_vibration), R.id.scrollViewVibration);
        pages[3] = new PageItem(getString(R.string.app_preference_tab_filters), R.id.scrollViewFilters);
        pages[4] = new PageItem(getString(R.string.app_preference_tab_advanced), R.id.scrollViewAdvanced);
        pages[5] = new PageItem(getString(R.string.app_preference_tab_time), R.id.scrollViewRepeat);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The rule is checked only after super.onCreate. A null rule closes the screen and returns
        // at once, because every later step reads from app.
        super.onCreate(savedInstanceState);

        if (app == null) {
            finish();
            return;
        }

        // A stored colour of 0 counts as unset. Then, if a palette exists, the vibrant colour is
        // taken, with the dominant colour (falling back to white) as the default. Without a
        // palette, ledColor keeps the value it already held.
        if (app.getBandColour() != 0) {
            ledColor = app.getBandColour();
        } else {
            if (appPalette != null)
                ledColor = appPalette.getVibrantColor(appPalette.getDominantColor(Color.WHITE));
        }

        // Called after ledColor is chosen, so the preview shows the final colour.
        updateLedPreview();

        ((EditText)findViewById(R.id.editTextRepeatFlashFor)).setText(String.valueOf(app.getRepeat()));

        final Spinner flashSpinner = (Spinner)findViewById(R.id.spinnerFlashMode);
        // The stored mode is selected before the listener is attached.
        flashSpinner.setSelection(app.getFlashMode());
        AppUtils.postSpinnerListener(flashSpinner, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Fields are re-shown before the compatibility check, so a rejected mode briefly
                // lays out its own fields before the reset below replaces them.
                updateFlashOptions();

                CompoundButton switchRepeatAutomatically = (CompoundButton)findViewById(R.id.switchRepeatAutomatically);
                // The repeat-automatically switch may be missing from the layout. In that case
                // modes 2 and 3 are allowed.
                if(switchRepeatAutomatically == null){
                    return;
                }
                int mode = getFlashMode();

                // Example: with the switch on, picking mode 2 shows the warning and selects 1. The
                // listener then runs again with mode 1, which passes this test, so the reset does
                // not loop.
                if(switchRepeatAutomatically.isChecked() && (mode == 3 || mode == 2)) {
                    Toast.makeText(getApplicationContext(), R.string.app_incompatible_mode_warning, Toast.LENGTH_LONG).show();
                    flashSpinner.setSelection(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Called directly so the visible fields match the stored mode without waiting for a
        // selection event.
        updateFlashOptions();

        ((EditText)findViewById(R.id.editTextFlashNumber)).setText(String.valueOf(app.getFlashNumber()));
        ((EditText)findViewById(R.id.editTextFlashLength)).setText(String.valueOf(app.getFlashLength()));
        ((EditText)findViewById(R.id.editTextFlashDelay)).setText(String.valueOf(app.getFlashDelay()));
        ((CompoundButton)findViewById(R.id.switchFirstFlash)).setChecked(app.isFlashFirst());

        final Spinner vibrationSpinner = (Spinner)findViewById(R.id.spinnerVibrationMode);
        // Stored vibration mode is restored before the listener is attached, as for the flash
        // spinner.
        vibrationSpinner.setSelection(app.getVibrateMode());
        AppUtils.postSpinnerListener(vibrationSpinner, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Fields are updated first, then the same repeat-automatically rule as the flash
                // spinner forces mode 2 or 3 back to 1.
                updateVibrationOptions();

                CompoundButton switchRepeatAutomatically = (CompoundButton)findViewById(R.id.switchRepeatAutomatically);
                if(switchRepeatAutomatically == null){
                    return;
                }
                int mode = getVibrationMode();

                // Example: mode 3 with the switch on shows the warning and resets to 1. Mode 1
                // then passes the test on the next callback.
                if(switchRepeatAutomatically.isChecked() && (mode == 3 || mode == 2)) {
                    Toast.makeText(getApplicationContext(), R.string.app_incompatible_mode_warning, Toast.LENGTH_LONG).show();
                    vibrationSpinner.setSelection(1);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Direct call so the vibration fields match the stored mode on first display. The
        // repeat-vibration field is then filled from the rule.
        updateVibrationOptions();
        ((EditText)findViewById(R.id.editTextRepeatVibrationFor)).setText(String.valueOf(app.getVibrateRepeat()));

    }

}
