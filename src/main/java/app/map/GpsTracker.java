/*
 * Contract that each map backend fulfils: creating and showing a map, drawing or animating a
 * workout route, adding live GPS points, saving and exporting, and map settings.
 * MapBackends.create returns an implementation, and BaseRouteMapper supplies showRoute for its
 * subclasses.
 */
package app.map;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.data.WorkoutBase;

public interface GpsTracker {

    void refresh();

    void stop();

    void openMap(Fragment fragment, Runnable runnable);

    Fragment getFragment();

    void attachMap(Activity activity);

    void exportMap(WorkoutBase workoutBase, final Runnable callback);

    void drawRoute(WorkoutBase workoutBase, List<HeartMonitorData> list, boolean autofit);

    void showRoute(WorkoutBase workoutBase, List<HeartMonitorData> list, Runnable callback);

    /**
     * BaseRouteMapper.showRoute calls this with animate false and autofit true.
     */
    void showTrack(WorkoutBase workoutBase, boolean animate, List<HeartMonitorData> list, boolean autofit, Runnable callback);

    void addPoint(WorkoutBase workoutBase, GPSData gpsData, long index);

    void clearMap();

    void saveTrack(Context context, Handler handler, List<GPSData> list);

    /**
     * The latch array has the shape BaseRouteMapper.showSnapshot takes, which counts down element
     * 0.
     */
    void setupView(Activity activity, CountDownLatch[] countDownLatch, View view, boolean track);

    void setMapToolbarEnabled(boolean toolbarEnabled);

    void setMapType(int type);

    boolean isReady();

    boolean isRunning();

    boolean isMapAvailable();

    void showLocation(Context context, GeoPoint point);

    void setMyLocationEnabled(Context context, boolean enabled);

}
