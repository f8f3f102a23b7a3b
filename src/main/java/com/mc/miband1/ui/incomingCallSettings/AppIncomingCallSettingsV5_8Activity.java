/*
 * Edits one incoming-call alert rule on a settings screen. onCreate loads the rule from
 * UserPreferences, creating and registering a fresh one when the intent extra "isNew" is true,
 * then binds every switch, choice list, time field and number dialog to its current value. The
 * choices made through dialogs are kept in the fields mode, remindMode and initialDelay, while
 * switch states and the fixed-remind text stay in their views until saveSettings reads them all
 * back, writes them onto settings and saves preferences. The back key, the home button or the save
 * prompt decides whether that save happens. The test menu item builds a separate temporary rule
 * from the current choices and broadcasts it.
 */
package com.mc.miband1.ui.incomingCallSettings;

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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import com.mc.miband1.ui.statisticsHealth.StatisticsHealthTables;

import locale.LocaleHelper;
import app.util.AppUtils;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import app.model2.IncomingCallAlert;
import app.model2.NotificationRule;

import app.text2.AnalyticsEvents;
import app.text2.CompanionAppHelper;

import app.auto.CallManager;

import v8.DialogHelper;
import app.tables36.IntGetter;
import app.tables36.IndexCallback;

import androidx.appcompat.app.AppCompatActivity;

public class AppIncomingCallSettingsV5_8Activity extends AppCompatActivity {

    /**
     * The rule being edited. Values, start and end times included, are only written in
     * saveSettings.
     */
    private IncomingCallAlert settings;
    private Calendar startPeriod, endPeriod;
    /**
     * mode, remindMode and initialDelay hold dialog choices until saveSettings copies them onto
     * settings. color is only ever assigned -1 in this class and feeds applyColorTheme,
     * setBandColour and the test rule.
     */
    private int mode, remindMode, initialDelay, color;
    private DateFormat timeFormat;

    /**
     * Part of the back-key handshake in the save prompt; onKeyDown sets it to true each time the
     * prompt opens.
     */
    private boolean pendingSave = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applyStoredLocale(this);
        // Keeps the soft keyboard closed when the screen opens, even though the layout contains
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        setContentView(R.layout.activity_app_incomingcall_settings_v1);
        AnalyticsEvents.track(this, AnalyticsEvents.getDefaultParams());

        timeFormat = AppUtils.getTimeFormat(this, 3);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A new rule is handed to UserPreferences before any editing, so later getAppCallIncoming
        // calls see it; it is only written to storage by savePreferences in saveSettings.
        if (getIntent().getBooleanExtra("isNew", false)) {
            settings = new IncomingCallAlert(getApplicationContext());
            UserPreferences.getInstance(getApplicationContext()).setAppCallIncoming(settings);
        } else {
            settings = UserPreferences.getInstance(getApplicationContext()).getAppCallIncoming();
        }

        // The rule's icon is scaled to 32 by 32 before it is set on the action bar.
        Drawable icon = AppUtils.scaleDrawable(this, settings.createIcon(this), 32, 32);
        getSupportActionBar().setHomeAsUpIndicator(icon);
        getSupportActionBar().setTitle(settings.getAppName());

