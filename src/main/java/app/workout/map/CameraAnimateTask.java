/*
 * Runs on the main thread to move the route map camera to the bounds computed by RouteDrawTask,
 * animated over 1 ms, and hands the end of the move to CameraAnimateFinishCallback.
 */
package app.workout.map;

import com.google.android.gms.maps.CameraUpdate;

public class CameraAnimateTask implements Runnable {
    public final RouteDrawTask drawTask;
    public final CameraUpdate update;

    public CameraAnimateTask(RouteDrawTask drawTask, CameraUpdate update) {
        this.drawTask = drawTask;
        this.update = update;
    }

    @Override
    public void run() {
        this.drawTask.controller.activityMap.animateCamera(this.update, 1, new CameraAnimateFinishCallback(this));
    }
}
