/*
 * Edits and saves the band wake-up alarm: time, repeat days, snooze length, vibration pattern,
 * phone ringtones and the manual smart-alarm options. onCreate loads the repeat flags from
 * UserPreferences and calls setupViews, which wires every widget. The editable state lives in this
 * activity's fields and in the widgets until saveSettings copies it into UserPreferences, saves it
 * and sends an action broadcast. When the alarm does not repeat, a notification with id 14 is
 * posted; its remove and snooze buttons fire broadcasts, and isWakeUpNotificationShown looks for
 * that same id. The static helpers let other code enable or disable the alarm without opening this
 * screen.
 */
package com.mc.miband1.ui.alarms;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;

import app.text2.AnalyticsEvents;

import androidx.appcompat.app.AppCompatActivity;

import app.tables8.BleScanner;

import app.tables22.ByteTables2;

import androidx.core.content.ContextCompat;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model.VibrationPattern;
import com.mc.miband1.ui.watchfaces.WatchFaceHelper;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import v8.DialogHelper;
import app.tables36.IndexCallback;
import app.tables36.IntGetter;

import ui.ActivityUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import app.text.StringTable;

import app.ui.vibration.CustomVibrationBaseActivity;

public class WakeUpActivity extends AppCompatActivity {

    /**
     * Built in onCreate before setupViews runs, because refreshWakeUpText formats the chosen time
     * with it.
     */
    public DateFormat timeFormat;
    /**
     * Wake-up time being edited. setupViews moves it to the next future occurrence, the time
     * picker changes it, and saveSettings stores it.
     */
    public GregorianCalendar wakeUpCalendar;
    /**
     * Read from the system setting in onCreate and passed to the TimePickerDialog so the picker
     * matches the device clock style.
     */
    public boolean is24Hour;
    /**
     * Holds the custom vibration pattern text. saveSettings stores it, sendTestNotification sends
     * it, and the spinner overwrites it with a named pattern.
     */
    public EditText patternEditText;
    /**
     * Repeat flags are first copied from UserPreferences in onCreate and then replaced by the
     * AlarmRepeatActivity result. They only reach the preferences in saveSettings, which turns
     * repeat off when no weekday is set.
     */
    public boolean repeatEnabled;
    public boolean repeatMonday;
    public boolean repeatTuesday;
    public boolean repeatWednesday;
    public boolean repeatThursday;
    public boolean repeatFriday;
    public boolean repeatSaturday;
    public boolean repeatSunday;
    /**
     * Snooze length in minutes. A stored 0 becomes 5 in setupViews, so the dialog and the label
     * never start at zero.
     */
    public int snoozeMinutes;
    /**
     * Smart-alarm window in minutes, read and written through the IntGetter and IndexCallback
     * handed to bindIntPicker.
     */
    public int smartAlarmMinutes;
    /**
     * Re-entry guard for the disable and snooze switch listeners. While one listener unchecks the
     * other switch, the other listener returns at once instead of answering back.
     */
    public boolean suppressSwitchListeners;

