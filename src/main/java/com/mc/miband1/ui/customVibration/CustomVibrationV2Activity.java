/*
 * Sets up the shared custom-vibration base screen for this variant. Both settings hooks only mark
 * the pattern enabled, and the v1 layout is used. The mode label is shown, while the
 * add-custom-vibration switch and its two labels are hidden.
 */
package com.mc.miband1.ui.customVibration;

import android.view.View;

import com.mc.miband1.model.VibrationPattern;
import com.mc.mibandlite1.R;

import app.ui.vibration.CustomVibrationBaseActivity;

public class CustomVibrationV2Activity extends CustomVibrationBaseActivity {

    @Override
    public void applyVibrationSettings(VibrationPattern vibration) {
        vibration.setEnabled(true);
    }

    @Override
    public void writeVibrationSettings(VibrationPattern vibration) {
        vibration.setEnabled(true);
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
        // The LED row is looked up first because findViewById returns null when the loaded layout
        // lacks that view.
        if (findViewById(R.id.relativeVibrateWithLED) != null) {
            findViewById(R.id.relativeVibrateWithLED).setVisibility(View.GONE);
        }
    }
}
