/*
 * Restarts weather loading when more than 11000 ms have passed since the last start time. It
 * stamps a new start, shows a loading status and zeroes the last weather sync and attempt times.
 * It then has the weather manager schedule a rescue and update.
 */
package com.mc.miband1.bluetooth;

import android.content.Context;

import app.battery.SyncPreferences;
import app.config2.WeatherManager;
import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

public class LoadingTask implements Runnable {
    public final ActionReceiver receiver;
    public final Context context;

    public LoadingTask(ActionReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        // The stamp is written before the work, so a second call 5 s later does nothing.
        if (System.currentTimeMillis() - BaseService.getLastStartTime(receiver.service) > 11000) {
            BaseService.setLastStartTime(receiver.service, System.currentTimeMillis());
            receiver.service.setStatusText(receiver.service.getString(R.string.loading));
            UserPreferences.getInstance(context).setWeatherLastSync(0L);
            SyncPreferences.setLastWeatherSyncAttempt(context, 0);
            WeatherManager.getInstance().scheduleRescue(context);
            WeatherManager.getInstance().updateWeather(context);
        }
    }
}
