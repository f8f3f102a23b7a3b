package com.mc.miband1.ui.stress;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import v8.DialogHelper;

import locale.LocaleUtils;

/**
 * Health monitoring settings: all-day stress, SpO2 monitoring and sleep breathing quality. Each
 * switch is saved at once; closing the screen broadcasts the heart monitor state so the service
 * applies the monitoring settings to the band.
 */
public class StressSettingsActivity extends AppCompatActivity {

    @Override
    public void finish() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        Intent actionIntent = AppUtils.buildActionIntent("6afddb33-9ec7-48a5-b644-05f55746cb41");
        // The extra is an int code: 10 when the heart monitor is disabled, 11 when it is enabled.
        actionIntent.putExtra("enabled", userPreferences.isHeartMonitorEnabled() ? 11 : 10);
        actionIntent.putExtra("userPresence", true);
        actionIntent.putExtra("interval", userPreferences.getHeartMonitorInterval());
        AppUtils.sendAppBroadcast(getApplicationContext(), actionIntent);
        // The screen may be opened for a result (request code 10147); the caller refreshes on any
        // result, so RESULT_OK is set on every exit.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_stress_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.settings));
        int colorTab = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), colorTab);
        toolbar.setBackgroundColor(colorTab);

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeStressAllDay),
                findViewById(R.id.switchStressAllDay), userPreferences.isStressAllDay(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setStressAllDay(checked);
                        userPreferences.savePreferences(getApplicationContext());
                    }
                });

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeMonitorSpo2),
                findViewById(R.id.switchSpo2Monitor), userPreferences.isMonitorSpo2(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setMonitorSpo2(checked);
                        userPreferences.savePreferences(getApplicationContext());
                    }
                });
        // Same capability check that hides the SpO2 settings icon on the fitness screen.
        if (!userPreferences.isCapabilityAvailable(null)) {
            findViewById(R.id.relativeMonitorSpo2).setVisibility(View.GONE);
        }

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeSleepBreathing),
                findViewById(R.id.switchSleepBreathing), userPreferences.isSleepBreathing(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setSleepBreathing(checked);
                        userPreferences.savePreferences(getApplicationContext());
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through finish, which sends the broadcast.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
