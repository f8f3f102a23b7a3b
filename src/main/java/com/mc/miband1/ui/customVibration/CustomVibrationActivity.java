/*
 * Sets up the shared custom-vibration base screen for one variant. Both settings hooks stamp type
 * 1 onto the pattern, and once the layout is loaded the mode and duration rows are hidden.
 */
package com.mc.miband1.ui.customVibration;

import android.view.View;

import com.mc.miband1.model.VibrationPattern;
import com.mc.mibandlite1.R;

import app.ui.vibration.CustomVibrationBaseActivity;

public class CustomVibrationActivity extends CustomVibrationBaseActivity {

    @Override
    public void applyVibrationSettings(VibrationPattern vibration) {
        // Uses the same type as writeVibrationSettings, so either path leaves the pattern marked
        // alike.
        vibration.setType(1);
    }

    @Override
    public void writeVibrationSettings(VibrationPattern vibration) {
        vibration.setType(1);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_custom_vibration);
    }

    @Override
    public void setupViewListeners() {
        findViewById(R.id.relativeVibrationMode).setVisibility(View.GONE);
        findViewById(R.id.relativeVibrationFor).setVisibility(View.GONE);
    }
}
