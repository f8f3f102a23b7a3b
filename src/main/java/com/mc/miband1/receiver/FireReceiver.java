/*
 * Carries out actions requested by Locale/Tasker plug-in fire broadcasts and offers static helpers
 * for sending broadcasts back out. onReceive filters on the fire-setting action, requires a status
 * match and the Tasker option, sanitizes and validates the bundle, and checks an optional shared
 * password. It then runs a single branch, chosen by the first action key found in a fixed order:
 * picture, watchface restore, call start or end, mode switch, heart measure, heart monitor,
 * workout start or stop, or else a band notification rule. Most branches do their work by sending
 * app-internal action intents through AppUtils. The static senders broadcast only when a cached
 * ButtonModeSettings value matches and Tasker is enabled.
 */
package com.mc.miband1.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import app.auto.CallManager;
import app.util.AppUtils;
import locale.LocaleBundleValidator;
import locale.LocaleIntentHelper;
import app.model2.NotificationRule;
import app.text.StringTable;
import com.mc.miband1.EncodedTables;
import app.text2.WorkoutManager;

import com.mc.miband1.bluetooth.ButtonModeSettings;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model3.WorkoutInfo;
import com.mc.miband1.widget.SwitchModeWidget;
import com.mc.mibandlite1.R;

import java.util.Date;

/*
 * Receives Locale/Tasker plug-in fire broadcasts and executes the action described by the bundle.
 */
public final class FireReceiver extends BroadcastReceiver {

    public static final String TAG = FireReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Any other action is ignored, so only the plug-in fire-setting action reaches the checks
        // below.
        if (!"com.twofortyfouram.locale.intent.action.FIRE_SETTING".equals(intent.getAction())) {
            return;
        }
        final UserPreferences userPreferences = UserPreferences.getInstance(context);
        EncodedTables et = new EncodedTables();
        // Processing needs both this status match and the Tasker option. If either fails, the
        // broadcast is dropped without any feedback.
        boolean unlocked = et.getStatus(context) == EncodedTables.primaryTable[112];
        if (unlocked) {
            if (!userPreferences.isTaskerEnable()) {
                return;
            }
        } else {
            return;
        }

        // The intent is sanitized before any extra is read from it. The bundle is then prepared
        // and validated, in that order.
        LocaleIntentHelper.sanitizeIntent(intent);
        Bundle b1 = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        LocaleIntentHelper.prepareBundle(b1);

        final boolean bundleValid = LocaleBundleValidator.isValidBundle(b1);

        // Every branch below reads b1 directly, relying on the validator having accepted it.
        if (!bundleValid)
            return;

        /*
         * When a password is configured, only bundles carrying the same password are executed.
         */
        if (!TextUtils.isEmpty(userPreferences.getTaskerSecret())) {
            // An empty configured secret turns this check off. When a secret is set and the bundle
            // has no "password" key, getString yields null, equals returns false and the bundle is
            // rejected.
            String password = b1.getString("password");
            if (!userPreferences.getTaskerSecret().equals(password))
                return;
        }

