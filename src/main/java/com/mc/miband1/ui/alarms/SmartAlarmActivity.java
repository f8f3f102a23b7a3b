/*
 * Edits one of eight stored smart alarms. onCreate picks the slot from the "alarm" intent extra,
 * loads that SmartAlarm from UserPreferences, and has initViews fill the screen from it. Edits are
 * held in the activity's fields (name, repeat days, hour, minute, early-bird minutes) or written
 * straight into the alarm object (ringtone), and the switches are read only when saving. saveAlarm
 * copies all of it back into the alarm, stores it in the same numbered slot and persists
 * preferences. The up arrow, the back key and the save dialog each optionally save, set a result
 * based on the hide-on-menu flag, then finish.
 */
package com.mc.miband1.ui.alarms;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.text.StringTable;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import helper.UiHelper;

import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.Iterator;

import app.model2.SmartAlarm;

import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.tables36.TextCallback;
import app.tables36.TextSupplier;

import android.bluetooth.BluetoothAdapter;

import app.text2.AnalyticsEvents;

import app.ui.vibration.CustomVibrationBaseActivity;

import androidx.core.content.ContextCompat;

import com.mc.miband1.ui.reminder.ReminderTables;

import androidx.appcompat.app.AppCompatActivity;

public class SmartAlarmActivity extends AppCompatActivity {

    /**
     * Working copy of the alarm's repeat days: loaded in onCreate, replaced by the "days" result
     * of AlarmRepeatActivity, and written to the alarm only in saveAlarm.
     */
    public int repeatDays;
    /**
     * Slot number 1 to 8 chosen in onCreate; saveAlarm uses it to write the alarm back to the same
     * slot it was read from.
     */
    public int alarmType;
    public SmartAlarm alarm;
    public String alarmName;
    /**
     * Set only by the name dialog, so saveAlarm overwrites the title only after a real edit and
     * never stores the display title it started from.
     */
    public boolean nameChanged = false;
    public DateFormat timeFormat;
    /**
     * Holds the picked time in millis; onCreate must create it before initViews, which calls
     * setTimeInMillis on it.
     */
    public GregorianCalendar alarmCalendar;
    /**
     * alarmHour and alarmMinute seed the time picker and go to setTimeWithHourMinute together with
     * alarmCalendar; the alarm itself changes only on save.
     */
    public int alarmHour;
    public int alarmMinute;
    /**
     * Copied from the alarm in initViews and changed by the minutes number dialog; it is written
     * back only in saveAlarm.
     */
    public int earlyBirdMinutes;

    /**
     * Shown by the back key when save confirmation is on. Yes takes the same path as the up arrow,
     * and No finishes with RESULT_CANCELED without calling saveAlarm.
     */
    public final void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

