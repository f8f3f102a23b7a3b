/*
 * Reapplies user preferences to the application and copies the morning step count and morning
 * start hour into the band manager's auto-sync config. When the display is disabled during
 * sleeping time on weekdays or weekends, it also posts a ThreadStarterTask to the main looper 600
 * ms later.
 */
package com.mc.miband1.bluetooth;

import android.os.Handler;
import android.os.Looper;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;

/**
 * Applies the current preferences to the application and the band manager.
 */
public class PreferencesRefreshTask implements Runnable {

    public final ActionReceiver receiver;
    
    public PreferencesRefreshTask(ActionReceiver outer) {
        this.receiver = outer;
    }
    
    @Override
    public void run() {
        // The instance is not null checked here; the band manager below is.
        final UserPreferences userPreferences = UserPreferences.getInstance(receiver.service.getApplicationContext());
        ApplicationMC.applyPreferences(userPreferences);
        if (BaseService.getBleManager(receiver.service) != null) {
            BaseService.getBleManager(receiver.service).autoSyncConfig.morningStepsCount = userPreferences.getAutoSyncDataBandMorningStepsCount();
            BaseService.getBleManager(receiver.service).autoSyncConfig.morningHourStart = userPreferences.getAutoSyncDataBandMorningHourStart();
        }
        // The delayed task is posted only when preferences are visible and at least one of the two
        // sleeping-time display flags is set. Otherwise the run ends after the config copy.
        if (userPreferences.isVisible()) {
            if (userPreferences.isSleepingTimeDisableDisplay() || userPreferences.isSleepingTimeDisableDisplayWeekend()) {
                new Handler(Looper.getMainLooper()).postDelayed(new ThreadStarterTask(this), 600);
            }
        }
    }    
}
