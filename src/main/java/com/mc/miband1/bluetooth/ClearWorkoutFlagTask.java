/*
 * Sets the workout-cleared flag, then reschedules the wake alarms so that they are worked out with
 * the flag already set. Without a preferences instance, neither step runs.
 */
package com.mc.miband1.bluetooth;

import com.mc.miband1.model.UserPreferences;

public class ClearWorkoutFlagTask implements Runnable {
    public final ActionReceiver receiver;

    public ClearWorkoutFlagTask(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        UserPreferences userPreferences = UserPreferences.getInstance(receiver.service.getApplicationContext());
        if (userPreferences == null)
            return;
        userPreferences.setWorkoutCleared(true);
        BaseService.rescheduleWakeAlarms(receiver.service);
    }
}
