/*
 * Adds the route line to the map on the main thread, stores it as the controller's routePolyline,
 * then installs RouteInfoWindowAdapter for the markers.
 */
package app.workout.map;

import com.google.android.gms.maps.model.PolylineOptions;

public class RoutePolylineAddTask implements Runnable {
    public final RouteDrawTask drawTask;
    public final PolylineOptions options;

    public RoutePolylineAddTask(RouteDrawTask drawTask, PolylineOptions options) {
        this.drawTask = drawTask;
        this.options = options;
    }

    @Override
    public void run() {
        try {
            WorkoutMapController polylineHolder = this.drawTask.controller;
            polylineHolder.routePolyline = polylineHolder.activityMap.addPolyline(this.options);
        } catch (Exception e) {
            // If adding the line throws, the adapter is not installed either.
            return;
        }
        this.drawTask.controller.activityMap.setInfoWindowAdapter(new RouteInfoWindowAdapter(this));
    }
}
