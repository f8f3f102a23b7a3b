/*
 * Places a distance milestone during the route animation. On the main thread it adds a marker at
 * the GPS point with the prebuilt circle icon, centred on the point and drawn above the plain
 * point markers (zIndex 3 against 2). It also records the marker in the controller's markers list,
 * so the next showTrack clears it.
 */
package app.workout.map;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mc.miband1.model2.GPSData;

public class AnimMarkerIconTask implements Runnable {
    public final RouteAnimationTask animTask;
    public final GPSData point;
    public final BitmapDescriptor icon;
    public final String title;
    public final String snippet;

    public AnimMarkerIconTask(RouteAnimationTask animTask, GPSData point, BitmapDescriptor icon, String title, String snippet) {
        this.animTask = animTask;
        this.point = point;
        this.icon = icon;
        this.title = title;
        this.snippet = snippet;
    }

    @Override
    public void run() {
        WorkoutMapController controller = this.animTask.controller;
        controller.markers.add(controller.activityMap.addMarker(new MarkerOptions().position(new LatLng(this.point.getLatitude(), this.point.getLongitude()))
                .icon(this.icon).title(this.title).snippet(this.snippet).zIndex(3.0F).anchor(0.5F, 0.5F)));
    }
}
