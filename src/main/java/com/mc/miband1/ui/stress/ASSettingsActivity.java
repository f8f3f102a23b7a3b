/*
 * Shows one switch bound to the PAI preference and broadcasts the heart monitor state whenever the
 * screen finishes. Turning the switch on also forces sleep heart tracking, heart monitor mode 1
 * and an interval of 60, then shows a warning dialog. Every toggle, on or off, is saved right
 * away. finish reads the preferences again, so the broadcast always carries what the switch last
 * wrote.
 */
package com.mc.miband1.ui.stress;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import v8.DialogHelper;

import locale.LocaleUtils;

public class ASSettingsActivity extends AppCompatActivity {

    @Override
    public void finish() {
        // The preferences are fetched here rather than kept from onCreate, so the broadcast
        // reflects any change the PAI listener saved.
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        Intent actionIntent = AppUtils.buildActionIntent("6afddb33-9ec7-48a5-b644-05f55746cb41");
        // The extra is an int code: 10 when the heart monitor is disabled, 11 when it is enabled.
        if (!userPreferences.isHeartMonitorEnabled()) {
            actionIntent.putExtra("enabled", 10);
        } else {
            actionIntent.putExtra("enabled", 11);
        }
        actionIntent.putExtra("userPresence", true);
        // After PAI has been switched on, this reads 60, because the listener stores that
        // interval.
        actionIntent.putExtra("interval", userPreferences.getHeartMonitorInterval());
        AppUtils.sendAppBroadcast(getApplicationContext(), actionIntent);

        // The broadcast is sent before super.finish, so every exit that ends in finish, including
        // the home button, sends it.
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_as_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.settings));
        int colorTab = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), colorTab);
        toolbar.setBackgroundColor(colorTab);
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The initial checked state comes from the stored PAI flag, and the listener writes later
        // changes back to the preferences.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativePAI),
                findViewById(R.id.switchPAI),
                userPreferences.isPai(),
                new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                userPreferences.setPai(isChecked);
                // Only enabling PAI changes the heart settings; turning it off leaves them as they
                // were.
                if (isChecked) {
                    userPreferences.setSleepHeart(true);
                    userPreferences.setHeartMonitorMode(1);
                    userPreferences.setHeartMonitorInterval(60);
                    userPreferences.setSleepHeart(true);
                    new AlertDialog.Builder(ASSettingsActivity.this, R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.notice_alert_title))
                            .setMessage(R.string.pai_heart_settings_warning)
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                // OK has no action of its own; AlertDialog closes itself when a
                                // button is pressed.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
                // This runs on both branches, so turning the switch off is persisted too.
                userPreferences.savePreferences(getApplicationContext());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow goes through finish, which sends the broadcast.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
