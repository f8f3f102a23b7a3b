/*
 * Edits the incoming-call alert kept in UserPreferences through a form of switches, pickers and
 * time fields. onCreate loads the alert into aa, copies its values into the views and into the
 * fields initialDelaySeconds, stopVibrationSeconds and zenModeValue, and wires listeners that keep
 * related views consistent. saveSettings reads every control back into aa, persists the
 * preferences and finishes with RESULT_OK; it runs from the home button or, after an optional
 * confirmation dialog, from the back key. sendTestCall builds a separate throwaway alert from the
 * current form state and broadcasts it, leaving aa untouched. Two tip buttons instead finish with
 * their own result codes and save nothing.
 */
package com.mc.miband1.ui.incomingCallSettings;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.appsettings.ZenModeHelpActivity;
import com.mc.miband1.ui.customVibration.CustomVibrationBandActivity;
import com.mc.miband1.ui.customVibration.CustomVibrationBar;
import com.mc.miband1.ui.settings.SettingsActivity;
import com.mc.mibandlite1.R;

import app.model2.IncomingCallAlert;
import androidx.appcompat.app.AppCompatActivity;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.auto.CallManager;
import app.text2.AnalyticsEvents;
import app.text2.BluetoothHelper;
import app.text2.CompanionAppHelper;
import app.util.AppUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Settings screen for a single IncomingCallAlert; edits stay in the views and fields until
 * saveSettings copies them into aa, the start and end times included.
 */
public class AppIncomingCallSettingsV2Activity extends AppCompatActivity {
    private final String tag = this.getClass().getSimpleName();

    /**
     * Set while one display switch unchecks the other, so the other switch's listener returns
     * early instead of unchecking back.
     */
    private boolean suppressCheckChange;
    /**
     * Picker-backed initial delay: seeded from aa in onCreate, changed by the picker callback,
     * written to aa only in saveSettings and also read by sendTestCall.
     */
    private int initialDelaySeconds;
    IncomingCallAlert aa;
    /**
     * Stored zen-mode value; the onCreate getter and callback translate it to and from list
     * indexes (values 1 to 4 for the four entries, 0 otherwise).
     */
    int zenModeValue;
    /**
     * Alert color used when saving, for the test call and for tinting icon backgrounds; onCreate
     * assigns it before applyColorTheme runs.
     */
    int color;
    /**
     * Formatter for the start and end time fields, created in onCreate before those fields are
     * filled.
     */
    DateFormat timeFormat;
    /**
     * Seconds chosen in the stop-vibration picker; picking a value also checks the stop-vibration
     * switch.
     */
    int stopVibrationSeconds;
    /**
     * Start and end times chosen in the time pickers: seeded from aa in onCreate, written to aa
     * only in saveSettings.
     */
    Calendar startPeriod;
    Calendar endPeriod;

    /**
     * Set back to true each time the save dialog opens; the dialog's key listener clears it on the
     * first BACK event and only a later BACK event dismisses and finishes.
     */
    private boolean pendingSave = true;

