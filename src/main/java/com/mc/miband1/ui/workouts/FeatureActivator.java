package com.mc.miband1.ui.workouts;

import android.app.Activity;

/**
 * Starts the trial of the external sync feature. The app holds no licence and grants no trial,
 * so activation always fails.
 */
public class FeatureActivator {

    public boolean activate(Activity activity) {
        return false;
    }
}
