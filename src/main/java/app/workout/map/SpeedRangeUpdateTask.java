/*
 * Shows on the main thread the speed range that drawCharts computed from the GPS splits, through
 * WorkoutDetailsActivity.showSpeedRange.
 */
package app.workout.map;

import com.mc.miband1.ui.workouts.WorkoutDetailsActivity;

public class SpeedRangeUpdateTask implements Runnable {
    public final RouteDrawTask drawTask;
    public final double[] speedRef;

    public SpeedRangeUpdateTask(RouteDrawTask drawTask, double[] speedRef) {
        this.drawTask = drawTask;
        this.speedRef = speedRef;
    }

    @Override
    public void run() {
        WorkoutDetailsActivity.showSpeedRange(this.drawTask.activity, this.drawTask.activeWorkout, this.speedRef);
    }
}
