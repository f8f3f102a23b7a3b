/*
 * Writes a workout's distance and rhythm into two text views of the CalcDistanceRunnable's view.
 * That runnable posts this one right after calcDistance, so getDistance reads the freshly computed
 * value. Both texts are built by AppUtils formatters using the user's distance unit and workout
 * speed unit from UserPreferences, each with 0.7 as its final argument.
 */
package com.mc.miband1.ui.workouts;

import android.widget.TextView;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.util.Locale;

public class UpdateDistanceRhythmRunnable implements Runnable {
    public final CalcDistanceRunnable calcRunnable;

    public UpdateDistanceRhythmRunnable(final CalcDistanceRunnable calcRunnable) {
        this.calcRunnable = calcRunnable;
    }

    /**
     * The rhythm is computed from the activity, preferences and speed unit, and the same speed
     * unit is passed again to format it, so the number and its unit label agree.
     */
    @Override
    public void run() {
        ((TextView) calcRunnable.view.findViewById(R.id.textViewDistance)).setText(
                AppUtils.formatDistanceSpannable(
                        calcRunnable.workout.getDistance(),
                        UserPreferences.getInstance(calcRunnable.activity).getDistanceUnit(),
                        calcRunnable.activity,
                        Locale.getDefault(),
                        true, false, true, 0.7f
                )
        );

        ((TextView) calcRunnable.view.findViewById(R.id.textViewRhythm)).setText(
                AppUtils.buildActivityText(
                        UserPreferences.getInstance(calcRunnable.activity).getWorkoutSpeedUnit(true),
                        calcRunnable.workout.getRhythm(
                                calcRunnable.activity,
                                UserPreferences.getInstance(calcRunnable.activity),
                                UserPreferences.getInstance(calcRunnable.activity).getWorkoutSpeedUnit(true)
                        ),
                        UserPreferences.getInstance(calcRunnable.activity).getDistanceUnit(),
                        calcRunnable.activity,
                        true, true, 0.7f
                )
        );
    }
}