        // The keys are tested in order and only the first one present is acted on. A bundle
        // carrying several action keys runs only the earliest branch in this chain.
        if (b1.containsKey("com.mc.miband.extra.PICTURE_URI")) {
            String x = b1.getString("com.mc.miband.extra.PICTURE_URI");
            if (TextUtils.isEmpty(x)) {
                return;
            }

            // pictureUri starts as null, so either a parse exception or a null result ends
            // processing before anything is broadcast.
            Uri pictureUri = null;
            try {
                pictureUri = Uri.parse(x);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (pictureUri == null) {
                return;
            }

            // The parsed Uri is attached under "picture" and sent as an app-internal broadcast;
            // the receiver of that action does the actual work.
            Intent intentAux = AppUtils.buildActionIntent("2ffe092c-8f7f-45f5-afc7-9504aee6454f");
            intentAux.putExtra("picture", pictureUri);
            AppUtils.sendAppBroadcast(context, intentAux);
        } else if (b1.containsKey("com.mc.miband.extra.RESTORE_DEFAULT_WATCHFACE")) {
            Intent restoreWatchface = AppUtils.buildActionIntent("cffdd001-9c96-4da6-9e11-aa3949428eb4");
            // The restore request always carries "force" set to true.
            restoreWatchface.putExtra("force", true);
            AppUtils.sendAppBroadcast(context, restoreWatchface);
        } else if (b1.containsKey("com.mc.miband.extra.INCOMING_CALL_START")) {
            // The caller name is read from a separate ".name" key. The presence key alone is not
            // enough: a missing or empty name ends processing.
            String x = b1.getString("com.mc.miband.extra.INCOMING_CALL_START.name");
            if (TextUtils.isEmpty(x)) {
                return;
            }
            // The app's own package name is passed as the source package of the call notification.
            CallManager.getInstance(context).showIncomingCallNotification(context, x, context.getPackageName());
        } else if (b1.containsKey("com.mc.miband.extra.INCOMING_CALL_END")) {
            // Ending the call needs no bundle values. It passes an empty number, 0, and the
            // current time as both start and end.
            CallManager.getInstance(context).onCallAnswered(context, 0, "", new Date(), new Date());
        } else if (b1.containsKey("com.mc.miband.extra.SWITCH_MODE")) {
            // getInt returns 0 when the key holds no int. The mode is stored and saved, then an
            // action broadcast is sent and the SwitchModeWidget is refreshed through its own
            // broadcast.
            int x = b1.getInt("com.mc.miband.extra.SWITCH_MODE");
            userPreferences.setMode(x);
            try {
                // A failed save is swallowed, so both broadcasts below still go out with the
                // in-memory mode.
                userPreferences.savePreferences(context);
            } catch (Exception e) {
            }

            AppUtils.sendAction(context, "6ac89796-deec-4c45-8cce-0bdbc55e86fe");

            Intent intentAux = AppUtils.buildIntentWithPackage(context, SwitchModeWidget.class);
            intentAux.setAction(StringTable.decodeBlockC());
            AppUtils.sendAppBroadcast(context, intentAux);
        } else if (b1.containsKey("com.mc.miband.extra.HEART_MEASURE")) {
            Intent intentAux = AppUtils.buildActionIntent("0ca3e437-f277-4dca-bf64-1115d4f3f4e6");
            // The measurement request always carries "testMode" set to true.
            intentAux.putExtra("testMode", true);
            AppUtils.sendAppBroadcast(context, intentAux);
        } else if (b1.containsKey("com.mc.miband.extra.HEART_MONITOR")) {
            boolean x = b1.getBoolean("com.mc.miband.extra.HEART_MONITOR");
            // The interval index comes from a separate key and reads as 0 when absent. Unlike the
            // mode switch, this save is not wrapped in a try block, and it runs before the
            // broadcast is sent.
            userPreferences.setHeartMonitorIntervalIndex(b1.getInt("com.mc.miband.extra.HEART_MONITOR_INTERVAL"));
            userPreferences.setHeartMonitorEnabled(x);
            userPreferences.savePreferences(context);

            Intent intentAux = AppUtils.buildActionIntent("6afddb33-9ec7-48a5-b644-05f55746cb41");
            // The on/off state travels as the int codes 11 and 10 under "enabled", not as a
            // boolean.
            if (x) {
                intentAux.putExtra("enabled", 11);
            } else {
                intentAux.putExtra("enabled", 10);
            }
            intentAux.putExtra("userPresence", true);
            AppUtils.sendAppBroadcast(context, intentAux);
        } else if (b1.containsKey("com.mc.miband.extra.WORKOUT_START")) {
            // A start request is a no-op while a workout session is already running.
            if (userPreferences.isWorkoutSession()) {
                return;
            }

            // Missing int keys read as 0 and missing boolean keys as false, so any option left out
            // of the bundle ends up off or zero in WorkoutInfo.
            int workoutType = b1.getInt("com.mc.miband.extra.WORKOUT_TYPE");
            int workoutMode = b1.getInt("com.mc.miband.extra.WORKOUT_MODE");
            boolean workoutGPS = b1.getBoolean("com.mc.miband.extra.WORKOUT_GPS", false);
            boolean workoutRunnerAssist = b1.getBoolean("com.mc.miband.extra.WORKOUT_RUN_ASS");
            int workoutRunnerAssistDist = b1.getInt("com.mc.miband.extra.WORKOUT_RUN_ASS_DIST");
            boolean workoutTimerAssist = b1.getBoolean("com.mc.miband.extra.WORKOUT_TIMER_ASS");
            int workoutTimerAssistDist = b1.getInt("com.mc.miband.extra.WORKOUT_TIMER_ASS_DIST");
            boolean workoutTimer2Assist = b1.getBoolean("com.mc.miband.extra.WORKOUT_TIMER2_ASS");
            int workoutTimer2AssistDist = b1.getInt("com.mc.miband.extra.WORKOUT_TIMER2_ASS_DIST");
            boolean workoutHeartHighAlert = b1.getBoolean("com.mc.miband.extra.WORKOUT_HEART_HIGH", false);
            int workoutHeartHighAlertValue = b1.getInt("com.mc.miband.extra.WORKOUT_HEART_HIGH_VALUE");
            boolean workoutHeartLowAlert = b1.getBoolean("com.mc.miband.extra.WORKOUT_HEART_LOW", false);
            int workoutHeartLowAlertValue = b1.getInt("com.mc.miband.extra.WORKOUT_HEART_LOW_VALUE");
            boolean workoutHeartRangeAlert = b1.getBoolean("com.mc.miband.extra.WORKOUT_HEART_RANGE", false);
            int workoutHeartRangeValueStart = b1.getInt("com.mc.miband.extra.WORKOUT_HEART_RANGE_START");
            int workoutHeartRangeValueEnd = b1.getInt("com.mc.miband.extra.WORKOUT_HEART_RANGE_END");
            boolean workoutHeartPerc = b1.getBoolean("com.mc.miband.extra.WORKOUT_HEART_PERC");
            boolean workoutGoogleFitSync = b1.getBoolean("com.mc.miband.extra.WORKOUT_GFIT_SYNC");
            boolean workoutRunAssistTTS = b1.getBoolean("com.mc.miband.extra.WORKOUT_DISTANCEASSISTANCE_TTS");
            boolean workoutTimerAssistTTS = b1.getBoolean("com.mc.miband.extra.WORKOUT_TIMERASSISTANCE_TTS");
            boolean workoutTimer2AssistTTS = b1.getBoolean("com.mc.miband.extra.WORKOUT_TIMER2ASSISTANCE_TTS");
            boolean workoutHeartHighTTS = b1.getBoolean("com.mc.miband.extra.WORKOUT_HEART_HIGH_TTS");
            boolean workoutHeartLowTTS = b1.getBoolean("com.mc.miband.extra.WORKOUT_HEART_LOW_TTS");
            boolean workoutHeartHighDisplay = b1.getBoolean("com.mc.miband.extra.WORKOUT_HEART_HIGH_DISPLAY");
            boolean workoutHeartLowDisplay = b1.getBoolean("com.mc.miband.extra.WORKOUT_HEART_LOW_DISPLAY");
            boolean workoutRunAssistPace = b1.getBoolean("com.mc.miband.extra.WORKOUT_RUN_ASS_PACE");
            boolean workoutRunAssistPaceTTS = b1.getBoolean("com.mc.miband.extra.WORKOUT_RUN_ASS_PACE_TTS");
            boolean paceAlertEnabled = b1.getBoolean("com.mc.miband.extra.WORKOUT_RUN_ASS_PACE_SLOW");
            boolean paceAlertTTS = b1.getBoolean("com.mc.miband.extra.WORKOUT_RUN_ASS_PACE_SLOW_TTS");
            // The slow-pace threshold has a floor of 180. For example, 120 becomes 180, 300 stays
            // 300, and a missing key (0) becomes 180.
            int paceAlertValue = Math.max(180, b1.getInt("com.mc.miband.extra.WORKOUT_RUN_ASS_PACE_SLOW_VALUE"));
            int paceAlertRepeat = b1.getInt("com.mc.miband.extra.WORKOUT_RUN_ASS_PACE_SLOW_REPEAT");
            // A repeat of 0, which includes a missing key, is replaced by 4.
            if (paceAlertRepeat == 0) {
                paceAlertRepeat = 4;
            }
            boolean workoutActionEnable = b1.getBoolean("com.mc.miband.extra.WORKOUT_BUTTON");
            int workoutAction = b1.getInt("com.mc.miband.extra.WORKOUT_BUTTON_ACTION");
            boolean workoutActionStrava = b1.getBoolean("com.mc.miband.extra.WORKOUT_STRAVA_SYNC");
            boolean workoutTimerAssistVal = b1.getBoolean("com.mc.miband.extra.WORKOUT_TIMERASSISTANCE_SHOWVALUE");
            boolean workoutTimer2AssistVal = b1.getBoolean("com.mc.miband.extra.WORKOUT_TIMER2ASSISTANCE_SHOWVALUE");
            boolean workoutIgnoreNotifications = b1.getBoolean("com.mc.miband.extra.WORKOUT_IGNORE_NOTIFICATIONS");
            boolean workoutVibrationButton = b1.getBoolean("com.mc.miband.extra.WORKOUT_VIBRATION_FEEDBACK");
            boolean workoutRunnerAssistDisplaySet = b1.getBoolean("com.mc.miband.extra.WORKOUT_RUN_ASS_DISPLAY");
            boolean workoutTimerAssistDisplaySet = b1.getBoolean("com.mc.miband.extra.WORKOUT_TIMER_ASS_DISPLAY");
            boolean workoutHeartAssistDisplaySet = b1.getBoolean("com.mc.miband.extra.WORKOUT_HEART_ASS_DISPLAY");
            boolean workoutHeartZones = b1.getBoolean("com.mc.miband.extra.WORKOUT_HEART_ZONES");
            boolean workoutHeartZonesDisplay = b1.getBoolean("com.mc.miband.extra.WORKOUT_HEART_ZONES_DISPLAY");
            boolean workoutHeartZonesTTS = b1.getBoolean("com.mc.miband.extra.WORKOUT_HEART_ZONES_TTS");
            boolean workoutStepLengthCustom = b1.getBoolean("com.mc.miband.extra.WORKOUT_STEP_LENGTH_CUSTOM");
            double workoutStepLengthValue = b1.getDouble("com.mc.miband.extra.WORKOUT_STEP_LENGTH");
            boolean disableHRWorkout = b1.getBoolean("com.mc.miband.extra.WORKOUT_HEART_DISABLE");
            boolean withoutApp = b1.getBoolean("com.mc.miband.extra.WORKOUT_WITHOUT_APP");
            boolean bandLockScreen = b1.getBoolean("com.mc.miband.extra.WORKOUT_BAND_LOCK_SCREEN");
            boolean autoPause = b1.getBoolean("com.mc.miband.extra.WORKOUT_AUTOPAUSE");
            int autoPauseSpeed = b1.getInt("com.mc.miband.extra.WORKOUT_AUTOPAUSE_SPEED");
            boolean autoPauseTTS = b1.getBoolean("com.mc.miband.extra.WORKOUT_AUTOPAUSE_TTS");
            int workoutStartDelay = b1.getInt("com.mc.miband.extra.WORKOUT_START_DELAY");
            boolean workoutHRDevice = b1.getBoolean("com.mc.miband.extra.WORKOUT_HR_DEVICE");
            // The distance stays 0 when runner assistance is off, or when the index falls outside
            // 0 to 16, because the switch has no default case.
            int workoutRunAssistDistance = 0;
            if (workoutRunnerAssist) {
                // The index selects a fixed distance: 0 to 7 give 50, 100, 200, 500, 1000, 2000,
                // 5000 and 10000; 8 to 15 give 80, 161, 322, 804, 1609, 3218, 8046 and 16093; 16
                // gives 2500. For example, index 4 yields 1000 and index 12 yields 1609.
                switch (workoutRunnerAssistDist) {
                    case 0:
                        workoutRunAssistDistance = 50;
                        break;
                    case 1:
                        workoutRunAssistDistance = 100;
                        break;
                    case 2:
                        workoutRunAssistDistance = 200;
                        break;
                    case 3:
                        workoutRunAssistDistance = 500;
                        break;
                    case 4:
                        workoutRunAssistDistance = 1000;
                        break;
                    case 5:
                        workoutRunAssistDistance = 2000;
                        break;
                    case 6:
                        workoutRunAssistDistance = 5000;
                        break;
                    case 7:
                        workoutRunAssistDistance = 10000;
                        break;
                    case 8:
                        workoutRunAssistDistance = 80;
                        break;
                    case 9:
                        workoutRunAssistDistance = 161;
                        break;
                    case 10:
                        workoutRunAssistDistance = 322;
                        break;
                    case 11:
                        workoutRunAssistDistance = 804;
                        break;
                    case 12:
                        workoutRunAssistDistance = 1609;
                        break;
                    case 13:
                        workoutRunAssistDistance = 3218;
                        break;
                    case 14:
                        workoutRunAssistDistance = 8046;
                        break;
                    case 15:
                        workoutRunAssistDistance = 16093;
                        break;
                    case 16:
                        workoutRunAssistDistance = 2500;
                        break;
                }
            }

            // A timer interval is zeroed when its option is off, so a disabled timer never carries
            // a leftover bundle value into WorkoutInfo.
            if (!workoutTimerAssist) {
                workoutTimerAssistDist = 0;
            }

            if (!workoutTimer2Assist) {
                workoutTimer2AssistDist = 0;
            }

            // WorkoutInfo gathers every option read above. It is final so that the delayed
            // Runnable in the older-SDK path can capture it.
            final WorkoutInfo workoutInfo = new WorkoutInfo();
            workoutInfo.setWorkoutType(workoutType);
            workoutInfo.setWorkoutIntensity(workoutMode);
            workoutInfo.setWorkoutAssistanceRunnerSet(workoutRunnerAssist);
            workoutInfo.setWorkoutAssistanceRunner(workoutRunAssistDistance);
            workoutInfo.setWorkoutAssistanceTimerSet(workoutTimerAssist);
            workoutInfo.setWorkoutAssistanceTimer(workoutTimerAssistDist);
            workoutInfo.setWorkoutAssistanceTimerSecondSet(workoutTimer2Assist);
            workoutInfo.setWorkoutAssistanceTimerSecond(workoutTimer2AssistDist);
            workoutInfo.setWorkoutGPS(workoutGPS);
            workoutInfo.setWorkoutHeartLowAlert(workoutHeartLowAlert);
            workoutInfo.setWorkoutHeartHighAlert(workoutHeartHighAlert);
            workoutInfo.setWorkoutHeartHighAlertValue(workoutHeartHighAlertValue);
            workoutInfo.setWorkoutHeartLowAlertValue(workoutHeartLowAlertValue);
            workoutInfo.setWorkoutHeartRangeFilter(workoutHeartRangeAlert);
            workoutInfo.setWorkoutHeartRangeFilterStart(workoutHeartRangeValueStart);
            workoutInfo.setWorkoutHeartRangeFilterEnd(workoutHeartRangeValueEnd);
            workoutInfo.setWorkoutHeartFilterPerc(workoutHeartPerc);
            workoutInfo.setWorkoutGoogleFitSync(workoutGoogleFitSync);
            workoutInfo.setWorkoutAssistanceRunnerTTS(workoutRunAssistTTS);
            workoutInfo.setWorkoutAssistanceTimerTTS(workoutTimerAssistTTS);
            workoutInfo.setWorkoutAssistanceTimer2TTS(workoutTimer2AssistTTS);
            workoutInfo.setWorkoutHeartAlertHighTTS(workoutHeartHighTTS);
            workoutInfo.setWorkoutHeartAlertLowTTS(workoutHeartLowTTS);
            workoutInfo.setWorkoutHeartAlertHighDisplay(workoutHeartHighDisplay);
            workoutInfo.setWorkoutHeartAlertLowDisplay(workoutHeartLowDisplay);
            workoutInfo.setWorkoutAssistancePaceSet(workoutRunAssistPace);
            workoutInfo.setWorkoutAssistancePaceTTSSet(workoutRunAssistPaceTTS);
            workoutInfo.setWorkoutAssistancePaceSlowSet(paceAlertEnabled);
            workoutInfo.setWorkoutAssistancePaceSlowTTSSet(paceAlertTTS);
            workoutInfo.setWorkoutAssistancePaceSlowValue(paceAlertValue);
            workoutInfo.setWorkoutAssistancePaceSlowRepeat(paceAlertRepeat);
            workoutInfo.setWorkoutButtonActionEnabled(workoutActionEnable);
            workoutInfo.setWorkoutButtonAction(workoutAction);
            workoutInfo.setWorkoutStravaSync(workoutActionStrava);
            workoutInfo.setWorkoutAssistanceTimerShowValue(workoutTimerAssistVal);
            workoutInfo.setWorkoutAssistanceTimer2ShowValue(workoutTimer2AssistVal);
            workoutInfo.setWorkoutIgnoreNotifications(workoutIgnoreNotifications);
            workoutInfo.setWorkoutButtonVibrationFeedback(workoutVibrationButton);
            workoutInfo.setWorkoutAssistanceRunnerDisplaySet(workoutRunnerAssistDisplaySet);
            workoutInfo.setWorkoutAssistanceTimerDisplaySet(workoutTimerAssistDisplaySet);
            workoutInfo.setWorkoutAssistanceHeartDisplaySet(workoutHeartAssistDisplaySet);
            workoutInfo.setWorkoutHeartZonesAlert(workoutHeartZones);
            workoutInfo.setWorkoutHeartAlertZonesDisplay(workoutHeartZonesDisplay);
            workoutInfo.setWorkoutHeartAlertZonesTTS(workoutHeartZonesTTS);
            workoutInfo.setWorkoutStepLengthCustom(workoutStepLengthCustom);
            workoutInfo.setWorkoutStepLength(workoutStepLengthValue);
            workoutInfo.setWorkoutHeartDisable(disableHRWorkout);
            workoutInfo.setWorkoutWithoutApp(withoutApp);
            workoutInfo.setWorkoutBandLockScreen(bandLockScreen);
            workoutInfo.setWorkoutAutoPause(autoPause);
            workoutInfo.setWorkoutAutoPauseSpeed(autoPauseSpeed);
            workoutInfo.setWorkoutAutoPauseTTS(autoPauseTTS);
            workoutInfo.setWorkoutStartDelay(workoutStartDelay);
            workoutInfo.setWorkoutHRDevice(workoutHRDevice);

            // Above SDK 29, the workout is handed to the launcher activity through a PendingIntent
            // with WorkoutInfo as an extra. On older versions, the workout is started directly
            // after the requested delay.
            if (Build.VERSION.SDK_INT > 29) {
                Intent notificationIntent = AppUtils.buildIntentWithPackage(context, AppUtils.getLauncherActivityClass(context));
                notificationIntent.setAction(Intent.ACTION_MAIN);
                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // With CLEAR_TOP and SINGLE_TOP, an existing instance of the launcher activity in
                // the task receives the intent instead of a new instance being stacked on it.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                notificationIntent.putExtra("action", "96bc6546-d7f1-42fd-932e-984f30752368");
                // The cast requires WorkoutInfo to be Parcelable. On this path the start delay is
                // not applied here; it only travels inside workoutInfo.
                notificationIntent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", (Parcelable) workoutInfo);
                // Request code 54 with FLAG_UPDATE_CURRENT means an existing matching
                // PendingIntent keeps its identity but has its extras replaced by this
                // WorkoutInfo.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 54, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    // If the PendingIntent was cancelled, the failure is only printed and no
                    // workout starts.
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            } else {
                // The Handler is bound to the main looper, so startWorkout runs on the main
                // thread. The delay is in seconds times 1000, so 5 gives 5000 ms; 0 runs as soon
                // as the looper reaches it.
                Handler handler = new Handler(context.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WorkoutManager.getInstance().startWorkout(context, workoutInfo);
                    }
                }, workoutStartDelay * 1000);
            }
        } else if (b1.containsKey("com.mc.miband.extra.WORKOUT_STOP")) {
            // A stop request is a no-op when no workout session is running.
            if (!userPreferences.isWorkoutSession()) {
                return;
            }

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean screenOn;
            // isInteractive is used from API 20 onward; earlier versions fall back to isScreenOn.
            if (Build.VERSION.SDK_INT >= 20) {
                screenOn = powerManager.isInteractive();
            } else {
                screenOn = powerManager.isScreenOn();
            }

            // With the screen on, the main activity is opened instead of stopping the workout.
            // With the screen off, the workout is stopped directly.
            if (screenOn) {
                WorkoutManager.getInstance().launchMainActivity(context);
            } else {
                WorkoutManager.getInstance().stopWorkout(context);
            }
        } else {
            // This is the fallback when no action key matched. It builds a band notification rule
            // from the flash, vibration, icon and display extras.
            boolean b1_flash = false;
            boolean b1_vibration_b = false;
            boolean b1_vibration = false;

            //Check if flash
            if (b1.getInt("com.mc.miband.extra.FLASH") == 1) {
                b1_flash = true;
            }
            int b1_flash_color = b1.getInt("com.mc.miband.extra.FLASH_COLOR");

            //Check if vibration
            if (b1.getInt("com.mc.miband.extra.VIBRATION") == 1) {
                b1_vibration = true;
            }

            //Check if vibration before
            if (b1_vibration && b1.getInt("com.mc.miband.extra.VIBRATIONBEFORE") == 1) {
                b1_vibration_b = true;
            }

            int b1_vibration_count = b1.getInt("com.mc.miband.extra.VIBRATION_COUNT");
            int b1_flash_count = b1.getInt("com.mc.miband.extra.FLASH_COUNT");
            int b1_vibration_length = b1.getInt("com.mc.miband.extra.VIBRATION_LENGTH");
            int b1_vibration_delay = b1.getInt("com.mc.miband.extra.VIBRATION_DELAY");
            int b1_icon = b1.getInt("com.mc.miband.extra.ICON");
            int b1_icon_repeat = b1.getInt("com.mc.miband.extra.ICON_REPEAT");
            boolean b1_displaynumber_b = (b1.getInt("com.mc.miband.extra.DISPLAY_NUMBER_ENABLED") == 1);
            int b1_displaynumber_v = b1.getInt("com.mc.miband.extra.DISPLAY_NUMBER");
            boolean b1_displaytext_b = (b1.getInt("com.mc.miband.extra.DISPLAY_TEXT_ENABLED") == 1);
            String b1_displaytext_v = b1.getString("com.mc.miband.extra.DISPLAY_TEXT");
            int b1_displaytext_type = b1.getInt("com.mc.miband.extra.DISPLAY_TEXT_TYPE");
            int b1_displaytext_duration = b1.getInt("com.mc.miband.extra.DISPLAY_TEXT_DURATION");
            boolean b1_displaytitle_enable = b1.getBoolean("com.mc.miband.extra.DISPLAY_TITLE_ENABLE", false);
            String b1_displaytitle_text = b1.getString("com.mc.miband.extra.DISPLAY_TITLE");
            int b1_display_bitmaptype = b1.getInt("com.mc.miband.extra.ICONBITMAP_TYPE");
            String b1_display_bitmappath = b1.getString("com.mc.miband.extra.ICONBITMAP_PATH");
            int b1_textEffect = b1.getInt("com.mc.miband.extra.TEXT_EFFECT");
            String b1_picture_path = b1.getString("com.mc.miband.extra.PICTURE_PATH");

            // The rule is keyed by the Tasker package name and shown under the name "Tasker".
            NotificationRule notificationRule2 = new NotificationRule("net.dinglisch.android.taskerm");
            notificationRule2.setAppName("Tasker");

            notificationRule2.setFlashMode(b1_flash ? 1 : 0);
            notificationRule2.setBandColour(b1_flash_color);
            notificationRule2.setFlashNumber(b1_flash_count);
            notificationRule2.setVibrateMode(b1_vibration ? 1 : 0);
            notificationRule2.setVibrateNumber(b1_vibration_count);
            notificationRule2.setRepeat(1);
            notificationRule2.setVibrateRepeat(1);
            notificationRule2.setRemindInterval(0, true);
            // Both length and delay are passed with the custom-values preference as the second
            // argument, and the same holds for the "before" setters below.
            notificationRule2.setVibrateLength(b1_vibration_length, userPreferences.isCustomValuesEnabled());
            notificationRule2.setVibrateDelay(b1_vibration_delay, userPreferences.isCustomValuesEnabled());
            notificationRule2.setRepeatV2(1);
            notificationRule2.setMode(2);
            notificationRule2.setRemindMode(0);
            // The "before" vibration reuses the same count, length and delay as the main
            // vibration.
            notificationRule2.setVibrateNumberBefore(b1_vibration_count);
            notificationRule2.setVibrateLengthBefore(b1_vibration_length, userPreferences.isCustomValuesEnabled());
            notificationRule2.setVibrateDelayBefore(b1_vibration_delay, userPreferences.isCustomValuesEnabled());

            // When isVisible() is false, custom vibration is switched on regardless of the
            // VIBRATION extra, and all display settings are skipped. Otherwise the before flag
            // decides which vibration flag is set, so in that branch the two are never both true.
            if (!userPreferences.isVisible()) {
                notificationRule2.setAddCustomVibration(true);
            } else {
                if (b1_vibration_b) {
                    notificationRule2.setAddCustomVibrationBefore(true);
                    notificationRule2.setAddCustomVibration(false);
                } else {
                    notificationRule2.setAddCustomVibration(b1_vibration);
                    notificationRule2.setAddCustomVibrationBefore(false);
                }

                notificationRule2.setDisplayNumberEnabled(b1_displaynumber_b);
                notificationRule2.setDisplayNumber(b1_displaynumber_v);
                notificationRule2.setDisplayTextEnabled(b1_displaytext_b);
                // The custom-text flag mirrors the text flag only when isSelected() is true;
                // otherwise that setter is not called.
                if (userPreferences.isSelected()) {
                    notificationRule2.setDisplayCustomTextEnabled(b1_displaytext_b);
                }
                notificationRule2.setDisplayText(b1_displaytext_v);
                notificationRule2.setDisplayNotificationText(false);
                notificationRule2.setDisplayTextIconType(b1_displaytext_type);
                notificationRule2.setDisplayTextIconDuration(b1_displaytext_duration);

                // A custom title needs both a capable band (any of the three checks) and the title
                // flag from the bundle. Otherwise the title text is not applied.
                if ((userPreferences.isBipCompatibleBand() || userPreferences.isWorkoutCapable() || userPreferences.isSmartFeatureEnabled()) && b1_displaytitle_enable) {
                    notificationRule2.setDisplayCustomTitleEnabled(true);
                    notificationRule2.setDisplayTitle(b1_displaytitle_text);
                }
            }

            notificationRule2.setVibratePatternMode(0);
            notificationRule2.setVibrateWithLED(b1_flash);
            // The same icon value goes into both slot 2 and slot 3.
            notificationRule2.setIconSlot2(b1_icon);
            notificationRule2.setIconRepeat(b1_icon_repeat);
            notificationRule2.setIconSlot3(b1_icon);

            // The bitmap type and path are applied only when the smart feature is enabled. Text
            // effect and picture path are applied in every case.
            if (userPreferences.isSmartFeatureEnabled()) {
                notificationRule2.setIconBitmapType(b1_display_bitmaptype);
                notificationRule2.setIconBitmapPath(b1_display_bitmappath);
            }
            notificationRule2.setTextEffect(b1_textEffect);
            notificationRule2.setPictureCustomUri(b1_picture_path);

            // The finished rule travels as the Parcelable extra "app" in an app-internal
            // broadcast.
            Intent intent1 = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
            intent1.putExtra("app", (Parcelable) notificationRule2);
            AppUtils.sendAppBroadcast(context, intent1);
        }
    }

    /**
     * Shows a long toast only when Tasker is enabled, a secret is configured, and the given
     * password is null or empty. It does not compare a non-empty password with the secret.
     */
    public static void showPasswordMissingToast(Context context, String password) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences.isTaskerEnable()) {
            if (!TextUtils.isEmpty(userPreferences.getTaskerSecret())) {
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(context, context.getString(R.string.password_missing), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public static void sendIntentBroadcast(Context context, Intent intent) {
        // Broadcasts are sent only when the cached ButtonModeSettings value equals a fixed table
        // entry and Tasker is enabled; otherwise the call does nothing.
        if (new ButtonModeSettings().getCachedValue(context) != ButtonModeSettings.packedBytes128[5]) {
            return;
        }

        // The extra is removed from the caller's own intent, so the passed object is changed even
        // when Tasker is disabled and nothing is sent.
        intent.removeExtra(StringTable.constantT);
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences.isTaskerEnable()) {
            context.sendBroadcast(intent);
        }
    }

    public static void sendIntentBroadcastWithAction(Context context, Intent intent, String action) {
        if (new ButtonModeSettings().getCachedValue(context) != ButtonModeSettings.packedBytes128[5]) {
            return;
        }

        // Extras are copied into a fresh intent carrying the given action, so the removal below
        // affects only the copy and the caller's intent keeps its extras.
        Intent intent1 = new Intent(action);
        if (intent.getExtras() != null) {
            intent1.putExtras(intent.getExtras());
        }
        intent1.removeExtra(StringTable.constantT);
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences.isTaskerEnable()) {
            context.sendBroadcast(intent1);
        }
    }

    /**
     * The intent carries only the action and goes through sendIntentBroadcast, so the same
     * cached-value and Tasker checks apply.
     */
    public static void sendActionBroadcast(Context context, String action) {
        Intent actionIntent = new Intent(action);
        FireReceiver.sendIntentBroadcast(context, actionIntent);
    }

}
