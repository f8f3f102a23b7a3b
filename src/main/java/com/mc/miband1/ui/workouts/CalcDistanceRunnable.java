/*
 * Computes the workout's distance on whatever thread runs this, then posts an
 * UpdateDistanceRhythmRunnable to the given handler so the distance and rhythm labels in the given
 * view are refreshed on the handler's thread.
 */
package com.mc.miband1.ui.workouts;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.mc.miband1.model2.Workout;

public class CalcDistanceRunnable implements Runnable {
    public final Workout workout;
    public final Activity activity;
    public final Handler handler;
    public final View view;

    public CalcDistanceRunnable(final Workout workout, final Activity activity, final Handler handler, final View view) {
        this.workout = workout;
        this.activity = activity;
        this.handler = handler;
        this.view = view;
    }

    @Override
    public void run() {
        // This must finish before the post below, because the update reads the distance stored by
        // this call.
        workout.calcDistance(activity);
        handler.post(new UpdateDistanceRhythmRunnable(this));
    }
}
