/*
 * Reacts to the end of the camera move queued by CameraAnimateTask: onFinish sets the activity's
 * connected flag on any screen, while a cancelled move changes nothing and starts no playback.
 */
package app.workout.map;

import com.google.android.gms.maps.GoogleMap;
import com.mc.miband1.ui.workouts.WorkoutDetailsActivity;

public class CameraAnimateFinishCallback implements GoogleMap.CancelableCallback {
    public final CameraAnimateTask animateTask;

    public CameraAnimateFinishCallback(CameraAnimateTask animateTask) {
        this.animateTask = animateTask;
    }

    // Starts the route animation once the camera has reached the route, if the map page is shown.
    @Override
    public void onFinish() {
        this.animateTask.drawTask.activity.connected = true;
        if (this.animateTask.drawTask.activity instanceof WorkoutDetailsActivity) {
            WorkoutDetailsActivity wda = (WorkoutDetailsActivity) this.animateTask.drawTask.activity;
            if (wda.viewPager.getCurrentItem() == 1) {
                // Passes true for the slow-down hint toast and false for saveSnapshots, with no
                // follow-up action, so this starts a plain interactive playback.
                this.animateTask.drawTask.controller.showTrack(this.animateTask.drawTask.activity, true, wda.heartMonitorData, false, null);
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
