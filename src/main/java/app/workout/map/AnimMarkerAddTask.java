/*
 * Adds one point marker prepared by RouteAnimationTask to the route map; it is posted to the
 * main-thread handler because the animation loop runs on a worker thread.
 */
package app.workout.map;

import com.google.android.gms.maps.model.MarkerOptions;

public class AnimMarkerAddTask implements Runnable {
    public final RouteAnimationTask animTask;
    public final MarkerOptions options;

    public AnimMarkerAddTask(RouteAnimationTask animTask, MarkerOptions options) {
        this.animTask = animTask;
        this.options = options;
    }

    @Override
    public void run() {
        WorkoutMapController controller = this.animTask.controller;
        // Kept in markers so the next showTrack removes it.
        controller.markers.add(controller.activityMap.addMarker(this.options));
    }
}
