/*
 * Starts BaseService after a broadcast arrives, unless ApplicationMC.startupDisabled is set. For
 * isBandN1 users it first runs the step data migration from preferences on the calling thread. It
 * then posts a 2000 ms delayed start to the main looper, using startForegroundService on API 26+
 * when preferences are missing or isForegroundService() is true.
 */
package com.mc.miband1.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.pedometer.StepDatabase;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;

public class StartupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        if (ApplicationMC.startupDisabled == true) return;

        final UserPreferences userPreferences = UserPreferences.getInstance(context);

        if (userPreferences != null && userPreferences.isBandN1()) {
            // The migration runs before the service start is scheduled, so it completes before
            // BaseService is started.
            StepDatabase.getInstance(context).migrateFromPrefs(context);
        }

        try {
            Handler handler = new Handler(Looper.getMainLooper());
            // The Runnable runs on the main thread two seconds after onReceive returns.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(context, BaseService.class);
                        UserPreferences preferences = UserPreferences.getInstance(context);
                        // On API 26+ with the foreground option off, startService is used. Any
                        // exception it throws is caught and printed, and the service is not
                        // started.
                        if (Build.VERSION.SDK_INT >= 26 && (preferences == null || preferences.isForegroundService())) {
                            context.startForegroundService(intent);
                        } else {
                            context.startService(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
