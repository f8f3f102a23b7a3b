/*
 * Adds a distance-milestone marker to the static route map on the main thread. The circle bitmap
 * built by RouteDrawTask becomes the icon, centred on the point with zIndex 3 above the plain
 * point markers, and the marker is recorded so showTrack can clear it later.
 */
package app.workout.map;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class HeartZoneMarkerTask implements Runnable {
    public final RouteDrawTask drawTask;
    public final LatLng point;
    public final Bitmap icon;
    public final String title;
    public final String snippet;

    public HeartZoneMarkerTask(RouteDrawTask drawTask, LatLng point, Bitmap icon, String title, String snippet) {
        this.drawTask = drawTask;
        this.point = point;
        this.icon = icon;
        this.title = title;
        this.snippet = snippet;
    }

    @Override
    public void run() {
        WorkoutMapController controller = this.drawTask.controller;
        controller.markers.add(controller.activityMap.addMarker(new MarkerOptions().position(this.point).icon(BitmapDescriptorFactory.fromBitmap(this.icon))
                .title(this.title).snippet(this.snippet).zIndex(3.0F).anchor(0.5F, 0.5F)));
    }
}
