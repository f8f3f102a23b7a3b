/*
 * Confirmation action that removes the listener's swim item from the workout's user info, saves
 * the workout data, and then redraws the exercise list, in that order.
 */
package com.mc.miband1.ui.workouts;

public class EraseWorkoutRunnable implements Runnable {
    public final EraseAllLongClickListener listener;

    public EraseWorkoutRunnable(final EraseAllLongClickListener eraseAllLongClickListener) {
        this.listener = eraseAllLongClickListener;
    }

    @Override
    public void run() {
        this.listener.workout.getWorkoutData(this.listener.context).getUserInfo().removeItem(this.listener.swimItem);
        this.listener.workout.saveWorkoutData(this.listener.context);
        WorkoutDetailsActivity.fillExercises(this.listener.launcher, this.listener.workout, this.listener.layout, this.listener.container);
    }
}
