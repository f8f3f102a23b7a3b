/*
 * Sets up the shared custom-vibration base screen for this variant on the v1 layout, adding an LED
 * switch. setupViewListeners fills the switch from the LED flag of vibration. Both settings hooks
 * read the switch back, so the pattern ends up enabled, with the LED flag set to whatever the user
 * left the switch at.
 */
package com.mc.miband1.ui.customVibration;

import android.view.View;
import android.widget.CompoundButton;

import com.mc.miband1.model.VibrationPattern;
import com.mc.mibandlite1.R;

import app.ui.vibration.CustomVibrationBaseActivity;

public class CustomVibrationV5_8Activity extends CustomVibrationBaseActivity {

    @Override
    public void applyVibrationSettings(VibrationPattern vibration) {
        // Read at call time, so the flag reflects the switch state when the hook runs, not when
        // the screen opened.
        boolean vibrateWithLED = ((CompoundButton) findViewById(R.id.switchVibrateWithLED)).isChecked();
        vibration.setEnabled(true);
        vibration.setVibrateWithLed(vibrateWithLED);
    }

    @Override
    public void writeVibrationSettings(VibrationPattern vibration) {
        boolean vibrateWithLED = ((CompoundButton) findViewById(R.id.switchVibrateWithLED)).isChecked();
        vibration.setEnabled(true);
        vibration.setVibrateWithLed(vibrateWithLED);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_custom_vibration_v1);
    }

    @Override
    public void setupViewListeners() {
        findViewById(R.id.textViewVibrationMode).setVisibility(View.VISIBLE);
        findViewById(R.id.switchAddCustomVibration).setVisibility(View.GONE);
        findViewById(R.id.textViewAddVibration).setVisibility(View.GONE);
        findViewById(R.id.textViewAddVibrationHint).setVisibility(View.GONE);
        ((CompoundButton) findViewById(R.id.switchVibrateWithLED)).setChecked(vibration.isVibrateWithLed());
    }
}