    /**
     * Copies every control's current state into aa, calls savePreferences and closes the screen
     * with RESULT_OK. The views must exist, so it relies on the layout set in onCreate. If
     * something in the try throws, no result is set and finish is skipped, yet the vibration
     * broadcast below is still sent when custom vibration is supported.
     */
    private void saveSettings() {

        // Save the crt values into the app
        UserPreferences ut = UserPreferences.getInstance(getApplicationContext());

        try {
            boolean remindAlways = ((CompoundButton) findViewById(R.id.switchRemindAlways)).isChecked();
            boolean disabled = ((CompoundButton) findViewById(R.id.switchDisabled)).isChecked();

            boolean ignoreSilenceMode = ((CompoundButton) findViewById(R.id.switchIgnoreSilenceMode)).isChecked();
            boolean ignoreVibrateMode = ((CompoundButton) findViewById(R.id.switchIgnoreVibrateMode)).isChecked();
            boolean ignoreRingMode = ((CompoundButton) findViewById(R.id.switchIgnoreRingMode)).isChecked();
            boolean ignoreSleepingTime = ((CompoundButton) findViewById(R.id.switchIgnoreSleepingTime)).isChecked();
            boolean ignoreSilenceModesNotify = ((CompoundButton) findViewById(R.id.switchIgnoreSilenceModeNotify)).isChecked();
            boolean ignoreUnknownNumbers = ((CompoundButton) findViewById(R.id.switchIgnoreUnknownNumbers)).isChecked();
            boolean displayUnknownNumbers = ((CompoundButton) findViewById(R.id.switchDisplayUnknownNumbers)).isChecked();
            boolean zenMode = ((CompoundButton) findViewById(R.id.switchZenMode)).isChecked();
            boolean voipCalls = ((CompoundButton) findViewById(R.id.switchVoipCalls)).isChecked();
            boolean multiSim = ((CompoundButton) findViewById(R.id.switchMultipleSim)).isChecked();
            boolean displayMultiSim = ((CompoundButton) findViewById(R.id.checkBoxSimIndex)).isChecked();
            boolean sim0Disabled = ((CompoundButton) findViewById(R.id.checkBoxSimIgnoreSim0)).isChecked();
            boolean sim1Disabled = ((CompoundButton) findViewById(R.id.checkBoxSimIgnoreSim1)).isChecked();
            CompoundButton displayCallNumber = (CompoundButton) findViewById(R.id.switchDisplayCallNumber);
            CompoundButton displayCallText = (CompoundButton) findViewById(R.id.switchDisplayCallText);
            CompoundButton stopVibrationSwitch = (CompoundButton) findViewById(R.id.switchStopVibration);

            aa.setRemindAlways(remindAlways);
            // Remind-between, type and ring mode are written with fixed values on every save,
            // whatever aa held before.
            aa.setRemindInterval(0, true);

            aa.setBandColour(color);

            aa.setDisabled(disabled);
            aa.setType(1);

            aa.setFlashMode(3);

            aa.setIgnoreRingMode(ignoreRingMode);
            aa.setIgnoreVibrateMode(ignoreVibrateMode);
            aa.setIgnoreSilenceMode(ignoreSilenceMode);
            aa.setIgnoreSleepingTime(ignoreSleepingTime);
            aa.setIgnoreGlobalMode(ignoreSilenceModesNotify);
            // The duration comes from the picker field and the on/off flag from the switch; they
            // are saved independently, so a duration is kept even when the switch is off.
            aa.setStopVibrationSeconds(stopVibrationSeconds);
            aa.setStopVibrationV2(stopVibrationSwitch.isChecked());
            aa.setDisplay3Number(displayCallNumber.isChecked());
            aa.setDisplayTextName(displayCallText.isChecked());
            aa.setIgnoreUnknownNumbers(ignoreUnknownNumbers);
            aa.setDisplayUnknownNumbers(displayUnknownNumbers);
            aa.setInitialDelay(initialDelaySeconds);
            aa.setZenModeEnabled(zenMode);
            aa.setZenMode(zenModeValue);
            aa.setVoipCalls(voipCalls);
            aa.setMultipleSim(multiSim);
            aa.setShowSimIndex(displayMultiSim);
            aa.setSim0Disabled(sim0Disabled);
            aa.setSim1Disabled(sim1Disabled);
            aa.setStartPeriod(startPeriod);
            aa.setEndPeriod(endPeriod);

            // Persists the preferences; aa was taken from, or registered with, this same
            // UserPreferences instance in onCreate.
            ut.savePreferences(getApplicationContext());

            // The caller receives RESULT_OK here; the tip buttons return 10085 or 10060 instead.
            setResult(RESULT_OK);
            finish();
        } catch (Exception ex) {
            ex.toString();
        }

        // Sent after the save attempt with incomingCallVibrationOnly set, and only when the band
        // supports custom vibration.
        if (ut.isCustomVibrationSupported()) {
            Intent intent = new Intent("1abd2224-65f9-4c5d-a6df-d72acc4b493c");
            intent.putExtra("incomingCallVibrationOnly", true);
            AppUtils.sendAppBroadcast(getApplicationContext(), intent);
        }
    }

