/*
 * Reads the timer number extra, which defaults to 1. It then either sends a timer value to a
 * BandBleController or shows a vibration notification, may speak the elapsed workout time, and
 * finally reschedules the workout timer with the next timer number. When preferences are missing,
 * the same timer number is rescheduled and nothing is shown or spoken.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model.VibrationPattern;

import java.util.Date;

import app.model2.NotificationRule;
import app.text2.TextToSpeechHelper;

/**
 * Fires a workout assistance timer and schedules the next one.
 */
public class TimerAlertTask implements Runnable {
    public final ActionReceiver receiver;
    public final Intent intent;
    
    public TimerAlertTask(ActionReceiver outer, Intent intent) {
        this.receiver = outer;
        this.intent = intent;
    }
    
    @Override
    public void run() {
        // Stays 1 unless the final branch changes it. This is how timer 2 wraps back to timer 1.
        int nextTimerNumber = 1;
        int timerNumber = intent.getIntExtra("timerNumber", 1);

        UserPreferences userPreferences = UserPreferences.getInstance(receiver.service.getApplicationContext());
        if (userPreferences != null) {
            boolean timerEnabled = false;
            VibrationPattern vibrationPattern = null;
            // Remains 0 for timer 2, and also for timer 1 when a second timer is set, so sendTimer
            // receives 0 in those cases.
            int timerValue = 0;
            if (timerNumber == 2) {
                timerEnabled = userPreferences.isVisible() && userPreferences.isWorkoutAssistanceTimer2ShowValue();
                vibrationPattern = userPreferences.getWorkoutAssistanceTimerSecondVibr();
            } else {
                if (userPreferences.isVisible() && userPreferences.isWorkoutAssistanceTimerShowValue()) {
                    timerEnabled = true;
                    if (!userPreferences.isWorkoutAssistanceTimerSecondSet()) {
                        timerValue = userPreferences.getWorkoutAssistanceTimer();
                    }
                }
                vibrationPattern = userPreferences.getWorkoutAssistanceTimerVibr();
            }
            // The band display comes first. The vibration notification is used only when the timer
            // is not enabled and its pattern repeats at least once.
            if (timerEnabled) {
                if (BaseService.getBleManager(receiver.service) != null && (BaseService.getBleManager(receiver.service).bandController instanceof BandBleController)) {
                    ((BandBleController) BaseService.getBleManager(receiver.service).bandController).sendTimer(BaseService.getBleManager(receiver.service), timerValue);
                }
            } else if (vibrationPattern != null && vibrationPattern.getRepeatCount() > 0) {
                NotificationRule notificationRule = vibrationPattern.toNotificationRule(true);
                notificationRule.setWorkoutNotification(true);
                BaseService.showNotification(receiver.service, notificationRule);
            }
            // Elapsed seconds are now minus the last workout start; a start 125000 ms ago gives
            // 125. The last argument is true when the matching timer setting is at least 60.
            if (userPreferences.isWorkoutAssistanceTimerTTS() && timerNumber < 2) {
                TextToSpeechHelper.getInstance().speak(receiver.service.getApplicationContext(), TextToSpeechHelper.getInstance().formatDuration(
                        receiver.service.getApplicationContext(), Math.round((new Date().getTime() - userPreferences.getLastWorkoutStart()) / 1000L), userPreferences.getWorkoutAssistanceTimer() >= 60));
            } else if (userPreferences.isWorkoutAssistanceTimer2TTS() && timerNumber == 2) {
                TextToSpeechHelper.getInstance().speak(receiver.service.getApplicationContext(), TextToSpeechHelper.getInstance().formatDuration(
                        receiver.service.getApplicationContext(), Math.round((new Date().getTime() - userPreferences.getLastWorkoutStart()) / 1000L), userPreferences.getWorkoutAssistanceTimerSecond() >= 60));
            }
            
            // With a second timer the two timers alternate: 1 -> 2 -> 1
            if (!userPreferences.isWorkoutAssistanceTimerSecondSet() || ++timerNumber <= 2) {
                nextTimerNumber = timerNumber;
            }
        } else {
            nextTimerNumber = timerNumber;
        }
        // Scheduling happens on every path, so the timer chain continues even when nothing was
        // shown; false is passed as the last argument.
        BaseService.scheduleWorkoutTimer(receiver.service, nextTimerNumber, false);
    }
}
