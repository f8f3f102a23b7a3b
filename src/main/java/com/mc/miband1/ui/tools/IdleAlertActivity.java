/*
 * Edits the idle-alert settings: an interval, a morning and an afternoon time window, and, on
 * bands with extended features, a default vibration. Each time field opens a picker through its
 * own click listener. The picker's time-set listener writes minutes since midnight straight into
 * the shared UserPreferences instance and refreshes the field. saveSettings checks the stored
 * times, parses the interval, saves, notifies the app and finishes; it is reached from the up
 * button, the back key or the back key's dialog. The default vibration is edited in
 * CustomVibrationBandActivity, and the bar is redrawn when that activity returns OK.
 */
package com.mc.miband1.ui.tools;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.customVibration.CustomVibrationBandActivity;
import com.mc.miband1.ui.customVibration.CustomVibrationBar;
import com.mc.mibandlite1.R;

import locale.LocaleHelper;
import v8.DialogHelper;
import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class IdleAlertActivity extends AppCompatActivity {

    /**
     * Request code that ties the vibration editor launch to its result in onActivityResult.
     */
    private static final int CUSTOM_VIBRATION_DEFAULT_REQ_CODE = 10084;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled results leave the bar unchanged.
        if (requestCode == CUSTOM_VIBRATION_DEFAULT_REQ_CODE && resultCode == Activity.RESULT_OK) {
            updateVibrationBar();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated after the stored locale is
        // applied.
        LocaleHelper.applyStoredLocale(this);

        setContentView(R.layout.activity_idle_alert);
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.idle_alert));

        int primaryColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), primaryColor);
        tb.setBackgroundColor(primaryColor);

        // Computed once and shared by all four click listeners, so the pickers and field texts use
        // the same 12- or 24-hour style.
        final boolean is24HoursFormat = DateFormat.is24HourFormat(this);
        final java.text.DateFormat dateFormat = AppUtils.getTimeFormat(this, java.text.DateFormat.SHORT);
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        EditText editTextIdleAlertInterval = (EditText) findViewById(R.id.editTextIdleAlertInterval);

        editTextIdleAlertInterval.setText(String.valueOf(userPreferences.getIdleAlertInterval()));

        EditText editTextMorningStart = (EditText) findViewById(R.id.editTextMorningStart);
        // The field shows the stored time through dateFormat, but the picker seeds itself from the
        // stored minutes value, not from this text.
        editTextMorningStart.setText(dateFormat.format(userPreferences.getIdleAlertMorningStartTime()));
        editTextMorningStart.setOnClickListener(new MorningStartClickListener(this, editTextMorningStart, dateFormat, is24HoursFormat));

        EditText editTextMorningEnd = (EditText) findViewById(R.id.editTextMorningEnd);
        editTextMorningEnd.setText(dateFormat.format(userPreferences.getIdleAlertMorningEndTime()));
        editTextMorningEnd.setOnClickListener(new MorningEndClickListener(this, editTextMorningEnd, dateFormat, is24HoursFormat));


        EditText editTextAfternoonStart = (EditText) findViewById(R.id.editTextAfternoonStart);
        editTextAfternoonStart.setText(dateFormat.format(userPreferences.getIdleAlertAfternoonStartDate()));
        editTextAfternoonStart.setOnClickListener(new AfternoonStartClickListener(this, editTextAfternoonStart, dateFormat, is24HoursFormat));

        EditText editTextAfternoonEnd = (EditText) findViewById(R.id.editTextAfternoonEnd);
        editTextAfternoonEnd.setText(dateFormat.format(userPreferences.getIdleAlertAfternoonEndDate()));
        editTextAfternoonEnd.setOnClickListener(new AfternoonEndClickListener(this, editTextAfternoonEnd, dateFormat, is24HoursFormat));


        // The current default vibration goes through putTransientObject, and the value it returns
        // is passed as the customVibration extra. The result comes back under the request code.
        findViewById(R.id.relativeVibrationDefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppUtils.buildIntentWithPackage(IdleAlertActivity.this, CustomVibrationBandActivity.class);
                intent.putExtra("customVibration",
                        UserPreferences.getInstance(getApplicationContext()).putTransientObject(UserPreferences.getInstance(getApplicationContext()).getIdleAlertDefaultVibration()));
                startActivityForResult(intent, CUSTOM_VIBRATION_DEFAULT_REQ_CODE);
            }
        });
        // Without extended features, the vibration row and its line are hidden and the bar is
        // never filled.
        if (userPreferences.hasExtendedFeatures()) {
            updateVibrationBar();
        } else {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeVibrationDefault), View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button saves and consumes the event; saveSettings decides whether the screen
        // closes.
        if (item.getItemId() == android.R.id.home) {
            saveSettings();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a toast and leaves the screen open when isIdleAlertTimeUnset is true; otherwise it
     * saves, notifies and finishes.
     */
    public final void saveSettings() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (userPreferences.isIdleAlertTimeUnset()) {
            Toast.makeText(this, R.string.idle_alert_wrong_values, Toast.LENGTH_LONG).show();
            return;
        }

        EditText editTextIdleAlertInterval = (EditText) findViewById(R.id.editTextIdleAlertInterval);

        // An empty or non-numeric interval makes parseInt throw, and the stored interval stays as
        // it was.
        try {
            userPreferences.setIdleAlertInterval(Integer.parseInt(editTextIdleAlertInterval.getText().toString()));
        } catch (Exception e) {
        }
        // The time-set listeners already wrote the window times into userPreferences, so this save
        // covers them along with the interval.
        userPreferences.savePreferences(getApplicationContext());
        AppUtils.sendAction(getApplicationContext(), "b780d33a-0fc3-401f-bfff-95943cfe9f66");

        // Only bands with extended features get the extra broadcast, flagged idleAlertOnly.
        if (userPreferences.hasExtendedFeatures()) {
            Intent broadcastIntent = new Intent("1abd2224-65f9-4c5d-a6df-d72acc4b493c");
            broadcastIntent.putExtra("idleAlertOnly", true);
            AppUtils.sendAppBroadcast(getApplicationContext(), broadcastIntent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // super.onKeyDown is not called for the back key, so the screen closes only through the
        // paths below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

            if (userPreferences.isDisableSaveConfirmation()) {
                saveSettings();
            } else {
                // Yes runs saveSettings, which stays open on unset times; No closes the screen
                // without saving.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

                alertDialogBuilder
                        .setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        saveSettings();
                                    }
                                })
                        .setNegativeButton(getString(android.R.string.no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        IdleAlertActivity.this.finish();
                                    }
                                })
                        .show();
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Redraws the bar from the default vibration's pattern currently in preferences; it runs at
     * creation and after the editor returns OK.
     */
    public final void updateVibrationBar() {
        CustomVibrationBar vibrationBar = (CustomVibrationBar) findViewById(R.id.vibrationBar);
        vibrationBar.setVibratePattern(UserPreferences.getInstance(getApplicationContext()).getIdleAlertDefaultVibration().getPattern());
    }

}