    /**
     * Returns true only on API 23 and later, and only when an active notification with id 14 from
     * this package exists. On older versions, for a null context, or if the lookup throws, it
     * returns false.
     */
    public static boolean isWakeUpNotificationShown(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                StatusBarNotification[] notifications = nm.getActiveNotifications();
                // Comparing the package as well as the id keeps a notification with the same id
                // from another package from counting.
                for (StatusBarNotification n : notifications) {
                    if (n.getId() == 14) {
                        if (n.getPackageName().equals(context.getPackageName())) {
                            return true;
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Posts or replaces notification 14, whose title is the wake-up title with double quotes
     * removed, a space, and the time in short style. Two broadcast PendingIntents back the remove
     * action and the snooze action.
     */
    public static void showWakeUpNotification(Context context, Date date) {
        String formattedTime = SimpleDateFormat.getTimeInstance(3).format(date);
        // The remove action uses request code 14 and the snooze action uses 15, so the two
        // PendingIntents stay separate. FLAG_UPDATE_CURRENT makes an existing one take the new
        // intent's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 14,
                AppUtils.buildActionIntent("53702d5c-90b2-4770-9156-1b1c19ca77d9"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 15,
                AppUtils.buildActionIntent("2d47be8c-a3a7-4e01-bb48-a3895874ece1"), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Wakeup").setContentTitle(context.getString(R.string.wakeup_running))
                .setContentText(context.getString(R.string.wakeup_notification_title).replace("\"", "") + " " + formattedTime)
                .setSmallIcon(R.drawable.wake_up_notif)
                .setAutoCancel(false).setDeleteIntent(pendingIntent)
                .addAction(2131231741,
                        context.getString(R.string.wakeup_remove), pendingIntent)
                .addAction(2131231742,
                        context.getString(R.string.wakeup_snooze), pendingIntent2);

        // The built Notification keeps the "Wakeup" channel id given to the builder, and the
        // channel creation below reads it back from there.
        Notification notification = notificationBuilder.build();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {

            // From Android O on, a notification posts only to an existing channel, so the channel
            // is created before notify. If the manager is null, nothing is posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        notification.getChannelId(), "Wakeup",
                        NotificationManager.IMPORTANCE_DEFAULT);
                nm.createNotificationChannel(channel);
            }

            // Using the fixed id 14 means each call replaces the earlier wake-up notification
            // instead of adding another.
            nm.notify(14, notification);
        }
    }

    /**
     * When enabling, moves the stored wake-up time to its next occurrence, resets sync time and
     * step count, turns the alarm on, saves, and sends the update action. It also shows the
     * notification for a one-time alarm. When disabling, it only broadcasts the remove action with
     * "disable" set and changes no preferences here.
     */
    public static void setWakeUpEnabled(Context context, boolean enabled) {
        if (enabled) {
            UserPreferences userPreferences = UserPreferences.getInstance(context);
            GregorianCalendar now = new GregorianCalendar();
            GregorianCalendar wakeUpTime = (GregorianCalendar) userPreferences.getWakeUpTime();
            // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the stored hour and minute
            // move onto today's date. For example, at 22:00 a stored 07:00 becomes 07:00 today,
            // which is already past, so the second check adds 24 hours and gives 07:00 tomorrow.
            wakeUpTime.set(Calendar.YEAR, now.get(Calendar.YEAR));
            wakeUpTime.set(Calendar.MONTH, now.get(Calendar.MONTH));
            wakeUpTime.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
            // Field 10 is HOUR. If the time is more than one day ahead it is pulled back a day,
            // and if it is in the past it is pushed forward a day. This leaves it within the next
            // 24 hours.
            if (wakeUpTime.getTimeInMillis() - 86400000 > now.getTimeInMillis()) {
                wakeUpTime.add(Calendar.HOUR, -24);
            }
            if (wakeUpTime.getTimeInMillis() < now.getTimeInMillis()) {
                wakeUpTime.add(Calendar.HOUR, 24);
            }
            userPreferences.setWakeUpTime(wakeUpTime);
            // Last sync time and step count are cleared whenever the alarm is enabled.
            // saveSettings clears them the same way.
            userPreferences.setLastSyncTime(0L);
            userPreferences.setStepCount(0L);
            userPreferences.setWakeUpEnabled(true);
            userPreferences.savePreferences(context);
            AppUtils.sendAction(context, "10661422-608e-4bfb-834b-d81444406c6c");

            // Repeating alarms get no notification, here and in saveSettings alike.
            if (!userPreferences.isWakeUpRepeat()) {
                showWakeUpNotification(context, userPreferences.getWakeUpTime().getTime());
            }
        } else {
            // Uses the same action string as the notification's remove button. The "disable" extra
            // tells the receiver that the request came from here and not from the button.
            Intent cancelIntent = AppUtils.buildActionIntent("53702d5c-90b2-4770-9156-1b1c19ca77d9");
            cancelIntent.putExtra("disable", true);
            AppUtils.sendAppBroadcast(context, cancelIntent);
        }
    }

    /**
     * Asked when Back is pressed. Yes saves and closes, No closes without saving, and both return
     * the result code 10007.
     */
    public final void showExitDialog() {
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.alert_enable_wakeup))
                .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveSettings();
                        setResult(10007);
                        finish();
                    }

                })
                .setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(10007);
                        finish();
                    }
                })
                .show();
    }

    /**
     * Copies every widget value and field into UserPreferences, always marks the alarm enabled,
     * saves, sends the update action, and shows the notification for a one-time alarm. It reads
     * the widgets by id, so it must run after setContentView and setupViews.
     */
    public final void saveSettings() {

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        ByteTables2 di = new ByteTables2();
        // When the ByteTables2 check equals that table entry, the method returns before anything
        // is read or saved.
        if (di.checkState(this) == ByteTables2.byteTable128[127]) {
            return;
        }

        int vibrationPattern = ((Spinner) findViewById(R.id.spinnerVibrationPattern)).getSelectedItemPosition();
        boolean stepsEnabled = ((CompoundButton) findViewById(R.id.switchWakeUpSteps)).isChecked();
        boolean ring = ((CompoundButton) findViewById(R.id.switchWakeUpRing)).isChecked();
        boolean ringSmartAlarm = ((CheckBox) findViewById(R.id.checkboxWakeUpSmartAlarmRing)).isChecked();
        boolean smartAlarmManual = ((CompoundButton) findViewById(R.id.switchSmartAlarmManual)).isChecked();
        boolean disableButton = ((CompoundButton) findViewById(R.id.switchSmartAlarmButtonDisable)).isChecked();
        boolean snoozeButton = ((CompoundButton) findViewById(R.id.switchSmartAlarmButtonSnooze)).isChecked();

        userPreferences.setWakeUpTime(wakeUpCalendar);
        // Both stored flags are negatives of what the switches show. Steps is stored as disabled,
        // and the disable button is stored as prevented, so each switch value is inverted on save
        // and again on load in setupViews.
        userPreferences.setWakeUpStepsDisabled(!stepsEnabled);
        userPreferences.setWakeUpRing(ring);
        userPreferences.setWakeUpSmartAlarmRing(ringSmartAlarm);
        userPreferences.setWakeUpVibrationPattern(vibrationPattern);
        userPreferences.setWakeUpButtonDisablePrevent(!disableButton);
        userPreferences.setWakeUpButtonSnooze(snoozeButton);
        userPreferences.setWakeUpEnabled(true);
        userPreferences.setWakeUpCustomPattern(patternEditText.getText().toString());
        userPreferences.setWakeUpSnooze(snoozeMinutes);

        // A repeat with no weekday chosen is saved as no repeat. This also changes the field, so
        // the non-repeat branch below runs.
        if (!repeatMonday
                && !repeatTuesday
                && !repeatWednesday
                && !repeatThursday
                && !repeatFriday
                && !repeatSaturday
                && !repeatSunday) {
            repeatEnabled = false;
        }
        userPreferences.setWakeUpRepeat(repeatEnabled);
        userPreferences.setWakeUpRepeatMonday(repeatMonday);
        userPreferences.setWakeUpRepeatTuesday(repeatTuesday);
        userPreferences.setWakeUpRepeatWednesday(repeatWednesday);
        userPreferences.setWakeUpRepeatThursday(repeatThursday);
        userPreferences.setWakeUpRepeatFriday(repeatFriday);
        userPreferences.setWakeUpRepeatSaturday(repeatSaturday);
        userPreferences.setWakeUpRepeatSunday(repeatSunday);

        userPreferences.setWakeUpSmartAlarmManual(smartAlarmManual);
        userPreferences.setWakeUpSmartAlarmMinutes(smartAlarmMinutes);

        // Only a one-time alarm is moved forward. A repeating alarm keeps its stored time, and
        // scheduling is left to the receiver of the update action.
        if (!repeatEnabled) {
            //if alarm date is passed, set it to next period
            Calendar wakeupTime = userPreferences.getWakeUpTime();
            Date now = new Date();

            // The hour and minute are rebuilt on today's date with seconds set to 0, and a day is
            // added if that moment has already gone. For example, at 09:30 a past 07:15 becomes
            // 07:15 tomorrow, while a past 10:00 from an earlier day becomes 10:00 today.
            if (now.getTime() > wakeupTime.getTimeInMillis()) {
                Calendar now2 = GregorianCalendar.getInstance();
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, wakeupTime.get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, wakeupTime.get(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, 0);
                if (calendar.getTimeInMillis() < now2.getTimeInMillis()) {
                    calendar.add(Calendar.HOUR, 24);
                }
                userPreferences.setWakeUpTime(calendar);
            }
        }

        userPreferences.setLastSyncTime(0);
        userPreferences.setStepCount(0);
        userPreferences.savePreferences(getApplicationContext());

        // Broadcast after savePreferences, so anything that reacts to this action reads the values
        // just stored.
        AppUtils.sendAction(getApplicationContext(), "10661422-608e-4bfb-834b-d81444406c6c");

        if (!UserPreferences.getInstance(getApplicationContext()).isWakeUpRepeat()) {
            showWakeUpNotification(getApplicationContext(), UserPreferences.getInstance(getApplicationContext()).getWakeUpTime().getTime());
        }
    }

    /**
     * Wires every widget to its stored value and listener and sets the initial visibility of the
     * dependent rows. It expects onCreate to have set timeFormat, is24Hour, patternEditText and
     * the repeat fields first.
     */
    public final void setupViews() {

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        GregorianCalendar now = new GregorianCalendar();
        // This uses the same next-occurrence rule as setWakeUpEnabled. The result is written into
        // the preferences object, but setupViews itself never calls savePreferences.
        wakeUpCalendar = (GregorianCalendar) userPreferences.getWakeUpTime();
        wakeUpCalendar.set(Calendar.YEAR, now.get(Calendar.YEAR));
        wakeUpCalendar.set(Calendar.MONTH, now.get(Calendar.MONTH));
        wakeUpCalendar.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        if (wakeUpCalendar.getTimeInMillis() - 86400000 > now.getTimeInMillis()) {
            wakeUpCalendar.add(Calendar.HOUR, -24);
        }
        if (wakeUpCalendar.getTimeInMillis() < now.getTimeInMillis()) {
            wakeUpCalendar.add(Calendar.HOUR, 24);
        }
        userPreferences.setWakeUpTime(wakeUpCalendar);

        findViewById(R.id.relativeWakeUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens at the current hour and minute. The chosen values are applied
                // to wakeUpCalendar with its existing date kept.
                TimePickerDialog timePickerDialog = new TimePickerDialog(WakeUpActivity.this, R.style.DialogDefaultTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                        Calendar now = GregorianCalendar.getInstance();

                        wakeUpCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        wakeUpCalendar.set(Calendar.MINUTE, minute);
                        wakeUpCalendar.set(Calendar.SECOND, 0);

                        // The date is not reset here, so the one-day bounds correct it. For
                        // example, if wakeUpCalendar is on tomorrow and the user picks 23:00 at
                        // 22:00, the result would be 25 hours ahead, so a day is taken off.
                        // Picking 21:00 instead lands within a day and stays on tomorrow.
                        if (wakeUpCalendar.getTimeInMillis() - 86400000 > now.getTimeInMillis()) {
                            wakeUpCalendar.add(Calendar.HOUR, -24);
                        }
                        if (wakeUpCalendar.getTimeInMillis() < now.getTimeInMillis()) {
                            wakeUpCalendar.add(Calendar.HOUR, 24);
                        }

                        refreshWakeUpText();
                    }
                }, wakeUpCalendar.get(Calendar.HOUR_OF_DAY), wakeUpCalendar.get(Calendar.MINUTE), is24Hour);
                timePickerDialog.show();
            }
        });

        refreshWakeUpText();

        findViewById(R.id.relativeRepeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current repeat flags go out as extras. The answer comes back through
                // onActivityResult under request code 10050.
                Intent intent = new Intent(WakeUpActivity.this, AlarmRepeatActivity.class);
                intent.putExtra("repeat", repeatEnabled);
                intent.putExtra("repeatMonday", repeatMonday);
                intent.putExtra("repeatTuesday", repeatTuesday);
                intent.putExtra("repeatWednesday", repeatWednesday);
                intent.putExtra("repeatThursday", repeatThursday);
                intent.putExtra("repeatFriday", repeatFriday);
                intent.putExtra("repeatSaturday", repeatSaturday);
                intent.putExtra("repeatSunday", repeatSunday);
                startActivityForResult(intent, 10050);
            }
        });
        refreshRepeatText();

        // Zero is treated as unset and shown and saved as 5 minutes unless the user changes it.
        snoozeMinutes = userPreferences.getWakeUpSnooze();
        if (snoozeMinutes == 0) {
            snoozeMinutes = 5;
        }
        findViewById(R.id.relativeWakeUpSnooze).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().showIntInputDialog(WakeUpActivity.this, getString(R.string.wakeup_snooze), getString(R.string.minutes), snoozeMinutes, new IndexCallback() {
                    @Override
                    public void accept(int index) {
                        snoozeMinutes = index;
                        refreshSnoozeValueText();
                    }
                });
            }
        });
        refreshSnoozeValueText();

        final Spinner vibrationPatternSpinner = findViewById(R.id.spinnerVibrationPattern);
        vibrationPatternSpinner.setSelection(userPreferences.getWakeUpVibrationPattern());
        vibrationPatternSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 leaves the text box as it is, so the custom pattern the user typed
                // survives. Any other position replaces the text with that pattern's name from
                // VibrationPattern.
                if (position > 0) {
                    patternEditText.setText(VibrationPattern.getPatternName(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        TextView textViewWakeUpCustomHint = findViewById(R.id.textViewWakeUpCustomHint);
        // Slashes and semicolons in the hint string are shown as commas.
        textViewWakeUpCustomHint.setText(getString(R.string.wakeup_vibration_pattern_hint).replace("/", ",").replace(";", ","));

        patternEditText.setText(String.valueOf(userPreferences.getWakeUpCustomPattern()));

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeSmartManual),
                findViewById(R.id.switchSmartAlarmManual),
                userPreferences.isWakeUpSmartAlarmManual(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Changing the manual smart-alarm switch shows or hides the whole block of
                        // smart-alarm rows.
                        refreshSmartAlarmVisibility();
                    }
                });
        // This is run once now, before the smart-ring checkbox has its stored value. The ring
        // button is refreshed again after the checkbox is set up.
        refreshSmartAlarmVisibility();

        // The switch shows "steps enabled", which is the opposite of the stored disabled flag. Its
        // listener does nothing, and the value is only read in saveSettings.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeWakeUpSteps),
                findViewById(R.id.switchWakeUpSteps),
                !userPreferences.isWakeUpStepsDisabled(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    }
                });

        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeWakeUpPhoneRing),
                findViewById(R.id.switchWakeUpRing),
                userPreferences.isWakeUpRing(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        refreshRingButtonVisibility();
                    }
                });
        refreshRingButtonVisibility();


        Button buttonRings = findViewById(R.id.buttonWakeUpRing);
        buttonRings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                // Request code 10040 marks the main ringtone. onActivityResult stores the picked
                // URI and refreshes this button's label.
                ActivityUtils.pickRingtone(WakeUpActivity.this, 10040, userPreferences.getWakeUpRingtone());
            }
        });

        refreshRingtoneLabel();

        // Unlike snooze, a stored 0 is kept here. The picker reads and writes the field through
        // these callbacks, and saveSettings stores the value.
        smartAlarmMinutes = userPreferences.getSmartAlarmMinutes();
        DialogHelper.getInstance().bindIntPicker(findViewById(R.id.textViewSmartAlarmMinutes), this, getString(R.string.minutes), new IntGetter() {
            @Override
            public int compute() {
                return smartAlarmMinutes;
            }
        }, new IndexCallback() {
            @Override
            public void accept(int index) {
                smartAlarmMinutes = index;
            }
        }, findViewById(R.id.textViewSmartAlarmMinutes), getString(R.string.minutes));

        findViewById(R.id.buttonWakeUpEarlyBirdManual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                Intent editIntent = CustomVibrationBaseActivity.createEditorIntent(getApplicationContext(), UserPreferences.getInstance(getApplicationContext()));
                // The smart-alarm vibration object is passed through putTransientObject, and the
                // value that call returns is what goes into the "customVibration" extra for the
                // editor.
                editIntent.putExtra("customVibration", userPreferences.putTransientObject(userPreferences.getWakeUpSmartAlarmVibr()));
                startActivity(editIntent);
            }
        });

        // The disable and snooze switches turn each other off
        final CompoundButton switchSmartAlarmButtonSnooze = findViewById(R.id.switchSmartAlarmButtonSnooze);
        final CompoundButton switchSmartAlarmButtonDisable = findViewById(R.id.switchSmartAlarmButtonDisable);
        // The disable switch starts from the negation of the stored prevent flag, matching the
        // inversion in saveSettings.
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeWakeUpButtonDisable),
                findViewById(R.id.switchSmartAlarmButtonDisable),
                !userPreferences.isWakeUpButtonDisablePrevent(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (suppressSwitchListeners) {
                            return;
                        }
                        suppressSwitchListeners = true;
                        // The other switch is cleared whether this one was turned on or off. If
                        // that change calls the other listener, the flag set just before makes it
                        // return.
                        switchSmartAlarmButtonSnooze.setChecked(false);
                        suppressSwitchListeners = false;
                    }
                });
        DialogHelper.getInstance().bindBooleanSwitch(findViewById(R.id.relativeWakeUpButtonSnooze),
                findViewById(R.id.switchSmartAlarmButtonSnooze),
                userPreferences.isWakeUpButtonSnooze(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (suppressSwitchListeners) {
                            return;
                        }
                        suppressSwitchListeners = true;
                        switchSmartAlarmButtonDisable.setChecked(false);
                        suppressSwitchListeners = false;
                    }
                });


        findViewById(R.id.buttonWakeUpEarlyBirdBTCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs on a worker thread because it sleeps for over four seconds. The dialogs go
                // back to the UI thread through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Bluetooth is turned off, given 200 ms, turned on, then given 4 s before
                        // the check. An interrupted sleep is ignored and the steps simply go on.
                        BleScanner.getInstance().disableBluetooth();
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                        }
                        BleScanner.getInstance().enableBluetooth();

                        try {
                            Thread.sleep(4000);
                        } catch (InterruptedException e) {
                        }

                        // The message depends only on whether Bluetooth is on after the wait. A
                        // phone where it was already on and came back on reports success.
                        if (!BleScanner.getInstance().isBluetoothEnabled()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new AlertDialog.Builder(WakeUpActivity.this, R.style.MyAlertDialogStyle)
                                            .setTitle(WakeUpActivity.this.getString(R.string.alarm_turnon_bluetooth_failed))
                                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })
                                            .show();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new AlertDialog.Builder(WakeUpActivity.this, R.style.MyAlertDialogStyle)
                                            .setTitle(WakeUpActivity.this.getString(R.string.alarm_turnon_bluetooth_ok))
                                            .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })
                                            .show();
                                }
                            });
                        }
                    }
                }).start();

            }
        });


        CheckBox checkboxWakeUpSmartAlarmRing = findViewById(R.id.checkboxWakeUpSmartAlarmRing);
        checkboxWakeUpSmartAlarmRing.setChecked(userPreferences.isWakeUpSmartAlarmRing());
        checkboxWakeUpSmartAlarmRing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                refreshSmartRingButtonVisibility();
            }
        });
        // By now both the manual switch and the checkbox hold their stored values, so the smart
        // ringtone button shows the right visibility from the start.
        refreshSmartRingButtonVisibility();

        Button buttonSmartAlarmRing = findViewById(R.id.buttonWakeUpSmartAlarmRing);
        buttonSmartAlarmRing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                // Request code 10041 keeps the smart-alarm ringtone result apart from the main
                // ringtone's 10040.
                ActivityUtils.pickRingtone(WakeUpActivity.this, 10041, userPreferences.getWakeUpSmartAlarmRingtone());
            }
        });

        refreshSmartRingtoneLabel();

        // When isVisible is false, the first hint is shown and the button-disable and
        // button-snooze rows are hidden. Their switches still exist, and saveSettings still reads
        // them.
        if (userPreferences.isVisible()) {
            findViewById(R.id.textViewWakeUpHintMiband1).setVisibility(View.GONE);
            findViewById(R.id.textViewWakeUpHintMiband2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.textViewWakeUpHintMiband1).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewWakeUpHintMiband2).setVisibility(View.GONE);

            findViewById(R.id.relativeWakeUpButtonDisable).setVisibility(View.GONE);
            findViewById(R.id.relativeWakeUpButtonSnooze).setVisibility(View.GONE);
        }

        // The two music notes under the button options are hidden unless isSomeModeActive is true.
        if (!userPreferences.isSomeModeActive()) {
            findViewById(R.id.textViewDisableButtonMusic).setVisibility(View.GONE);
            findViewById(R.id.textViewSnoozeButtonMusic).setVisibility(View.GONE);
        }

        int generalToolbarColor = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.setStatusBarColor(getWindow(), generalToolbarColor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(generalToolbarColor);

        // When WatchFaceHelper's state check equals that table entry, every view under
        // scrollViewMain that carries the tag returned by StringTable.decodeBlockF2 is hidden.
        if (new WatchFaceHelper().fetchState(this) == WatchFaceHelper.encodedTableA[24]) {
            ViewGroup parent = (ViewGroup) findViewById(R.id.scrollViewMain);
            Iterator<View> iterator = AppUtils.findViewsByTag(parent, StringTable.decodeBlockF2()).iterator();
            while (iterator.hasNext()) {
                iterator.next().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The label comes from the stored ringtone, so it is refreshed after onActivityResult writes a
     * new one.
     */
    public final void refreshRingtoneLabel() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        Button buttonRings = findViewById(R.id.buttonWakeUpRing);
        buttonRings.setText(ActivityUtils.getRingtoneTitle(getApplicationContext(), userPreferences.getWakeUpRingtone()));
    }

    public final void refreshSmartRingtoneLabel() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        Button buttonSmartAlarmRing = findViewById(R.id.buttonWakeUpSmartAlarmRing);
        buttonSmartAlarmRing.setText(ActivityUtils.getRingtoneTitle(getApplicationContext(), userPreferences.getWakeUpSmartAlarmRingtone()));
    }

    /**
     * Called from the ring switch listener and once during setup, so the ringtone button is
     * visible only while phone ringing is on.
     */
    public final void refreshRingButtonVisibility() {
        boolean ring = ((CompoundButton) findViewById(R.id.switchWakeUpRing)).isChecked();
        if (ring) {
            findViewById(R.id.buttonWakeUpRing).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.buttonWakeUpRing).setVisibility(View.GONE);
        }
    }

    /**
     * The smart ringtone button needs both the manual smart-alarm switch and the ring checkbox to
     * be checked.
     */
    public final void refreshSmartRingButtonVisibility() {
        boolean smartAlarmManual = ((CompoundButton) findViewById(R.id.switchSmartAlarmManual)).isChecked();
        boolean ringSmartAlarm = ((CheckBox) findViewById(R.id.checkboxWakeUpSmartAlarmRing)).isChecked();
        if (smartAlarmManual && ringSmartAlarm) {
            findViewById(R.id.buttonWakeUpSmartAlarmRing).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.buttonWakeUpSmartAlarmRing).setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides every manual smart-alarm row together. It ends by refreshing the ringtone
     * button, which also depends on the manual switch.
     */
    public final void refreshSmartAlarmVisibility() {
        boolean smartAlarmManual = ((CompoundButton) findViewById(R.id.switchSmartAlarmManual)).isChecked();
        if (smartAlarmManual) {
            findViewById(R.id.textViewSmartAlarmMinutes).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonWakeUpEarlyBirdManual).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewSmartAlarmManualHint1).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewSmartAlarmManualHint2).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonWakeUpEarlyBirdBTCheck).setVisibility(View.VISIBLE);
            findViewById(R.id.lineSeparatorEarlyBirdManual1).setVisibility(View.VISIBLE);
            findViewById(R.id.lineSeparatorEarlyBirdManual2).setVisibility(View.VISIBLE);
            findViewById(R.id.checkboxWakeUpSmartAlarmRing).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.textViewSmartAlarmMinutes).setVisibility(View.GONE);
            findViewById(R.id.buttonWakeUpEarlyBirdManual).setVisibility(View.GONE);
            findViewById(R.id.textViewSmartAlarmManualHint1).setVisibility(View.GONE);
            findViewById(R.id.textViewSmartAlarmManualHint2).setVisibility(View.GONE);
            findViewById(R.id.buttonWakeUpEarlyBirdBTCheck).setVisibility(View.GONE);
            findViewById(R.id.lineSeparatorEarlyBirdManual1).setVisibility(View.GONE);
            findViewById(R.id.lineSeparatorEarlyBirdManual2).setVisibility(View.GONE);
            findViewById(R.id.checkboxWakeUpSmartAlarmRing).setVisibility(View.GONE);
        }
        refreshSmartRingButtonVisibility();
    }


    /**
     * Broadcasts the pattern exactly as typed, without saving it, so a pattern can be tried before
     * Save.
     */
    public final void sendTestNotification() {
        Intent intent = AppUtils.buildActionIntent("c8de6438-206e-4dc7-83ba-e402c7a1d2b4");
        intent.putExtra("pattern", patternEditText.getText().toString());
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);
    }

    public final void refreshRepeatText() {
        TextView text = (TextView) findViewById(R.id.textViewRepeatValue);
        // buildRepeatSummary returns HTML, so the text is parsed with the N-and-later flag form or
        // the older one-argument form.
        String summary = AlarmRepeatActivity.buildRepeatSummary(this, repeatEnabled,
                repeatMonday,
                repeatTuesday,
                repeatWednesday,
                repeatThursday,
                repeatFriday,
                repeatSaturday,
                repeatSunday);
        text.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(summary, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(summary), TextView.BufferType.SPANNABLE);
    }

    public final void refreshSnoozeValueText() {
        TextView text = (TextView) findViewById(R.id.textViewWakeUpSnoozeValue);
        text.setText(String.valueOf(snoozeMinutes));
    }

    /**
     * Shows only the time of day from wakeUpCalendar, not its date, so a time moved to tomorrow
     * looks the same as one for today.
     */
    public final void refreshWakeUpText() {
        TextView text = (TextView) findViewById(R.id.textViewWakeUpValue);
        text.setText(timeFormat.format(wakeUpCalendar.getTime()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are ignored and the fields stay as they were. super is always called
        // afterwards, whatever the request code was.
        if (resultCode == RESULT_OK) {
            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
            if (requestCode == 10040) {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                // A null picked URI, which is the "silent" choice, throws when toString is called.
                // The catch stores null instead.
                try {
                    userPreferences.setWakeUpRingtone(uri.toString());
                } catch (Exception exception) {
                    userPreferences.setWakeUpRingtone(null);
                }
                refreshRingtoneLabel();
            } else if (requestCode == 10041) {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                try {
                    userPreferences.setWakeUpSmartAlarmRingtone(uri.toString());
                } catch (Exception exception) {
                    userPreferences.setWakeUpSmartAlarmRingtone(null);
                }
                refreshSmartRingtoneLabel();
            } else if (requestCode == 10050) {
                repeatEnabled = data.getBooleanExtra("repeat", false);
                repeatMonday = data.getBooleanExtra("repeatMonday", false);
                repeatTuesday = data.getBooleanExtra("repeatTuesday", false);
                repeatWednesday = data.getBooleanExtra("repeatWednesday", false);
                repeatThursday = data.getBooleanExtra("repeatThursday", false);
                repeatFriday = data.getBooleanExtra("repeatFriday", false);
                repeatSaturday = data.getBooleanExtra("repeatSaturday", false);
                repeatSunday = data.getBooleanExtra("repeatSunday", false);

                // The same rule as in saveSettings applies here, so the summary shown right away
                // already reads as no repeat when no day is chosen.
                if (!repeatMonday
                        && !repeatTuesday
                        && !repeatWednesday
                        && !repeatThursday
                        && !repeatFriday
                        && !repeatSaturday
                        && !repeatSunday) {
                    repeatEnabled = false;
                }

                refreshRepeatText();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard stays closed at start even though the pattern text box could take focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ActivityUtils.applyStoredLocale(this);

        setContentView(R.layout.activity_wakeup);

        AnalyticsEvents.logScreenView(this, AnalyticsEvents.getScreenName());

        timeFormat = AppUtils.getTimeFormat(this, SimpleDateFormat.SHORT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.wakeup));

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // The action is sent on every open of the screen, before any setting is changed.
        AppUtils.sendAction(getApplicationContext(), "0e5c18cd-4802-44e1-a493-a52fe814f6e6");

        is24Hour = android.text.format.DateFormat.is24HourFormat(this);
        // These fields must be set before setupViews, which fills patternEditText and builds the
        // repeat summary from them.
        patternEditText = findViewById(R.id.editTextWakeUpCustom);
        repeatEnabled = userPreferences.isWakeUpRepeat();
        repeatMonday = userPreferences.isWakeUpRepeatMonday();
        repeatTuesday = userPreferences.isWakeUpRepeatTuesday();
        repeatWednesday = userPreferences.isWakeUpRepeatWednesday();
        repeatThursday = userPreferences.isWakeUpRepeatThursday();
        repeatFriday = userPreferences.isWakeUpRepeatFriday();
        repeatSaturday = userPreferences.isWakeUpRepeatSaturday();
        repeatSunday = userPreferences.isWakeUpRepeatSunday();

        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_app, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here without calling super, so the exit dialog, not the default
        // handling, decides whether the screen closes and whether the settings are saved.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow saves without asking, unlike Back, and returns the same
            // result code as the dialog.
            case android.R.id.home:
                saveSettings();
                setResult(10007);
                finish();
                return true;
            // The test item only broadcasts the current pattern and leaves the screen open.
            case R.id.action_app_test:
                sendTestNotification();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
