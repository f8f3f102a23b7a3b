/*
 * Builds the settings screen for the Sleep as Android integration, binding each switch and the
 * interval picker to a UserPreferences field and saving the preferences on each switch change.
 * onCreate wires every row through DialogHelper, then calls the update*Visibility helpers so
 * dependent rows match the switches' initial states; the switch listeners call the same helpers
 * again. The snooze and dismiss switches uncheck each other, and the disable-alarms switch hides
 * every alarm row. A warning banner stays hidden once a PrefsStore flag is set, and tagged views
 * are hidden for one config status.
 */
package com.mc.miband1.ui.sleep.sleepasandroid;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.config3.ConfigLoader;
import app.file.PrefsStore;
import app.tables8.BandHelper;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.text.StringTable;
import app.ui.vibration.CustomVibrationBaseActivity;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.sensors.SensorsActivity;
import com.mc.mibandlite1.R;

import java.util.List;

public class SleepAsAndroidSettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the stored locale is already applied when the layout and
        // its strings are inflated.
        app.util.AppUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_sleep_as_android_settings);

        Toolbar toolbar = ((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.sleep_as_android_title));

        int toolbarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), toolbarColor);
        toolbar.setBackgroundColor(toolbarColor);

        final UserPreferences myOptions = UserPreferences.getInstance(getApplicationContext());

        // The banner is shown only while this PrefsStore flag is false. With no stored value it
        // shows; once the flag is true it stays hidden on every later visit.
        findViewById(R.id.containerSaSFwWarning).setVisibility(PrefsStore.getInstance().getBoolean2(this, "e52c9c97-5c7f-41a2-b2a4-87147e3f4281") ? View.GONE : View.VISIBLE);
        findViewById(R.id.containerSaSFwWarning).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the banner stores the flag, so the dismissal outlasts this activity, and
                // then hides the banner right away.
                PrefsStore.getInstance().putBoolean(getApplicationContext(), "e52c9c97-5c7f-41a2-b2a4-87147e3f4281", true);
                findViewById(R.id.containerSaSFwWarning).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.relativeSensors).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sensorsIntent = new Intent(SleepAsAndroidSettingsActivity.this, SensorsActivity.class);
                startActivity(sensorsIntent);
            }
        });

        // The heart monitor warning text depends only on the isSleepHeart preference as read when
        // the screen opens; it is not updated while the screen is open.
        if (myOptions.isSleepHeart()) {
            findViewById(R.id.textViewHeartMonitorSleepAssistanceWarning).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.textViewHeartMonitorSleepAssistanceWarning).setVisibility(View.GONE);
        }

        // The switch shows the inverse of the stored disable flag, so checked means monitoring is
        // on. Checking it calls setSleepAsAndroidHeartMonitorDisable(false) and saves; unchecking
        // stores true and hides the interval picker.
        DialogHelper.getInstance().bindBooleanSwitch(
                findViewById(R.id.relativeDisplayHeartRate),
                findViewById(R.id.switchHeartMonitor),
                !myOptions.isSleepAsAndroidHeartMonitorDisable(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setSleepAsAndroidHeartMonitorDisable(!isChecked);
                        userPreferences.savePreferences(getApplicationContext());
                        updateHeartIntervalVisibility();
                    }
                });
        // Sets the interval row's first state after the heart switch is bound. The helper reads
        // the switch, not the preference.
        updateHeartIntervalVisibility();

        DialogHelper.getInstance().bindBooleanSwitch(
                findViewById(R.id.relativeMonitorSpo2),
                findViewById(R.id.switchSpo2Monitor),
                myOptions.isSleepAsAndroidSpo2(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setSleepAsAndroidSpo2(isChecked);
                        userPreferences.savePreferences(getApplicationContext());
                    }
                });
        myOptions.isCapabilityAvailable(null);
        DialogHelper.getInstance().setViewVisibility(findViewById(R.id.relativeMonitorSpo2), View.GONE);

        // The getter reads the interval through UserPreferences.getInstance each time it is
        // called, not from the myOptions value taken in onCreate. The callback stores the index it
        // is given.
        DialogHelper.getInstance().bindIntPicker(
                findViewById(R.id.containerHeartInterval),
                this,
                getString(R.string.minutes),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return UserPreferences.getInstance(getApplicationContext()).getSleepAsAndroidHeartMonitorInterval();
                    }
                },
                new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        UserPreferences.getInstance(getApplicationContext()).setSleepAsAndroidHeartMonitorInterval(index);
                    }
                },
                findViewById(R.id.textViewHeartIntervalCustom),
                getString(R.string.minutes));

        /* ## ------------------------ ## Alarm feature ## ------------------------ ## */
        DialogHelper.getInstance().bindBooleanSwitch(
                findViewById(R.id.relativeSnoozeAlarm),
                findViewById(R.id.switchSnoozeAlarm),
                myOptions.isSleepAsAndroidSnoozeButton(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setSleepAsAndroidSnoozeButton(isChecked);
                        userPreferences.savePreferences(getApplicationContext());
                        // Turning snooze on unchecks the dismiss switch so the two options are not
                        // both shown as on. Turning snooze off leaves dismiss as it is.
                        if (isChecked) {
                            ((CompoundButton)findViewById(R.id.switchDismissAlarm)).setChecked(false);
                            // The notice about band button limits appears only when
                            // hasAnyDeviceFeature returns true. Otherwise the switch changes with
                            // no dialog.
                            if (userPreferences.hasAnyDeviceFeature())
                                new AlertDialog.Builder(SleepAsAndroidSettingsActivity.this)
                                        .setTitle(SleepAsAndroidSettingsActivity.this.getString(R.string.notice_alert_title))
                                        .setMessage(SleepAsAndroidSettingsActivity.this.getString(R.string.band_button_limitations_warning))
                                        .setPositiveButton(SleepAsAndroidSettingsActivity.this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                            // The empty handler gives the dialog an OK button that
                                            // only closes it.
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                            }
                                        })
                                        .show();
                        }
                    }
                });

        DialogHelper.getInstance().bindBooleanSwitch(
                findViewById(R.id.relativeDismissAlarm),
                findViewById(R.id.switchDismissAlarm),
                myOptions.isSleepAsAndroidDismissButton(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setSleepAsAndroidDismissButton(isChecked);
                        userPreferences.savePreferences(getApplicationContext());
                        // Mirrors the snooze listener: turning dismiss on unchecks snooze and may
                        // show the same notice.
                        if (isChecked) {
                            ((CompoundButton)findViewById(R.id.switchSnoozeAlarm)).setChecked(false);
                            if (userPreferences.hasAnyDeviceFeature())
                                new AlertDialog.Builder(SleepAsAndroidSettingsActivity.this)
                                        .setTitle(SleepAsAndroidSettingsActivity.this.getString(R.string.notice_alert_title))
                                        .setMessage(SleepAsAndroidSettingsActivity.this.getString(R.string.band_button_limitations_warning))
                                        .setPositiveButton(SleepAsAndroidSettingsActivity.this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                            }
                                        })
                                        .show();
                        }
                    }
                });

        DialogHelper.getInstance().bindBooleanSwitch(
                findViewById(R.id.relativeCustomAlarmVibration),
                findViewById(R.id.switchCustomAlarmVibration),
                myOptions.isSleepAsAndroidCustomAlarmVibrationEnabled(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setSleepAsAndroidCustomAlarmVibrationEnabled(isChecked);
                        userPreferences.savePreferences(getApplicationContext());
                        // Shows or hides the edit button so it is reachable only while custom
                        // vibration is on.
                        updateCustomVibrationButtonVisibility();
                    }
                });
        // Sets the edit button's first state from the switch as bound above.
        updateCustomVibrationButtonVisibility();

        findViewById(R.id.buttonCustomAlarmVibration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                Intent intent = CustomVibrationBaseActivity.createEditorIntent(getApplicationContext(), userPreferences);
                // The vibration pattern goes to the editor as the value returned by
                // putTransientObject under the "customVibration" extra, not as the object itself.
                intent.putExtra("customVibration", userPreferences.putTransientObject(userPreferences.getSleepAsAndroidCustomAlarmVibration()));
                startActivity(intent);
            }
        });

        // Disable all alarm buttons
        DialogHelper.getInstance().bindBooleanSwitch(
                findViewById(R.id.relativeDisableAlarms),
                findViewById(R.id.switchDisableAlarms),
                myOptions.isSleepAsAndroidDisableAlarms(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        userPreferences.setSleepAsAndroidDisableAlarms(isChecked);
                        userPreferences.savePreferences(getApplicationContext());
                        // Hides or shows the snooze, dismiss and custom-vibration rows right away
                        // to match the new state.
                        updateAlarmRowsVisibility();
                    }
                });
        updateAlarmRowsVisibility();

        // Hide the tagged views for this configuration status
        if (new ConfigLoader().getStatus(this) == ConfigLoader.primaryTable[46]) {
            List<View> limitedViews;
            // Runs only when ConfigLoader's status equals primaryTable[46]. Every view under
            // rootView whose tag contains the StringTable filter is set to GONE; other views are
            // left as laid out.
            limitedViews = AppUtils.findViewsByTagContaining((ViewGroup) findViewById(R.id.rootView), StringTable.getTagFilter());
            for (View view : limitedViews)
                view.setVisibility(View.GONE);
        }

        // Notices
        BandHelper.showAlertDialog(this, SleepAsAndroidSettingsActivity.this.getString(R.string.fw_limitation_sas_warning));
    }

    /**
     * Hides or shows the snooze, dismiss and custom-vibration rows together with their divider
     * lines, driven by the disable-alarms switch's checked state. The edit-vibration button sits
     * outside these rows and keeps its own visibility.
     */
    public final void updateAlarmRowsVisibility() {
        if (((CompoundButton)findViewById(R.id.switchDisableAlarms)).isChecked()) {
            findViewById(R.id.relativeSnoozeAlarm).setVisibility(View.GONE);
            findViewById(R.id.lineSnoozeAlarm).setVisibility(View.GONE);
            findViewById(R.id.relativeDismissAlarm).setVisibility(View.GONE);
            findViewById(R.id.lineDismissAlarm).setVisibility(View.GONE);
            findViewById(R.id.relativeCustomAlarmVibration).setVisibility(View.GONE);
            findViewById(R.id.lineCustomAlarmVibration).setVisibility(View.GONE);
        } else {
            findViewById(R.id.relativeSnoozeAlarm).setVisibility(View.VISIBLE);
            findViewById(R.id.lineSnoozeAlarm).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeDismissAlarm).setVisibility(View.VISIBLE);
            findViewById(R.id.lineDismissAlarm).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeCustomAlarmVibration).setVisibility(View.VISIBLE);
            findViewById(R.id.lineCustomAlarmVibration).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the edit-vibration button only while the custom vibration switch is checked.
     */
    public final void updateCustomVibrationButtonVisibility() {
        if (((CompoundButton)findViewById(R.id.switchCustomAlarmVibration)).isChecked()) {
            findViewById(R.id.buttonCustomAlarmVibration).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.buttonCustomAlarmVibration).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the heart-interval picker only while the heart switch is checked, meaning monitoring
     * is on.
     */
    public final void updateHeartIntervalVisibility() {
        if (((CompoundButton)findViewById(R.id.switchHeartMonitor)).isChecked()) {
            findViewById(R.id.containerHeartInterval).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.containerHeartInterval).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow closes the screen instead of going to a parent activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity here and returns false instead of passing the event
        // to the superclass. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