        DialogHelper.getInstance().bindSwitchWithListener(findViewById(R.id.relativeRemindAlways), findViewById(R.id.switchRemindAlways), settings.isRemindAlways(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateRemindBetweenVisibility();
            }
        });
        // Called once after binding, so the remind-between row matches the initial switch state
        // without relying on the listener having fired.
        updateRemindBetweenVisibility();

        color = -1;

        applyColorTheme();

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeVoipCalls), findViewById(R.id.switchVoipCalls), settings.isVoipCalls());
        TextView textViewVoipCallsAppList = findViewById(R.id.textViewVoipCallsAppList);
        // The VoIP app-name list is filled only when the layout has that view.
        if(textViewVoipCallsAppList != null){
            textViewVoipCallsAppList.setText(CallManager.getVoipApps());
        }

        new android.text.format.DateFormat();
        // Read once and shared by both time pickers, so they follow the device's 12 or 24 hour
        // setting.
        boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(this);

        ((EditText) findViewById(R.id.startTimeTextField)).setText(timeFormat.format(settings.getStartDate()));
        ((EditText) findViewById(R.id.endTimeTextField)).setText(timeFormat.format(settings.getEndDate()));
        startPeriod = settings.getStartCalendar();
        endPeriod = settings.getEndCalendar();

        findViewById(R.id.startTimeTextField).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final TimePickerDialog dialog;
                dialog = new TimePickerDialog(AppIncomingCallSettingsV5_8Activity.this,
                        R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // The calendar starts from the current date and time. Only the hour and
                        // minute are replaced and the seconds are zeroed, so picking 7:30 stores
                        // today at 07:30:00. The field is updated at once, settings only at save
                        // time.
                        GregorianCalendar calendar = new GregorianCalendar();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        ((EditText) findViewById(R.id.startTimeTextField)).setText(timeFormat.format(calendar.getTime()));
                        startPeriod = calendar;
                    }
                }, startPeriod.get(Calendar.HOUR_OF_DAY),
                        startPeriod.get(Calendar.MINUTE),
                        is24HourFormat);
                dialog.show();
            }
        });

        findViewById(R.id.endTimeTextField).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final TimePickerDialog dialog;
                dialog = new TimePickerDialog(AppIncomingCallSettingsV5_8Activity.this,
                        R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // Same as the start picker. No check in this code makes the end come after
                        // the start.
                        GregorianCalendar calendar = new GregorianCalendar();
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        ((EditText) findViewById(R.id.endTimeTextField)).setText(timeFormat.format(calendar.getTime()));
                        endPeriod = calendar;
                    }
                }, endPeriod.get(Calendar.HOUR_OF_DAY),
                        endPeriod.get(Calendar.MINUTE),
                        is24HourFormat);
                dialog.show();
            }
        });

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeDisabled), findViewById(R.id.switchDisabled), settings.isDisabled());

        String[] modesArrays = getResources().getStringArray(R.array.v2_modes_array);
        // With a five-entry modes array, the dialog offers only indices 0 to 3, so mode is
        // expected to stay in that range.
        mode = settings.getMode();
        // The last mode of the array is not offered for incoming calls
        DialogHelper.getInstance().bindChoiceDialog(this, findViewById(R.id.relativeMode), new IntGetter() {
            @Override
            public int compute() {
                return mode;
            }
        }, Arrays.copyOf(modesArrays, modesArrays.length - 1), findViewById(R.id.textViewModeValue), new IndexCallback() {
            @Override
            public void accept(int value) {
                mode = value;
            }
        });

        String[] remindModesArrays = getResources().getStringArray(R.array.v2_repeat_modes_array);
        // Only the label of the first entry is replaced, so choosing it still sets remindMode to
        // 0.
        remindModesArrays[0] = getString(R.string.main_screen_app_repeat);
        remindMode = settings.getRemindMode();
        DialogHelper.getInstance().bindChoiceDialog(this, findViewById(R.id.relativeRemindMode), new IntGetter() {
            @Override
            public int compute() {
                return remindMode;
            }
        }, remindModesArrays, findViewById(R.id.textViewRemindModeValue), new IndexCallback() {
            @Override
            public void accept(int value) {
                remindMode = value;
                updateRemindFixedVisibility();
            }
        });
        // Sets the fixed-count row's visibility for the loaded remindMode, because the callback
        // above runs only when the user picks a value.
        updateRemindFixedVisibility();

        ((EditText) findViewById(R.id.editTextRemindFixed)).setText(String.valueOf(settings.getRemindFixed()));

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeIgnoreRingMode), findViewById(R.id.switchIgnoreRingMode), settings.isIgnoreRingMode());
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeIgnoreVibrateMode), findViewById(R.id.switchIgnoreVibrateMode), settings.isIgnoreVibrateMode());
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeIgnoreSilenceMode), findViewById(R.id.switchIgnoreSilenceMode), settings.isIgnoreSilenceMode());
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeIgnoreSleepingTime), findViewById(R.id.switchIgnoreSleepingTime), settings.isIgnoreSleepingTime());
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeIgnoreSilenceModeNotify), findViewById(R.id.switchIgnoreSilenceModeNotify), settings.isIgnoreGlobalMode());
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeIgnoreSilenceModeNotify), findViewById(R.id.switchIgnoreSilenceModeNotify), settings.isIgnoreGlobalMode());
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeIgnoreUnknownNumbers), findViewById(R.id.switchIgnoreUnknownNumbers), settings.isIgnoreUnknownNumbers());

        // The number dialog reads and writes only the initialDelay field, which is in seconds;
        // settings gets the value in saveSettings.
        initialDelay = settings.getInitialDelay();
        DialogHelper.getInstance().bindNumberDialog(findViewById(R.id.relativeInitialDelay), this, getString(R.string.seconds), new IntGetter() {
            @Override
            public int compute() {
                return initialDelay;
            }
        }, new IndexCallback() {
            @Override
            public void accept(int index) {
                initialDelay = index;
            }
        }, findViewById(R.id.textViewInitialDelayLabelValue), getString(R.string.seconds));

        // The warning text is hidden when the companion-app check returns false.
        if (!CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
            findViewById(R.id.textViewMiFitWarning).setVisibility(View.GONE);
        }

        // The ten badge image views are hidden only when the value from StatisticsHealthTables
        // equals StatisticsHealthTables.tableB[80].
        if (new StatisticsHealthTables().getValue(this) == StatisticsHealthTables.tableB[80]) {
            findViewById(R.id.imageViewPROBand1).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand2).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand3).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand4).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand5).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand6).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand7).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand8).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand13).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand14).setVisibility(View.GONE);
        }

        // Runs last, after every view has been bound and set visible or hidden.
        completeSetup();
    }

    /**
     * Reads the switch view itself rather than settings, so the row follows unsaved toggles.
     */
    private void updateRemindBetweenVisibility() {
        if (((CompoundButton) findViewById(R.id.switchRemindAlways)).isChecked()) {
            findViewById(R.id.relativeRemindBetween).setVisibility(View.GONE);
        } else {
            findViewById(R.id.relativeRemindBetween).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works out one accent colour from color for the views tagged "IconBack". The toolbar and
     * status bar use a fixed resource colour instead.
     */
    private void applyColorTheme() {

        float[] hsv = {0, 0, 1};
        Paint p = new Paint();
        Color.colorToHSV(color, hsv);
        // If either saturation or value is above 0.85, both are set to 0.85. With color = -1
        // (opaque white), colorToHSV gives h=0, s=0, v=1; v exceeds the limit, so s and v become
        // 0.85 and HSVToColor yields roughly RGB 217, 33, 33.
        if (hsv[1] > 0.85f || hsv[2] > 0.85f) {
            hsv[1] = 0.85f;
            hsv[2] = 0.85f;
        }
        int iconColor = Color.HSVToColor(hsv);

        int toolbarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), toolbarColor);
        ((Toolbar) findViewById(R.id.toolbar)).setBackgroundColor(toolbarColor);

        // Every view tagged "IconBack" anywhere under scrollViewMain gets the same background
        // colour.
        for (View v : AppUtils.findViewsByTag((ViewGroup) findViewById(R.id.scrollViewMain), "IconBack")) {
            v.setBackgroundColor(iconColor);
        }
    }

    /**
     * Last setup step: brings the rows that depend on other controls in line with their final state.
     */
    private void completeSetup() {
        updateRemindBetweenVisibility();
        updateRemindFixedVisibility();
        applyColorTheme();
    }

    private void updateRemindFixedVisibility() {
        // remindMode 0 or 1 hides the fixed-count row and 2 shows it. Any other value leaves its
        // visibility as it was.
        switch (remindMode) {
            case 0:
            case 1:
                findViewById(R.id.relativeRemindFixed).setVisibility(View.GONE);
                break;
            case 2:
                findViewById(R.id.relativeRemindFixed).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reads the switches from their views, and mode, remindMode and initialDelay from the fields,
     * writes them all onto settings, saves preferences, sets RESULT_OK and finishes. An exception
     * anywhere in the outer block skips the save and leaves the screen open.
     */
    private void saveSettings() {
        try {
            boolean remindAlways = ((CompoundButton) findViewById(R.id.switchRemindAlways)).isChecked();
            boolean disabled = ((CompoundButton) findViewById(R.id.switchDisabled)).isChecked();
            boolean ignoreSilenceMode = ((CompoundButton) findViewById(R.id.switchIgnoreSilenceMode)).isChecked();
            boolean ignoreVibrateMode = ((CompoundButton) findViewById(R.id.switchIgnoreVibrateMode)).isChecked();
            boolean ignoreRingMode = ((CompoundButton) findViewById(R.id.switchIgnoreRingMode)).isChecked();
            boolean ignoreSleepingTime = ((CompoundButton) findViewById(R.id.switchIgnoreSleepingTime)).isChecked();
            boolean ignoreGlobalSilenceMode = ((CompoundButton) findViewById(R.id.switchIgnoreSilenceModeNotify)).isChecked();
            boolean ignoreUnknownNumbers = ((CompoundButton) findViewById(R.id.switchIgnoreUnknownNumbers)).isChecked();
            // Empty or non-numeric text falls back to 0, e.g. "abc" gives 0 and "3" gives 3. The
            // same number is used for both setRemindFixed and setVibrateRepeat.
            int remindFixed = 0;
            try {
                remindFixed = Integer.parseInt(((EditText) findViewById(R.id.editTextRemindFixed)).getText().toString());
            } catch (Exception ex) {
            }

            boolean voipCalls = ((CompoundButton) findViewById(R.id.switchVoipCalls)).isChecked();

            UserPreferences mPreferences = UserPreferences.getInstance(getApplicationContext());

            settings.setRemindAlways(remindAlways);
            // Remind interval 0, repeatV2 1 and flash mode 3 are written on every save, whatever
            // values the rule held before.
            settings.setRemindInterval(0, true);
            settings.setBandColour(color);
            settings.setDisabled(disabled);
            settings.setRepeatV2(1);
            settings.setMode(mode);
            settings.setRemindMode(remindMode);
            settings.setRemindFixed(remindFixed);
            settings.setFlashMode(3);
            settings.setIgnoreRingMode(ignoreRingMode);
            settings.setIgnoreVibrateMode(ignoreVibrateMode);
            settings.setIgnoreSilenceMode(ignoreSilenceMode);
            settings.setVibrateRepeat(remindFixed);
            settings.setIgnoreSleepingTime(ignoreSleepingTime);
            settings.setIgnoreGlobalMode(ignoreGlobalSilenceMode);
            settings.setIgnoreUnknownNumbers(ignoreUnknownNumbers);
            settings.setInitialDelay(initialDelay);
            settings.setVoipCalls(voipCalls);
            settings.setStartPeriod(startPeriod);
            settings.setEndPeriod(endPeriod);

            // Preferences are saved only after every setter has run, and the result is set before
            // finish so the caller receives RESULT_OK.
            mPreferences.savePreferences(getApplicationContext());
            setResult(RESULT_OK);
            finish();
        } catch (Exception ex) {
            ex.toString();
        }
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
            // With the confirmation turned off, the back key saves directly. saveSettings already
            // finishes on success; this finish also closes the screen when saving threw.
            if (UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation()) {
                saveSettings();
                finish();
            } else {
                pendingSave = true;
                // The prompt offers yes (save and close) and no (close without saving). Its own
                // key listener handles the back key while the prompt is shown.
                new AlertDialog.Builder(AppIncomingCallSettingsV5_8Activity.this, R.style.MyAlertDialogStyle)
                        .setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveSettings();
                                finish();
                            }
                        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // The first back key event only clears the flag; a later one closes without saving
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    // The action of the key event is not checked, so the down and
                                    // up events of one press each count as a separate event here.
                                    // Returning false also lets the dialog's default key handling
                                    // run.
                                    if (dialog != null && !pendingSave) {
                                        dialog.dismiss();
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
                                // Closes without calling savePreferences or touching settings.
                                finish();
                            }
                        })
                        .show();
            }
            // super.onKeyDown is skipped for the back key, so the direct save or the prompt is the
            // only back handling that runs here.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home: {
                // The home button always saves without a prompt; saveSettings finishes the screen
                // when it succeeds.
                saveSettings();
                return true;
            }
            case R.id.action_app_test: {
                sendIncomingCallTest();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a temporary rule from the current mode, remindMode, remindFixed, initialDelay and
     * color, without touching settings or preferences. The switch states play no part in the test.
     */
    private void sendIncomingCallTest() {
        int remindFixed = 0;
        try {
            // The same parse as in saveSettings: unreadable text gives 0.
            remindFixed = Integer.parseInt(((EditText) findViewById(R.id.editTextRemindFixed)).getText().toString());
        } catch (Exception ex) {
        }

        NotificationRule tmpSetting = new IncomingCallAlert(getApplicationContext());
        // The package name is "incomingCallTest" followed by the current epoch milliseconds, so
        // each test broadcast carries a different name.
        tmpSetting.setPackageName("incomingCallTest" + (new Date().getTime()));
        tmpSetting.setAppName("incomingCallTest");

        tmpSetting.setRemindInterval(0, true);
        tmpSetting.setBandColour(color);
        // Flash and vibration timing are fixed values for the test rather than anything taken from
        // the screen.
        tmpSetting.setFlashMode(1);
        tmpSetting.setFlashNumber(1);
        tmpSetting.setFlashLength(2000, true);
        tmpSetting.setFlashDelay(0, true);
        tmpSetting.setRepeat(1);
        tmpSetting.setRepeatV2(1);
        tmpSetting.setMode(mode);
        tmpSetting.setRemindMode(remindMode);
        tmpSetting.setRemindFixed(remindFixed);

        tmpSetting.setVibrateLength(900, true);
        tmpSetting.setVibrateDelay(0, true);
        tmpSetting.setVibrateNumber(1);
        tmpSetting.setInitialDelay(0);
        tmpSetting.setVibrateRepeat(1);
        // This later call is the one that stands, so the test uses the delay chosen on screen.
        tmpSetting.setInitialDelay(initialDelay);

        Intent intent = AppUtils.createIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
        // The rule travels as the extra "app". The cast requires the IncomingCallAlert instance to
        // implement Parcelable, or a ClassCastException is thrown here.
        intent.putExtra("app", (Parcelable) tmpSetting);

        // The intent is sent through AppUtils.sendBroadcastIntent with the application context,
        // and no result is awaited.
        AppUtils.sendBroadcastIntent(getApplicationContext(), intent);
    }
}
