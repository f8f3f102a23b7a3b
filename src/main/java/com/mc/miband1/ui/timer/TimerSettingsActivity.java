/*
 * Builds a three-tab timer settings screen (basics, flash, vibration) and copies values between
 * its form widgets and a TimerReminder. onCreate lets the base class run first, then fills the
 * widgets from reminder. It attaches spinner listeners that re-run the two visibility methods, and
 * calls those methods once so the first layout matches the stored modes. saveTimerSettings and
 * sendTestTimerSettings read the same widgets back, and each falls back to a fixed default when a
 * field does not parse. The test variant forces both repeat counts to 1 and also sends an initial
 * delay. Spinner positions are stored directly as mode numbers, so the entry order in the layout
 * fixes what each mode value means.
 */
package com.mc.miband1.ui.timer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.customVibration.VibrationTables;
import com.mc.mibandlite1.R;

import app.util.AppUtils;
import app.format.PageItem;

import app.model2.TimerReminder;

import com.mc.miband1.helper.ByteTables;

import app.config4.VibrationTimerActivity;

/**
 * Flash and vibration modes are both 0 to 3 and are handled by parallel code: one spinner, one
 * update method and one incompatibility guard for each.
 */
public class TimerSettingsActivity extends VibrationTimerActivity {

    /**
     * Picks the layout and defines the tabs; each PageItem pairs a tab title with the scroll view
     * shown for it. The remind-mode and remind-fixed rows are not present in every layout, which
     * is why each lookup is null-checked before hiding it.
     */
    @Override
    public void initViews(){
        setContentView(R.layout.activity_timer_settings);

        pageFragments = new PageItem[3];
        pageFragments[0] = new PageItem(getString(R.string.app_preference_tab_basics), R.id.scrollViewBasics);
        pageFragments[1] = new PageItem(getString(R.string.app_preference_tab_flash), R.id.scrollViewFlash);
        pageFragments[2] = new PageItem(getString(R.string.app_preference_tab_vibration), R.id.scrollViewVibration);

        if(findViewById(R.id.relativeRemindMode) != null) findViewById(R.id.relativeRemindMode).setVisibility(View.GONE);
        if(findViewById(R.id.relativeRemindFixed) != null) findViewById(R.id.relativeRemindFixed).setVisibility(View.GONE);
    }

