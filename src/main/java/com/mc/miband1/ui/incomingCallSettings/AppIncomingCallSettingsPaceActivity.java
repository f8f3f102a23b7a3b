/*
 * Lets the user edit and store the incoming-call alert settings kept in UserPreferences. onCreate
 * loads the stored IncomingCallAlert, or creates and registers one when none exists. It binds the
 * switches, the start and end time fields, the zen-mode choice and the initial-delay picker to
 * that object. Picked values live in the fields zenMode, initialDelay, startPeriod and endPeriod
 * until saveSettings. saveSettings reads the switches back, copies those fields and some fixed
 * values onto the object, saves the preferences and finishes with RESULT_OK; the Up button and the
 * Back key both lead to it. The test menu item broadcasts a separate throwaway alert and leaves
 * the stored settings as they are.
 */
package com.mc.miband1.ui.incomingCallSettings;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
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

import app.auto.CallManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.model2.IncomingCallAlert;
import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;
import app.text2.AnalyticsEvents;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.appsettings.ZenModeHelpActivity;
import com.mc.mibandlite1.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AppIncomingCallSettingsPaceActivity extends AppCompatActivity {

    private final String tag = getClass().getSimpleName();
    /**
     * Set to -1 in onCreate. Copied as the band colour both when saving and in the test alert, and
     * toned down by applyAccentColor for the tagged icon backgrounds.
     */
    private int accentColor;
    /**
     * Created in onCreate and used to show the start and end times in their text fields, both at
     * load and after each pick.
     */
    private DateFormat timeFormat;
    /**
     * Comes from UserPreferences.getAppCallIncoming, or is a new alert registered with
     * setAppCallIncoming; saveSettings writes every edited value onto it before saving.
     */
    private IncomingCallAlert callSettings;
    /**
     * Stored zen-mode code in the range 1..4, or 0 when a list index outside 0..3 is chosen; the
     * choice binding converts between this code and the list position.
     */
    private int zenMode;
    /**
     * Passed as the stop-vibration seconds, both on save and in the test alert.
     */
    private int notifyMode;
    /**
     * Initial delay in seconds, read from the settings in onCreate and replaced by the int picker;
     * the test alert uses it before it is saved.
     */
    private int initialDelay;
    /**
     * Used by the Back confirmation dialog's key listener: the first Back key event the dialog
     * sees only clears it, and a later one closes without saving.
     */
    private boolean saveOnExit = true;
    /**
     * Seeds the start picker's hour and minute and is replaced by a fresh calendar on each pick;
     * endPeriod works the same way for the end field.
     */
    private Calendar startPeriod;
    private Calendar endPeriod;

    /**
     * Every switch is read from the layout, so this only works after onCreate has inflated and
     * bound them. The whole body is in a try, so if any step throws, the later steps are skipped:
     * no save, no result and no finish.
     */
    private void saveSettings() {
        try {
            boolean remindAlways = ((CompoundButton) findViewById(R.id.switchRemindAlways)).isChecked();
            boolean disabled = ((CompoundButton) findViewById(R.id.switchDisabled)).isChecked();
            boolean ignoreSileneMode = ((CompoundButton) findViewById(R.id.switchIgnoreSilenceMode)).isChecked();
            boolean ignoreVibrateMode = ((CompoundButton) findViewById(R.id.switchIgnoreVibrateMode)).isChecked();
            boolean ignoreRingMode = ((CompoundButton) findViewById(R.id.switchIgnoreRingMode)).isChecked();
            boolean ignoreSleepingMode = ((CompoundButton) findViewById(R.id.switchIgnoreSleepingTime)).isChecked();
            boolean ignoreSilenceModeSettings = ((CompoundButton) findViewById(R.id.switchIgnoreSilenceModeNotify)).isChecked();

            boolean zenModeEnabled = ((CompoundButton) findViewById(R.id.switchZenMode)).isChecked();
            boolean voipCalls = ((CompoundButton) findViewById(R.id.switchVoipCalls)).isChecked();

            // Showing the caller's text name is always turned on here; no control on this screen
            // changes it.
            boolean displayName = true;

            UserPreferences myPreferences = UserPreferences.getInstance(getApplicationContext());

            callSettings.setRemindAlways(remindAlways);
            // Values this screen does not expose are forced on each save: remind interval 0,
            // repeat 1, flash mode 3, stop-vibration V2 off, 3-number display off, and unknown
            // numbers shown rather than ignored.
            callSettings.setRemindInterval(0, true);
            callSettings.setBandColour(accentColor);
            callSettings.setDisabled(disabled);
            callSettings.setRepeatV2(1);
            callSettings.setFlashMode(3);
            callSettings.setIgnoreRingMode(ignoreRingMode);
            callSettings.setIgnoreVibrateMode(ignoreVibrateMode);
            callSettings.setIgnoreSilenceMode(ignoreSileneMode);
            callSettings.setIgnoreSleepingTime(ignoreSleepingMode);
            callSettings.setIgnoreGlobalMode(ignoreSilenceModeSettings);
            callSettings.setStopVibrationSeconds(notifyMode);
            callSettings.setStopVibrationV2(false);
            callSettings.setDisplay3Number(false);
            callSettings.setDisplayTextName(displayName);
            callSettings.setIgnoreUnknownNumbers(false);
            callSettings.setDisplayUnknownNumbers(true);
            callSettings.setInitialDelay(initialDelay);
            callSettings.setZenModeEnabled(zenModeEnabled);
            callSettings.setZenMode(zenMode);
            callSettings.setVoipCalls(voipCalls);
            // These are the picked calendars, or the ones loaded in onCreate if the user never
            // opened a picker.
            callSettings.setStartPeriod(startPeriod);
            callSettings.setEndPeriod(endPeriod);

            // Persisting after all the setters means one save covers every change.
            myPreferences.savePreferences(getApplicationContext());

            // The caller gets RESULT_OK only on this path; the tip buttons finish with their own
            // codes and do not save.
            setResult(Activity.RESULT_OK);
            finish();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * If either saturation or value is above 0.85, both are set to 0.85. For example, accentColor
     * -1 gives HSV (0, 0, 1); value 1 > 0.85, so the result is (0, 0.85, 0.85), a dark red. With s
     * = 0.9 and v = 0.5, v is raised to 0.85.
     */
    private void applyAccentColor() {
        float[] hsv = new float[3];
        Paint paint = new Paint();
        Color.colorToHSV(accentColor, hsv);
        if (hsv[1] > 0.85f || hsv[2] > 0.85f) {
            hsv[1] = 0.85f;
            hsv[2] = 0.85f;
        }

        int prefColor = Color.HSVToColor(hsv);

        // The status bar and toolbar use the fixed toolbarTab resource colour, not the accent
        // colour.
        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), color);
        ((Toolbar) findViewById(R.id.toolbar)).setBackgroundColor(color);

        // Only views tagged "IconBack" inside scrollViewMain get the adjusted accent colour.
        for (View view : AppUtils.findViewsWithTag(((ViewGroup) findViewById(R.id.scrollViewMain)), "IconBack")) {
            view.setBackgroundColor(prefColor);
        }
    }

    /**
     * Builds a new alert instead of using callSettings, so a test never changes the stored
     * settings. It fixes one 2000 ms flash and one 900 ms vibration, a known number "123" and the
     * test button's label as the name. Only notifyMode and initialDelay come from the screen's
     * current values.
     */
    private void sendTestIncomingCall() {
        IncomingCallAlert incomingCallAlert = new IncomingCallAlert(getApplicationContext());
        // The millisecond suffix gives each test press its own package name.
        incomingCallAlert.setPackageName("incomingCallTest" + new Date().getTime());

        int appDelay = 0;
        incomingCallAlert.setAppName("incomingCallTest");
        incomingCallAlert.setRemindInterval(appDelay, true);

        IncomingCallAlert callSettings = incomingCallAlert;

        callSettings.setBandColour(accentColor);

        int flashMode = 1;
        callSettings.setFlashMode(flashMode);
        callSettings.setFlashNumber(1);
        callSettings.setFlashLength(2000, true);

        int delayFlash = 0;

        callSettings.setFlashDelay(delayFlash, true);
        callSettings.setRepeat(1);
        callSettings.setRepeatV2(1);

        callSettings.setVibrateLength(900, true);
        callSettings.setVibrateDelay(0, true);
        callSettings.setVibrateNumber(1);
        callSettings.setVibrateRepeat(1);
        callSettings.setStopVibrationSeconds(notifyMode);
        callSettings.setStopVibrationV2(false);
        callSettings.setDisplay3Number(false);
        callSettings.setDisplayTextName(true);
        callSettings.setKnownNumber(true);
        callSettings.setNumber("123");
        callSettings.setName(getString(R.string.test_notify_button));
        callSettings.setInitialDelay(initialDelay);

        // The alert goes out as the Parcelable extra "app" on an intent built for this action
        // string, and is broadcast through AppUtils.
        Intent intent = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");

        intent.putExtra("app", (Parcelable) callSettings);

        AppUtils.broadcastIntent(getApplicationContext(), intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored locale is applied before setContentView, so the inflated strings use it.
        app.util.AppUtils.applyStoredLocale(this);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_app_incoming_call_settings_pace);
        AnalyticsEvents.logEvent(this, AnalyticsEvents.defaultEvent());
        timeFormat = AppUtils.getTimeFormat(this, 3);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // callSettings must be set before any binding below reads from it.
        callSettings = UserPreferences.getInstance(getApplicationContext()).getAppCallIncoming();
        if (callSettings == null) {
            // A newly created alert is registered at once, so a later savePreferences stores it.
            callSettings = new IncomingCallAlert(getApplicationContext());
            UserPreferences.getInstance(getApplicationContext()).setAppCallIncoming(callSettings);
        }

        Drawable drawable = callSettings.createIcon(this);
        // The alert's own icon is scaled to 32x32 for the action bar.
        drawable = AppUtils.resizeDrawable(this, drawable, 32, 32);
        getSupportActionBar().setIcon((drawable));
        getSupportActionBar().setTitle(callSettings.getAppName());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeVoipCalls), findViewById(R.id.switchVoipCalls), callSettings.isVoipCalls());
        TextView textViewVoipCallsAppList = (TextView) findViewById(R.id.textViewVoipCallsAppList);
        // The null check covers layouts that have no VoIP app list view.
        if (textViewVoipCallsAppList != null) {
            textViewVoipCallsAppList.setText(CallManager.getVoipApps());
        }

        // Toggling "remind always" shows or hides the remind-between row; the call just after
        // matches the row to the loaded state.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeRemindAlways), findViewById(R.id.switchRemindAlways), callSettings.isRemindAlways(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateRemindBetweenVisibility();
            }
        });
        updateRemindBetweenVisibility();


        // A fixed value, not read from the settings.
        accentColor = -1;
        applyAccentColor();

        new android.text.format.DateFormat();
        // Read once and captured as final by both time-picker listeners.
        final boolean is24Time = android.text.format.DateFormat.is24HourFormat(this);

        ((EditText) findViewById(R.id.startTimeTextField)).setText(timeFormat.format(callSettings.getStartDate()));
        ((EditText) findViewById(R.id.endTimeTextField)).setText(timeFormat.format(callSettings.getEndDate()));
        // These must be set before the time fields can be clicked, because the pickers read their
        // initial hour and minute from them.
        startPeriod = callSettings.getStartCalendar();
        endPeriod = callSettings.getEndCalendar();

        findViewById(R.id.startTimeTextField).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(AppIncomingCallSettingsPaceActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // A new GregorianCalendar carries the current date and milliseconds; only
                        // hour, minute and second are overwritten, so the stored period keeps
                        // today's date.
                        GregorianCalendar calendar = new GregorianCalendar();
                        calendar.set(GregorianCalendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(GregorianCalendar.MINUTE, minute);
                        calendar.set(GregorianCalendar.SECOND, 0);
                        ((EditText) findViewById(R.id.startTimeTextField)).setText(timeFormat.format(calendar.getTime()));
                        startPeriod = calendar;
                    }
                }, startPeriod.get(GregorianCalendar.HOUR_OF_DAY)
                        , startPeriod.get(GregorianCalendar.MINUTE), is24Time).show();
            }
        });

        findViewById(R.id.endTimeTextField).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(AppIncomingCallSettingsPaceActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        GregorianCalendar calendar = new GregorianCalendar();
                        calendar.set(GregorianCalendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(GregorianCalendar.MINUTE, minute);
                        calendar.set(GregorianCalendar.SECOND, 0);
                        ((EditText) findViewById(R.id.endTimeTextField)).setText(timeFormat.format(calendar.getTime()));
                        endPeriod = calendar;
                    }
                }, endPeriod.get(GregorianCalendar.HOUR_OF_DAY)
                        , endPeriod.get(GregorianCalendar.MINUTE), is24Time).show();
            }
        });

        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeDisabled), findViewById(R.id.switchDisabled), callSettings.isDisabled());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeIgnoreRingMode), findViewById(R.id.switchIgnoreRingMode), callSettings.isIgnoreRingMode());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeIgnoreVibrateMode), findViewById(R.id.switchIgnoreVibrateMode), callSettings.isIgnoreVibrateMode());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeIgnoreSilenceMode), findViewById(R.id.switchIgnoreSilenceMode), callSettings.isIgnoreSilenceMode());

        ((CompoundButton) findViewById(R.id.switchZenMode)).setChecked(callSettings.isZenModeEnabled());

        // Copied into a field so the choice callbacks can read and replace it until saveSettings
        // stores it.
        zenMode = callSettings.getZenMode();
        DialogHelper.getInstance().bindStringChoiceFull(this, findViewById(R.id.relativeZenMode), new IntGetter() {
            @Override
            public int compute() {
                // Stored zen mode -> position in zenmode_array
                int index;
                // Stored codes 1..4 map to list positions 0..3. Any other code, 0 included, shows
                // the first entry, so picking that entry again stores 1.
                switch (zenMode) {
                    case 1:
                        index = 0;
                        break;
                    case 2:
                        index = 1;
                        break;
                    case 3:
                        index = 2;
                        break;
                    case 4:
                        index = 3;
                        break;
                    default:
                        index = 0;
                        break;
                }
                return index;
            }
        }, getResources().getStringArray(R.array.zenmode_array), 0, findViewById(R.id.textViewZenModeValue), new IndexCallback() {
            @Override
            public void onSelected(int index) {
                // Position in zenmode_array -> stored zen mode
                switch (index) {
                    // This is the inverse of compute; an index outside 0..3 stores 0.
                    case 0:
                        zenMode = 1;
                        break;
                    case 1:
                        zenMode = 2;
                        break;
                    case 2:
                        zenMode = 3;
                        break;
                    case 3:
                        zenMode = 4;
                        break;
                    default:
                        zenMode = 0;
                }
            }
        }, false, getString(R.string.help), new Runnable() {
            @Override
            public void run() {
                // The help action of the zen-mode choice opens ZenModeHelpActivity.
                startActivity(new Intent(AppIncomingCallSettingsPaceActivity.this, ZenModeHelpActivity.class));
            }
        });

        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeIgnoreSleepingTime), findViewById(R.id.switchIgnoreSleepingTime), callSettings.isIgnoreSleepingTime());
        DialogHelper.getInstance().bindBooleanSwitchSimple(findViewById(R.id.relativeIgnoreSilenceModeNotify), findViewById(R.id.switchIgnoreSilenceModeNotify), callSettings.isIgnoreGlobalMode());
        // The picker reads and writes only this field; the value is stored in the settings when
        // saveSettings runs.
        initialDelay = callSettings.getInitialDelay();
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.relativeInitialDelay), this, getString(R.string.seconds), new IntGetter() {
            @Override
            public int compute() {
                return initialDelay;
            }
        }, new IndexCallback() {
            @Override
            public void onSelected(int value) {
                initialDelay = value;
            }
        }, findViewById(R.id.textViewInitialDelayLabelValue), getString(R.string.seconds));

        // Both tip buttons are optional in the layout. Each one finishes without saving, returning
        // its own result code together with an action intent built from the same string.
        Button buttonTipsAddCustomCallContact = (Button) findViewById(R.id.buttonTipsAddCustomCallContact);
        if (buttonTipsAddCustomCallContact != null) {
            DialogHelper.getInstance().styleButton(this, buttonTipsAddCustomCallContact);
            buttonTipsAddCustomCallContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent result = AppUtils.buildActionIntent("10085");
                    setResult(10085, result);
                    finish();
                }
            });
        }
        Button buttonTipsDisableCallContact = (Button) findViewById(R.id.buttonTipsDisableCallContact);
        if (buttonTipsDisableCallContact != null) {
            DialogHelper.getInstance().styleButton(this, buttonTipsDisableCallContact);
            buttonTipsDisableCallContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent result = AppUtils.buildActionIntent("10060");
                    setResult(10060, result);
                    finish();
                }
            });
        }

        // applyAccentColor already ran above; finishSetup runs it again, along with the
        // remind-between visibility update.
        finishSetup();
    }

    /**
     * Last setup step: brings the rows that depend on other controls in line with their final state.
     */
    private void finishSetup() {
        updateRemindBetweenVisibility();
        applyAccentColor();
    }

    private void updateRemindBetweenVisibility() {
        // The remind-between row is hidden (GONE, taking no space) while "remind always" is
        // checked.
        if (((CompoundButton) findViewById(R.id.switchRemindAlways)).isChecked()) {
            findViewById(R.id.relativeRemindBetween).setVisibility(View.GONE);
        } else {
            findViewById(R.id.relativeRemindBetween).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_app supplies the action_app_test item handled below.
        getMenuInflater().inflate(R.menu.menu_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up saves without asking; saveSettings itself finishes the activity when it succeeds.
        if (id == android.R.id.home) {
            saveSettings();
            return true;
        }
        if (id == R.id.action_app_test) {
            sendTestIncomingCall();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    // Back key: save right away if confirmation is disabled, otherwise ask whether to save
    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The finish after saveSettings also closes the screen when saving throws partway.
            if (UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation()) {
                saveSettings();
                finish();
            } else {
                // Reset each time the dialog opens, so the dialog's key listener starts over.
                saveOnExit = true;
                new AlertDialog.Builder(AppIncomingCallSettingsPaceActivity.this, R.style.MyAlertDialogStyle)
                        .setMessage(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                saveSettings();
                                finish();
                            }
                        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // The listener does not check whether the event is a key down or a key up,
                        // so every Back key event the dialog receives comes here. Returning false
                        // leaves the dialog's default key handling in place.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (dialog != null && !saveOnExit) {
                                dialog.dismiss();
                                finish();
                            } else {
                                saveOnExit = false;
                            }
                        }
                        return false;
                    }
                })
                        .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            // "No" closes the screen and leaves the stored settings unchanged.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        }).show();
            }
            return false;
        }
        // Keys other than Back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
