/*
 * When preferences and a band manager both exist, it may start a heart rate measurement. It then
 * blocks its thread for 4 seconds before checking the heart monitor and refreshing the service
 * state.
 */
package com.mc.miband1.bluetooth;

import com.mc.miband1.model.UserPreferences;

public class ReminderCheckTask implements Runnable {
    public final ActionReceiver receiver;
    
    public ReminderCheckTask(ActionReceiver outer) {
        this.receiver = outer;
    }
    
    @Override
    public void run() {
        UserPreferences pref = UserPreferences.getInstance(receiver.service.getApplicationContext());
        if (pref != null && BaseService.getBleManager(receiver.service) != null) {
            // The measurement starts only when a firmware check is needed, workout heart rate is
            // not disabled, the workout is not run without the app, and the workout mode is not 1.
            if (pref.needsFirmwareCheck() && !pref.isWorkoutHeartDisable() && !pref.isWorkoutWithoutApp()) {
                if (UserPreferences.getInstance(receiver.service.getApplicationContext()).getWorkoutMode() != 1) {
                    BaseService.getBleManager(receiver.service).startHeartRateMeasure(false, false, false, 0);
                }
            }
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
            }
            // The manager is fetched again after the sleep instead of being reused from before it.
            BaseService.getBleManager(receiver.service).checkHeartMonitor();
            BaseService.refreshServiceState(receiver.service);
        }        
    }
}