    /**
     * Copies the whole form into item for storage. Each numeric field is parsed on its own and
     * keeps its default if the text is empty or not a number. For example, an empty flash length
     * stays 100 and an empty repeat-for stays 10. A bad value in one field never changes the
     * others, because each parse has its own try block.
     */
    @Override
    public void saveTimerSettings(TimerReminder item) {
        int mode = getFlashMode();
        int flashNumber = 1;
        try {
            flashNumber = Integer.parseInt(((EditText) findViewById(R.id.editTextFlashNumber)).getText().toString());
        } catch (Exception ex) {

        }

        int modeVibration = getVibrationMode();
        int vibrationNumber = 1;
        try {
            vibrationNumber = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationNumber)).getText().toString());
        } catch (Exception ex) {

        }

        // Repeat-for defaults to 10 when saving, while sendTestTimerSettings ignores this field
        // and uses 1.
        int repeatVibrationFor = 10;
        try {
            repeatVibrationFor = Integer.parseInt(((EditText) findViewById(R.id.editTextRepeatVibrationFor)).getText().toString());
        } catch (Exception ex) {

        }

        int repeatFlashFor = 10;
        try {
            repeatFlashFor = Integer.parseInt(((EditText) findViewById(R.id.editTextRepeatFlashFor)).getText().toString());
        } catch (Exception ex) {

        }

        int flashLength = 100;
        try {
            flashLength = Integer.parseInt(((EditText) findViewById(R.id.editTextFlashLength)).getText().toString());
        } catch (Exception ex) {

        }

        int flashDelay = 1;
        try {
            flashDelay = Integer.parseInt(((EditText) findViewById(R.id.editTextFlashDelay)).getText().toString());
        } catch (Exception ex) {

        }

        int vibrationLength = 200;
        try {
            vibrationLength = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationLength)).getText().toString());
        } catch (Exception ex) {

        }

        int vibrationDelay = 1;
        try {
            vibrationDelay = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationDelay)).getText().toString());
        } catch (Exception ex) {

        }

        // Cast and read without a null check, so every layout used with this class must contain
        // switchFirstFlash.
        CompoundButton switchFirstFlash = (CompoundButton) findViewById(R.id.switchFirstFlash);
        boolean firstFlash = switchFirstFlash.isChecked();

        item.setBandColour(colorValue);
        item.setVibrateRepeat(repeatVibrationFor);
        item.setVibrateMode(modeVibration);

        // The length and delay setters also receive the custom-values preference, fetched anew for
        // each call. How that flag alters the stored value is decided inside TimerReminder, not
        // here.
        item.setVibrateLength(vibrationLength, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled());
        item.setVibrateDelay(vibrationDelay, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled());
        item.setVibrateNumber(vibrationNumber);

        item.setFlashMode(mode);
        item.setFlashNumber(flashNumber);
        item.setFlashLength(flashLength, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled());
        item.setFlashDelay(flashDelay, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled());
        item.setRepeat(repeatFlashFor);
        item.setFlashFirst(firstFlash);
    }

    /**
     * Fills item for a one-off test rather than for saving. It reads the same flash and vibration
     * fields as saveTimerSettings plus the initial delay, which defaults to 0 and is read only
     * here. It skips both repeat-for fields and sets both repeat counts to 1 whatever the form
     * says.
     */
    @Override
    public void sendTestTimerSettings(TimerReminder item) {
        int mode = getFlashMode();
        int flashNumber = 1;
        try {
            flashNumber = Integer.parseInt(((EditText) findViewById(R.id.editTextFlashNumber)).getText().toString());
        } catch (Exception ex) {

        }

        int modeVibration = getVibrationMode();
        int vibrationNumber = 1;
        try {
            vibrationNumber = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationNumber)).getText().toString());
        } catch (Exception ex) {

        }

        int initialDelay = 0;
        try {
            initialDelay = Integer.parseInt(((EditText) findViewById(R.id.editTextInitialDelay)).getText().toString());
        } catch (Exception ex) {

        }

        int vibrationLength = 200;
        try {
            vibrationLength = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationLength)).getText().toString());
        } catch (Exception ex) {

        }

        int vibrationDelay = 1;
        try {
            vibrationDelay = Integer.parseInt(((EditText) findViewById(R.id.editTextVibrationDelay)).getText().toString());
        } catch (Exception ex) {

        }

        int flashLength = 100;
        try {
            flashLength = Integer.parseInt(((EditText) findViewById(R.id.editTextFlashLength)).getText().toString());
        } catch (Exception ex) {

        }

        int flashDelay = 1;
        try {
            flashDelay = Integer.parseInt(((EditText) findViewById(R.id.editTextFlashDelay)).getText().toString());
        } catch (Exception ex) {

        }

        CompoundButton switchFirstFlash = (CompoundButton) findViewById(R.id.switchFirstFlash);
        boolean firstFlash = switchFirstFlash.isChecked();

        item.setBandColour(colorValue);
        item.setFlashMode(mode);
        item.setFlashNumber(flashNumber);
        item.setFlashLength(flashLength, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled());
        item.setFlashDelay(flashDelay, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled());
        // Fixed at 1; editTextRepeatFlashFor is never read in this method.
        item.setRepeat(1);

        item.setVibrateMode(modeVibration);

        item.setVibrateLength(vibrationLength, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled());
        item.setVibrateDelay(vibrationDelay, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled());
        item.setVibrateNumber(vibrationNumber);

        item.setInitialDelay(initialDelay);
        item.setVibrateRepeat(1);
        item.setFlashFirst(firstFlash);
    }


    /**
     * The mode is the spinner's selected position, 0 to 3 in the switch statements below. With
     * nothing selected, Spinner returns AdapterView.INVALID_POSITION (-1), which matches no case,
     * so the update methods then change nothing.
     */
    public final int getFlashMode(){
        return ((Spinner) findViewById(R.id.spinnerFlashMode)).getSelectedItemPosition();
    }

    public final int getVibrationMode(){
        return ((Spinner) findViewById(R.id.spinnerVibrationMode)).getSelectedItemPosition();
    }

    /**
     * Static forwarders that the anonymous listeners in onCreate call with the outer activity;
     * each only delegates to the matching instance method.
     */
    public static void refreshFlashOptions(TimerSettingsActivity v){
        v.updateFlashOptions();
    }

    public static int getFlashMode(TimerSettingsActivity v){
        return v.getFlashMode();
    }

    static public void refreshVibrationOptions(TimerSettingsActivity v){
        v.updateVibrationOptions2();
    }

    static public int getVibrationMode(TimerSettingsActivity v){
        return v.getVibrationMode();
    }

    /**
     * Shows or hides the flash rows for the selected mode. Mode 0 hides delay, count, repeat-for
     * and length; modes 1 and 3 show delay, count and length but hide repeat-for; mode 2 shows
     * everything. Any other position leaves visibility untouched. It relies on setContentView
     * having run, since every findViewById result is used without a null check.
     */
    public final void updateFlashOptions(){
        VibrationTables vibrationData = new VibrationTables();
        // flashBand is only compared with entries of VibrationTables.patternTableN to decide the
        // visibility of imageViewPROBand14.
        int flashBand = vibrationData.getValue(this);

        int flashMode = getFlashMode();

        switch (flashMode){
            case 0: {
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

                // The image is hidden only when flashBand differs from this table entry; when they
                // are equal its visibility is left as it was.
                if(flashBand != VibrationTables.patternTableN[5])
                    findViewById(R.id.imageViewPROBand14).setVisibility(View.GONE);
            }
            break;
            case 1: {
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

                if(flashBand != VibrationTables.patternTableN[95])
                    findViewById(R.id.imageViewPROBand14).setVisibility(View.GONE);
            }
            break;
            case 2: {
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

                // In mode 2 a mismatch makes the image visible rather than hiding it, so
                // reselecting another mode afterwards is what hides it again.
                if(flashBand != VibrationTables.patternTableN[100])
                    findViewById(R.id.imageViewPROBand14).setVisibility(View.VISIBLE);
            }
            break;
            case 3: {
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

                if(flashBand != VibrationTables.patternTableN[42])
                    findViewById(R.id.imageViewPROBand14).setVisibility(View.GONE);
            }
            break;

        }
    }

    /**
     * Same scheme for vibration. Mode 0 hides the whole containerVibrateOptions. Modes 1 and 3
     * show delay, length and count but hide repeat-for, and mode 2 shows all rows. Every non-zero
     * case sets the container back to VISIBLE because an earlier mode 0 may have hidden it.
     */
    public final void updateVibrationOptions2(){
        ByteTables vibrationData = new ByteTables();
        // vibrationBand comes from ByteTables.resolveState and is used only for the
        // imageViewPROBand17 comparisons below, following the same rule as in updateFlashOptions.
        int vibrationBand = vibrationData.resolveState(this);

        int mode = getVibrationMode();

        switch (mode) {
            case 0: {
                findViewById(R.id.containerVibrateOptions).setVisibility(View.GONE);
            }
            break;
            case 1: {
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

                if(vibrationBand != ByteTables.primaryTable[94])
                    findViewById(R.id.imageViewPROBand17).setVisibility(View.GONE);

                // imageViewIconBack14 is optional in the layout, hence the null check; across the
                // modes it is shown only for mode 2.
                if(findViewById(R.id.imageViewIconBack14) != null)
                    findViewById(R.id.imageViewIconBack14).setVisibility(View.GONE);
            }
            break;
            case 2: {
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

                // As with the flash image, mode 2 shows imageViewPROBand17 on a mismatch while
                // modes 1 and 3 hide it.
                if(vibrationBand != ByteTables.primaryTable[106])
                    findViewById(R.id.imageViewPROBand17).setVisibility(View.VISIBLE);

                if(findViewById(R.id.imageViewIconBack14) != null)
                    findViewById(R.id.imageViewIconBack14).setVisibility(View.VISIBLE);
            }
            break;
            case 3: {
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

                if(vibrationBand != ByteTables.primaryTable[43])
                    findViewById(R.id.imageViewPROBand17).setVisibility(View.GONE);

                if(findViewById(R.id.imageViewIconBack14) != null)
                    findViewById(R.id.imageViewIconBack14).setVisibility(View.GONE);
            }
            break;

        }
    }

    @Override
    public void onSettingsLoaded(){

    }

    /**
     * Runs the base setup first, because reminder, colorValue and the layout are used right after
     * it. Each spinner gets its stored selection before its listener is attached. Its update
     * method is then called directly, so the initial rows reflect the saved mode without waiting
     * for a selection callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored color of 0 counts as unset. In that case the palette is consulted only if
        // dominantColorSwatch is non-null; otherwise colorValue keeps the value it already held.
        if(timer.getBandColour() != 0){
            colorValue = timer.getBandColour();
        }else{
            // No saved color: take one from the palette, red as the fallback
            if(dominantColorSwatch != null){
                colorValue = dominantColorSwatch.getVibrantColor(dominantColorSwatch.getDominantColor(0xFFFF0000));
            }
        }
        // Runs once colorValue is settled, so the UI gets the final color whichever branch above
        // was taken.
        applyColorToUi();

        ((EditText)findViewById(R.id.editTextRepeatFlashFor)).setText(String.valueOf(timer.getRepeat()));

        Spinner spinner = (Spinner) findViewById(R.id.spinnerFlashMode);
        spinner.setSelection(timer.getFlashMode());
        // On each selection the flash rows are refreshed first. Modes 2 and 3 are then refused
        // when automatic repeat is on: a warning is shown and the spinner is moved back to 1. For
        // example, with the switch on, choosing mode 3 shows the toast and ends with mode 1
        // selected and mode 1's rows visible.
        AppUtils.postSpinnerListener(spinner, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TimerSettingsActivity.refreshFlashOptions(TimerSettingsActivity.this);
                CompoundButton switchRepeatAutomatically = (CompoundButton) findViewById(R.id.switchRepeatAutomatically);
                // Layouts without switchRepeatAutomatically never refuse a mode.
                if(switchRepeatAutomatically == null) return;
                int flashMode = TimerSettingsActivity.getFlashMode(TimerSettingsActivity.this);
                if (switchRepeatAutomatically.isChecked() && (flashMode == 3 || flashMode == 2)){
                    Toast.makeText(getApplicationContext(), R.string.app_incompatible_mode_warning, Toast.LENGTH_LONG).show();
                    spinner.setSelection(1);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Called directly so the flash rows match the stored mode before any selection callback
        // arrives.
        updateFlashOptions();


        ((EditText) findViewById(R.id.editTextFlashNumber)).setText(String.valueOf(timer.getFlashNumber()));

        ((EditText) findViewById(R.id.editTextFlashLength)).setText(String.valueOf(timer.getFlashLength()));

        ((EditText) findViewById(R.id.editTextFlashDelay)).setText(String.valueOf(timer.getFlashDelay()));

        ((CompoundButton) findViewById(R.id.switchFirstFlash)).setChecked(timer.isFlashFirst());


        // Vibration spinner gets the same guard as the flash one: with automatic repeat on,
        // vibration modes 2 and 3 are pushed back to 1 with a warning.
        Spinner spinnerVibration = (Spinner) findViewById(R.id.spinnerVibrationMode);
        spinnerVibration.setSelection(timer.getVibrateMode());
        AppUtils.postSpinnerListener(spinnerVibration, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TimerSettingsActivity.refreshVibrationOptions(TimerSettingsActivity.this);
                CompoundButton switchRepeatAutomatically = (CompoundButton) findViewById(R.id.switchRepeatAutomatically);
                if(switchRepeatAutomatically == null) return;
                int vibrationMode = TimerSettingsActivity.getVibrationMode(TimerSettingsActivity.this);
                if (switchRepeatAutomatically.isChecked() && (vibrationMode == 3 || vibrationMode == 2)){
                    Toast.makeText(getApplicationContext(), R.string.app_incompatible_mode_warning, Toast.LENGTH_LONG).show();
                    spinnerVibration.setSelection(1);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Sets the initial vibration rows for the stored mode, mirroring updateFlashOptions above.
        updateVibrationOptions2();

        ((EditText)findViewById(R.id.editTextRepeatVibrationFor)).setText(String.valueOf(timer.getVibrateRepeat()));
    }
}
