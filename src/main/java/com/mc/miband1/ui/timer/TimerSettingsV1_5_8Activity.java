/*
 * Builds a two-tab timer settings screen with a mode spinner, a repeat count and two switches, and
 * copies them into a TimerReminder. onCreate fills the widgets from reminder and wires listeners.
 * Choosing mode 2 hides the repeat row and checks the custom-vibration switch, whose listener then
 * shows the vibrate options. saveTimerSettings and sendTestTimerSettings write identical values,
 * including a fixed remind mode of 0 and remind-fixed of 1.
 */
package com.mc.miband1.ui.timer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.mc.mibandlite1.R;

import app.util.AppUtils;
import app.format.PageItem;

import app.model2.TimerReminder;

import app.config4.VibrationTimerActivity;

public class TimerSettingsV1_5_8Activity extends VibrationTimerActivity {

    @Override
    public void initViews(){
        setContentView(R.layout.activity_timer_settings_v1);

        pageFragments = new PageItem[2];
        pageFragments[0] = new PageItem(getString(R.string.app_preference_tab_basics), R.id.scrollViewBasics);
        pageFragments[1] = new PageItem(getString(R.string.app_preference_tab_custom_notification), R.id.scrollViewVibration);
    }


    /**
     * An empty or non-numeric repeat field leaves repeat at 1. Both switches are cast and read
     * without null checks, so the layout must contain them.
     */
    @Override
    public void saveTimerSettings(TimerReminder item) {
        int repeat = 1;
        try {
            repeat = Integer.parseInt(((EditText) findViewById(R.id.editTextRepeat)).getText().toString());
        } catch (Exception ex) {

        }

        CompoundButton switchAddCustomVibration = (CompoundButton) findViewById(R.id.switchAddCustomVibration);
        boolean addCustomVibration = switchAddCustomVibration.isChecked();

        CompoundButton switchVibrateWithLED = (CompoundButton) findViewById(R.id.switchVibrateWithLED);
        boolean vibrateWithLED = switchVibrateWithLED.isChecked();

        item.setRepeat(repeat);
        item.setMode(getMode());

        item.setRemindMode(0);
        item.setRemindFixed(1);
        item.setAddCustomVibration(addCustomVibration);
        item.setVibrateWithLED(vibrateWithLED);
    }

    @Override
    public void sendTestTimerSettings(TimerReminder item) {
        int repeat = 1;
        try {
            repeat = Integer.parseInt(((EditText) findViewById(R.id.editTextRepeat)).getText().toString());
        } catch (Exception ex) {

        }

        CompoundButton switchAddCustomVibration = (CompoundButton) findViewById(R.id.switchAddCustomVibration);
        boolean addCustomVibration = switchAddCustomVibration.isChecked();

        CompoundButton switchVibrateWithLED = (CompoundButton) findViewById(R.id.switchVibrateWithLED);
        boolean vibrateWithLED = switchVibrateWithLED.isChecked();

        item.setRepeat(repeat);
        item.setMode(getMode());

        item.setRemindMode(0);
        item.setRemindFixed(1);
        item.setAddCustomVibration(addCustomVibration);
        item.setVibrateWithLED(vibrateWithLED);
    }


    /**
     * The spinner position is the stored mode; only mode 2 gets special handling, in
     * updateRepeatVisibility.
     */
    public final int getMode(){
        return ((Spinner) findViewById(R.id.spinnerMode)).getSelectedItemPosition();
    }

    /**
     * Static forwarders used by the anonymous listeners in onCreate; each only delegates to the
     * instance method.
     */
    static public void refreshRepeatVisibility(TimerSettingsV1_5_8Activity v){
        v.updateRepeatVisibility();
    }

    static public void refreshVibrateOptions(TimerSettingsV1_5_8Activity v){
        v.updateVibrateOptions();
    }

    public final void updateVibrateOptions(){
        CompoundButton switchAddCustomVibration = (CompoundButton) findViewById(R.id.switchAddCustomVibration);
        if(!switchAddCustomVibration.isChecked()){
            findViewById(R.id.containerVibrateOptions).setVisibility(View.GONE);
        }else {
            findViewById(R.id.containerVibrateOptions).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mode 2 hides the repeat row and checks switchAddCustomVibration. Once that switch's listener
     * is attached, this also shows the vibrate options. Switching away from mode 2 brings the row
     * back but never unchecks the switch.
     */
    public final void updateRepeatVisibility(){
        CompoundButton switchAddCustomVibration = (CompoundButton) findViewById(R.id.switchAddCustomVibration);
        if(getMode() == 2){
            findViewById(R.id.relativeRepeat).setVisibility(View.GONE);
            switchAddCustomVibration.setChecked(true);
        }else {
            findViewById(R.id.relativeRepeat).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSettingsLoaded(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Spinner spinner = (Spinner) findViewById(R.id.spinnerMode);
        spinner.setSelection(timer.getMode());
        AppUtils.postSpinnerListener(spinner, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TimerSettingsV1_5_8Activity.refreshRepeatVisibility(TimerSettingsV1_5_8Activity.this);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Run once directly so the repeat row matches the stored mode at start.
        updateRepeatVisibility();

        ((EditText)findViewById(R.id.editTextRepeat)).setText(String.valueOf(timer.getRepeat()));

        CompoundButton switchAddCustomVibration = (CompoundButton) findViewById(R.id.switchAddCustomVibration);
        switchAddCustomVibration.setChecked(timer.isAddCustomVibration());
        // The listener is attached after the saved state is applied, so loading does not trigger
        // it. updateVibrateOptions is therefore called right after to set the initial visibility.
        switchAddCustomVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TimerSettingsV1_5_8Activity.refreshVibrateOptions(TimerSettingsV1_5_8Activity.this);
            }
        });

        updateVibrateOptions();


        ((CompoundButton) findViewById(R.id.switchVibrateWithLED)).setChecked(timer.isVibrateWithLED());
    }
}
