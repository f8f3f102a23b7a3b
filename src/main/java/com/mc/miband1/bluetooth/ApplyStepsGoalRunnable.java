/*
 * Refreshes the app-wide steps goal from preferences. When the intent carries a positive goal, it
 * also writes that goal to the band manager.
 */
package com.mc.miband1.bluetooth;

import android.content.Intent;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;

public class ApplyStepsGoalRunnable implements Runnable {
    public final ActionReceiver outer;
    public final Intent intent;

    public ApplyStepsGoalRunnable(ActionReceiver outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Recalc of steps goal in app
        ApplicationMC.stepsGoal = UserPreferences.getInstance(outer.service.getApplicationContext())
                .getStepsMaxDaily();

        // A missing extra reads as 0. An intent without stepsGoal, or with 0 or a negative value,
        // updates only the app-wide field and sends nothing to the band.
        int stepsGoal = intent.getIntExtra("stepsGoal", 0);
        if (BaseService.getBleManager(outer.service) != null && stepsGoal > 0) {
            BaseService.getBleManager(outer.service).setStepsGoal(stepsGoal);
        }
    }
}
