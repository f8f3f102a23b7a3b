/*
 * Reschedules timed alarm 1 when the workout assistance timer is set with a positive value, and
 * otherwise cancels sync alarm 1.
 */
package com.mc.miband1.bluetooth;

import com.mc.miband1.model.UserPreferences;

public class StepsModeSwitchTask implements Runnable {
    public final ActionReceiver receiver;

    public StepsModeSwitchTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        UserPreferences userPreferences = UserPreferences.getInstance(receiver.service.getApplicationContext());
        // A timer that is set but equal to 0 counts as off and cancels the alarm.
        if (userPreferences.isWorkoutAssistanceTimerSet() && userPreferences.getWorkoutAssistanceTimer() > 0)
            BaseService.rescheduleTimedAlarm(receiver.service, 1, true);
        else
            BaseService.cancelSyncAlarm(receiver.service, 1);
    }
}
