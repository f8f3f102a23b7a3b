/*
 * Moves the animation's single moving marker to the current point and replaces its title and
 * snippet with that point's text; showInfoWindow comes last so the open window redraws with the
 * new values.
 */
package app.workout.map;

import com.google.android.gms.maps.model.LatLng;

public class AnimMarkerInfoTask implements Runnable {
    public final RouteAnimationTask animTask;
    public final String title;
    public final String snippet;
    public final LatLng position;

    public AnimMarkerInfoTask(RouteAnimationTask animTask, String title, String snippet, LatLng position) {
        this.animTask = animTask;
        this.title = title;
        this.snippet = snippet;
        this.position = position;
    }

    @Override
    public void run() {
        this.animTask.activeMarker.setTitle(this.title);
        this.animTask.activeMarker.setSnippet(this.snippet);
        this.animTask.activeMarker.setPosition(this.position);
        this.animTask.activeMarker.showInfoWindow();
    }
}