    /**
     * Paints the status bar and toolbar with the fixed toolbarTab color and tints every view
     * tagged IconBack with a toned-down copy of color. If saturation or value exceeds 0.85, both
     * are set to 0.85 and the hue is kept: HSV (200, 0.5, 0.95) becomes (200, 0.85, 0.85), while
     * (200, 0.5, 0.6) is used unchanged.
     */
    private void applyColorTheme() {
        float lightness = 1f;
        float colorHsv[] = {0, 0, lightness};
        Paint paint = new Paint();
        Color.colorToHSV(color, colorHsv);
        if (colorHsv[1] > 0.85f || colorHsv[2] > 0.85f) {
            colorHsv[1] = 0.85f;
            colorHsv[2] = 0.85f;
        }
        int dimmedColor = Color.HSVToColor(colorHsv);

        int toolbarColor = ContextCompat.getColor(this, R.color.toolbarTab);

        AppUtils.setStatusBarColor(getWindow(), toolbarColor);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(toolbarColor);

        // Matches every view under scrollViewMain whose tag contains IconBack, so a new icon row
        // needs that tag to be tinted.
        for (View v : AppUtils.findViewsByTagContaining((ViewGroup) findViewById(R.id.scrollViewMain), "IconBack")) {
            v.setBackgroundColor(dimmedColor);
        }
    }

    /**
     * Shows the default incoming-call vibration pattern from UserPreferences, not a pattern stored
     * in aa; called during setup and after the vibration editor returns RESULT_OK.
     */
    void updateVibrationBar() {
        CustomVibrationBar vibrationBar = (CustomVibrationBar) findViewById(R.id.vibrationBar);
        vibrationBar.setVibratePattern(UserPreferences.getInstance(getApplicationContext()).getIncomingCallDefaultVibration().getPattern());
    }

    /**
     * Builds a new alert from fixed test values plus the current display, stop-vibration and
     * initial-delay choices, and broadcasts it in the extra "app". Nothing here touches aa or the
     * saved preferences, so a test can run with unsaved edits.
     */
    void sendTestCall() {
        CompoundButton displayCallNumber = (CompoundButton) findViewById(R.id.switchDisplayCallNumber);
        CompoundButton displayCallText = (CompoundButton) findViewById(R.id.switchDisplayCallText);
        CompoundButton stopVibrationSwitch = (CompoundButton) findViewById(R.id.switchStopVibration);

        IncomingCallAlert aaTest = new IncomingCallAlert(getApplicationContext());

        // The current time in milliseconds makes each test key distinct, so repeated tests do not
        // share a key.
        aaTest.setPackageName("incomingCallTest" + new Date().getTime());
        aaTest.setAppName("incomingCallTest");
        aaTest.setRemindInterval(0, true);
        aaTest.setBandColour(color);
        aaTest.setFlashMode(1);
        aaTest.setFlashNumber(1);
        aaTest.setFlashLength(2000, true);
        aaTest.setFlashDelay(0, true);
        aaTest.setRepeat(1);
        aaTest.setType(1);
        aaTest.setVibrateLength(900, true);
        aaTest.setVibrateDelay(0, true);
        aaTest.setVibrateNumber(1);
        // This zero is replaced at the end by initialDelaySeconds, so the test waits the delay
        // currently chosen in the picker.
        aaTest.setInitialDelay(0);
        aaTest.setVibrateRepeat(1);
        aaTest.setStopVibrationSeconds(stopVibrationSeconds);
        aaTest.setStopVibrationV2(stopVibrationSwitch.isChecked());
        aaTest.setDisplay3Number(displayCallNumber.isChecked());
        aaTest.setDisplayTextName(displayCallText.isChecked());
        // A known caller with number 123 and the test button's label as name gives both display
        // options something to show.
        aaTest.setKnownNumber(true);
        aaTest.setNumber("123");
        aaTest.setName(getString(R.string.test_notify_button));
        aaTest.setInitialDelay(initialDelaySeconds);

        // Send
        Intent sendBroadcast = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
        // The cast selects the Parcelable overload of putExtra.
        sendBroadcast.putExtra("app", (Parcelable) aaTest);
        AppUtils.sendAppBroadcast(getApplicationContext(), sendBroadcast);
    }

