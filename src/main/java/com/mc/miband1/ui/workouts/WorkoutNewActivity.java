/*
 * Lets the user configure a workout before it starts and returns the result to the caller. It
 * loads a saved WorkoutInfo profile into many switches, checkboxes, spinners and text fields, and
 * shows or hides dependent rows as those controls change. When the start button is pressed, it
 * gathers everything back into a new WorkoutInfo, stores it as the profile for its workout type
 * and returns it. onCreate wires the fixed parts (collapsible sections, test buttons, the start
 * handler) and then calls applyWorkoutInfo, which runs again whenever the user picks another
 * workout type that has a stored profile. Values not held in views (vibration patterns, button
 * timer, intensity, button action, heart alert intervals) live in fields between loading and
 * starting. Each update*Visibility method recomputes from the current control state, and
 * updateWorkoutModeVisibility runs last in applyWorkoutInfo so its row-level hiding overrides the
 * per-section methods.
 */
package com.mc.miband1.ui.workouts;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.buttonaction.ButtonAction;
import app.data.WorkoutItem;
import app.data.WorkoutTypeAdapter;
import app.data.WorkoutTypeItem;
import app.tables36.ActionItem;
import v8.DialogHelper;
import app.tables36.IntGetter;
import app.tables36.OptionSelectedListener;
import app.tables12.ExternalSyncPrefs;
import app.file.PrefsStore;
import app.model2.TimerReminder;
import app.text2.GoogleFitSync;
import app.text2.TextToSpeechHelper;
import app.text2.WorkoutManager;
import app.tables40.BroadcastHelper;
import app.util.AppUtils;
import app.ui.vibration.CustomVibrationBaseActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model.VibrationPattern;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.model3.WorkoutInfo;
import com.mc.miband1.ui.SearchBleDeviceListActivity;
import com.mc.miband1.ui.alarms.AlarmByteTables;
import com.mc.miband1.ui.externalSync.StravaOauthActivity;
import com.mc.miband1.ui.help.HelpCenterActivity;
import com.mc.miband1.ui.timer.TimerSettingsActivity;
import com.mc.miband1.ui.timer.TimerSettingsV1_5_8Activity;
import com.mc.miband1.ui.timer.TimerSettingsV2Activity;
import com.mc.mibandlite1.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkoutNewActivity extends AppCompatActivity {

    /**
     * Counter shared by the three test buttons wired in onCreate. It starts at 1 there and grows
     * with every test click, so successive tests send increasing values (60, 120, 180 seconds for
     * the timer test). It is never reset while the screen stays open.
     */
    public int timerTestCount;
    /**
     * Workout type whose profile the controls currently show. applyWorkoutInfo sets it, and the
     * type spinner listener compares against it to decide whether a selection is a real change
     * that should load another stored profile.
     */
    public int workoutType;

    /**
     * Vibration patterns loaded from the profile in applyWorkoutInfo. The edit buttons hand them
     * to the vibration editor, and the start handler copies these fields into the new WorkoutInfo.
     */
    public VibrationPattern runnerVibr;
    public VibrationPattern timerVibr;
    public VibrationPattern timerSecondVibr;
    /**
     * Timer for the band button action. It is loaded in applyWorkoutInfo, opened in one of the
     * timer settings screens by buttonTimerWorkoutButton and written to WorkoutInfo at start.
     */
    public TimerReminder buttonTimer;
    public VibrationPattern heartLowVibr;
    public VibrationPattern heartHighVibr;
    public VibrationPattern heartZonesVibr;
    public VibrationPattern autoPauseVibr;

    /**
     * Assistance timer values, loaded and raised to at least 10 in applyWorkoutInfo. The start
     * handler reads these timers back from the EditText tags, not from these fields.
     */
    public int assistanceTimer;
    public int assistanceTimerSecond;

    /**
     * Heart alert repeat intervals, loaded and raised to at least 10 in applyWorkoutInfo. Unlike
     * the assistance timers, the start handler copies these fields, not the EditText tags, into
     * WorkoutInfo.
     */
    public int heartHighAlertInterval;
    public int heartLowAlertInterval;

    /**
     * Builds the runner spinner entries in a fixed order: the metric array, then the miles array,
     * then the single 2.5 km string. Positions in this list are what getDistanceFromSpinner and
     * distanceToSpinnerIndex translate. Reordering either array, or changing its length, therefore
     * shifts the distance every later position stands for.
     */
    public static List<String> getRunnerOptions(Context context) {
        List<String> options = new ArrayList<>();
        options.addAll(Arrays.asList(context.getResources().getStringArray(R.array.workout_assistance_runner)));
        options.addAll(Arrays.asList(context.getResources().getStringArray(R.array.workout_assistance_runner_miles)));
        options.add(context.getString(R.string.workout_assistance_runner_2_5km));
        return options;
    }

    // Distance in meters for a runner spinner position; -2 or lower reads the current selection
    public static int getDistanceFromSpinner(Spinner spinner, int position) {
        // Any position not listed leaves distance at 0, including -1 when the spinner has no
        // selection. Example: position 12 returns 1609 and position 16 returns 2500.
        // distanceToSpinnerIndex reverses each pair, so the two tables must be changed together.
        int distance = 0;
        if (position <= -2) {
            position = spinner.getSelectedItemPosition();
        }
        switch (position) {
            case 0: distance = 50; break;
            case 1: distance = 100; break;
            case 2: distance = 200; break;
            case 3: distance = 500; break;
            case 4: distance = 1000; break;
            case 5: distance = 2000; break;
            case 6: distance = 5000; break;
            case 7: distance = 10000; break;
            case 8: distance = 80; break;
            case 9: distance = 161; break;
            case 10: distance = 322; break;
            case 11: distance = 804; break;
            case 12: distance = 1609; break;
            case 13: distance = 3218; break;
            case 14: distance = 8046; break;
            case 15: distance = 16093; break;
            case 16: distance = 2500; break;
        }
        return distance;
    }

    /**
     * Set once the user confirms the steps or heart watch warning in the start handler. They live
     * only in this activity instance, so every fresh opening of the screen shows the warnings
     * again.
     */
    public boolean heartWatchWarningShown = false;
    public boolean stepsWatchWarningShown = false;

    /**
     * Each update*Visibility method reads its switch afresh rather than a stored flag, so calling
     * one twice or out of order does no harm. Here the slow-pace container simply follows its
     * switch.
     */
    public final void updatePaceSlowVisibility() {
        CompoundButton paceSlowSwitch = (CompoundButton) findViewById(R.id.switchWorkoutAssistancePaceSlow);
        if (paceSlowSwitch.isChecked()) {
            findViewById(R.id.containerWorkoutAssistancePaceSlow).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.containerWorkoutAssistancePaceSlow).setVisibility(View.GONE);
        }
    }

    /**
     * The pace TTS checkbox and the pace test button appear and disappear together with the pace
     * switch.
     */
    public final void updatePaceVisibility() {
        CompoundButton runnerDisplaySwitch = (CompoundButton) findViewById(R.id.switchWorkoutAssistancePace);
        if (runnerDisplaySwitch.isChecked()) {
            findViewById(R.id.checkboxWorkoutTTSPace).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonWorkoutPaceTest).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.checkboxWorkoutTTSPace).setVisibility(View.GONE);
            findViewById(R.id.buttonWorkoutPaceTest).setVisibility(View.GONE);
        }
    }

    /**
     * Only the runner display test button depends on this switch; the row itself is governed by
     * updateWorkoutModeVisibility.
     */
    public final void updateRunnerDisplayVisibility() {
        CompoundButton timerDisplaySwitch = (CompoundButton) findViewById(R.id.switchWorkoutAssistanceRunnerDisplay);
        if (timerDisplaySwitch.isChecked()) {
            findViewById(R.id.buttonWorkoutRunnerDisplayTest).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.buttonWorkoutRunnerDisplayTest).setVisibility(View.GONE);
        }
    }

    /**
     * The runner distance spinner, its vibration button and its TTS checkbox are shown or hidden
     * as one group with the runner switch.
     */
    public final void updateRunnerVisibility() {
        CompoundButton runnerSwitch = (CompoundButton) findViewById(R.id.switchWorkoutAssistanceRunner);
        if (runnerSwitch.isChecked()) {
            findViewById(R.id.spinnerWorkoutAssistanceRunner).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonWorkoutVibrateRunner).setVisibility(View.VISIBLE);
            findViewById(R.id.checkboxWorkoutTTSRunner).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.spinnerWorkoutAssistanceRunner).setVisibility(View.GONE);
            findViewById(R.id.buttonWorkoutVibrateRunner).setVisibility(View.GONE);
            findViewById(R.id.checkboxWorkoutTTSRunner).setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same rules as updateTimerVisibility to the second timer. While the switch is on,
     * the vibration button is hidden only when show-value is checked and isVisible() is true;
     * otherwise it is shown. Both the timer-2 switch listener and the show-value checkbox listener
     * call this.
     */
    public final void updateTimer2Visibility() {
        CompoundButton timerSwitch = (CompoundButton) findViewById(R.id.switchWorkoutAssistanceTimer2);
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        CheckBox showTimerValueCheckbox = (CheckBox) findViewById(R.id.checkboxWorkoutTimer2ShowValue);

        if (timerSwitch.isChecked()) {
            findViewById(R.id.editTextAssistanceTimer2).setVisibility(View.VISIBLE);
            if (showTimerValueCheckbox.isChecked() && userPreferences.isVisible()) {
                findViewById(R.id.buttonWorkoutVibrateTimer2).setVisibility(View.GONE);
            } else {
                findViewById(R.id.buttonWorkoutVibrateTimer2).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.checkboxWorkoutTTSTimer2).setVisibility(View.VISIBLE);
            findViewById(R.id.checkboxWorkoutTimer2ShowValue).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.editTextAssistanceTimer2).setVisibility(View.GONE);
            findViewById(R.id.buttonWorkoutVibrateTimer2).setVisibility(View.GONE);
            findViewById(R.id.checkboxWorkoutTimer2ShowValue).setVisibility(View.GONE);
            findViewById(R.id.checkboxWorkoutTTSTimer2).setVisibility(View.GONE);
        }
    }

    public final void updateTimerDisplayVisibility() {
        CompoundButton timerDisplaySwitch = (CompoundButton) findViewById(R.id.switchWorkoutAssistanceTimerDisplay);
        if (timerDisplaySwitch.isChecked()) {
            findViewById(R.id.textViewWorkoutAssistanceTimerDisplayRemind).setVisibility(View.VISIBLE);
            findViewById(R.id.editTextAssistanceTimerDisplay).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewWorkoutAssistanceTimerDisplayMinutes).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonWorkoutTimerDisplayTest).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.textViewWorkoutAssistanceTimerDisplayRemind).setVisibility(View.GONE);
            findViewById(R.id.editTextAssistanceTimerDisplay).setVisibility(View.GONE);
            findViewById(R.id.textViewWorkoutAssistanceTimerDisplayMinutes).setVisibility(View.GONE);
            findViewById(R.id.buttonWorkoutTimerDisplayTest).setVisibility(View.GONE);
        }
    }

    /**
     * While the first timer is on, the vibration button is hidden when show-value is checked and
     * isVisible() holds. For example, show-value checked with isVisible() false keeps the button.
     * The second-timer container is shown only with the first timer, so switching the first timer
     * off hides the second timer's row. The second timer's switch keeps its state, and the start
     * handler still reads it.
     */
    public final void updateTimerVisibility() {
        CompoundButton timerSwitch = (CompoundButton) findViewById(R.id.switchWorkoutAssistanceTimer);
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        CheckBox showTimerValueCheckbox = (CheckBox) findViewById(R.id.checkboxWorkoutTimerShowValue);

        if (timerSwitch.isChecked()) {
            findViewById(R.id.editTextAssistanceTimer).setVisibility(View.VISIBLE);
            if (showTimerValueCheckbox.isChecked() && userPreferences.isVisible()) {
                findViewById(R.id.buttonWorkoutVibrateTimer).setVisibility(View.GONE);
            } else {
                findViewById(R.id.buttonWorkoutVibrateTimer).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.checkboxWorkoutTTSTimer).setVisibility(View.VISIBLE);
            findViewById(R.id.checkboxWorkoutTimerShowValue).setVisibility(View.VISIBLE);
            findViewById(R.id.containerSecondTimer).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.editTextAssistanceTimer).setVisibility(View.GONE);
            findViewById(R.id.buttonWorkoutVibrateTimer).setVisibility(View.GONE);
            findViewById(R.id.checkboxWorkoutTTSTimer).setVisibility(View.GONE);
            findViewById(R.id.checkboxWorkoutTimerShowValue).setVisibility(View.GONE);
            findViewById(R.id.containerSecondTimer).setVisibility(View.GONE);
        }
    }

    /**
     * This is the only visibility method that null-checks its switch; a missing switch hides the
     * heart container.
     */
    public final void updateHeartMonitorVisibility() {
        CompoundButton heartMonitor = (CompoundButton) findViewById(R.id.switchWorkoutHeartMonitor);
        if (heartMonitor != null && heartMonitor.isChecked()) {
            findViewById(R.id.containerHeartEnabled).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.containerHeartEnabled).setVisibility(View.GONE);
        }
    }

    /**
     * With the high alert on, the vibration button depends on the display checkbox: checked hides
     * it, unchecked shows it. Turning the alert off hides every control of the row, including the
     * display and TTS checkboxes.
     */
    public final void updateHeartHighVisibility() {
        CompoundButton heartAlertHighSwitch = (CompoundButton) findViewById(R.id.switchHeartAlertMeasureHigh);
        if (heartAlertHighSwitch.isChecked()) {
            findViewById(R.id.editTextHeartAlertHighValue).setVisibility(View.VISIBLE);
            findViewById(R.id.textHeartAlertHighValueBpm).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonHeartVibrateAlertHigh).setVisibility(View.VISIBLE);
            findViewById(R.id.checkboxWorkoutDisplayHeartHigh).setVisibility(View.VISIBLE);
            findViewById(R.id.checkboxWorkoutTTSHeartHigh).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewWorkoutIntervalHeartHigh).setVisibility(View.VISIBLE);
            findViewById(R.id.editTextWorkoutIntervalHeartHigh).setVisibility(View.VISIBLE);

            CheckBox displayHigh = (CheckBox) findViewById(R.id.checkboxWorkoutDisplayHeartHigh);
            if (displayHigh.isChecked()) {
                findViewById(R.id.buttonHeartVibrateAlertHigh).setVisibility(View.GONE);
            } else {
                findViewById(R.id.buttonHeartVibrateAlertHigh).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.editTextHeartAlertHighValue).setVisibility(View.GONE);
            findViewById(R.id.textHeartAlertHighValueBpm).setVisibility(View.GONE);
            findViewById(R.id.buttonHeartVibrateAlertHigh).setVisibility(View.GONE);
            findViewById(R.id.checkboxWorkoutDisplayHeartHigh).setVisibility(View.GONE);
            findViewById(R.id.checkboxWorkoutTTSHeartHigh).setVisibility(View.GONE);
            findViewById(R.id.textViewWorkoutIntervalHeartHigh).setVisibility(View.GONE);
            findViewById(R.id.editTextWorkoutIntervalHeartHigh).setVisibility(View.GONE);
        }
    }

    /**
     * Works like updateHeartHighVisibility for the low alert, with the same display-checkbox rule
     * deciding whether the vibration button shows.
     */
    public final void updateHeartLowVisibility() {
        CompoundButton heartAlertLowSwitch = (CompoundButton) findViewById(R.id.switchHeartAlertMeasureLow);
        if (heartAlertLowSwitch.isChecked()) {
            findViewById(R.id.editTextHeartAlertLowValue).setVisibility(View.VISIBLE);
            findViewById(R.id.textHeartAlertLowValueBpm).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonHeartVibrateAlertLow).setVisibility(View.VISIBLE);
            findViewById(R.id.checkboxWorkoutDisplayHeartLow).setVisibility(View.VISIBLE);
            findViewById(R.id.checkboxWorkoutTTSHeartLow).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewWorkoutIntervalHeartLow).setVisibility(View.VISIBLE);
            findViewById(R.id.editTextWorkoutIntervalHeartLow).setVisibility(View.VISIBLE);
            CheckBox displayLow = (CheckBox) findViewById(R.id.checkboxWorkoutDisplayHeartLow);
            if (displayLow.isChecked()) {
                findViewById(R.id.buttonHeartVibrateAlertLow).setVisibility(View.GONE);
            } else {
                findViewById(R.id.buttonHeartVibrateAlertLow).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.editTextHeartAlertLowValue).setVisibility(View.GONE);
            findViewById(R.id.textHeartAlertLowValueBpm).setVisibility(View.GONE);
            findViewById(R.id.buttonHeartVibrateAlertLow).setVisibility(View.GONE);
            findViewById(R.id.checkboxWorkoutDisplayHeartLow).setVisibility(View.GONE);
            findViewById(R.id.checkboxWorkoutTTSHeartLow).setVisibility(View.GONE);
            findViewById(R.id.textViewWorkoutIntervalHeartLow).setVisibility(View.GONE);
            findViewById(R.id.editTextWorkoutIntervalHeartLow).setVisibility(View.GONE);
        }
    }

    /**
     * The start and end fields of the heart range filter follow its switch. The start handler
     * parses their values even while they are hidden.
     */
    public final void updateHeartRangeVisibility() {
        CompoundButton heartRangeFilterSwitch = (CompoundButton) findViewById(R.id.switchHeartMonitorRange);
        if (heartRangeFilterSwitch.isChecked()) {
            findViewById(R.id.textViewHeartMonitorRangeStart).setVisibility(View.VISIBLE);
            findViewById(R.id.editTextHeartMonitorRangeStart).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewHeartMonitorRangeEnd).setVisibility(View.VISIBLE);
            findViewById(R.id.editTextHeartMonitorRangeEnd).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.textViewHeartMonitorRangeStart).setVisibility(View.GONE);
            findViewById(R.id.editTextHeartMonitorRangeStart).setVisibility(View.GONE);
            findViewById(R.id.textViewHeartMonitorRangeEnd).setVisibility(View.GONE);
            findViewById(R.id.editTextHeartMonitorRangeEnd).setVisibility(View.GONE);
        }
    }

    /**
     * The zones alert has no value field, only the display and TTS checkboxes and a vibration
     * button. That button is hidden while display is checked, as for the high and low alerts.
     */
    public final void updateHeartZonesVisibility() {
        CompoundButton heartZonesAlertSwitch = (CompoundButton) findViewById(R.id.switchHeartAlertZones);
        if (heartZonesAlertSwitch.isChecked()) {
            findViewById(R.id.checkboxWorkoutDisplayHeartZones).setVisibility(View.VISIBLE);
            findViewById(R.id.checkboxWorkoutTTSHeartZones).setVisibility(View.VISIBLE);

            CheckBox displayZones = (CheckBox) findViewById(R.id.checkboxWorkoutDisplayHeartZones);
            if (displayZones.isChecked()) {
                findViewById(R.id.buttonHeartAlertZones).setVisibility(View.GONE);
            } else {
                findViewById(R.id.buttonHeartAlertZones).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.buttonHeartAlertZones).setVisibility(View.GONE);
            findViewById(R.id.checkboxWorkoutDisplayHeartZones).setVisibility(View.GONE);
            findViewById(R.id.checkboxWorkoutTTSHeartZones).setVisibility(View.GONE);
        }
    }

    /**
     * Sets row visibility in layered passes whose order matters. The without-app switch sets a
     * base, then rows are hidden when isVisible() is false, then in simple UI mode, then the
     * button row on workout-capable non-Verge devices. Later passes only hide rows (apart from
     * relativeArrowMore in simple mode), so a row hidden by any pass ends hidden.
     */
    public final void updateWorkoutModeVisibility() {
        CompoundButton withoutApp = (CompoundButton) findViewById(R.id.switchWorkoutWithoutApp);
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        if (withoutApp.isChecked()) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutMode), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeButton), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutGPS), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistanceRunner), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistanceRunnerDisplay), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistancePace), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistancePaceSlow), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeArrowTimer), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistanceTimer), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistanceTimerDisplay), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistanceHeartDisplay), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeHeartAlertMeasureLow), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeHeartAlertMeasureHigh), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeHeartAlertZones), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeHeartMonitorFilter20Perc), View.GONE);
        }  else {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutMode), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeButton), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeArrowDistance), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutGPS), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistanceRunner), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistanceRunnerDisplay), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistancePace), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistancePaceSlow), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutStepLength), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeArrowTimer), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistanceTimer), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistanceTimerDisplay), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistanceHeartDisplay), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeHeartAlertMeasureLow), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeHeartAlertMeasureHigh), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeHeartAlertZones), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeHeartMonitorFilter20Perc), View.VISIBLE);
        }

        // Besides whole rows, this pass hides the display and show-value checkboxes inside the
        // heart and timer sections.
        if (!userPreferences.isVisible()) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeButton), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistanceRunnerDisplay), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistanceTimerDisplay), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistanceHeartDisplay), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistancePace), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistancePaceSlow), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.checkboxWorkoutDisplayHeartHigh), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.checkboxWorkoutDisplayHeartLow), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.checkboxWorkoutDisplayHeartZones), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.checkboxWorkoutTimerShowValue), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.checkboxWorkoutTimer2ShowValue), View.GONE);
        }

        // Simple mode hides the advanced rows and the second timer, but makes the More expander
        // row visible so its content can still be reached.
        if (userPreferences.isSimpleUIMode()) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutMode), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeButton), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistanceRunnerDisplay), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.containerSecondTimer), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.checkboxWorkoutTimerShowValue), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.checkboxWorkoutTimer2ShowValue), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.checkboxWorkoutTTSTimer), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.checkboxWorkoutTTSTimer2), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistanceTimerDisplay), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistanceHeartDisplay), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutHeartMonitor), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeHeartAlertMeasureLow), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeHeartMonitorRange), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeHeartMonitorFilter20Perc), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeArrowMore), View.VISIBLE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeIgnoreNotifications), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeGoogleFitSync), View.GONE);
        }

        // Checked last, so on workout-capable devices that are not Verge devices the button row
        // ends hidden whatever the earlier passes decided.
        if (userPreferences.isWorkoutCapable() && !userPreferences.isVergeDevice()) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeButton), View.GONE);
        }
    }

    /**
     * The auto-pause settings container follows its switch; whether the auto-pause row itself is
     * visible is decided by updateGpsVisibility.
     */
    public final void updateAutoPauseVisibility() {
        CompoundButton autoPauseSwitch = (CompoundButton) findViewById(R.id.switchWorkoutAutoPause);
        if (autoPauseSwitch.isChecked()) {
            findViewById(R.id.containerAutoPause).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.containerAutoPause).setVisibility(View.GONE);
        }

    }

    /**
     * The label is the raw seekbar progress followed by a unit string, miles per hour when
     * getCountA() is 1 and km per hour otherwise. For example, progress 8 with getCountA() 0 shows
     * 8 and the unit_km_h text. The start handler stores the progress unchanged as the auto-pause
     * speed.
     */
    public final void updateAutoPauseSpeedText() {
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBarAutoPause);
        TextView textView = (TextView) findViewById(R.id.textViewAutoPause);
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        textView.setText(seekBar.getProgress() + " " + getString(userPreferences.getCountA() == 1
                ? R.string.unit_mile_h : R.string.unit_km_h));
    }

    /**
     * The button value label and the vibration-feedback checkbox follow the band button switch.
     */
    public final void updateButtonVisibility() {
        View buttonValue = findViewById(R.id.textViewButtonValue);
        CompoundButton buttonSwitch = (CompoundButton) findViewById(R.id.switchWorkoutButton);

        if (buttonSwitch.isChecked()) {
            buttonValue.setVisibility(View.VISIBLE);
            findViewById(R.id.checkboxWorkoutButtonVibrationFeedback).setVisibility(View.VISIBLE);
        } else {
            buttonValue.setVisibility(View.GONE);
            findViewById(R.id.checkboxWorkoutButtonVibrationFeedback).setVisibility(View.GONE);
        }
    }

    /**
     * The auto-pause row and its divider appear only with GPS on. The auto-pause switch and
     * seekbar are still read and saved at start while hidden.
     */
    public final void updateGpsVisibility() {
        CompoundButton gpsSwitch = (CompoundButton) findViewById(R.id.switchWorkoutGPS);
        if (gpsSwitch.isChecked()) {
            findViewById(R.id.relativeWorkoutAutoPause).setVisibility(View.VISIBLE);
            findViewById(R.id.lineWorkoutAutoPause).setVisibility(View.VISIBLE);
        } else  {
            findViewById(R.id.relativeWorkoutAutoPause).setVisibility(View.GONE);
            findViewById(R.id.lineWorkoutAutoPause).setVisibility(View.GONE);
        }
    }


    /**
     * Intensity chosen in the workout mode picker. The picker reads it through an IntGetter and
     * its selection listener writes it. updateFilterVisibilityForIntensity reacts to it, and the
     * start handler copies it into WorkoutInfo and shows a toast when GPS is on and it is not 1.
     */
    public int workoutIntensity;

    /**
     * For intensity 2 or 3 the percentage filter switch is forced off before its row is hidden, so
     * the start handler saves it as off; the mode row is also tinted with heartBg. Other values
     * show the row again but do not re-check the switch, so it stays off until the user turns it
     * on.
     */
    public final void updateFilterVisibilityForIntensity() {
        View workoutModeView = findViewById(R.id.relativeWorkoutMode);
        View heartFilterPercView = findViewById(R.id.relativeHeartMonitorFilter20Perc);
        CompoundButton heartFilterPercSwitch = (CompoundButton) findViewById(R.id.switchHeartMonitorFilterPerc);

        if (workoutIntensity == 2 ||
                workoutIntensity == 3) {
            heartFilterPercSwitch.setChecked(false);
            heartFilterPercView.setVisibility(View.GONE);
            workoutModeView.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.heartBg));
        } else {
            heartFilterPercView.setVisibility(View.VISIBLE);
            workoutModeView.setBackgroundColor(ContextCompat.getColor(this, R.color.background));
        }
    }

    /**
     * The shown pace is 180 plus the seekbar progress, the same formula the start handler saves.
     * For example, progress 45 displays formatPace of 225.
     */
    public final void updatePaceSlowText() {
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBarWorkoutAssistancePaceSlowValue);
        TextView textView = (TextView) findViewById(R.id.textViewWorkoutAssistancePaceSlowValue);
        UserPreferences.getInstance(getApplicationContext());
        textView.setText(AppUtils.formatPace(this, 180 + seekBar.getProgress()));
    }

    /**
     * Long snackbar anchored on the coordinator layout; used for the PRO notice and for the
     * loaded-profile message from the type spinner.
     */
    public final void showSnackbar(String text) {
        Snackbar.make(findViewById(R.id.coordinatorLayout), text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Handles two request codes. For 10043 the result code is compared with the TTS voice-data
     * pass code: on pass the shared TTS helper is initialised, otherwise it is asked to install
     * voice data. For 10064, the BLE device search started by the pair button, the device is
     * stored only when the result is OK and the address is non-empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10043) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                TextToSpeechHelper.getInstance().initTts(this);
            } else {
                TextToSpeechHelper.getInstance().installTtsData(this);
            }
        } else if (requestCode == 10064) {
            // Empty defaults keep the test below valid when the search returns no Intent.
            // TextUtils.isEmpty also covers a null address extra.
            String deviceName = "";
            String deviceAddress = "";
            if (data != null) {
                deviceName = data.getStringExtra("deviceName");
                deviceAddress = data.getStringExtra("deviceAddress");
            }
            // Name and address are saved together and persisted at once, so a later workout with
            // an external heart device sees both; a cancelled search leaves the stored device
            // untouched.
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(deviceAddress)) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                userPreferences.setHeartDeviceMAC(deviceAddress);
                userPreferences.setHeartDeviceName(deviceName);
                userPreferences.savePreferences(getApplicationContext());

                Toast.makeText(WorkoutNewActivity.this,
                        getString(R.string.alert_MIBand_found), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Theme and stored locale are applied before setContentView so the inflated layout uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.AppThemeNotify);
        AppUtils.applyStoredLocale(this);
        setContentView(R.layout.activity_workout_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The test counter restarts at 1 each time the activity is created.
        timerTestCount = 1;

        int color = ContextCompat.getColor(this, R.color.toolbarTab);
        AppUtils.applyWindowColor(getWindow(), color);
        toolbar.setBackgroundColor(color);

        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // When needsFirmwareCheck() is true only the notice label is hidden. Otherwise the
        // without-app option is hidden and unchecked, and the heart section and its expander are
        // removed.
        if (userPreferences.needsFirmwareCheck()) {
            findViewById(R.id.textViewMiBand1SOnly).setVisibility(View.GONE);
        } else {
            findViewById(R.id.relativeWithoutApp).setVisibility(View.GONE);
            ((CompoundButton) findViewById(R.id.switchWorkoutWithoutApp)).setChecked(false);
            findViewById(R.id.relativeArrowHeart).setVisibility(View.GONE);
            findViewById(R.id.containerHeart).setVisibility(View.GONE);
        }

        // Timer display test: it sends seconds = timerTestCount * 60 and then increments the
        // counter, so the first click sends 60 and the second 120.
        findViewById(R.id.buttonWorkoutTimerDisplayTest).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AppUtils.createIntent("b7649611-1040-4d7a-87da-f74b6cc32c4c");
                        intent.putExtra("seconds", timerTestCount*60);
                        AppUtils.sendIntent(getApplicationContext(), intent);
                        timerTestCount++;
                    }
                }
        );

        // Runner display test: it sends the counter itself and post-increments it. Because the
        // counter is shared, one timer test click followed by this one sends 2.
        findViewById(R.id.buttonWorkoutRunnerDisplayTest).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AppUtils.createIntent("2d91b314-a0b6-47e3-ba9f-672afaf076b4");
                        intent.putExtra("number", timerTestCount++);
                        AppUtils.sendIntent(getApplicationContext(), intent);
                    }
                }
        );

        // Pace test: it sends the same intent and seconds extra as the timer display test and
        // advances the same shared counter.
        findViewById(R.id.buttonWorkoutPaceTest).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AppUtils.createIntent("b7649611-1040-4d7a-87da-f74b6cc32c4c");
                        intent.putExtra("seconds", timerTestCount*60);
                        AppUtils.sendIntent(getApplicationContext(), intent);
                        timerTestCount++;
                    }
                }
        );

        // The second timer's title and hint labels are linked to its switch through DialogHelper
        // rather than a row binding like the other switches.
        DialogHelper.getInstance().linkLabelsToSwitch(findViewById(R.id.textViewWorkoutAssistanceTimer2Title),
                findViewById(R.id.textViewWorkoutAssistanceTimer2Hint),
                findViewById(R.id.switchWorkoutAssistanceTimer2));

        // When isVisible() holds, the runner display and pace hints switch to mile wording if
        // getCountA() is 1 and to km wording otherwise.
        if (userPreferences.isVisible()) {
            TextView textViewRunnerHint = (TextView) findViewById(R.id.textViewWorkoutAssistanceRunnerDisplayHint);

            if (userPreferences.getCountA() == 1) {
                textViewRunnerHint.setText(getString(R.string.workout_runner_display_assistance_mile_hint));
            } else {
                textViewRunnerHint.setText(getString(R.string.workout_runner_display_assistance_km_hint));
            }

            TextView textViewPaceHint = (TextView) findViewById(R.id.textViewWorkoutAssistancePaceTitleHint);

            if (userPreferences.getCountA() == 1) {
                textViewPaceHint.setText(getString(R.string.workout_assistance_pace_mile_hint));
            } else {
                textViewPaceHint.setText(getString(R.string.workout_assistance_pace_km_hint));
            }
        }

        // A runtime check is compared with an entry of a lookup table; when they match, the
        // PRO-only label is hidden.
        if (new AlarmByteTables().resolveTime(this) == AlarmByteTables.encodedTable128[81]) {
            findViewById(R.id.textViewWorkoutPROOnly).setVisibility(View.GONE);
        }

        // Each expander keeps its state in the arrow's tag: Integer 1 means expanded, 0 collapsed.
        // getTag().equals(1) works only because the tag is a boxed Integer; a tag of any other
        // type would always take the expand branch. A click toggles the content container, the
        // arrow image and the tag together.
        final ImageView arrowTimer = (ImageView) findViewById(R.id.imageViewArrowDistance);
        arrowTimer.setTag(1);
        findViewById(R.id.relativeArrowDistance).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (arrowTimer.getTag().equals(1)) {
                            findViewById(R.id.containerDistance).setVisibility(View.GONE);
                            arrowTimer.setImageResource(R.drawable.drawer_left);
                            arrowTimer.setTag(0);
                        } else {
                            findViewById(R.id.containerDistance).setVisibility(View.VISIBLE);
                            arrowTimer.setImageResource(R.drawable.drawer_down);
                            arrowTimer.setTag(1);
                        }
                    }
                }
        );

        // The same expander pattern toggles the timer section, despite the variable name.
        final ImageView arrowTimerSecond = (ImageView) findViewById(R.id.imageViewArrowTimer);
        arrowTimerSecond.setTag(1);
        findViewById(R.id.relativeArrowTimer).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (arrowTimerSecond.getTag().equals(1)) {
                            findViewById(R.id.containerTimer).setVisibility(View.GONE);
                            arrowTimerSecond.setImageResource(R.drawable.drawer_left);
                            arrowTimerSecond.setTag(0);
                        } else {
                            findViewById(R.id.containerTimer).setVisibility(View.VISIBLE);
                            arrowTimerSecond.setImageResource(R.drawable.drawer_down);
                            arrowTimerSecond.setTag(1);
                        }
                    }
                }
        );

        // The same expander pattern toggles the heart section; onCreate may already have hidden
        // this expander and its container.
        final ImageView arrowHeart = (ImageView) findViewById(R.id.imageViewArrowHeart);
        arrowHeart.setTag(1);
        findViewById(R.id.relativeArrowHeart).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (arrowHeart.getTag().equals(1)) {
                            findViewById(R.id.containerHeart).setVisibility(View.GONE);
                            arrowHeart.setImageResource(R.drawable.drawer_left);
                            arrowHeart.setTag(0);
                        } else {
                            findViewById(R.id.containerHeart).setVisibility(View.VISIBLE);
                            arrowHeart.setImageResource(R.drawable.drawer_down);
                            arrowHeart.setTag(1);
                        }
                    }
                }
        );

        // The same expander pattern toggles the More section, whose row simple UI mode makes
        // visible.
        final ImageView arrowMore = (ImageView) findViewById(R.id.imageViewArrowMore);
        arrowMore.setTag(1);
        findViewById(R.id.relativeArrowMore).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (arrowMore.getTag().equals(1)) {
                            findViewById(R.id.containerMore).setVisibility(View.GONE);
                            arrowMore.setImageResource(R.drawable.drawer_left);
                            arrowMore.setTag(0);
                        } else {
                            findViewById(R.id.containerMore).setVisibility(View.VISIBLE);
                            arrowMore.setImageResource(R.drawable.drawer_down);
                            arrowMore.setTag(1);
                        }
                    }
                }
        );

        // The start handler runs a chain of guards, and each one returns early without finishing:
        // the PRO check, the heart monitor without an external device on N1 bands, the Android 10+
        // background location check with GPS, the watch limitation warnings and the one-time GPS
        // suggestion. Only after all of them pass does it build a WorkoutInfo from the controls,
        // store it as the profile for its type and return it with RESULT_OK.
        findViewById(R.id.fabWorkoutStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();

                // When this check matches, the workout session flag is cleared and the result is
                // set to cancelled. The activity is not finished, so the user stays on the screen.
                if (new BroadcastHelper().resolveState(WorkoutNewActivity.this) == BroadcastHelper.encodedTableTwo[86]) {
                    showSnackbar(getString(R.string.pro_only));
                    UserPreferences.getInstance(getApplicationContext()).setWorkoutSession(false);
                    setResult(RESULT_CANCELED);
                    return;
                }

                final CompoundButton heartMonitor = (CompoundButton) findViewById(R.id.switchWorkoutHeartMonitor);

                final CompoundButton heartDevice = (CompoundButton) findViewById(R.id.switchHeartDevice);

                final CompoundButton gps = (CompoundButton) findViewById(R.id.switchWorkoutGPS);

                // On N1 bands the heart monitor needs the external heart device switch; otherwise
                // the row is highlighted, a notice is shown and nothing is saved.
                if (userPreferences.isBandN1() && heartMonitor.isChecked()
                        && !heartDevice.isChecked()) {
                    AppUtils.highlightView(WorkoutNewActivity.this, R.id.relativeWorkoutHeartMonitor);
                    DialogHelper.getInstance().showNotice(WorkoutNewActivity.this,
                            getString(R.string.workout_new_heart_phone_only));
                    return;
                }

                // VERSION_CODES.Q is Android 10. If checkBackgroundLocationPermission returns true
                // the start stops here; ApplicationMC.skipBackgroundLocationCheck bypasses the
                // check entirely.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && gps.isChecked()) {
                    if (!ApplicationMC.skipBackgroundLocationCheck) {
                        if (HelpCenterActivity.checkBackgroundLocationPermission(WorkoutNewActivity.this)) {
                            return;
                        }
                    }
                }

                final CompoundButton googleFitSync = (CompoundButton) findViewById(R.id.switchGoogleFitSync);
                final CompoundButton stravaSync = (CompoundButton) findViewById(R.id.switchStravaSync);
                final CompoundButton heartAlertHighSwitch = (CompoundButton) findViewById(R.id.switchHeartAlertMeasureHigh);
                final CompoundButton heartAlertLowSwitch = (CompoundButton) findViewById(R.id.switchHeartAlertMeasureLow);
                final CompoundButton heartRangeFilterSwitch = (CompoundButton) findViewById(R.id.switchHeartMonitorRange);
                final CompoundButton heartFilterPercSwitch = (CompoundButton) findViewById(R.id.switchHeartMonitorFilterPerc);
                final CompoundButton workoutNotificationsFilterSwitch = (CompoundButton) findViewById(R.id.switchIgnoreNotifications);
                final CompoundButton heartZonesAlertSwitch = (CompoundButton) findViewById(R.id.switchHeartAlertZones);
                final CompoundButton stepLengthCustomSwitch = (CompoundButton) findViewById(R.id.switchWorkoutStepLength);
                final CompoundButton withoutAppSwitch = (CompoundButton) findViewById(R.id.switchWorkoutWithoutApp);
                final CompoundButton bandLockScreenSwitch = (CompoundButton) findViewById(R.id.switchWorkoutBandLockScreen);

                final Spinner spinnerWorkoutType = (Spinner) findViewById(R.id.spinnerWorkoutType);
                final CheckBox checkboxWorkoutDisplayHeartLow = (CheckBox) findViewById(R.id.checkboxWorkoutDisplayHeartLow);
                final CheckBox checkboxWorkoutTTSHeartLow = (CheckBox) findViewById(R.id.checkboxWorkoutTTSHeartLow);
                final CheckBox checkboxWorkoutDisplayHeartHigh = (CheckBox) findViewById(R.id.checkboxWorkoutDisplayHeartHigh);
                final CheckBox checkboxWorkoutTTSHeartHigh = (CheckBox) findViewById(R.id.checkboxWorkoutTTSHeartHigh);

                // Despite its name this reads the band button switch, and its value feeds
                // setWorkoutButtonActionEnabled below.
                final CompoundButton autoPauseSwitch = (CompoundButton) findViewById(R.id.switchWorkoutButton);

                final CheckBox checkboxWorkoutDisplayHeartZones = (CheckBox) findViewById(R.id.checkboxWorkoutDisplayHeartZones);
                final CheckBox checkboxWorkoutTTSHeartZones = (CheckBox) findViewById(R.id.checkboxWorkoutTTSHeartZones);

                final EditText editTextHeartHigh = (EditText) findViewById(R.id.editTextHeartAlertHighValue);
                final EditText editTextHeartLow = (EditText) findViewById(R.id.editTextHeartAlertLowValue);
                final EditText editTextHeartRangeFilterStart = (EditText) findViewById(R.id.editTextHeartMonitorRangeStart);
                final EditText editTextHeartRangeFilterEnd = (EditText) findViewById(R.id.editTextHeartMonitorRangeEnd);
                final EditText editTextStepLength = (EditText) findViewById(R.id.editTextStepLength);


                // Fetched again here with the same getInstance call that produced the outer
                // variable.
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

                // Confirming a warning sets its flag and clicks the start button again, so the
                // second pass skips that warning and continues. The steps warning is checked
                // first, so when both apply the user confirms twice before the workout starts.
                if (userPreferences.isHidden() && !userPreferences.isLocked()) {
                    if (!gps.isChecked() && !stepsWatchWarningShown) {
                        DialogHelper.getInstance().showAlertWithAction(WorkoutNewActivity.this,
                                getString(R.string.notice_alert_title),
                                getString(R.string.workout_steps_watch_limitation_warning),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        stepsWatchWarningShown = true;
                                        findViewById(R.id.fabWorkoutStart).performClick();
                                    }
                                });
                        return;
                    }
                    if (!heartDevice.isChecked() && heartMonitor.isChecked() && !heartWatchWarningShown) {
                        DialogHelper.getInstance().showAlertWithAction(WorkoutNewActivity.this,
                                getString(R.string.notice_alert_title),
                                getString(R.string.workout_heart_watch_limitation_warning),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        heartWatchWarningShown = true;
                                        findViewById(R.id.fabWorkoutStart).performClick();
                                    }
                                });
                        return;
                    }
                }

                // Dependent values stay at 0 or false while their switch is off. A disabled
                // feature is therefore saved with neutral values rather than whatever its hidden
                // controls hold.
                boolean workoutAssistanceRunnerDisplaySet = ((CompoundButton)findViewById(R.id.switchWorkoutAssistanceRunnerDisplay)).isChecked();
                boolean workoutAssistancePaceSet = ((CompoundButton)findViewById(R.id.switchWorkoutAssistancePace)).isChecked();
                boolean workoutAssistancePaceTTS = ((CheckBox)findViewById(R.id.checkboxWorkoutTTSPace)).isChecked();
                boolean workoutAssisanceRunnerSet = ((CompoundButton)findViewById(R.id.switchWorkoutAssistanceRunner)).isChecked();
                int workoutAssisanceRunner = 0;
                boolean workoutAssistanceRunnerTTS = false;
                if (workoutAssisanceRunnerSet) {
                    Spinner spinnerAssistanceRunner = (Spinner) findViewById(R.id.spinnerWorkoutAssistanceRunner);
                    // Passing -2 makes getDistanceFromSpinner read the spinner's current
                    // selection.
                    workoutAssisanceRunner = getDistanceFromSpinner(spinnerAssistanceRunner, -2);
                    workoutAssistanceRunnerTTS = ((CheckBox)findViewById(R.id.checkboxWorkoutTTSRunner)).isChecked();
                }
                boolean assistTimerSet = ((CompoundButton)findViewById(R.id.switchWorkoutAssistanceTimer)).isChecked();
                boolean assistTimer2Set = ((CompoundButton)findViewById(R.id.switchWorkoutAssistanceTimer2)).isChecked();
                int workoutAssistanceTimer = 0;
                int workoutAssistanceTimerSecond = 0;
                boolean workoutAssistanceTimerTTS = false;
                boolean workoutAssistanceTimerShowValue = false;
                boolean workoutAssistanceTimerSecondShowValue = false;
                boolean workoutAssistanceTimerSecondTTS = false;
                boolean workoutAssistanceHeartDisplaySet = ((CompoundButton)findViewById(R.id.switchWorkoutAssistanceHeartDisplay)).isChecked();
                boolean workoutAssistanceTimerDisplaySet = ((CompoundButton)findViewById(R.id.switchWorkoutAssistanceTimerDisplay)).isChecked();
                int workoutAssistanceTimerDisplay = 0;
                if (assistTimerSet) {
                    // The timer values come from the EditText tags, not the displayed text. The
                    // double cast unboxes the Integer tag and throws if the tag is missing or of
                    // another type.
                    workoutAssistanceTimer = (int)(Integer)(((EditText)findViewById(R.id.editTextAssistanceTimer)).getTag());
                    workoutAssistanceTimerShowValue = ((CheckBox) findViewById(R.id.checkboxWorkoutTimerShowValue)).isChecked();
                    workoutAssistanceTimerTTS = ((CheckBox) findViewById(R.id.checkboxWorkoutTTSTimer)).isChecked();
                }
                if (assistTimer2Set) {
                    workoutAssistanceTimerSecond = (int)(Integer)(((EditText)findViewById(R.id.editTextAssistanceTimer2)).getTag());
                    workoutAssistanceTimerSecondShowValue = ((CheckBox) findViewById(R.id.checkboxWorkoutTimer2ShowValue)).isChecked();
                    workoutAssistanceTimerSecondTTS = ((CheckBox) findViewById(R.id.checkboxWorkoutTTSTimer2)).isChecked();
                }
                // An empty or non-numeric field leaves the display interval at 0.
                if (workoutAssistanceTimerDisplaySet) {
                    EditText editTextTimerDisplay = (EditText)findViewById(R.id.editTextAssistanceTimerDisplay);
                    try {
                        workoutAssistanceTimerDisplay = Integer.parseInt(editTextTimerDisplay.getText().toString());
                    } catch (Exception e) {}
                }
                // With no selected item the workout type falls back to 1.
                WorkoutTypeItem workoutTypeItem = (WorkoutTypeItem) spinnerWorkoutType.getSelectedItem();
                int workoutTypeValue = 1;
                if (workoutTypeItem != null) {
                    workoutTypeValue = workoutTypeItem.getType();
                }

                final CompoundButton workoutAutoPause = (CompoundButton) findViewById(R.id.switchWorkoutAutoPause);
                final SeekBar seekBarAutoPause = (SeekBar) findViewById(R.id.seekBarAutoPause);

                final CheckBox checkboxWorkoutButtonVibrationFeedback = (CheckBox) findViewById(R.id.checkboxWorkoutButtonVibrationFeedback);

                final CheckBox checkboxWorkoutAutoPauseTTS = (CheckBox) findViewById(R.id.checkboxWorkoutTTSAutoPause);

                // An empty or non-numeric start delay is saved as 0.
                int startDelay = 0;
                try {
                    startDelay = Integer.parseInt(((EditText)findViewById(R.id.editTextStartDelay)).getText().toString());
                } catch (Exception e) {}

                boolean workoutAssistancePaceSlowSet = ((CompoundButton)findViewById(R.id.switchWorkoutAssistancePaceSlow)).isChecked();
                final SeekBar workoutAssistancePaceSlowValueSeekbar = (SeekBar) findViewById(R.id.seekBarWorkoutAssistancePaceSlowValue);
                // Saved as 180 plus progress, the same value updatePaceSlowText shows;
                // applyWorkoutInfo subtracts 180 when loading.
                int workoutAssistancePaceSlowValue = 180 + workoutAssistancePaceSlowValueSeekbar.getProgress();
                boolean workoutAssistancePaceSlowTTS = ((CheckBox) findViewById(R.id.checkboxWorkoutTTSPaceSlow)).isChecked();

                // An unparsable repeat count is saved as 0.
                int workoutAssistancePaceSlowRepeat = 0;
                try {
                    workoutAssistancePaceSlowRepeat = Integer.parseInt(((EditText)findViewById(R.id.editTextWorkoutAssistancePaceSlowRepeat)).getText().toString());
                } catch (Exception e) {}

                // The GPS warning is shown only once per workout type
                boolean gpsSuggested = PrefsStore.getInstance().getBoolean2(getApplicationContext(), "eeefce2a-f352-4043-9f22-926d69301cde" + workoutTypeValue);

                // The flag is written before the notice is shown, so the next tap on start passes
                // this check for the same type. When the without-app switch is on, the notice also
                // fires for types where Workout.gpsSuggested is false. Starting with GPS on and an
                // intensity other than 1 only shows a toast and continues.
                if (!gps.isChecked() && !gpsSuggested && (Workout.gpsSuggested(workoutTypeValue)
                        || withoutAppSwitch.isChecked())) {
                    PrefsStore.getInstance().putBoolean(getApplicationContext(), "eeefce2a-f352-4043-9f22-926d69301cde" + workoutTypeValue, true);
                    AppUtils.highlightView(WorkoutNewActivity.this, R.id.relativeWorkoutGPS);
                    DialogHelper.getInstance().showNotice(WorkoutNewActivity.this,
                            getString(R.string.workout_gps_missing_warning));
                    return;
                } else if (gps.isChecked() && workoutIntensity != 1) {
                    Toast.makeText(WorkoutNewActivity.this,
                            getString(R.string.workout_gps_intensive_mode_hint), Toast.LENGTH_LONG).show();
                }

                // The new profile is built from scratch each time; every field below comes from
                // the current controls or the activity fields.
                WorkoutInfo workoutInfo = new WorkoutInfo();

                workoutInfo.setWorkoutType(workoutTypeValue);
                workoutInfo.setWorkoutIntensity(workoutIntensity);
                workoutInfo.setWorkoutAssistanceRunnerSet(workoutAssisanceRunnerSet);
                workoutInfo.setWorkoutAssistanceRunnerDisplaySet(workoutAssistanceRunnerDisplaySet);
                workoutInfo.setWorkoutAssistancePaceSet(workoutAssistancePaceSet);
                workoutInfo.setWorkoutAssistancePaceTTSSet(workoutAssistancePaceTTS);
                workoutInfo.setWorkoutAssistanceRunner(workoutAssisanceRunner);
                workoutInfo.setWorkoutAssistanceRunnerTTS(workoutAssistanceRunnerTTS);
                workoutInfo.setWorkoutAssistanceTimerTTS(workoutAssistanceTimerTTS);
                workoutInfo.setWorkoutAssistanceTimer2TTS(workoutAssistanceTimerSecondTTS);
                workoutInfo.setWorkoutAssistanceTimerShowValue(workoutAssistanceTimerShowValue);
                workoutInfo.setWorkoutAssistanceTimer2ShowValue(workoutAssistanceTimerSecondShowValue);
                workoutInfo.setWorkoutAssistanceTimerSet(assistTimerSet);
                workoutInfo.setWorkoutAssistanceTimer(workoutAssistanceTimer);
                workoutInfo.setWorkoutAssistanceTimerSecondSet(assistTimer2Set);
                workoutInfo.setWorkoutAssistanceTimerSecond(workoutAssistanceTimerSecond);
                workoutInfo.setWorkoutAssistanceTimerDisplaySet(workoutAssistanceTimerDisplaySet);
                workoutInfo.setWorkoutAssistanceHeartDisplaySet(workoutAssistanceHeartDisplaySet);
                workoutInfo.setWorkoutAssistanceTimerDisplay(workoutAssistanceTimerDisplay);
                workoutInfo.setWorkoutGPS(gps.isChecked());
                workoutInfo.setWorkoutAutoPause(workoutAutoPause.isChecked());
                workoutInfo.setWorkoutAutoPauseSpeed(seekBarAutoPause.getProgress());
                workoutInfo.setWorkoutHeartLowAlert(heartAlertLowSwitch.isChecked());
                workoutInfo.setWorkoutHeartAlertLowDisplay(checkboxWorkoutDisplayHeartLow.isChecked());
                workoutInfo.setWorkoutHeartAlertLowTTS(checkboxWorkoutTTSHeartLow.isChecked());
                workoutInfo.setWorkoutHeartHighAlert(heartAlertHighSwitch.isChecked());
                workoutInfo.setWorkoutHeartAlertHighDisplay(checkboxWorkoutDisplayHeartHigh.isChecked());
                workoutInfo.setWorkoutHeartAlertHighTTS(checkboxWorkoutTTSHeartHigh.isChecked());
                workoutInfo.setWorkoutHeartRangeFilter(heartRangeFilterSwitch.isChecked());
                workoutInfo.setWorkoutHeartFilterPerc(heartFilterPercSwitch.isChecked());
                workoutInfo.setWorkoutIgnoreNotifications(workoutNotificationsFilterSwitch.isChecked());
                workoutInfo.setWorkoutGoogleFitSync(googleFitSync.isChecked());
                workoutInfo.setWorkoutStravaSync(stravaSync.isChecked());
                workoutInfo.setWorkoutButtonActionEnabled(autoPauseSwitch.isChecked());
                workoutInfo.setWorkoutButtonAction(buttonAction);
                workoutInfo.setWorkoutButtonVibrationFeedback(checkboxWorkoutButtonVibrationFeedback.isChecked());
                // setWorkoutButtonTimer is called again further down with the buttonTimer field,
                // after this value from the preferences.
                workoutInfo.setWorkoutButtonTimer(userPreferences.getWorkoutButtonTimer());
                workoutInfo.setWorkoutHeartZonesAlert(heartZonesAlertSwitch.isChecked());
                workoutInfo.setWorkoutHeartAlertZonesDisplay(checkboxWorkoutDisplayHeartZones.isChecked());
                workoutInfo.setWorkoutHeartAlertZonesTTS(checkboxWorkoutTTSHeartZones.isChecked());
                workoutInfo.setWorkoutStepLengthCustom(stepLengthCustomSwitch.isChecked());
                workoutInfo.setWorkoutWithoutApp(withoutAppSwitch.isChecked());
                workoutInfo.setWorkoutBandLockScreen(bandLockScreenSwitch.isChecked());
                workoutInfo.setWorkoutHeartDisable(!heartMonitor.isChecked());
                workoutInfo.setWorkoutHRDevice(heartDevice.isChecked());

                // Each heart value is parsed on its own, so an unparsable field leaves only that
                // value at whatever the new WorkoutInfo holds.
                try {
                    workoutInfo.setWorkoutHeartHighAlertValue(Integer.parseInt(editTextHeartHigh.getText().toString()));
                } catch (Exception e) {}
                try {
                    workoutInfo.setWorkoutHeartLowAlertValue(Integer.parseInt(editTextHeartLow.getText().toString()));
                } catch (Exception e) {}
                try {
                    workoutInfo.setWorkoutHeartRangeFilterStart(Integer.parseInt(editTextHeartRangeFilterStart.getText().toString()));
                } catch (Exception e) {}
                try {
                    workoutInfo.setWorkoutHeartRangeFilterEnd(Integer.parseInt(editTextHeartRangeFilterEnd.getText().toString()));
                } catch (Exception e) {}
                // The step length is parsed as a double; an empty or invalid field leaves it unset
                // on the new WorkoutInfo.
                try {
                    workoutInfo.setWorkoutStepLength(Double.parseDouble(editTextStepLength.getText().toString()));
                } catch (Exception e) {}

                workoutInfo.setWorkoutAssistanceRunnerVibr(runnerVibr);
                workoutInfo.setWorkoutAssistanceTimerVibr(timerVibr);
                workoutInfo.setWorkoutAssistanceTimerSecondVibr(timerSecondVibr);
                workoutInfo.setWorkoutButtonTimer(buttonTimer);
                workoutInfo.setWorkoutHeartAlertLowVibr(heartLowVibr);
                workoutInfo.setWorkoutHeartAlertHighVibr(heartHighVibr);
                workoutInfo.setWorkoutHeartAlertZonesVibr(heartZonesVibr);
                workoutInfo.setWorkoutAutoPauseTTS(checkboxWorkoutAutoPauseTTS.isChecked());
                workoutInfo.setWorkoutAutoPauseVibr(autoPauseVibr);

                workoutInfo.setWorkoutHeartHighAlertInterval(heartHighAlertInterval);
                workoutInfo.setWorkoutHeartLowAlertInterval(heartLowAlertInterval);

                workoutInfo.setWorkoutStartDelay(startDelay);

                workoutInfo.setWorkoutAssistancePaceSlowSet(workoutAssistancePaceSlowSet);
                workoutInfo.setWorkoutAssistancePaceSlowValue(workoutAssistancePaceSlowValue);
                workoutInfo.setWorkoutAssistancePaceSlowTTSSet(workoutAssistancePaceSlowTTS);
                workoutInfo.setWorkoutAssistancePaceSlowRepeat(workoutAssistancePaceSlowRepeat);

                // WorkoutInfo is cast to Parcelable for the extra the caller reads under the
                // workout key.
                returnIntent.putExtra("workout", (Parcelable) workoutInfo);

                // The profile is stored under its workout type, which is the key the type spinner
                // uses to look profiles up. savePreferences persists it before the result is
                // returned.
                userPreferences.setWorkoutTypeFilterMain(workoutTypeValue);
                userPreferences.putWorkoutProfile(workoutTypeValue, workoutInfo);

                userPreferences.savePreferences(WorkoutNewActivity.this.getApplicationContext());

                // Only this path returns RESULT_OK, and it always carries the workout extra.
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        // The initial type comes from the preferences, but an Intent extra under this key
        // overrides it; the stored type is the fallback when the extra is absent.
        int buttonSelection = userPreferences.getWorkoutType();

        if (getIntent() != null
        ) {
            buttonSelection = getIntent().getIntExtra("ff21e5a6-c53e-48dd-8369-1512f9e092a1", userPreferences.getWorkoutType());
        }

        // onCreate passes true and uses the result without a null check, while the spinner
        // listener passes false and treats null as no stored profile.
        WorkoutInfo workoutInfo = userPreferences.getWorkoutInfo(buttonSelection, true);

        // applyWorkoutInfo runs before the device-specific hiding below, so those rows stay hidden
        // after its final updateWorkoutModeVisibility call.
        applyWorkoutInfo(workoutInfo);

        // The band lock screen row stays visible only for the four device families checked here.
        if (!userPreferences.isBandVersionThree() && !userPreferences.isMiliCincoFamily()
        && !userPreferences.isKongmingFamilyBand() && !userPreferences.isPanguBand6()
        ) {
            DialogHelper.getInstance().setVisibilityWithLine(
                    findViewById(R.id.relativeWorkoutBandLockScreen), View.GONE);
        }

        // N1 bands lose the heart display, button, without-app, ignore-notifications and lock
        // screen rows.
        if (userPreferences.isBandN1()) {
            DialogHelper.getInstance().setVisibilityWithLine(findViewById(R.id.relativeWorkoutAssistanceHeartDisplay),
                    View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(
                    findViewById(R.id.relativeButton), View.GONE);

            DialogHelper.getInstance().setVisibilityWithLine(
                    findViewById(R.id.relativeWithoutApp), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(
                    findViewById(R.id.relativeIgnoreNotifications), View.GONE);
            DialogHelper.getInstance().setVisibilityWithLine(
                    findViewById(R.id.relativeWorkoutBandLockScreen), View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_workout_new, menu);
        return true;
    }

    /**
     * Asks the shared TTS helper to release with the application context before the activity is
     * torn down.
     */
    @Override
    public void onDestroy() {
        TextToSpeechHelper.getInstance().release(getApplicationContext());
        super.onDestroy();
    }

    /**
     * Up navigation sets a cancelled result and finishes without saving anything; the erase item
     * opens a confirmation first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                return true;
            case R.id.action_erase_profiles:
                showEraseProfilesDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On OK, all stored workout settings are reset and saved, and the screen closes without
     * calling setResult, leaving any earlier result or the default cancelled one.
     */
    public final void showEraseProfilesDialog() {
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.notice_alert_title))
                .setMessage(R.string.erase_workout_profiles_hint)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                UserPreferences i = UserPreferences.getInstance(getApplicationContext());
                                i.resetWorkoutSettings();
                                i.savePreferences(getApplicationContext());
                                Toast.makeText(WorkoutNewActivity.this, getString(R.string.done), Toast.LENGTH_SHORT).show();
                                WorkoutNewActivity.this.finish();
                            }
                        })
                .show();
    }

    /**
     * Id 0 means no icon and loads the generic drawable. Glide loads asynchronously, while the
     * filter is set on the view at once and so applies to the image when it arrives. Each colour
     * row computes 255 minus the channel, so red 200 becomes 55; alpha is kept. Any exception
     * leaves the previous icon.
     */
    public final void loadWorkoutIcon(int id) {
        try {
            int resId = id == 0 ? R.drawable.f_generic : id;
            ImageView imageView = (ImageView) findViewById(R.id.imageViewIconWorkoutType);
            Glide.with(this)
                    .load(resId)
                    .into(imageView);
            // Invert the icon colors
            imageView.setColorFilter(new ColorMatrixColorFilter(new float[]
                    {
                            -1.0f, 0.0f, 0.0f, 0.0f, 255f,
                            0.0f, -1.0f, 0.0f, 0.0f, 255f,
                            0.0f, 0.0f, -1.0f, 0.0f, 255f,
                            0.0f, 0.0f, 0.0f, 1.0f, 0.0f
                    }));
        } catch (Exception e) {
        }
    }

    /**
     * Loads a profile into every control and runs again on a workout type change, so each control
     * is reset, not just initialised. Check listeners are detached, the value is set, then they
     * are reattached, so restoring a value fires no TTS check or visibility update. The explicit
     * update call after each block refreshes visibility once, and updateWorkoutModeVisibility at
     * the end lets row-level hiding win.
     */
    public final void applyWorkoutInfo(WorkoutInfo workoutInfo) {
        workoutType = workoutInfo.getWorkoutType();

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeWithoutApp),
                findViewById(R.id.switchWorkoutWithoutApp),
                workoutInfo.isWorkoutWithoutApp(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateWorkoutModeVisibility();
                    }
                });

        DialogHelper.getInstance().bindSwitchState(findViewById(R.id.relativeWorkoutBandLockScreen),
                findViewById(R.id.switchWorkoutBandLockScreen),
                workoutInfo.isWorkoutBandLockScreen());

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeWorkoutStepLength),
                findViewById(R.id.switchWorkoutStepLength),
                workoutInfo.isWorkoutStepLengthCustom(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        findViewById(R.id.containerStepsLength).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    }
                });

        // The step-length container's visibility is set directly from the profile here, alongside
        // the switch binding.
        findViewById(R.id.containerStepsLength).setVisibility(workoutInfo.isWorkoutStepLengthCustom() ? View.VISIBLE : View.GONE);

        // The unit label is always the first entry of length_unit_array, or cm when the array is
        // empty.
        String[] units = getResources().getStringArray(R.array.length_unit_array);
        String defaultUnit = units != null && units.length > 0 ? units[0] : "cm";
        ((TextView)findViewById(R.id.textViewStepLengthUnit)).setText(defaultUnit);

        ((EditText)findViewById(R.id.editTextStepLength)).setText(String.valueOf(workoutInfo.getWorkoutStepLength()));

        // A stored timer below 10 is raised to 10, so 0 becomes 10. The tag keeps the number the
        // start handler reads, and the text shows only its formatted form.
        final EditText editTextAssistanceTimer = (EditText) findViewById(R.id.editTextAssistanceTimer);
        assistanceTimer = workoutInfo.getWorkoutAssistanceTimer();
        assistanceTimer = Math.max(assistanceTimer, 10);
        editTextAssistanceTimer.setTag(assistanceTimer);
        editTextAssistanceTimer.setText(AppUtils.formatDuration(getApplicationContext(), assistanceTimer));
        editTextAssistanceTimer.setOnClickListener(new TimerClickListener(this, editTextAssistanceTimer));

        // The second timer follows the same floor-at-10 and tag-plus-text pattern, with its own
        // click listener class.
        final EditText editTextAssistanceTimer2 = (EditText) findViewById(R.id.editTextAssistanceTimer2);
        assistanceTimerSecond = workoutInfo.getWorkoutAssistanceTimerSecond();
        assistanceTimerSecond = Math.max(assistanceTimerSecond, 10);
        editTextAssistanceTimer2.setTag(assistanceTimerSecond);
        editTextAssistanceTimer2.setText(AppUtils.formatDuration(getApplicationContext(), assistanceTimerSecond));
        editTextAssistanceTimer2.setOnClickListener(new AssistTimerClickListener(this, editTextAssistanceTimer2));

        // The display interval is raised to at least 1 and shown as a plain number, which the
        // start handler parses back from the text.
        final EditText editTextAssistanceTimerDisplay = (EditText) findViewById(R.id.editTextAssistanceTimerDisplay);
        int assistanceTimerDisplay = workoutInfo.getWorkoutAssistanceTimerDisplay();
        assistanceTimerDisplay = Math.max(assistanceTimerDisplay, 1);
        editTextAssistanceTimerDisplay.setText(String.valueOf(assistanceTimerDisplay));

        // Every TTS checkbox uses the detach, set, reattach pattern. Any later toggle, on or off,
        // asks the TTS helper to check voice data.
        final CheckBox checkboxWorkoutTTSRunner = (CheckBox) findViewById(R.id.checkboxWorkoutTTSRunner);
        checkboxWorkoutTTSRunner.setOnCheckedChangeListener(null);
        checkboxWorkoutTTSRunner.setChecked(workoutInfo.isWorkoutAssistanceRunnerTTS());
        checkboxWorkoutTTSRunner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TextToSpeechHelper.getInstance().checkTtsData(WorkoutNewActivity.this);
            }
        });

        // A new adapter is built on each call from getRunnerOptions, whose order the distance
        // tables depend on.
        Spinner spinnerAssistanceRunner = (Spinner) findViewById(R.id.spinnerWorkoutAssistanceRunner);
        ArrayAdapter arrayAdapterRunner =
                new ArrayAdapter(WorkoutNewActivity.this, android.R.layout.simple_spinner_item, getRunnerOptions(WorkoutNewActivity.this));
        arrayAdapterRunner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAssistanceRunner.setAdapter(arrayAdapterRunner);

        // Unknown distances map to index 0. Passing false to setSelection skips the animation.
        try {
            spinnerAssistanceRunner.setSelection(distanceToSpinnerIndex(workoutInfo.getWorkoutAssistanceRunner()), false);
        } catch (Exception e) {}

        // The first timer's TTS checkbox follows the same detach, set, reattach pattern, so a
        // restored value fires no TTS check.
        final CheckBox checkboxWorkoutTTSTimer = (CheckBox) findViewById(R.id.checkboxWorkoutTTSTimer);
        checkboxWorkoutTTSTimer.setOnCheckedChangeListener(null);
        checkboxWorkoutTTSTimer.setChecked(workoutInfo.isWorkoutAssistanceTimerTTS());
        checkboxWorkoutTTSTimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TextToSpeechHelper.getInstance().checkTtsData(WorkoutNewActivity.this);
            }
        });

        final CheckBox checkboxWorkoutTTSTimer2 = (CheckBox) findViewById(R.id.checkboxWorkoutTTSTimer2);
        checkboxWorkoutTTSTimer2.setOnCheckedChangeListener(null);
        checkboxWorkoutTTSTimer2.setChecked(workoutInfo.isWorkoutAssistanceTimer2TTS());
        checkboxWorkoutTTSTimer2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TextToSpeechHelper.getInstance().checkTtsData(WorkoutNewActivity.this);
            }
        });

        // The show-value checkboxes re-run their timer's visibility method on toggle because they
        // decide whether the vibration button shows.
        final CheckBox checkboxWorkoutTimerShowValue = (CheckBox) findViewById(R.id.checkboxWorkoutTimerShowValue);
        checkboxWorkoutTimerShowValue.setOnCheckedChangeListener(null);
        checkboxWorkoutTimerShowValue.setChecked(workoutInfo.isWorkoutAssistanceTimerShowValue());
        checkboxWorkoutTimerShowValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateTimerVisibility();
            }
        });

        final CheckBox checkboxWorkoutTimer2ShowValue = (CheckBox) findViewById(R.id.checkboxWorkoutTimer2ShowValue);
        checkboxWorkoutTimer2ShowValue.setOnCheckedChangeListener(null);
        checkboxWorkoutTimer2ShowValue.setChecked(workoutInfo.isWorkoutAssistanceTimer2ShowValue());
        checkboxWorkoutTimer2ShowValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateTimer2Visibility();
            }
        });

        // The type adapter is rebuilt from Workout.getWorkoutsList on every call, including
        // reloads triggered by this spinner.
        final WorkoutTypeAdapter typeAdapter = new WorkoutTypeAdapter(this, R.layout.list_row_workout_type,
                Workout.getWorkoutsList(getApplicationContext()), true);

        final Spinner spinnerWorkoutType = (Spinner) findViewById(R.id.spinnerWorkoutType);
        // The listener is cleared while the adapter and selection are replaced; the icon is then
        // updated directly.
        spinnerWorkoutType.setOnItemSelectedListener(null);
        spinnerWorkoutType.setAdapter(typeAdapter);

        // If the index lookup throws, the index stays 0 and the icon of the first entry is shown.
        int workoutTypeIndex = 0;
        try {
            workoutTypeIndex = WorkoutManager.getInstance().indexOfWorkoutType(getApplicationContext(), workoutInfo.getWorkoutType());
            spinnerWorkoutType.setSelection(workoutTypeIndex, false);
        } catch (Exception e) {}
        updateWorkoutTypeIcon(typeAdapter, workoutTypeIndex);

        // Selecting the type already shown only updates the icon. A new type loads its stored
        // profile, if one exists; workoutType is updated even without one, so the current controls
        // carry over to the new type and are saved under it at start.
        spinnerWorkoutType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                WorkoutTypeItem type = typeAdapter.getItem(position);
                if (type == null) {
                    return;
                }
                updateWorkoutTypeIcon(typeAdapter, position);
                int workoutType = type.getType();
                if (WorkoutNewActivity.this.workoutType != workoutType) {
                    WorkoutInfo info = UserPreferences.getInstance(getApplicationContext()).getWorkoutInfo(workoutType, false);
                    if (info != null) {
                        // Posted so that applyWorkoutInfo, which replaces this spinner's adapter
                        // and listener, runs after the current selection callback returns.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showSnackbar(getString(R.string.loaded_custom_profile));
                                applyWorkoutInfo(info);
                            }
                        });
                    }
                    WorkoutNewActivity.this.workoutType = workoutType;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Intensity is copied into the field before the picker binds, because the picker's getter
        // reads the field.
        workoutIntensity = workoutInfo.getWorkoutIntensity();

        // The picker reads the current intensity through the IntGetter each time instead of a
        // value captured now, so later selections are reflected.
        DialogHelper.getInstance().bindOptionPicker(WorkoutNewActivity.this,
                findViewById(R.id.relativeWorkoutMode),
                new IntGetter() {
            @Override
            public int compute() {
                return workoutIntensity;
            }
        },
        WorkoutItem.buildWorkoutList(getApplicationContext()),
                findViewById(R.id.textViewWorkoutModeValue), new OptionSelectedListener() {
                    @Override
                    public void accept(ActionItem data) {
                        workoutIntensity = data.getType();
                        updateFilterVisibilityForIntensity();
                    }
                });

        // Called once here for the loaded intensity; after that only the picker's listener calls
        // it.
        updateFilterVisibilityForIntensity();

        final CompoundButton buttonWorkout = (CompoundButton) findViewById(R.id.switchWorkoutButton);

        // The button action follows the same getter-and-listener pattern as intensity.
        buttonAction = workoutInfo.getWorkoutButtonAction();
        DialogHelper.getInstance().bindOptionPicker(WorkoutNewActivity.this,
                findViewById(R.id.relativeButton),
                new IntGetter() {
                    @Override
                    public int compute() {
                        return buttonAction;
                    }
                },
                ButtonAction.buildActions(this),
                findViewById(R.id.textViewButtonValue),
                new OptionSelectedListener() {
                    @Override
                    public void accept(ActionItem data) {
                        // Picking an action also checks the button switch; its listener, attached
                        // below, then shows the button value row.
                        buttonAction = data.getType();
                        updateButtonActionVisibility(1, data.getType());
                        buttonWorkout.setChecked(true);
                    }
                });

        // The position argument is 1 in both calls; only the action value decides whether the
        // timer button shows.
        updateButtonActionVisibility(1, workoutInfo.getWorkoutButtonAction());

        // Set without detaching a listener because this checkbox has none in this method.
        final CheckBox checkboxWorkoutButtonVibrationFeedback = (CheckBox) findViewById(R.id.checkboxWorkoutButtonVibrationFeedback);
        checkboxWorkoutButtonVibrationFeedback.setChecked(workoutInfo.isWorkoutButtonVibrationFeedback());

        // Same view as buttonWorkout above; its listener is replaced after the value is restored.
        final CompoundButton buttonWorkoutSwitch = (CompoundButton) findViewById(R.id.switchWorkoutButton);
        buttonWorkoutSwitch.setOnCheckedChangeListener(null);
        buttonWorkoutSwitch.setChecked(workoutInfo.isWorkoutButtonActionEnabled());
        buttonWorkoutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateButtonVisibility();
            }
        });
        updateButtonVisibility();


        // bindSwitch sets the row's switch from the profile and attaches the given listener. The
        // explicit update call below sets the initial visibility.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeWorkoutAssistanceRunner),
                findViewById(R.id.switchWorkoutAssistanceRunner),
                workoutInfo.isWorkoutAssistanceRunnerSet(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateRunnerVisibility();
                    }
                });

        updateRunnerVisibility();

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeWorkoutAssistanceTimer),
                findViewById(R.id.switchWorkoutAssistanceTimer),
                workoutInfo.isWorkoutAssistanceTimerSet(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateTimerVisibility();
                    }
                });

        updateTimerVisibility();

        // The second-timer switch is bound by hand rather than with bindSwitch, using the detach,
        // set, reattach pattern.
        final CompoundButton assistTimer2 = (CompoundButton) findViewById(R.id.switchWorkoutAssistanceTimer2);
        assistTimer2.setOnCheckedChangeListener(null);
        assistTimer2.setChecked(workoutInfo.isWorkoutAssistanceTimerSecondSet());
        assistTimer2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateTimer2Visibility();
            }
        });

        updateTimer2Visibility();

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeWorkoutAssistanceRunnerDisplay),
                findViewById(R.id.switchWorkoutAssistanceRunnerDisplay),
                workoutInfo.isWorkoutAssistanceRunnerDisplaySet(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateRunnerDisplayVisibility();
                    }
                });

        updateRunnerDisplayVisibility();

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeWorkoutAssistancePace),
                findViewById(R.id.switchWorkoutAssistancePace),
                workoutInfo.isWorkoutAssistancePaceSet(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updatePaceVisibility();
                    }
                });

        updatePaceVisibility();

        // The pace TTS checkbox has no listener attached here, so toggling it does not trigger a
        // TTS data check.
        final CheckBox checkboxWorkoutTTSPace = (CheckBox) findViewById(R.id.checkboxWorkoutTTSPace);
        checkboxWorkoutTTSPace.setChecked(workoutInfo.isWorkoutAssistancePaceTTSSet());

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeWorkoutAssistancePaceSlow),
                findViewById(R.id.switchWorkoutAssistancePaceSlow),
                workoutInfo.isWorkoutAssistancePaceSlowSet(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updatePaceSlowVisibility();
                    }
                });
        updatePaceSlowVisibility();

        final CheckBox checkboxWorkoutTTSPaceSlow = (CheckBox) findViewById(R.id.checkboxWorkoutTTSPaceSlow);
        checkboxWorkoutTTSPaceSlow.setChecked(workoutInfo.isWorkoutAssistancePaceSlowTTSSet());

        // The listener is attached before setProgress so that loading a value updates the label.
        SeekBar seekBarSlow = (SeekBar) findViewById(R.id.seekBarWorkoutAssistancePaceSlowValue);
        seekBarSlow.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener(){

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        updatePaceSlowText();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
        // Reverses the 180 plus progress used on save; for example, a stored 240 sets progress 60.
        seekBarSlow.setProgress(workoutInfo.getWorkoutAssistancePaceSlowValue() - 180);
        // setProgress does not call the listener when the value is unchanged, so the label is
        // refreshed explicitly.
        updatePaceSlowText();

        final EditText editTextWorkoutAssistancePaceSlowRepeat = (EditText) findViewById(R.id.editTextWorkoutAssistancePaceSlowRepeat);
        editTextWorkoutAssistancePaceSlowRepeat.setText(String.valueOf(workoutInfo.getWorkoutAssistancePaceSlowRepeat()));

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeWorkoutAssistanceTimerDisplay),
                findViewById(R.id.switchWorkoutAssistanceTimerDisplay),
                workoutInfo.isWorkoutAssistanceTimerDisplaySet(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateTimerDisplayVisibility();
                    }
                });

        updateTimerDisplayVisibility();


        // The switch is on when the profile does not disable the heart monitor; the start handler
        // saves the inverse again.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeWorkoutHeartMonitor),
                findViewById(R.id.switchWorkoutHeartMonitor),
                !workoutInfo.isWorkoutHeartDisable(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateHeartMonitorVisibility();
                    }
                });

        updateHeartMonitorVisibility();

        // The display checkboxes re-run their alert's visibility method because they control the
        // vibration button.
        final CheckBox checkboxWorkoutDisplayHeartHigh = (CheckBox) findViewById(R.id.checkboxWorkoutDisplayHeartHigh);
        checkboxWorkoutDisplayHeartHigh.setOnCheckedChangeListener(null);
        checkboxWorkoutDisplayHeartHigh.setChecked(workoutInfo.isWorkoutHeartAlertHighDisplay());
        checkboxWorkoutDisplayHeartHigh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateHeartHighVisibility();
            }
        });

        final EditText editTextHeartHigh = (EditText) findViewById(R.id.editTextHeartAlertHighValue);
        editTextHeartHigh.setText(String.valueOf(workoutInfo.getWorkoutHeartHighAlertValue()));

        final CheckBox checkboxWorkoutTTSHeartHigh = (CheckBox) findViewById(R.id.checkboxWorkoutTTSHeartHigh);
        checkboxWorkoutTTSHeartHigh.setOnCheckedChangeListener(null);
        checkboxWorkoutTTSHeartHigh.setChecked(workoutInfo.isWorkoutHeartAlertHighTTS());
        checkboxWorkoutTTSHeartHigh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TextToSpeechHelper.getInstance().checkTtsData(WorkoutNewActivity.this);
            }
        });

        final CheckBox checkboxWorkoutDisplayHeartLow = (CheckBox) findViewById(R.id.checkboxWorkoutDisplayHeartLow);
        checkboxWorkoutDisplayHeartLow.setOnCheckedChangeListener(null);
        checkboxWorkoutDisplayHeartLow.setChecked(workoutInfo.isWorkoutHeartAlertLowDisplay());
        checkboxWorkoutDisplayHeartLow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateHeartLowVisibility();
            }
        });

        final EditText editTextHeartLow = (EditText) findViewById(R.id.editTextHeartAlertLowValue);
        editTextHeartLow.setText(String.valueOf(workoutInfo.getWorkoutHeartLowAlertValue()));

        final CheckBox checkboxWorkoutTTSHeartLow = (CheckBox) findViewById(R.id.checkboxWorkoutTTSHeartLow);
        checkboxWorkoutTTSHeartLow.setOnCheckedChangeListener(null);
        checkboxWorkoutTTSHeartLow.setChecked(workoutInfo.isWorkoutHeartAlertLowTTS());
        checkboxWorkoutTTSHeartLow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TextToSpeechHelper.getInstance().checkTtsData(WorkoutNewActivity.this);
            }
        });

        final CheckBox checkboxWorkoutDisplayHeartZones = (CheckBox) findViewById(R.id.checkboxWorkoutDisplayHeartZones);
        checkboxWorkoutDisplayHeartZones.setOnCheckedChangeListener(null);
        checkboxWorkoutDisplayHeartZones.setChecked(workoutInfo.isWorkoutHeartAlertZonesDisplay());
        checkboxWorkoutDisplayHeartZones.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateHeartZonesVisibility();
            }
        });

        final CheckBox checkboxWorkoutTTSHeartZones = (CheckBox) findViewById(R.id.checkboxWorkoutTTSHeartZones);
        checkboxWorkoutTTSHeartZones.setOnCheckedChangeListener(null);
        checkboxWorkoutTTSHeartZones.setChecked(workoutInfo.isWorkoutHeartAlertZonesTTS());
        checkboxWorkoutTTSHeartZones.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TextToSpeechHelper.getInstance().checkTtsData(WorkoutNewActivity.this);
            }
        });

        // Empty listener: this switch changes no other view, and its value is only read at start.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeWorkoutAssistanceHeartDisplay),
                findViewById(R.id.switchWorkoutAssistanceHeartDisplay),
                workoutInfo.isWorkoutAssistanceHeartDisplaySet(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    }
                });

        // Enabling the high alert also fills a default value when the field is empty.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeHeartAlertMeasureHigh),
                findViewById(R.id.switchHeartAlertMeasureHigh),
                workoutInfo.isWorkoutHeartHighAlert(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateHeartHighVisibility();
                        if (isChecked) {
                            EditText editTextHigh = (EditText) findViewById(R.id.editTextHeartAlertHighValue);
                            int v = 0;
                            try {
                                v = Integer.parseInt(editTextHigh.getText().toString());
                            } catch (Exception e) {}
                            // Default to the age-based maximum heart rate
                            if (v == 0) {
                                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                                // For example, getCountB() 30 gives 190. The default is filled
                                // only when enabling with a field that is 0 or unparsable; an
                                // existing value is kept.
                                v = 220 - userPreferences.getCountB();
                                editTextHigh.setText(String.valueOf(v));
                            }
                        }
                    }
                });

        updateHeartHighVisibility();

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeHeartAlertMeasureLow),
                findViewById(R.id.switchHeartAlertMeasureLow),
                workoutInfo.isWorkoutHeartLowAlert(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateHeartLowVisibility();
                    }
                });

        updateHeartLowVisibility();

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeHeartAlertZones),
                findViewById(R.id.switchHeartAlertZones),
                workoutInfo.isWorkoutHeartZonesAlert(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateHeartZonesVisibility();
                    }
                });

        updateHeartZonesVisibility();

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeHeartMonitorRange),
                findViewById(R.id.switchHeartMonitorRange),
                workoutInfo.isWorkoutHeartRangeFilter(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateHeartRangeVisibility();
                    }
                });

        updateHeartRangeVisibility();

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeHeartMonitorFilter20Perc),
                findViewById(R.id.switchHeartMonitorFilterPerc),
                workoutInfo.isWorkoutHeartFilterPerc(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    }
                });

        // Toggling the heart device switch shows or hides the pair button.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeHeartDevice),
                findViewById(R.id.switchHeartDevice),
                workoutInfo.isWorkoutHRDevice(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        findViewById(R.id.buttonHeartDevicePair)
                                .setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    }
                });

        // The heartBg tint is applied only when the loaded profile uses a heart device; toggling
        // the switch later does not change it.
        if (workoutInfo.isWorkoutHRDevice()) {
            findViewById(R.id.relativeHeartDevice).setBackgroundColor(
                    ContextCompat.getColor(this, R.color.heartBg));
        }

        Button btnPair = (Button) findViewById(R.id.buttonHeartDevicePair);
        UserPreferences userPreferences2 = UserPreferences.getInstance(getApplicationContext());
        if (!TextUtils.isEmpty(userPreferences2.getHeartDeviceName())) {
            btnPair.setText(getString(R.string.device_add));
        }
        // The pair button starts hidden whatever the switch state; the switch listener shows it
        // only after a toggle to on.
        btnPair.setVisibility(View.GONE);
        btnPair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back in onActivityResult under 10064.
                startActivityForResult(
                        new Intent(WorkoutNewActivity.this, SearchBleDeviceListActivity.class),
                        10064);
            }
        });

        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeIgnoreNotifications),
                findViewById(R.id.switchIgnoreNotifications),
                workoutInfo.isWorkoutIgnoreNotifications(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    }
                });

        // Any toggle of the Google Fit switch, on or off, requests Fit permissions.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeGoogleFitSync),
                findViewById(R.id.switchGoogleFitSync),
                workoutInfo.isWorkoutGoogleFitSync(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        GoogleFitSync.getInstance().requestFitPermissions(WorkoutNewActivity.this, null);
                    }
                });

        // On any toggle without a stored Strava token, the OAuth screen is opened and a login
        // toast is posted so it appears after the activity start is queued.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeStravaSync),
                findViewById(R.id.switchStravaSync),
                workoutInfo.isWorkoutStravaSync(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!ExternalSyncPrefs.getInstance().hasStravaToken(getApplicationContext())) {
                            Intent i = new Intent(WorkoutNewActivity.this, StravaOauthActivity.class);
                            startActivity(i);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(WorkoutNewActivity.this,
                                            R.string.externalsync_login_account, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });

        ((EditText)findViewById(R.id.editTextHeartMonitorRangeStart)).setText(String.valueOf(workoutInfo.getWorkoutHeartRangeFilterStart()));
        ((EditText)findViewById(R.id.editTextHeartMonitorRangeEnd)).setText(String.valueOf(workoutInfo.getWorkoutHeartRangeFilterEnd()));

        // Enabling GPS refreshes the auto-pause row and requests coarse and fine location through
        // Dexter. The rationale callback continues the request directly, and onSameThread delivers
        // the callbacks on the calling thread.
        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeWorkoutGPS),
                findViewById(R.id.switchWorkoutGPS),
                workoutInfo.isWorkoutGPS(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateGpsVisibility();
                        if (isChecked) {
                            Dexter.withContext(WorkoutNewActivity.this)
                                    .withPermissions(
                                            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                                    ).withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    token.continuePermissionRequest();
                                }

                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    // Only a permanent denial shows the dialog; a plain denial is
                                    // silent, and the GPS switch stays on either way.
                                    if (report.isAnyPermissionPermanentlyDenied()) {
                                        new AlertDialog.Builder(WorkoutNewActivity.this, R.style.MyAlertDialogStyle)
                                                .setTitle(WorkoutNewActivity.this.getString(R.string.notice_alert_title))
                                                .setMessage(R.string.gps_permission_warning)
                                                .setPositiveButton(android.R.string.ok,
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                            }
                                                        })
                                                .show();
                                    }
                                }
                            }).withErrorListener(new PermissionRequestErrorListener() {
                                @Override
                                public void onError(DexterError error) {
                                    Toast.makeText(WorkoutNewActivity.this, "Enable GPS permission on phone settings", Toast.LENGTH_SHORT).show();
                                }
                            })
                                    .onSameThread()
                                    .check();
                        }
                    }
                });

        // Sets the initial auto-pause row visibility from the loaded GPS value.
        updateGpsVisibility();


        DialogHelper.getInstance().bindSwitch(findViewById(R.id.relativeWorkoutAutoPause),
                findViewById(R.id.switchWorkoutAutoPause),
                workoutInfo.isWorkoutAutoPause(),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateAutoPauseVisibility();
                    }
                });
        updateAutoPauseVisibility();

        // The listener is attached before setProgress, and the label is refreshed explicitly
        // afterwards, because setProgress fires nothing when the value is unchanged.
        SeekBar seekBarAutoPause = (SeekBar) findViewById(R.id.seekBarAutoPause);
        seekBarAutoPause.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener(){

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        updateAutoPauseSpeedText();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

        // The speed is the raw progress; the SeekBar clamps it to its range.
        seekBarAutoPause.setProgress(workoutInfo.getWorkoutAutoPauseSpeed());
        updateAutoPauseSpeedText();

        // Each vibration edit button registers the current pattern with putTransientObject and
        // sends the returned handle in the customVibration extra to the editor.
        runnerVibr = workoutInfo.getWorkoutAssistanceRunnerVibr(getApplicationContext());
        findViewById(R.id.buttonWorkoutVibrateRunner).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = CustomVibrationBaseActivity.createEditorIntent(WorkoutNewActivity.this.getApplicationContext(), UserPreferences.getInstance(getApplicationContext()));
                        intent.putExtra("customVibration",
                                UserPreferences.getInstance(getApplicationContext()).putTransientObject(runnerVibr));
                        startActivity(intent);
                    }
                }
        );

        timerVibr = workoutInfo.getWorkoutAssistanceTimerVibr(getApplicationContext());
        findViewById(R.id.buttonWorkoutVibrateTimer).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = CustomVibrationBaseActivity.createEditorIntent(WorkoutNewActivity.this.getApplicationContext(), UserPreferences.getInstance(getApplicationContext()));
                        intent.putExtra("customVibration",
                                UserPreferences.getInstance(getApplicationContext()).putTransientObject(timerVibr));
                        startActivity(intent);
                    }
                }
        );

        timerSecondVibr = workoutInfo.getWorkoutAssistanceTimerSecondVibr(getApplicationContext());
        findViewById(R.id.buttonWorkoutVibrateTimer2).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = CustomVibrationBaseActivity.createEditorIntent(WorkoutNewActivity.this.getApplicationContext(), UserPreferences.getInstance(getApplicationContext()));
                        intent.putExtra("customVibration",
                                UserPreferences.getInstance(getApplicationContext()).putTransientObject(timerSecondVibr));
                        startActivity(intent);
                    }
                }
        );

        // The timer button opens one of three timer editors, passing buttonTimer through the
        // transient object store.
        buttonTimer = workoutInfo.getWorkoutButtonTimer();
        findViewById(R.id.buttonTimerWorkoutButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                        // isVisible() picks the V2 editor first, then isBand5Firmware() picks the
                        // 1.5.8 editor, otherwise the basic one is used.
                        if (userPreferences.isVisible()) {
                            intent =
                                    new Intent(WorkoutNewActivity.this.getApplicationContext(), TimerSettingsV2Activity.class);
                        } else if (userPreferences.isBand5Firmware()) {
                            intent =
                                    new Intent(WorkoutNewActivity.this.getApplicationContext(), TimerSettingsV1_5_8Activity.class);
                        } else {
                            intent =
                                    new Intent(WorkoutNewActivity.this.getApplicationContext(), TimerSettingsActivity.class);
                        }
                        intent.putExtra("timer",
                                userPreferences.putTransientObject(buttonTimer));
                        startActivity(intent);
                    }
                }
        );

        // The low, high and zones alert patterns each get an edit button that hands the current
        // field to the vibration editor.
        heartLowVibr = workoutInfo.getWorkoutHeartAlertLowVibr(getApplicationContext());
        findViewById(R.id.buttonHeartVibrateAlertLow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = CustomVibrationBaseActivity.createEditorIntent(WorkoutNewActivity.this.getApplicationContext(), UserPreferences.getInstance(getApplicationContext()));
                        intent.putExtra("customVibration",
                                UserPreferences.getInstance(getApplicationContext()).putTransientObject(heartLowVibr));
                        startActivity(intent);
                    }
                }
        );

        heartHighVibr = workoutInfo.getWorkoutHeartAlertHighVibr(getApplicationContext());
        findViewById(R.id.buttonHeartVibrateAlertHigh).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = CustomVibrationBaseActivity.createEditorIntent(WorkoutNewActivity.this.getApplicationContext(), UserPreferences.getInstance(getApplicationContext()));
                        intent.putExtra("customVibration",
                                UserPreferences.getInstance(getApplicationContext()).putTransientObject(heartHighVibr));
                        startActivity(intent);
                    }
                }
        );

        heartZonesVibr = workoutInfo.getWorkoutHeartAlertZonesVibr(getApplicationContext());
        findViewById(R.id.buttonHeartAlertZones).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = CustomVibrationBaseActivity.createEditorIntent(WorkoutNewActivity.this.getApplicationContext(), UserPreferences.getInstance(getApplicationContext()));
                        intent.putExtra("customVibration",
                                UserPreferences.getInstance(getApplicationContext()).putTransientObject(heartZonesVibr));
                        startActivity(intent);
                    }
                }
        );

        // The auto-pause pattern is read without a context, unlike the other patterns.
        autoPauseVibr = workoutInfo.getWorkoutAutoPauseVibr();
        findViewById(R.id.buttonVibrateAutoPause).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = CustomVibrationBaseActivity.createEditorIntent(WorkoutNewActivity.this.getApplicationContext(), UserPreferences.getInstance(getApplicationContext()));
                        intent.putExtra("customVibration",
                                UserPreferences.getInstance(getApplicationContext()).putTransientObject(autoPauseVibr));
                        startActivity(intent);
                    }
                }
        );

        // The auto-pause TTS checkbox uses the detach, set, reattach pattern; later toggles
        // trigger a TTS data check.
        final CheckBox checkboxWorkoutAutoPauseTTS = (CheckBox) findViewById(R.id.checkboxWorkoutTTSAutoPause);
        checkboxWorkoutAutoPauseTTS.setOnCheckedChangeListener(null);
        checkboxWorkoutAutoPauseTTS.setChecked(workoutInfo.isWorkoutAutoPauseTTS());
        checkboxWorkoutAutoPauseTTS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TextToSpeechHelper.getInstance().checkTtsData(WorkoutNewActivity.this);
            }
        });

        // Heart alert intervals are raised to at least 10. The tag and text are set here, while
        // the start handler uses the activity field.
        final EditText editTextHeartHighInterval = (EditText) findViewById(R.id.editTextWorkoutIntervalHeartHigh);
        heartHighAlertInterval = workoutInfo.getWorkoutHeartHighAlertInterval();
        heartHighAlertInterval = Math.max(heartHighAlertInterval, 10);
        editTextHeartHighInterval.setTag(heartHighAlertInterval);
        editTextHeartHighInterval.setText(AppUtils.formatDuration(getApplicationContext(), heartHighAlertInterval));
        editTextHeartHighInterval.setOnClickListener(new FirstTimerClickListener(this, editTextHeartHighInterval));

        // The low interval uses its own click listener class but otherwise follows the high
        // interval.
        final EditText editTextHeartLowInterval = (EditText) findViewById(R.id.editTextWorkoutIntervalHeartLow);
        heartLowAlertInterval = workoutInfo.getWorkoutHeartLowAlertInterval();
        heartLowAlertInterval = Math.max(heartLowAlertInterval, 10);
        editTextHeartLowInterval.setTag(heartLowAlertInterval);
        editTextHeartLowInterval.setText(AppUtils.formatDuration(getApplicationContext(), heartLowAlertInterval));
        editTextHeartLowInterval.setOnClickListener(new SecondTimerClickListener(this, editTextHeartLowInterval));

        ((EditText)findViewById(R.id.editTextStartDelay)).setText(String.valueOf(workoutInfo.getWorkoutStartDelay()));

        // Runs last so the row-level passes override the per-section visibility set above.
        updateWorkoutModeVisibility();
    }


    public static void setAssistanceTimer(WorkoutNewActivity activity, int seconds) {
        activity.assistanceTimer = seconds;
    }

    public static void setAssistanceTimerSecond(WorkoutNewActivity activity, int seconds) {
        activity.assistanceTimerSecond = seconds;
    }

    public static void setHeartHighAlertInterval(WorkoutNewActivity activity, int seconds) {
        activity.heartHighAlertInterval = seconds;
    }

    public static void setHeartLowAlertInterval(WorkoutNewActivity activity, int seconds) {
        activity.heartLowAlertInterval = seconds;
    }

    /**
     * A null item leaves the current icon.
     */
    public final void updateWorkoutTypeIcon(WorkoutTypeAdapter typeAdapter, int index) {
        WorkoutTypeItem workoutType = typeAdapter.getItem(index);
        if (workoutType == null) {
            return;
        }
        int resId = 0;
        // If the lookup throws, resId stays 0 and loadWorkoutIcon shows the generic drawable.
        try {
            resId = workoutType.getIconResId(getApplicationContext());
        } catch (Exception e) {}
        loadWorkoutIcon(resId);
    }


    /**
     * Called on load and after each action pick with the chosen action id.
     */
    public final void updateButtonActionVisibility(int position, int value) {
        // Action 42 has its own timer settings button
        if (value == 42) {
            findViewById(R.id.buttonTimerWorkoutButton).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.buttonTimerWorkoutButton).setVisibility(View.GONE);
        }
    }

    /**
     * Button action id set in applyWorkoutInfo and by the picker, read by the picker's getter and
     * written to WorkoutInfo at start.
     */
    public int buttonAction;


    // Runner spinner position for a distance in meters
    public static int distanceToSpinnerIndex(int distance) {
        // Reverses getDistanceFromSpinner.
        switch (distance) {
            case 50:   return 0;
            case 100:  return 1;
            case 200:  return 2;
            case 500:  return 3;
            case 1000: return 4;
            case 2000: return 5;
            case 5000: return 6;
            case 10000:return 7;
            case 80:   return 8;
            case 161:  return 9;
            case 322:  return 10;
            case 804:  return 11;
            case 1609: return 12;
            case 3218: return 13;
            case 8046: return 14;
            case 16093:return 15;
            case 2500: return 16;
        }
        // Unknown distances, such as 300, fall back to index 0, which reads back as 50. Starting
        // with the runner switch on and the spinner untouched therefore saves 50.
        return 0;
    }
}
