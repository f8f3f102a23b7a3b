/*
 * Runs only when a band manager exists and the application is not stopping, and first clears the
 * last connect attempt. Type 11 resets pause state, loads the workout extra into preferences and
 * starts heart monitoring, GPS, timers and speech as configured. Type 10 undoes that state and
 * restores the saved heart monitor settings. Unless type 11 returns early for a missing workout,
 * every run that passes the first check ends with a 4 second sleep, a heart monitor check and a
 * service state refresh.
 */
package com.mc.miband1.bluetooth;

import android.content.Context;
import android.content.Intent;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model3.WorkoutInfo;

import java.util.Date;

import app.util.AppUtils;
import app.text.StringTable;
import app.text2.TextToSpeechHelper;
import app.text2.WorkoutManager;

/**
 * Handles a workout start (type 11) or workout stop (type 10) request on a background thread.
 */
public class WorkoutIntentTask implements Runnable {

    public final ActionReceiver receiver;
    public final Intent intent;
    /**
     * Used only to start and release text to speech; the other calls use the service's application
     * context.
     */
    public final Context context;

    public WorkoutIntentTask(ActionReceiver outer, Intent intent, Context context) {
        this.receiver = outer;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        if (BaseService.getBleManager(this.receiver.service) != null && !ApplicationMC.isStopping()) {
            int intentType = intent.getIntExtra("type", 0);
            // The reset happens for every type, including types other than 10 and 11.
            BaseService.getBleManager(this.receiver.service).setLastConnectAttempt(0L);

            UserPreferences userPreferences = UserPreferences.getInstance(this.receiver.service.getApplicationContext());
            if (userPreferences != null) {

                if (intentType == 11) {
                    // Pause flags and totals are reset before the extra is checked, so they stay
                    // reset even when the method returns because the extra is missing.
                    userPreferences.setWorkoutSession(true);
                    userPreferences.setWorkoutPause(false);
                    userPreferences.setWorkoutPauseLast(0L);
                    userPreferences.setWorkoutPauseTotalSeconds(0);
                    WorkoutInfo workoutInfo = intent.getParcelableExtra("workout");
                    // Returning here skips the heart monitor update, the sleep, the heart monitor
                    // check and the state refresh at the end of run.
                    if (workoutInfo == null) {
                        return;
                    }
                    userPreferences.loadWorkoutInfo(this.receiver.service.getApplicationContext(), workoutInfo);
                    userPreferences.setLastWorkoutStart(workoutInfo.getLastHeartWorkoutStart());
                    // The getConnectionState value can only raise the stored steps start; e.g.
                    // 5200 over 5000 is stored. An update intent with the new value is sent only
                    // when it grows.
                    if (BaseService.getBleManager(this.receiver.service).bandController.getConnectionState() > userPreferences.getWorkoutStepsStart()) {
                        userPreferences.setWorkoutStepsStart(BaseService.getBleManager(this.receiver.service).bandController.getConnectionState());
                        Intent intentStepsStart = AppUtils.buildActionIntent(StringTable.getUpdateAction());
                        intentStepsStart.putExtra("type", "86eb56e8-be9e-4b31-9a2a-0276091bd209");
                        intentStepsStart.putExtra("workoutStepsStart", userPreferences.getWorkoutStepsStart());
                        BaseService.sendIntent(this.receiver.service, intentStepsStart);
                    }
                    // With the HR device setting on, only the default reminder notification is
                    // refreshed, and the band heart monitor settings are left as they are.
                    if (userPreferences.isWorkoutHRDevice()) {
                        BaseService.notifyReminderDefault(this.receiver.service);

                    } else if (userPreferences.needsFirmwareCheck() && !userPreferences.isWorkoutHeartDisable()) {
                        userPreferences.setHeartMonitorEnabled(true);
                        // Intensities 1, 2 and 3 map to intervals 1, 60 and 300. Any other
                        // intensity keeps the previous interval while the monitor is still
                        // switched on.
                        if (workoutInfo.getWorkoutIntensity() == 1) {
                            userPreferences.setHeartMonitorInterval(1);
                        } else if (workoutInfo.getWorkoutIntensity() == 2) {
                            userPreferences.setHeartMonitorInterval(60);
                        } else if (workoutInfo.getWorkoutIntensity() == 3) {
                            userPreferences.setHeartMonitorInterval(300);
                        }
                    }
                    // Intensity averages are loaded with false on every start, on both the app
                    // path and the without-app path.
                    WorkoutManager.getInstance().loadIntensityAverage(this.receiver.service.getApplicationContext(), false);
                    // A workout run without the app only refreshes the status notification; GPS,
                    // timers and text to speech are started only on the app path.
                    if (userPreferences.isWorkoutWithoutApp()) {
                        BaseService.notifyReminderDefault(this.receiver.service);
                    } else {
                        if (userPreferences.isWorkoutGPS()) {
                            BaseService.startGpsTracking(this.receiver.service, userPreferences.getWorkoutMode(), false);
                        }

                        // The manager is checked again here, although run already required it at
                        // the top.
                        if (BaseService.getBleManager(this.receiver.service) != null) {
                            BaseService.getBleManager(this.receiver.service).bandController.isScanning(BaseService.getBleManager(this.receiver.service));
                            BaseService.getBleManager(this.receiver.service).resetState(userPreferences);
                        }
                        // The first workout timer is scheduled as timer 1 with the flag true;
                        // TimerAlertTask later reschedules with false.
                        if (userPreferences.isWorkoutAssistanceTimerSet() && userPreferences.getWorkoutAssistanceTimer() > 0) {
                            BaseService.scheduleWorkoutTimer(this.receiver.service, 1, true);
                        }
                        if (userPreferences.isWorkoutAssistanceTimerDisplaySet() && userPreferences.getWorkoutAssistanceTimerDisplay() > 0) {
                            BaseService.scheduleTimerDisplay(this.receiver.service);
                        }
                        if (userPreferences.isWorkoutAssistanceTtsEnabled()) {
                            TextToSpeechHelper.getInstance().initTtsWithSystemLanguage(this.context);
                        }
                    }
                } else if (intentType == 10) {
                    // The HR device is disconnected only when the setting is on and a device
                    // object exists.
                    if (userPreferences.isWorkoutHRDevice() && BaseService.getBleManager(this.receiver.service).heartRateDevice != null) {
                        BaseService.getBleManager(this.receiver.service).heartRateDevice.disconnect();
                    }
                    if (!userPreferences.isWorkoutWithoutApp()) {
                        // DeferredStartTask runs on its own thread only for workout mode 1 with
                        // the band heart monitor in use, and GPS is stopped on the same app-only
                        // path.
                        if (userPreferences.needsFirmwareCheck() && !userPreferences.isWorkoutHeartDisable() && userPreferences.getWorkoutMode() == 1) {
                            new Thread(new DeferredStartTask(this)).start();
                        }
                        if (userPreferences.isWorkoutGPS()) {
                            BaseService.stopGpsTracking(this.receiver.service);
                        }
                    }
                    // The safe flag is cleared only when a safety monitor exists, just before that
                    // monitor is stopped.
                    if (BaseService.getSafetyMonitor(this.receiver.service) != null) {
                        userPreferences.setWorkoutSafe(false);
                        BaseService.stopSafetyMonitor(this.receiver.service);
                    }
                    userPreferences.setWorkoutSession(false);
                    userPreferences.setLastWorkoutEnd(new Date().getTime());
                    userPreferences.setWorkoutPause(false);
                    userPreferences.setWorkoutPauseLast(0L);
                    userPreferences.setWorkoutPauseTotalSeconds(0);
                    // The monitor is switched off first. When the band monitor applies, the
                    // enabled flag and interval are then replaced with the saved last values,
                    // which overrides what the start branch set.
                    userPreferences.setHeartMonitorEnabled(false);
                    userPreferences.setLastWorkoutEnd(new Date().getTime());
                    if (userPreferences.needsFirmwareCheck() && !userPreferences.isWorkoutHeartDisable()) {
                        userPreferences.setHeartMonitorEnabled(userPreferences.isHeartMonitorEnabledLast());
                        userPreferences.setHeartMonitorInterval(userPreferences.getHeartMonitorIntervalLast());
                    }

                    // The session reset and the cancelling of both timers happen on every stop,
                    // whether or not the workout ran with the app.
                    BaseService.getBleManager(this.receiver.service).resetSession();
                    BaseService.cancelWorkoutTimer(this.receiver.service);
                    BaseService.cancelTimerDisplay(this.receiver.service);
                    BaseService.notifyReminderDefault(this.receiver.service);
                    // Without the app a sync starts directly. With it, speech is released when
                    // enabled and a DeferredCheckTask runs on a new thread.
                    if (userPreferences.isWorkoutWithoutApp()) {
                        BaseService.getBleManager(this.receiver.service).syncInternal(true, false, true);
                    } else {
                        if (userPreferences.isWorkoutAssistanceTtsEnabled()) {
                            TextToSpeechHelper.getInstance().release(this.context);
                        }
                        new Thread(new DeferredCheckTask(this)).start();
                    }
                }
                // Runs after type 10, type 11 and any other type whenever the band heart monitor
                // applies.
                if (userPreferences.needsFirmwareCheck() && !userPreferences.isWorkoutHeartDisable()) {
                    BaseService.updateHeartMonitor(this.receiver.service, false);
                }
            }

            // Blocks this thread for 4 seconds before the heart monitor is checked and the state
            // refreshed. This also happens when preferences were missing.
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
            }

            BaseService.getBleManager(this.receiver.service).checkHeartMonitor();
            BaseService.refreshServiceState(this.receiver.service);
        }
    }
}