    /**
     * The display-unknown-numbers row is shown only while at least one of the number and name
     * display switches is checked; called after either switch changes and once during setup.
     */
    private void updateUnknownNumbersVisibility() {
        CompoundButton displayCallNumber = (CompoundButton) findViewById(R.id.switchDisplayCallNumber);
        CompoundButton displayCallText = (CompoundButton) findViewById(R.id.switchDisplayCallText);

        if (displayCallNumber.isChecked() || displayCallText.isChecked()) {
            findViewById(R.id.relativeDisplayUnknownNumbers).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.relativeDisplayUnknownNumbers).setVisibility(View.GONE);
        }
    }

    /**
     * Last setup step: brings the rows that depend on other controls in line with their final state.
     */
    private void onSetupFinished() {
        updateRemindBetweenVisibility();
        updateUnknownNumbersVisibility();
        updateMultipleSimVisibility();
    }

    /**
     * Per-SIM options are visible only while the multiple-SIM switch is checked.
     */
    private void updateMultipleSimVisibility() {
        CompoundButton switchMultipleSim = (CompoundButton) findViewById(R.id.switchMultipleSim);
        findViewById(R.id.containerMultipleSim).setVisibility(switchMultipleSim.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * The remind-between row is hidden while remind-always is checked and shown otherwise.
     */
    private void updateRemindBetweenVisibility() {
        CompoundButton remindAlways = (CompoundButton) findViewById(R.id.switchRemindAlways);
        if (remindAlways.isChecked()) {
            findViewById(R.id.relativeRemindBetween).setVisibility(View.GONE);
        } else {
            findViewById(R.id.relativeRemindBetween).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 10084 is the request code used when starting CustomVibrationBandActivity; on
            // RESULT_OK the bar is redrawn from the stored default pattern.
            case 10084:
                if (resultCode == RESULT_OK) {
                    updateVibrationBar();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyStoredLocale(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_app_incomingcall_settings_v2);

        AnalyticsEvents.logEvent(this, AnalyticsEvents.defaultEvent());

        timeFormat = AppUtils.getTimeFormat(this, 3);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When no alert is stored a new one is created and registered with setAppCallIncoming, so
        // aa is not null below.
        aa = UserPreferences.getInstance(getApplicationContext()).getAppCallIncoming();
        if (aa == null) {
            aa = new IncomingCallAlert(getApplicationContext());
            UserPreferences.getInstance(getApplicationContext()).setAppCallIncoming(aa);
        }

        // Current preferences
        UserPreferences ut = UserPreferences.getInstance(getApplicationContext());

        // The toolbar icon is the alert's own icon scaled to 32 by 32, and the title is the
        // alert's name.
        Drawable drawable = AppUtils.scaleDrawable(this, aa.createIcon(this), 32, 32);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        getSupportActionBar().setTitle(aa.getAppName());

        // Bind switch group
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeDisplayCallNumber), findViewById(R.id.switchDisplayCallNumber), aa.isDisplay3Number());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeDisplayCallName), findViewById(R.id.switchDisplayCallText), aa.isDisplayTextName());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeVoipCalls), findViewById(R.id.switchVoipCalls), aa.isVoipCalls());
        final TextView textViewVoipCallsAppList = (TextView) findViewById(R.id.textViewVoipCallsAppList);
        if (textViewVoipCallsAppList != null) {
            textViewVoipCallsAppList.setText(CallManager.getVoipApps());
        }

        // These two switches exclude each other: checking or unchecking either unchecks the other.
        // With number on and a tap on text, the text listener sets the flag and unchecks number;
        // the number listener sends its action and returns at the flag check; the flag clears and
        // visibility updates.
        final CompoundButton displayCallText = (CompoundButton) findViewById(R.id.switchDisplayCallText);
        final CompoundButton displayCallNumber = (CompoundButton) findViewById(R.id.switchDisplayCallNumber);

        // Set before the listener is attached, so loading the stored value neither sends the
        // action nor unchecks the other switch.
        displayCallNumber.setChecked(aa.isDisplay3Number());
        displayCallNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sent before the flag check, so it also goes out when the text switch unchecks
                // this one.
                AppUtils.sendAction(getApplicationContext(), "a46fd16a-7a69-4b89-b078-8be710273db0");

                if (suppressCheckChange) {
                    return;
                }
                suppressCheckChange = true;
                displayCallText.setChecked(false);
                suppressCheckChange = false;
                updateUnknownNumbersVisibility();
            }
        });
        displayCallText.setChecked(aa.isDisplayTextName());
        displayCallText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (suppressCheckChange) {
                    return;
                }
                suppressCheckChange = true;
                displayCallNumber.setChecked(false);
                suppressCheckChange = false;
                updateUnknownNumbersVisibility();
            }
        });
        updateUnknownNumbersVisibility();

        // The notice dialog offers to open SettingsActivity with enableForceNotificationText set,
        // or to open the tutorial.
        findViewById(R.id.buttonFirmwareNotice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(AppIncomingCallSettingsV2Activity.this, R.style.MyAlertDialogStyle)
                        .setMessage(getString(R.string.firmware_v2_text_version_notice) + "\n\n" + getString(R.string.firmware_v2_text_force_hint))
                        .setTitle(getString(R.string.notice_alert_title))
                        .setNeutralButton(getString(R.string.enable_force_mode), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
                                i.putExtra("enableForceNotificationText", true);
                                startActivity(i);
                            }
                        })
                        .setPositiveButton(getString(R.string.open_tutorial), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(CompanionAppHelper.createHelpIntent(AppIncomingCallSettingsV2Activity.this));
                            }
                        })
                        .create().show();
            }
        });

        final CompoundButton stopVibrationSwitch = (CompoundButton) findViewById(R.id.switchStopVibration);
        // Seeded before bindIntPicker, whose getter reads this field.
        stopVibrationSeconds = aa.getStopVibrationSeconds();
        DialogHelper.getInstance().bindIntPicker(
                findViewById(R.id.relativeStopVibration),
                this,
                getString(R.string.seconds),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return stopVibrationSeconds;
                    }
                },
                new IndexCallback() {
                    @Override
                    public void accept(int value) {
                        // Any picked value also checks the stop-vibration switch.
                        stopVibrationSeconds = value;
                        stopVibrationSwitch.setChecked(true);
                    }
                },
                findViewById(R.id.textViewStopVibrationValue),
                getString(R.string.seconds));
        // Set from aa after binding, so the picker callback affects the switch only on later
        // picks.
        stopVibrationSwitch.setChecked(aa.isStopVibrationV2());

        CompoundButton remindAlways = findViewById(R.id.switchRemindAlways);
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeRemindAlways), remindAlways, aa.isRemindAlways(), new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                updateRemindBetweenVisibility();

            }
        });
        updateRemindBetweenVisibility();

        // Assigned here rather than read from aa, so saveSettings always writes this value back
        // into the alert.
        color = -1;

        applyColorTheme();

        new android.text.format.DateFormat();
        // The time pickers follow the device's 12/24-hour setting.
        boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(this);

        ((EditText) findViewById(R.id.startTimeTextField)).setText(timeFormat.format(aa.getStartDate()));

        ((EditText) findViewById(R.id.endTimeTextField)).setText(timeFormat.format(aa.getEndDate()));
        startPeriod = aa.getStartCalendar();
        endPeriod = aa.getEndCalendar();

        // Opens at the current start hour and minute; the chosen time is placed on today's date
        // with seconds zeroed, shown through timeFormat and stored in aa only at save.
        findViewById(R.id.startTimeTextField).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new TimePickerDialog(AppIncomingCallSettingsV2Activity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        GregorianCalendar cal = new GregorianCalendar();
                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        cal.set(Calendar.SECOND, 0);

                        ((EditText) findViewById(R.id.startTimeTextField)).setText(timeFormat.format(cal.getTime()));
                        startPeriod = cal;
                    }
                },
                        startPeriod.get(Calendar.HOUR_OF_DAY),
                        startPeriod.get(Calendar.MINUTE),
                        is24HourFormat).show();
            }
        });

        // Same as the start field, for the end time; the two are stored separately with no
        // ordering check between them.
        findViewById(R.id.endTimeTextField).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new TimePickerDialog(AppIncomingCallSettingsV2Activity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        GregorianCalendar cal = new GregorianCalendar();
                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);
                        cal.set(Calendar.SECOND, 0);

                        ((EditText) findViewById(R.id.endTimeTextField)).setText(timeFormat.format(cal.getTime()));
                        endPeriod = cal;
                    }
                },
                        endPeriod.get(Calendar.HOUR_OF_DAY),
                        endPeriod.get(Calendar.MINUTE),
                        is24HourFormat).show();
            }
        });

        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeDisabled), findViewById(R.id.switchDisabled), aa.isDisabled());

        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeIgnoreRingMode), findViewById(R.id.switchIgnoreRingMode), aa.isIgnoreRingMode());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeIgnoreVibrateMode), findViewById(R.id.switchIgnoreVibrateMode), aa.isIgnoreVibrateMode());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeIgnoreSilenceMode), findViewById(R.id.switchIgnoreSilenceMode), aa.isIgnoreSilenceMode());

        ((CompoundButton) findViewById(R.id.switchZenMode)).setChecked(aa.isZenModeEnabled());
        // Seeded before the choice list is bound, because its getter reads this field.
        zenModeValue = aa.getZenMode();

        DialogHelper.getInstance().bindStringChoiceFull(
                this,
                findViewById(R.id.relativeZenMode),
                new IntGetter() {
                    @Override
                    public int compute() {
                        // Zen mode value to list index
                        int zenMode = 0;
                        // Values 1 to 4 map to indexes 0 to 3; any other value, including 0, also
                        // shows index 0. For example zenModeValue 3 gives index 2.
                        if (zenModeValue == 1) {
                            zenMode = 0;
                        } else if (zenModeValue == 2) {
                            zenMode = 1;
                        } else if (zenModeValue == 3) {
                            zenMode = 2;
                        } else if (zenModeValue == 4) {
                            zenMode = 3;
                        }
                        return zenMode;
                    }
                },
                getResources().getStringArray(R.array.zenmode_array),
                0,
                findViewById(R.id.textViewZenModeValue),
                new IndexCallback() {
                    @Override
                    public void accept(int value) {
                        // Reverse mapping: index 2 stores 3, and an index outside 0 to 3 stores 0.
                        if (value == 0) {
                            zenModeValue = 1;
                        } else if (value == 1) {
                            zenModeValue = 2;
                        } else if (value == 2) {
                            zenModeValue = 3;
                        } else if (value == 3) {
                            zenModeValue = 4;
                        } else {
                            zenModeValue = 0;
                        }
                    }
                },
                false,
                getString(R.string.help),
                new Runnable() {
                    @Override
                    public void run() {
                        // The choice dialog's help button opens ZenModeHelpActivity.
                        startActivity(new Intent(AppIncomingCallSettingsV2Activity.this, ZenModeHelpActivity.class));
                    }
                });

        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeIgnoreSleepingTime), findViewById(R.id.switchIgnoreSleepingTime), aa.isIgnoreSleepingTime());

        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeIgnoreSilenceModeNotify), findViewById(R.id.switchIgnoreSilenceModeNotify), aa.isIgnoreGlobalMode());

        // Unknown numbers
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeIgnoreUnknownNumbers), findViewById(R.id.switchIgnoreUnknownNumbers), aa.isIgnoreUnknownNumbers());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeDisplayUnknownNumbers), findViewById(R.id.switchDisplayUnknownNumbers), aa.isDisplayUnknownNumbers());

        // Ignore and display for unknown numbers exclude each other only through clicks: a click
        // on either unchecks the other whatever its own new state, while setChecked calls in code
        // do not trigger this.
        final CompoundButton displayUnknownNumbersSwitch = (CompoundButton) findViewById(R.id.switchDisplayUnknownNumbers);
        final CompoundButton ignoreUnknownNumbersSwitch = (CompoundButton) findViewById(R.id.switchIgnoreUnknownNumbers);
        ignoreUnknownNumbersSwitch.setChecked(aa.isIgnoreUnknownNumbers());
        displayUnknownNumbersSwitch.setChecked(aa.isDisplayUnknownNumbers());

        ignoreUnknownNumbersSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayUnknownNumbersSwitch.setChecked(false);
            }
        });
        displayUnknownNumbersSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ignoreUnknownNumbersSwitch.setChecked(false);
            }
        });

        // Seeded before bindIntPicker, whose getter reads this field; the callback only updates
        // the field.
        initialDelaySeconds = aa.getInitialDelay();
        DialogHelper.getInstance().bindIntPicker(
                findViewById(R.id.relativeInitialDelay),
                this,
                getString(R.string.seconds),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return initialDelaySeconds;
                    }
                },
                new IndexCallback() {
                    @Override
                    public void accept(int value) {
                        initialDelaySeconds = value;
                    }
                },
                findViewById(R.id.textViewInitialDelayLabelValue),
                getString(R.string.seconds));

        // The multiple-SIM switch shows or hides the per-SIM options; the visibility is applied
        // once right after binding as well.
        DialogHelper.getInstance().bindSwitchWithListener(findViewById(R.id.textViewMultipleSimTitle), findViewById(R.id.textViewMultipleSimSubTitle), findViewById(R.id.switchMultipleSim),
                aa.isMultipleSim(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateMultipleSimVisibility();
                    }
                });
        updateMultipleSimVisibility();
        ((CompoundButton) findViewById(R.id.checkBoxSimIndex)).setChecked(aa.isShowSimIndex());
        ((CompoundButton) findViewById(R.id.checkBoxSimIgnoreSim0)).setChecked(aa.isSim0Disabled());
        ((CompoundButton) findViewById(R.id.checkBoxSimIgnoreSim1)).setChecked(aa.isSim1Disabled());

        // The warning stays visible only when isMiFitInstalled reports true.
        if (!CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
            findViewById(R.id.textViewMiFitWarning).setVisibility(View.GONE);
        }
        // For bands reporting isBipCompatibleBand or isWorkoutCapable, the number display row and
        // the firmware notice button are hidden.
        if (UserPreferences.getInstance(getApplicationContext()).isBipCompatibleBand() || UserPreferences.getInstance(getApplicationContext()).isWorkoutCapable()) {
            findViewById(R.id.relativeDisplayCallNumber).setVisibility(View.GONE);
            findViewById(R.id.buttonFirmwareNotice).setVisibility(View.GONE);
        }

        // Buttons button_tips_add_custom_call_contact
        Button buttonTipsAddCustomCallContact = (Button) findViewById(R.id.buttonTipsAddCustomCallContact);
        // Tip buttons may be absent from the layout, hence the null checks; each finishes without
        // saving, returning its own result code with an action intent built from the same string.
        if (buttonTipsAddCustomCallContact != null) {
            DialogHelper.getInstance().setButtonTipIcon(this, buttonTipsAddCustomCallContact);
            buttonTipsAddCustomCallContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Add custom contact
                    Intent i = AppUtils.buildActionIntent("10085");
                    // Result code 10085 lets the caller tell this exit apart from RESULT_OK.
                    AppIncomingCallSettingsV2Activity.this.setResult(10085, i);
                    finish();
                }
            });
        }
        Button buttonTipsDisableCallContact = (Button) findViewById(R.id.buttonTipsDisableCallContact);
        if (buttonTipsDisableCallContact != null) {
            DialogHelper.getInstance().setButtonTipIcon(this, buttonTipsDisableCallContact);
            buttonTipsDisableCallContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = AppUtils.buildActionIntent("10060");
                    AppIncomingCallSettingsV2Activity.this.setResult(10060, i);
                    finish();
                }
            });
        }

        // The vibration editor is reachable only with custom vibration support; the default
        // pattern is handed over through putTransientObject and the editor's result arrives in
        // onActivityResult under 10084. Without support the row and its divider line are hidden.
        if (ut.isCustomVibrationSupported()) {
            findViewById(R.id.relativeVibrationDefault).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = AppUtils.buildIntentWithPackage(AppIncomingCallSettingsV2Activity.this, CustomVibrationBandActivity.class);
                    i.putExtra("customVibration", UserPreferences.getInstance(getApplicationContext()).putTransientObject(UserPreferences.getInstance(getApplicationContext()).getIncomingCallDefaultVibration()));
                    startActivityForResult(i, 10084);
                }
            });

            updateVibrationBar();
        } else {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeVibrationDefault), View.GONE);
        }

        // Hidden by default; only the connected-band callback below shows it again.
        findViewById(R.id.textViewVoipCallsNativeAudioMode).setVisibility(View.GONE);

        // With sleep tracking on, the paired warning starts hidden and runIfBandConnected receives
        // two runnables. The first hides the main content, shows the warning, the VoIP row and the
        // native audio text, and broadcasts the action with the boolean extra true; the second
        // only broadcasts the same action with false.
        if (ut.isSleepTrackingEnabled()) {
            findViewById(R.id.relativeRemovePairedWarning).setVisibility(View.GONE);

            BluetoothHelper.runIfBandConnected(getApplicationContext(), new Runnable() {
                @Override
                public void run() {
                    // View changes are posted to the main looper so they run on the UI thread
                    // whichever thread runs this callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Hides every child of the scroll view's first child, then re-shows
                            // just the three views below.
                            AppUtils.hideChildViews(((ViewGroup) findViewById(R.id.scrollViewMain)).getChildAt(0));
                            findViewById(R.id.relativeRemovePairedWarning).setVisibility(View.VISIBLE);
                            findViewById(R.id.relativeVoipCalls).setVisibility(View.VISIBLE);
                            findViewById(R.id.textViewVoipCallsNativeAudioMode).setVisibility(View.VISIBLE);
                        }
                    });

                    Intent sendIntent = AppUtils.buildActionIntent("3a7f8957-13dd-4b0a-a1ba-4ee72c68e919");
                    sendIntent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", true);
                    AppUtils.sendAppBroadcast(getApplicationContext(), sendIntent);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    Intent sendIntent = AppUtils.buildActionIntent("3a7f8957-13dd-4b0a-a1ba-4ee72c68e919");
                    sendIntent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", false);
                    AppUtils.sendAppBroadcast(getApplicationContext(), sendIntent);
                }
            });

        } else {
            findViewById(R.id.relativeRemovePairedWarning).setVisibility(View.GONE);
        }

        // Opens the system Bluetooth settings and closes this screen without saving.
        findViewById(R.id.buttonRemovePaired).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                finish();
            }
        });
        onSetupFinished();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_app, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation()) {
                saveSettings();
                finish();
            } else {
                // Re-armed on each BACK, so the dialog's first BACK event only clears it.
                pendingSave = true;

                new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveSettings();
                                finish();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                                // The first BACK event the dialog sees clears pendingSave; a later
                                // one dismisses and finishes without saving. Returning false
                                // leaves the key to the dialog's normal handling too.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    if (dialogInterface != null && !pendingSave) {
                                        dialogInterface.dismiss();
                                        finish();
                                    } else {
                                        pendingSave = false;
                                    }
                                }
                                return false;
                            }
                        })
                        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing no closes the screen without saving.
                                finish();
                            }
                        })
                        .show();
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home saves and closes, since saveSettings finishes the activity; the test item sends a
        // test call and keeps the screen open.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                saveSettings();
                return true;
            case R.id.action_app_test:
                sendTestCall();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
