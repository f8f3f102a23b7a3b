/*
 * Edits the hardware-button tap settings: ignore first tap, tap speed, disable hints and allow
 * performance mode. onCreate reads UserPreferences into switches and a seek bar and hides rows
 * that do not apply to the current button mode. The values are written back only in saveSettings,
 * which persists them, returns RESULT_OK with a buttonPerformanceSet extra, and finishes. The up
 * arrow always saves. The back key saves directly when save confirmation is disabled, and
 * otherwise asks first.
 */
package com.mc.miband1.ui.button;

import androidx.appcompat.app.AppCompatActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.mc.miband1.helper.ButtonActionHelper;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;
import app.util.AppUtils;
import v8.DialogHelper;

public class ButtonModeSettingsActivity extends AppCompatActivity {
    /**
     * Starts false and changes only when the performance switch is toggled in this session. It is
     * returned to the caller as an extra, separately from the saved preference.
     */
    public boolean buttonPerformanceSet = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_button_mode_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.settings));

        int statusBarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), statusBarColor);
        toolbar.setBackgroundColor(statusBarColor);


        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // The switch is shown inverted. Checked means the stored allow-first-tap flag is false,
        // and saveSettings inverts it again on the way back.
        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeButtonIgnoreFirstTap),
                findViewById(R.id.switchButtonFirstTap),
                !userPreferences.isButtonStandardAllowFirstTap()
        );

        // The listener is attached before setProgress so that restoring the stored value also
        // refreshes the label.
        final SeekBar seekBarTapSpeed = (SeekBar) findViewById(R.id.seekBarTapSpeed);
        seekBarTapSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showTapSpeed(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The stored speed in ms maps to steps of 100 starting at 100. For example, 500 becomes
        // (500-100)/100 = 4. Integer division drops remainders, so a stored 550 also becomes 4 and
        // is saved back as 500.
        seekBarTapSpeed.setProgress((userPreferences.getButtonStandardTapSpeed() - 100) / 100);
        // Called explicitly because setProgress fires onProgressChanged only when the progress
        // actually changes. With a stored 100 the progress stays 0, and the label would otherwise
        // stay empty.
        showTapSpeed((userPreferences.getButtonStandardTapSpeed() - 100) / 100);

        DialogHelper.getInstance().bindBooleanSwitchSimple(
                findViewById(R.id.relativeButtonDisableHints),
                findViewById(R.id.switchButtonDisableHints),
                userPreferences.isButtonDisableHints()
        );

        // Unlike the simple bindings, this one also passes a listener, which records the user's
        // toggle in buttonPerformanceSet.
        DialogHelper.getInstance().bindBooleanSwitch(
                findViewById(R.id.relativeButtonPerformanceAllow),
                findViewById(R.id.switchButtonPerformanceAllow),
                userPreferences.isButtonPerformanceModeAllow(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        buttonPerformanceSet = isChecked;
                    }
                }
        );

        // In single mode the tap-speed and hint rows are hidden together with their divider lines.
        // Their controls still exist, so saveSettings writes back the values they were loaded
        // with.
        if (userPreferences.getButtonMode() == ButtonActionHelper.STATE_SINGLE) {
            findViewById(R.id.relativeButtonTapSpeed).setVisibility(View.GONE);
            findViewById(R.id.lineButtonTapSpeed).setVisibility(View.GONE);

            findViewById(R.id.relativeButtonDisableHints).setVisibility(View.GONE);
            findViewById(R.id.lineButtonDisableHints).setVisibility(View.GONE);
        }

        // In double mode only the ignore-first-tap row is hidden.
        if (userPreferences.getButtonMode() == ButtonActionHelper.STATE_DOUBLE) {
            DialogHelper.getInstance().setVisibilityWithLine(
                    findViewById(R.id.relativeButtonIgnoreFirstTap), View.GONE);
        }

        // The performance row is hidden when the device is not workout-capable or the preferences
        // are locked. Its switch is still read and saved.
        if (!userPreferences.isWorkoutCapable() || userPreferences.isLocked())
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeButtonPerformanceAllow), View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back either saves at once or asks first, depending on the disable-save-confirmation
        // preference.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            if (userPreferences.isDisableSaveConfirmation()) {
                saveSettings();
                finish();
            } else {
                new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                saveSettings();
                            }
                        })
                        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
            // The event is reported as unhandled, but super is never called for back. Closing
            // happens only through the paths above.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up always saves with no confirmation, and saveSettings finishes the activity.
                saveSettings();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the current state of every control, whether or not its row is visible, writes all four
     * values to UserPreferences, and persists them. It then sets the result and finishes, so every
     * caller ends up closing the screen.
     */
    public final void saveSettings() {
        CompoundButton ignoreFirstTap = (CompoundButton) findViewById(R.id.switchButtonFirstTap);
        CompoundButton disableHints = (CompoundButton) findViewById(R.id.switchButtonDisableHints);
        CompoundButton buttonPerformanceMode = (CompoundButton) findViewById(R.id.switchButtonPerformanceAllow);
        SeekBar seekBarTapSpeed = (SeekBar) findViewById(R.id.seekBarTapSpeed);
        // Inverse of the mapping in onCreate: progress 4 gives 4*100+100 = 500 ms.
        int tapSpeed = (seekBarTapSpeed.getProgress() * 100) + 100;

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        userPreferences.setButtonStandardAllowFirstTap(!ignoreFirstTap.isChecked());
        userPreferences.setButtonDisableHints(disableHints.isChecked());
        userPreferences.setButtonPerformanceModeAllow(buttonPerformanceMode.isChecked());
        userPreferences.setButtonStandardTapSpeed(tapSpeed);
        userPreferences.savePreferences(getApplicationContext());

        Intent intent = new Intent();
        // The caller gets both RESULT_OK and whether the performance switch was toggled during
        // this visit.
        intent.putExtra("buttonPerformanceSet", buttonPerformanceSet);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void showTapSpeed(int progress) {
        TextView textViewTapSpeed = (TextView) findViewById(R.id.textViewTapSpeed);
        // Uses the same progress-to-ms formula as saveSettings, so the label always matches the
        // value that will be saved.
        int value = (progress * 100) + 100;
        textViewTapSpeed.setText(value + " " + getString(R.string.msec));
    }
}
