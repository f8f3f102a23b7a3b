/*
 * Shows the climb and descend totals that drawCharts computed on the worker thread, through
 * WorkoutDetailsActivity, once posted to the main looper.
 */
package app.workout.map;

import com.mc.miband1.ui.workouts.WorkoutDetailsActivity;

public class ClimbUpdateTask implements Runnable {
    public final RouteDrawTask drawTask;
    public final int[] climbRef;

    public ClimbUpdateTask(RouteDrawTask drawTask, int[] climbRef) {
        this.drawTask = drawTask;
        this.climbRef = climbRef;
    }

    @Override
    public void run() {
        WorkoutDetailsActivity.showClimbDescend(this.drawTask.activity, this.drawTask.activeWorkout, this.climbRef);
    }
}
