/*
 * Lets the user edit one incoming-call NotificationRule, and send a test of it. onCreate picks the
 * rule: a new one built from the "packageName" extra when "isNew" is set, or otherwise the one
 * from UserPreferences. It then fills the switches, spinner, text fields and time fields from that
 * rule. Listeners keep the dependent views in step while the user edits, and startPeriod and
 * endPeriod hold picked times apart from the rule until saving. saveSettings reads every view back
 * into the rule, stores the preferences and finishes with RESULT_OK. It is reached from the Up
 * button or from the back key, which either saves at once or asks first.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.model2.IncomingCallAlert;
import app.model2.NotificationRule;
import app.tables13.ByteTables3;
import app.util.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AppIncomingCallSettingsV5_7Activity extends AppCompatActivity {

    /**
     * Colour used for the icon backgrounds and copied into saved and test rules; onCreate sets it
     * to -1 (opaque white) before applyThemeColors reads it.
     */
    public int color;

    public final String tag = getClass().getSimpleName();

    public NotificationRule settings;

    /**
     * Always formats times as 24-hour "HH:mm", whatever the system setting; only the picker
     * dialogs follow the system 24-hour choice.
     */
    public final DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Lets the save dialog tell the first back-key event it receives from a later one; onKeyDown
     * sets it to true each time it opens the dialog.
     */
    public boolean confirmPending = true;
    /**
     * Times chosen in the pickers, kept here and not in the rule until saveSettings copies them;
     * onCreate must set both before a time field can be clicked, since the pickers read their
     * initial hour and minute from them.
     */
    public Calendar startPeriod;
    public Calendar endPeriod;

    /**
     * Copies the whole form into settings, stores the preferences, then returns RESULT_OK and
     * closes. An exception anywhere in the try stops before finish, so the screen stays open and
     * the error is not reported.
     */
    public final void saveSettings() {

        try {
            boolean remindAlwaysFlag = ((CompoundButton) findViewById(R.id.switchRemindAlways)).isChecked();

            boolean appEnabled = ((CompoundButton) findViewById(R.id.switchDisabled)).isChecked();
            boolean ignoreSilence = ((CompoundButton) findViewById(R.id.switchIgnoreSilenceMode)).isChecked();
            boolean ignoreVibrate = ((CompoundButton) findViewById(R.id.switchIgnoreVibrateMode)).isChecked();
            boolean ignoreRing = ((CompoundButton) findViewById(R.id.switchIgnoreRingMode)).isChecked();
            // A blank or non-numeric field makes parseInt throw, so the value stays 0; for example
            // an empty initial-delay field saves a delay of 0.
            int remindIntervalFixed = 0;
            try {
                remindIntervalFixed = Integer.parseInt(((EditText) findViewById(R.id.editTextRemindFixed)).getText().toString());
            } catch (Exception ignored) {
            }
            int startDelaySeconds = 0;
            try {
                startDelaySeconds = Integer.parseInt(((EditText) findViewById(R.id.editTextInitialDelay)).getText().toString());
            } catch (Exception ignored) {
            }

            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

            settings.setRemindAlways(remindAlwaysFlag);
            // The remind interval and flash mode are always written as the fixed values 0 and 3,
            // whatever the rule held before.
            settings.setRemindInterval(0, true);
            settings.setBandColour(color);
            // The switchDisabled state goes straight into setDisabled: checked means disabled is
            // true.
            settings.setDisabled(appEnabled);

            // Spinner positions map to stored modes as 0→1, 1→3 and 2→2; onCreate applies the
            // reverse mapping. Any other position, such as no selection, leaves the stored mode
            // unchanged.
            int remindModePos = getRemindModePosition();

            if (remindModePos == 1) {
                settings.setRemindMode(3);
            } else if (remindModePos == 0) {
                settings.setRemindMode(1);
            } else if (remindModePos == 2) {
                settings.setRemindMode(2);
            }

            settings.setRemindFixed(remindIntervalFixed);
            settings.setFlashMode(3);

            settings.setIgnoreRingMode(ignoreRing);
            settings.setIgnoreVibrateMode(ignoreVibrate);
            settings.setIgnoreSilenceMode(ignoreSilence);

            settings.setInitialDelay(startDelaySeconds);
            settings.setStartPeriod(startPeriod);
            settings.setEndPeriod(endPeriod);

            // Persists the preferences after the rule has been changed, so the changes above must
            // all come before this call.
            userPreferences.savePreferences(getApplicationContext());

            setResult(RESULT_OK);
            finish();


        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Both saving and the remind-fixed row depend on this position, so the spinner's item order
     * has to match the mode mapping.
     */
    public final int getRemindModePosition() {
        return ((Spinner) findViewById(R.id.spinnerRemindMode)).getSelectedItemPosition();
    }


    /**
     * Darkens the colour for the icon backgrounds. If either saturation or value is above 0.85,
     * both are set to 0.85. For the white (-1) that onCreate sets, HSV (0, 0, 1) becomes (0, 0.85,
     * 0.85), roughly RGB(217, 33, 33).
     */
    public final void applyThemeColors() {

        float hsv[] = new float[]{0f, 0f, 1f};
        Paint mPaint = new Paint();
        Color.colorToHSV(color, hsv);
        if (hsv[1] > 0.85f || hsv[2] > 0.85f) {
            hsv[1] = 0.85f;
            hsv[2] = 0.85f;
        }
        int darkerColor = Color.HSVToColor(hsv);

        // The status bar and toolbar use the fixed toolbarTab resource colour rather than the
        // darkened rule colour.
        int darkColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), darkColor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(darkColor);

        ((ImageView) findViewById(R.id.imageViewIconBack2)).setBackgroundColor(darkerColor);
        ((ImageView) findViewById(R.id.imageViewIconBack4)).setBackgroundColor(darkerColor);
        ((ImageView) findViewById(R.id.imageViewIconBack5)).setBackgroundColor(darkerColor);
        ((ImageView) findViewById(R.id.imageViewIconBack16)).setBackgroundColor(darkerColor);
        ((ImageView) findViewById(R.id.imageViewIconBack27)).setBackgroundColor(darkerColor);
        ((ImageView) findViewById(R.id.imageViewIconBack17)).setBackgroundColor(darkerColor);
        ((ImageView) findViewById(R.id.imageViewIconBack14)).setBackgroundColor(darkerColor);
        ((ImageView) findViewById(R.id.imageViewIconBack9)).setBackgroundColor(darkerColor);

    }


    /**
     * Last setup step: syncs the remind-mode dependent row and the time fields with the restored values.
     */
    public final void onRemindModeChangedInit() {
        // Runs the same two checks as the spinner and switch listeners, so the views match the
        // values restored in onCreate.
        updateRemindFixedVisibility();
        updateTimeFieldsEnabled();
    }

    /**
     * Only position 2 (stored mode 2) shows the fixed-remind row; positions 0 and 1 hide it, and
     * any other position leaves its visibility unchanged.
     */
    public final void updateRemindFixedVisibility() {
        int position = getRemindModePosition();
        switch (position) {
            case 1:
                findViewById(R.id.relativeRemindFixed).setVisibility(View.GONE);
                break;
            case 2:
                findViewById(R.id.relativeRemindFixed).setVisibility(View.VISIBLE);
                break;
            case 0:
                findViewById(R.id.relativeRemindFixed).setVisibility(View.GONE);
                break;
        }
    }

    public final void sendTestIncomingCall() {
        int startDelaySeconds = 0;
        try {
            startDelaySeconds = Integer.parseInt(((EditText) findViewById(R.id.editTextRemindFixed)).getText().toString());
        } catch (Exception ignored) {
        }
        startDelaySeconds = 0;
        try {
            startDelaySeconds = Integer.parseInt(((EditText) findViewById(R.id.editTextInitialDelay)).getText().toString());
        } catch (Exception ignored) {
        }

        // Builds a throwaway rule from the current form rather than from settings, so the test
        // reflects unsaved edits. Appending the current time in milliseconds to the package name
        // makes each test rule distinct.
        NotificationRule notificationTest = new NotificationRule();
        notificationTest.setPackageName("incomingCallTest" + new Date().getTime());
        notificationTest.setAppName("incomingCallTest");
        notificationTest.setRemindInterval(0, true);
        notificationTest.setBandColour(color);
        notificationTest.setFlashMode(1);
        notificationTest.setFlashNumber(1);
        notificationTest.setVibrateLength(2 * 1000, true);
        notificationTest.setVibrateDelay(0, true);
        notificationTest.setIconRepeat(1);

        // Uses the same position-to-mode mapping as saveSettings.
        int remindModePos = getRemindModePosition();
        if (remindModePos == 1) {
            notificationTest.setRemindMode(3);
        } else if (remindModePos == 0) {
            notificationTest.setRemindMode(1);
        } else if (remindModePos == 2) {
            notificationTest.setRemindMode(2);
        }

        // Vibration length of 15 * 60 = 900.
        notificationTest.setVibrateLength(15 * 60, true);
        notificationTest.setVibrateDelay(0, true);

        notificationTest.setVibrateNumber(1);
        // This delay of 0 is replaced below by the value parsed from the initial-delay field,
        // which becomes 0 if the field is blank or not a number.
        notificationTest.setInitialDelay(0);

        notificationTest.setRemindFixed(1);
        notificationTest.setInitialDelay(startDelaySeconds);

        // The rule travels as a Parcelable extra under the key "app" on the intent that AppUtils
        // builds and sends.
        Intent phoneStateEvent = AppUtils.createIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
        phoneStateEvent.putExtra("app", (Parcelable) notificationTest);
        AppUtils.sendIntent(getApplicationContext(), phoneStateEvent);
    }

    /**
     * When remind-always is on, the start and end time fields are disabled, since the time window
     * does not apply; turning it off enables them again.
     */
    public final void updateTimeFieldsEnabled() {
        CompoundButton compoundButton = (CompoundButton) findViewById(R.id.switchRemindAlways);
        EditText editTextStartTime = (EditText) findViewById(R.id.startTimeTextField);
        EditText editTextEndTime = (EditText) findViewById(R.id.endTimeTextField);
        if (compoundButton.isChecked()) {
            editTextStartTime.setEnabled(false);
            editTextEndTime.setEnabled(false);
        } else {
            editTextStartTime.setEnabled(true);
            editTextEndTime.setEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the stored locale before the layout is inflated, so inflated strings use it.
        AppUtils.applyStoredLocale(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        String packageName = getIntent().getStringExtra("packageName");


        // Must come before any findViewById call in this method, since every view lookup below
        // depends on this layout.
        setContentView(R.layout.activity_app_incomingcall_settings_v1_5_7);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        final Intent intent = getIntent();
        boolean isNew = intent.getBooleanExtra("isNew", false);
        if (isNew) {
            settings = new NotificationRule(packageName);
        } else {
            settings = UserPreferences.getInstance(getApplicationContext()).getAppCallIncoming();
        }

        // Only an IncomingCallAlert supplies its own icon, which is scaled to 32×32 and shown as
        // the Up indicator; other rules keep the default arrow.
        if (settings instanceof IncomingCallAlert) {
            final Drawable backDrawable = AppUtils.toScaledDrawable(this, ((IncomingCallAlert) settings).createIcon(this), 32, 32);
            getSupportActionBar().setHomeAsUpIndicator(backDrawable);
        }
        getSupportActionBar().setTitle(settings.getAppName());

        CompoundButton compoundButtonRemindAlways = (CompoundButton) findViewById(R.id.switchRemindAlways);
        compoundButtonRemindAlways.setChecked(settings.isRemindAlways());
        // The switch uses a click listener, so checking it in code above does not trigger it; the
        // direct call on the next line does that sync instead.
        compoundButtonRemindAlways.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTimeFieldsEnabled();
            }
        });

        updateTimeFieldsEnabled();

        color = -1;
        applyThemeColors();

        new android.text.format.DateFormat();
        final boolean onTimeSet24Hours = android.text.format.DateFormat.is24HourFormat(this);


        ((EditText) findViewById(R.id.startTimeTextField)).setText(timeFormat.format(settings.getStartDate()));
        ((EditText) findViewById(R.id.endTimeTextField)).setText(timeFormat.format(settings.getEndDate()));
        // The text fields are filled from the rule's dates, while these calendars keep the values
        // the pickers start from and that saveSettings writes back.
        startPeriod = settings.getStartCalendar();
        endPeriod = settings.getEndCalendar();

        findViewById(R.id.startTimeTextField).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(AppIncomingCallSettingsV5_7Activity.this, R.style.DialogDefaultTheme,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // Starts from the current date and time and replaces only the
                                // hour, minute and second, so the date part of startPeriod is
                                // always the day the time was picked.
                                GregorianCalendar gregorianCalendar = new GregorianCalendar();
                                gregorianCalendar.set(GregorianCalendar.HOUR_OF_DAY, hourOfDay);
                                gregorianCalendar.set(GregorianCalendar.MINUTE, minute);
                                gregorianCalendar.set(GregorianCalendar.SECOND, 0);

                                ((EditText) findViewById(R.id.startTimeTextField)).setText(timeFormat.format(gregorianCalendar.getTime()));
                                startPeriod = gregorianCalendar;

                            }
                        }, startPeriod.get(GregorianCalendar.HOUR_OF_DAY), startPeriod.get(GregorianCalendar.MINUTE), onTimeSet24Hours);
                timePickerDialog.show();
            }
        });

        findViewById(R.id.endTimeTextField).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(AppIncomingCallSettingsV5_7Activity.this, R.style.DialogDefaultTheme,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // Same construction as for the start time: today's date with the
                                // chosen hour and minute and seconds set to 0.
                                GregorianCalendar gregorianCalendar = new GregorianCalendar();
                                gregorianCalendar.set(GregorianCalendar.HOUR_OF_DAY, hourOfDay);
                                gregorianCalendar.set(GregorianCalendar.MINUTE, minute);
                                gregorianCalendar.set(GregorianCalendar.SECOND, 0);

                                ((EditText) findViewById(R.id.endTimeTextField)).setText(timeFormat.format(gregorianCalendar.getTime()));
                                endPeriod = gregorianCalendar;


                            }
                        }, endPeriod.get(GregorianCalendar.HOUR_OF_DAY), endPeriod.get(GregorianCalendar.MINUTE), onTimeSet24Hours);
                timePickerDialog.show();
            }
        });

        ((CompoundButton) findViewById(R.id.switchDisabled)).setChecked(settings.isDisabled());

        Spinner spinner = (Spinner) findViewById(R.id.spinnerRemindMode);
        int itemSelected = 0;
        // Reverse of the mapping in saveSettings: mode 3 selects position 1, mode 2 selects
        // position 2, and any other mode selects position 0.
        if (settings.getRemindMode() == 3) {
            itemSelected = 1;
        } else if (settings.getRemindMode() == 2) {
            itemSelected = 2;
        } else {
            itemSelected = 0;
        }
        // Guards against a spinner with fewer entries than expected: with only two entries, mode 2
        // would ask for index 2, which is not below 2, so position 0 is selected.
        if (itemSelected < spinner.getAdapter().getCount()) {
            spinner.setSelection(itemSelected);
        } else {
            spinner.setSelection(0);
        }

        AppUtils.postSpinnerListener(spinner, new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                updateRemindFixedVisibility();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        // Syncs the fixed-remind row with the selection just restored, without waiting for the
        // spinner listener.
        updateRemindFixedVisibility();
        int remindFixed = settings.getRemindFixed();
        ((EditText) findViewById(R.id.editTextRemindFixed)).setText(String.valueOf(remindFixed));

        ((CompoundButton) findViewById(R.id.switchIgnoreRingMode)).setChecked(settings.isIgnoreRingMode());
        ((CompoundButton) findViewById(R.id.switchIgnoreVibrateMode)).setChecked(settings.isIgnoreVibrateMode());
        ((CompoundButton) findViewById(R.id.switchIgnoreSilenceMode)).setChecked(settings.isIgnoreSilenceMode());

        EditText editTextName = (EditText) findViewById(R.id.editTextInitialDelay);
        // The initial-delay field is filled only when the layout has that view; saveSettings and
        // the test still parse it and fall back to 0.
        if (editTextName != null)
            editTextName.setText(String.valueOf(settings.getInitialDelay()));


        // When the check result equals this table entry, all seven band image views are hidden.
        if (new ByteTables3().initialize(this) == ByteTables3.payloadBytes[113]) {
            findViewById(R.id.imageViewPROBand1).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand2).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand3).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand4).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand5).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand6).setVisibility(View.GONE);
            findViewById(R.id.imageViewPROBand7).setVisibility(View.GONE);
        }


        // Runs last so both dependent checks see the fully restored switch and spinner states.
        onRemindModeChangedInit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_app, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key is always consumed here by returning false without calling super, so the
        // activity closes only through the save or discard paths below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            boolean disableSaveConfirmation = UserPreferences.getInstance(getApplicationContext()).isDisableSaveConfirmation();
            // With confirmation turned off in the user's preferences, back saves at once. If
            // saving throws, the finish call here still closes the screen.
            if (disableSaveConfirmation) {
                saveSettings();
                finish();
            } else {
                confirmPending = true;
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle(getString(R.string.alert_save_settings))
                        .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                saveSettings();
                                finish();

                            }
                        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // The first back-key event the dialog receives only clears
                                // confirmPending. A later one dismisses the dialog and closes
                                // without saving. Returning false leaves the event to the dialog's
                                // own handling as well.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    if (dialog != null && !confirmPending) {
                                        dialog.dismiss();
                                        finish();
                                    } else {
                                        confirmPending = false;
                                    }
                                }
                                return false;
                            }
                        }).setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Choosing "no" closes the screen and discards the edits, because
                                // nothing has been written to settings yet.
                                finish();
                            }
                        });

                dialogBuilder.show();
            }
            return false;


        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id) {
            // The Up button saves. saveSettings closes the screen itself on success and keeps it
            // open if an exception occurs.
            case android.R.id.home:
                saveSettings();
                return true;

            case R.id.action_app_test: {
                // Sends a test built from the current form; the screen stays open and nothing is
                // saved.
                sendTestIncomingCall();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }

        }
    }

}