        builder.setTitle(getString(R.string.alert_save_settings))
            .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    saveAlarm();
                    // A hidden alarm reports RESULT_CANCELED and a visible one the custom code
                    // 10029, the same rule the up arrow and back key use.
                    if (alarm.isHideOnMiBandMenu())
                        SmartAlarmActivity.this.setResult(Activity.RESULT_CANCELED);
                    else
                        SmartAlarmActivity.this.setResult(10029);
                    SmartAlarmActivity.this.finish();
                }
            })
            .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    SmartAlarmActivity.this.setResult(Activity.RESULT_CANCELED);
                    SmartAlarmActivity.this.finish();
                }
            })
            .show();

    }

    /**
     * Copies the screen state into the alarm and persists it. Switch and checkbox values are read
     * here rather than tracked in fields, so their current checked state at save time is what gets
     * stored.
     */
    public final void saveAlarm() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        CompoundButton switchSmartAlarmSnooze = findViewById(R.id.switchSmartAlarmSnooze);


        CompoundButton switchHideOnMiBandMenu = findViewById(R.id.switchHideMiBandMenu);
        CompoundButton switchSmartAlarm = findViewById(R.id.switchSmartAlarm);
        CompoundButton switchEarlyBirdManual = findViewById(R.id.switchSmartAlarmManual);
        CheckBox checkBox = findViewById(R.id.checkboxSmartAlarmRing);

        alarm.setRepeatDays(repeatDays);
        alarm.setSnooze(switchSmartAlarmSnooze.isChecked());
        alarm.setHideOnMiBandMenu(switchHideOnMiBandMenu.isChecked());
        alarm.setEarlyBirdRing(checkBox.isChecked());
        alarm.setSmartAlarm(switchSmartAlarm.isChecked());
        alarm.setSmartAlarmManual(switchEarlyBirdManual.isChecked());
        alarm.setSmartAlarmMinutes(earlyBirdMinutes);
        // Only a visible alarm is forced on; saving a hidden alarm leaves its enabled flag as it
        // was.
        if (!alarm.isHideOnMiBandMenu())
            alarm.setEnabled(true);

        alarm.setTimeWithHourMinute(alarmCalendar.getTimeInMillis(), alarmHour, alarmMinute);
        if (nameChanged)
            alarm.setTitle(alarmName);

        // Runs after the time, repeat and early-bird fields are written, so any next-time
        // computation it makes sees the edited values; the sync time and step count are then
        // zeroed on every save.
        alarm.calculateNextAlarm(true);
        alarm.setLastSyncTime(0);
        alarm.setStepCount(0);

        // onCreate only ever sets alarmType to 1 through 8, so exactly one branch stores the
        // alarm.
        if (alarmType == 1)
            userPreferences.setSmartAlarm1(alarm);
        else if (alarmType == 2)
            userPreferences.setSmartAlarm2(alarm);
        else if (alarmType == 3)
            userPreferences.setSmartAlarm3(alarm);
        else if (alarmType == 4)
            userPreferences.setSmartAlarm4(alarm);
        else if (alarmType == 5)
            userPreferences.setSmartAlarm5(alarm);
        else if (alarmType == 6)
            userPreferences.setSmartAlarm6(alarm);
        else if (alarmType == 7)
            userPreferences.setSmartAlarm7(alarm);
        else if (alarmType == 8)
            userPreferences.setSmartAlarm8(alarm);

        // Persisting happens after the slot setter, so the updated alarm is what gets saved.
        userPreferences.savePreferences(getApplicationContext());
    }

    /**
     * Binds every row of the layout to the alarm loaded in onCreate; it needs alarm, timeFormat
     * and alarmCalendar to be set already, which onCreate does before calling it.
     */
    public final void initViews() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // Name
        DialogHelper.getInstance().setTextDialog(findViewById(R.id.relativeName), this, getString(R.string.alarm_title),
            new TextSupplier() {
                @Override
                public String getString() {
                    return alarmName;
                }

                @Override
                public boolean isAvailable() {
                    return false;
                }
            }, new TextCallback() {
                @Override
                public void accept(String text) {
                    // Besides storing the text, this marks the name as edited and shows it in the
                    // toolbar right away.
                    nameChanged = true;
                    alarmName = text;
                    getSupportActionBar().setTitle(alarmName);
                }
            }, findViewById(R.id.textViewNameHint), "");

        // Repeat
        findViewById(R.id.relativeRepeat).setOnClickListener(v -> {
            // The current days travel in the "days" extra, and the answer returns through
            // onActivityResult under request code 10050.
            Intent intent = new Intent(SmartAlarmActivity.this, AlarmRepeatActivity.class);
            intent.putExtra("days", repeatDays);
            startActivityForResult(intent, 10050);
        });
        // Run once here so the summary shows before any repeat result arrives.
        updateRepeatText();

        ((TextView) findViewById(R.id.textViewWakeUpValue)).setText(timeFormat.format(Long.valueOf(alarm.getNextOccurrence())));

        // Snooze and menu visibility
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeSnooze), findViewById(R.id.switchSmartAlarmSnooze), alarm.isSnooze());
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeHideMiBandMenu), findViewById(R.id.switchHideMiBandMenu), alarm.isHideOnMiBandMenu());

        // Time
        boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(this);
        // Starts the working time from the stored alarm; until the picker is used, saveAlarm
        // writes back these same values.
        alarmCalendar.setTimeInMillis(alarm.getTime2());
        alarmHour = alarm.getTimeHour();
        alarmMinute = alarm.getTimeMinute();
        DialogHelper.getInstance().setOnClick(findViewById(R.id.relativeTime), new Runnable() {
            @Override
            public void run() {
                // The picker opens at alarmHour and alarmMinute, so reopening it shows the last
                // picked time rather than the stored one.
                new TimePickerDialog(SmartAlarmActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                        // The calendar is rebuilt from the alarm for the chosen hour and minute,
                        // and the wake-up text switches from the alarm's next time to this picked
                        // time.
                        alarmCalendar.setTimeInMillis(alarm.getTimeInMillisForHourMinute(hourOfDay, minute));
                        alarmHour = hourOfDay;
                        alarmMinute = minute;
                        TextView textView = findViewById(R.id.textViewWakeUpValue);
                        textView.setText(timeFormat.format(alarmCalendar.getTime()));
                    }
                }, alarmHour, alarmMinute, is24HourFormat).show();
            }
        });

        // Early bird
        ((CompoundButton) findViewById(R.id.switchSmartAlarm)).setChecked(alarm.isSmartAlarm());
        // Each change of the manual switch reruns updateManualSection, which also updates the ring
        // button.
        DialogHelper.getInstance().bindSwitchListener(findViewById(R.id.relativeSmartManual), findViewById(R.id.switchSmartAlarmManual),
            alarm.isSmartAlarmManual(), (buttonView, isChecked) -> updateManualSection());

        // Hints, line separator
        updateManualSection();

        earlyBirdMinutes = alarm.getSmartAlarmMinutes();
        DialogHelper.getInstance().setNumberDialog(findViewById(R.id.textViewSmartAlarmMinutes), this, getString(R.string.minutes),
            new IntGetter() {
                @Override
                public int compute() {
                    return earlyBirdMinutes;
                }
            }, new IndexCallback() {
                @Override
                public void onDone(int value) {
                    earlyBirdMinutes = value;
                }
            }, findViewById(R.id.textViewSmartAlarmMinutes), getString(R.string.minutes));

        // Opens the vibration editor with the vibration stored for this alarm; it is started
        // without a request code, so nothing comes back to this screen.
        findViewById(R.id.buttonEarlyBirdManual).setOnClickListener(v -> {
            UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
            Intent intent = CustomVibrationBaseActivity.createEditorIntent(getApplicationContext(),
                UserPreferences.getInstance(getApplicationContext()));
            intent.putExtra("customVibration", preferences.putTransientObject(alarm.getEarlyBirdVibr()));
            startActivity(intent);
        });

        // Ringtone
        CheckBox checkBox = findViewById(R.id.checkboxSmartAlarmRing);
        checkBox.setChecked(alarm.isEarlyBirdRing());
        // The ring button depends on this checkbox and the manual switch, so it is refreshed on
        // every toggle and once below for the starting state.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateRingButton());

        updateRingButton();

        // The chosen ringtone returns under request code 10042, and the current one is passed in
        // so the picker can start from it.
        findViewById(R.id.buttonSmartAlarmRing).setOnClickListener(v ->
            UiHelper.pickRingtone(SmartAlarmActivity.this, 10042, alarm.getDeviceName()));

        updateRingtoneText();

        // Bluetooth check: restart bluetooth and report whether it came back on
        findViewById(R.id.buttonWakeUpEarlyBirdBTCheck).setOnClickListener(v -> new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothAdapter.getDefaultAdapter().disable();
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                }
                BluetoothAdapter.getDefaultAdapter().enable();
                try {
                    Thread.sleep(4000L);
                } catch (InterruptedException e) {
                }
                // The dialogs are skipped if the screen closed during the waits, and are built
                // through runOnUiThread because this code runs on the worker thread.
                if (!isFinishing() && !isDestroyed()) {
                    if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        runOnUiThread(() -> new AlertDialog.Builder(SmartAlarmActivity.this, R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.alarm_turnon_bluetooth_failed))
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing
                                }
                            }).show());
                    } else {
                        runOnUiThread(() -> new AlertDialog.Builder(SmartAlarmActivity.this, R.style.MyAlertDialogStyle)
                            .setTitle(getString(R.string.alarm_turnon_bluetooth_ok))
                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing
                                }
                            }).show());
                    }
                }
            }
        }).start());

        // When isVisible holds, the snooze alert gets the firmware notice or is hidden, and bands
        // with built-in snooze lose the snooze row; otherwise the snooze row is always hidden.
        if (userPreferences.isVisible()) {
            if (userPreferences.needsFirmwareV2Notice()) {
                findViewById(R.id.smartAlarmSnoozeAlert).setOnClickListener(v ->
                    new AlertDialog.Builder(SmartAlarmActivity.this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.notice_alert_title))
                        .setMessage(getString(R.string.firmware_v2_text_version_notice))
                        .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        }).show());
            } else {
                findViewById(R.id.smartAlarmSnoozeAlert).setVisibility(View.GONE);
            }
            if (userPreferences.hasBuiltInSnooze()) {
                findViewById(R.id.relativeSnooze).setVisibility(View.GONE);
                findViewById(R.id.lineSnooze).setVisibility(View.GONE);
                alarm.setSnooze(true);
                ((CompoundButton) findViewById(R.id.switchSmartAlarmSnooze)).setChecked(true);
            }
        } else {
            findViewById(R.id.relativeSnooze).setVisibility(View.GONE);
            findViewById(R.id.lineSnooze).setVisibility(View.GONE);
        }

        if (userPreferences.isHideAlarmName()) {
            findViewById(R.id.relativeName).setVisibility(View.GONE);
            findViewById(R.id.lineName).setVisibility(View.GONE);
        }

        // Hide the tagged views of the main scroll view when the check matches
        if (new ReminderTables().getCode(this) == ReminderTables.CODES[39]) {
            Iterator<View> iterator = AppUtils.getViewsByTag((ViewGroup) findViewById(R.id.scrollViewMain), StringTable.getViewTag()).iterator();
            while (iterator.hasNext()) {
                iterator.next().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The title comes from the alarm's early-bird ringtone, so it must run after onActivityResult
     * stores a newly picked one.
     */
    public final void updateRingtoneText() {
        Button b = (Button) findViewById(R.id.buttonSmartAlarmRing);
        b.setText(UiHelper.getRingtoneTitle(getApplicationContext(), alarm.getDeviceName()));
    }

    /**
     * The ring button shows only when both the manual switch and the ring checkbox are checked;
     * for example, manual on and checkbox off hides it.
     */
    public final void updateRingButton() {
        CompoundButton switchEarlyBirdManual = findViewById(R.id.switchSmartAlarmManual);
        CheckBox checkBox = findViewById(R.id.checkboxSmartAlarmRing);
        if (switchEarlyBirdManual.isChecked() && checkBox.isChecked()) {
            findViewById(R.id.buttonSmartAlarmRing).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.buttonSmartAlarmRing).setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the whole manual early-bird block, eight views, as one unit based on the
     * manual switch.
     */
    public final void updateManualSection() {
        CompoundButton switchEarlyBirdManual = findViewById(R.id.switchSmartAlarmManual);
        if (switchEarlyBirdManual.isChecked()) {
            findViewById(R.id.textViewSmartAlarmMinutes).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonEarlyBirdManual).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewSmartAlarmManualHint1).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewSmartAlarmManualHint2).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonWakeUpEarlyBirdBTCheck).setVisibility(View.VISIBLE);
            findViewById(R.id.lineSeparatorEarlyBirdManual1).setVisibility(View.VISIBLE);
            findViewById(R.id.lineSeparatorEarlyBirdManual2).setVisibility(View.VISIBLE);
            findViewById(R.id.checkboxSmartAlarmRing).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.textViewSmartAlarmMinutes).setVisibility(View.GONE);
            findViewById(R.id.buttonEarlyBirdManual).setVisibility(View.GONE);
            findViewById(R.id.textViewSmartAlarmManualHint1).setVisibility(View.GONE);
            findViewById(R.id.textViewSmartAlarmManualHint2).setVisibility(View.GONE);
            findViewById(R.id.buttonWakeUpEarlyBirdBTCheck).setVisibility(View.GONE);
            findViewById(R.id.lineSeparatorEarlyBirdManual1).setVisibility(View.GONE);
            findViewById(R.id.lineSeparatorEarlyBirdManual2).setVisibility(View.GONE);
            findViewById(R.id.checkboxSmartAlarmRing).setVisibility(View.GONE);
        }
        // The ring button is not in the block above because it also depends on the checkbox, so it
        // is refreshed separately.
        updateRingButton();
    }

    public final void updateRepeatText() {
        TextView textView = findViewById(R.id.textViewRepeatValue);
        // From API 24 the flagged fromHtml overload with legacy mode is used; older releases only
        // have the single-argument form.
        textView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            ? Html.fromHtml(AlarmRepeatActivity.getRepeatSummary(this, repeatDays), Html.FROM_HTML_MODE_LEGACY)
            : Html.fromHtml(AlarmRepeatActivity.getRepeatSummary(this, repeatDays)), TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, leaving the current values unchanged; super is
        // called in every case.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10042) {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                // If no ringtone was picked, uri is null and toString throws, so the catch stores
                // null instead.
                try {
                    alarm.setEarlyBirdRingtone(uri.toString());
                } catch (Exception ex) {
                    alarm.setEarlyBirdRingtone(null);
                }
                updateRingtoneText();


            } else if (requestCode == 10050) {
                // A result without the "days" extra sets repeatDays to 0.
                repeatDays = data.getIntExtra("days", 0);
                updateRepeatText();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        UiHelper.applyStoredLocale(this);

        setContentView(R.layout.activity_smartalarm);
        AnalyticsEvents.logActivityScreen(this, AnalyticsEvents.getDefaultScreen());

        // Created before initViews, which formats the wake-up time with it.
        timeFormat = AppUtils.getTimeFormat(this, 3);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        alarmCalendar = new GregorianCalendar();
        // A missing extra or any value outside 2 to 8 falls through to slot 1; for example an
        // extra of 9 opens alarm 1.
        if (getIntent() != null && getIntent().getIntExtra("alarm", 1) == 2) {
            alarm = userPreferences.getSmartAlarm2();
            alarmType = 2;
        } else if (getIntent() != null && getIntent().getIntExtra("alarm", 1) == 3) {
            alarm = userPreferences.getSmartAlarm3();
            alarmType = 3;
        } else if (getIntent() != null && getIntent().getIntExtra("alarm", 1) == 4) {
            alarm = userPreferences.getSmartAlarm4();
            alarmType = 4;
        } else if (getIntent() != null && getIntent().getIntExtra("alarm", 1) == 5) {
            alarm = userPreferences.getSmartAlarm5();
            alarmType = 5;
        } else if (getIntent() != null && getIntent().getIntExtra("alarm", 1) == 6) {
            alarm = userPreferences.getSmartAlarm6();
            alarmType = 6;
        } else if (getIntent() != null && getIntent().getIntExtra("alarm", 1) == 7) {
            alarm = userPreferences.getSmartAlarm7();
            alarmType = 7;
        } else if (getIntent() != null && getIntent().getIntExtra("alarm", 1) == 8) {
            alarm = userPreferences.getSmartAlarm8();
            alarmType = 8;
        } else {
            alarm = userPreferences.getSmartAlarm1();
            alarmType = 1;
        }

        // The name and repeat days are copied into fields before initViews, whose dialogs and
        // summary read those fields.
        alarmName = alarm.getDisplayTitle(getApplicationContext());
        repeatDays = alarm.getRepeatDays();
        getSupportActionBar().setTitle(alarmName);

        initViews();

        int primaryColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), primaryColor);
        mToolbar.setBackgroundColor(primaryColor);

        // The hide-on-menu row appears only for bands where isBipCompatibleBand or
        // hasBuiltInSnooze holds.
        if (userPreferences.isBipCompatibleBand() || userPreferences.hasBuiltInSnooze()) {
            findViewById(R.id.relativeHideMiBandMenu).setVisibility(View.VISIBLE);
            findViewById(R.id.lineHideMiBandMenu).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.relativeHideMiBandMenu).setVisibility(View.GONE);
            findViewById(R.id.lineHideMiBandMenu).setVisibility(View.GONE);
        }

        // When isVisible holds, the early-bird switch and hint are hidden and the removed notice
        // is shown; otherwise the firmware alert opens a dialog that only OK can close, since it
        // is not cancelable.
        if (userPreferences.isVisible()) {
            findViewById(R.id.textViewSmartAlarmHint).setVisibility(View.GONE);
            findViewById(R.id.switchSmartAlarm).setVisibility(View.GONE);
            findViewById(R.id.textViewEarlyBirdRemoved).setVisibility(View.VISIBLE);
            findViewById(R.id.earlyBirdFirmwareAlert).setVisibility(View.GONE);
            findViewById(R.id.relativeSmart).setVisibility(View.GONE);
        } else {
            findViewById(R.id.textViewSmartAlarmHint).setVisibility(View.VISIBLE);
            findViewById(R.id.switchSmartAlarm).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewEarlyBirdRemoved).setVisibility(View.GONE);
            findViewById(R.id.relativeSmart).setVisibility(View.VISIBLE);
            findViewById(R.id.earlyBirdFirmwareAlert).setOnClickListener(v -> {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(SmartAlarmActivity.this, R.style.MyAlertDialogStyle);
                builder1.setMessage(getString(R.string.smart_alarm_early_bird_removed_hint_2)).setCancelable(false)
                    .setTitle(getString(R.string.notice_alert_title))
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                        }
                    });

                AlertDialog dialog1 = builder1.create();
                dialog1.show();
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow always saves without asking, unlike the back key, which may show
                // the save dialog.
                saveAlarm();
                if (alarm.isHideOnMiBandMenu())
                    setResult(Activity.RESULT_CANCELED);
                else
                    setResult(10029);
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When save confirmation is disabled, back saves and finishes just like the up arrow;
            // otherwise the dialog decides. Either way the key event is not passed on.
            if (UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation()) {
                saveAlarm();
                if (alarm.isHideOnMiBandMenu())
                    setResult(Activity.RESULT_CANCELED);
                else
                    setResult(10029);
                this.finish();
            } else
                showSaveDialog();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }


}
