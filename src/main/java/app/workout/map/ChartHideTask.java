/*
 * Main-thread half of the drawCharts branch taken when a workout has fewer than two GPS points. It
 * shows the speed range computed from step splits and hides the altitude container, the altitude
 * chart, and the climb and descend views.
 */
package app.workout.map;

import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.mc.miband1.ui.workouts.WorkoutDetailsActivity;
import com.mc.mibandlite1.R;

public class ChartHideTask implements Runnable {
    public final RouteDrawTask drawTask;
    public final double[] speedRef;
    public final View altView;
    public final LineChart altitudeChart;

    public ChartHideTask(RouteDrawTask drawTask, double[] speedRef, View altView, LineChart altitudeChart) {
        this.drawTask = drawTask;
        this.speedRef = speedRef;
        this.altView = altView;
        this.altitudeChart = altitudeChart;
    }

    @Override
    public void run() {
        WorkoutDetailsActivity.showSpeedRange(this.drawTask.activity, this.drawTask.activeWorkout, this.speedRef);
        // Each view may be absent from the current layout, so every one is null-checked before it
        // is hidden.
        if (this.altView != null) {
            this.altView.setVisibility(View.GONE);
        }
        if (this.altitudeChart != null) {
            this.altitudeChart.setVisibility(View.GONE);
        }
        View climbView = this.drawTask.activity.findViewById(R.id.relativeClimb);
        if (climbView != null) {
            climbView.setVisibility(View.GONE);
        }
        View descView = this.drawTask.activity.findViewById(R.id.relativeDescend);
        if (descView != null) {
            descView.setVisibility(View.GONE);
        }
    }
}
