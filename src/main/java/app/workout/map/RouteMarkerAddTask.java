/*
 * Adds one point marker built by RouteDrawTask to the route map; it is posted to the main handler
 * because the worker thread builds the options.
 */
package app.workout.map;

import com.google.android.gms.maps.model.MarkerOptions;

public class RouteMarkerAddTask implements Runnable {
    public final RouteDrawTask drawTask;
    public final MarkerOptions options;

    public RouteMarkerAddTask(RouteDrawTask drawTask, MarkerOptions options) {
        this.drawTask = drawTask;
        this.options = options;
    }

    @Override
    public void run() {
        WorkoutMapController controller = this.drawTask.controller;
        // Kept in markers so showTrack can remove it later.
        controller.markers.add(controller.activityMap.addMarker(this.options));
    }
}
