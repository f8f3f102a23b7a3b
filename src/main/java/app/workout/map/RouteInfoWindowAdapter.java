/*
 * Builds the info window body for every marker on the route map: a vertical layout with the title
 * in bold black and centred, above the snippet in grey. It uses the draw task's activity as
 * context. Returning null from getInfoWindow keeps the default window frame, so only the contents
 * are replaced.
 */
package app.workout.map;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class RouteInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    public final RoutePolylineAddTask polylineTask;

    public RouteInfoWindowAdapter(RoutePolylineAddTask polylineTask) {
        this.polylineTask = polylineTask;
    }

    @Override
    public View getInfoContents(Marker marker) {
        LinearLayout info = new LinearLayout(this.polylineTask.drawTask.activity);
        info.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this.polylineTask.drawTask.activity);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(null, Typeface.BOLD);
        title.setText(marker.getTitle());
        TextView snippet = new TextView(this.polylineTask.drawTask.activity);
        snippet.setTextColor(Color.GRAY);
        // Snippets hold several lines joined by newlines, which the TextView shows one under
        // another.
        snippet.setText(marker.getSnippet());
        info.addView(title);
        info.addView(snippet);
        return info;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }
}
