/*
 * Drives two osmdroid maps for workouts: activityMap on the details screen, bound once exportMap
 * finds its MapFragment ready, and fragmentMap on the live card, bound when the fragment that
 * openMap adds reports ready. drawRoute loads GPS points on a worker thread and builds overlays on
 * the main looper. Every overlay and marker it puts on the details map is also kept in
 * routeOverlays or markers, so clearRoute and showTrack can remove exactly those. Live tracking
 * needs saveTrack to create routePolyline before showLocation can append to it. The replay runs on
 * its own thread, hands each marker move to the main thread and waits on a latch before sleeping.
 */
package app.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.data.WorkoutBase;
import app.ui.UiUtils;
import app.util.AppUtils;
import app.workout.map.RouteDrawTask;
import v8.DialogHelper;

/**
 * Workout map on OpenStreetMap tiles (osmdroid), used when Google Play services are missing or
 * the user picked this map. It draws the route with start and end markers, follows live points
 * and can replay the route with a moving marker.
 */
public class OsmMapBackend extends BaseRouteMapper {

    /** Map of the workout details screen. */
    public MapView activityMap;
    /** Map of the live workout card, inside mapFragment. */
    public MapView fragmentMap;
    /**
     * Created by openMap and returned by getFragment; stop only clears this reference.
     */
    public MapFragment mapFragment;
    /** Live route on fragmentMap. */
    public Polyline routePolyline;
    /** Overlays this backend added to activityMap, removed again on redraw. */
    public final List<Overlay> routeOverlays = new ArrayList<>();
    /**
     * Markers on activityMap from addPoint, the start and end pins and the replay walker;
     * showTrack removes them all before a replay, and clearRoute removes them together with the
     * route line.
     */
    public final List<Marker> markers = new ArrayList<>();

    /**
     * Only latitude and longitude are carried over to osmdroid's point type.
     */
    private static org.osmdroid.util.GeoPoint toOsm(GPSData data) {
        return new org.osmdroid.util.GeoPoint(data.getLatitude(), data.getLongitude());
    }

    /**
     * The package name becomes the User-Agent sent with tile requests; it is set after load so
     * that a value read from the preferences does not replace it.
     */
    @Override
    public void attachMap(Activity activity) {
        // Tiles are cached under the app's files folder when no other storage is usable.
        Configuration.setConfigurationProvider(new ContextFileLocator(activity));
        Configuration.getInstance().load(activity, PreferenceManager.getDefaultSharedPreferences(activity));
        Configuration.getInstance().setUserAgentValue(activity.getPackageName());
    }

    @Override
    public boolean isMapAvailable() {
        // True once the live card's map has reported ready through openMap's listener.
        return fragmentMap != null;
    }

    @Override
    public boolean isReady() {
        // True once exportMap has bound the details-screen map; the details-map methods return
        // early until then.
        return activityMap != null;
    }

    @Override
    public boolean isRunning() {
        // Counts as running once saveTrack has created the line. refresh and clearMap take the
        // line off the map but keep the field, so this stays true after them.
        return routePolyline != null;
    }

    /** Draws the map view into a bitmap, or null when it has no size yet. */
    private static Bitmap snapshot(MapView mapView) {
        // A view not yet laid out has zero width or height, and createBitmap rejects zero sizes,
        // so null is returned instead.
        if (mapView == null || mapView.getWidth() <= 0 || mapView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view's current state, overlays included, on the calling thread; both callers
        // here run on the main looper.
        mapView.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Waits for the tiles of the route map and shows a snapshot of it in rootView.
    @Override
    public void setupView(final Activity activity, final CountDownLatch[] latches, final View rootView, final boolean longDelay) {
        // The first slot gets a fresh latch with count 1, which is handed to showSnapshot along
        // with the rest of the array.
        latches[0] = new CountDownLatch(1);
        // A fixed delay stands in for a tiles-loaded callback: 5000 ms with longDelay, otherwise
        // 3000 ms. Whatever is drawn by then is captured, and a still-null activityMap gives a
        // null snapshot.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showSnapshot(activity, rootView, snapshot(activityMap), latches);
            }
        }, longDelay ? 5000L : 3000L);
    }

    @Override
    public void exportMap(final WorkoutBase activity, final Runnable doIt) {
        // The screen holds a MapFragment under R.id.map; without it nothing loads and doIt never
        // runs.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.map);
        if (!(fragment instanceof MapFragment)) {
            return;
        }
        final MapFragment osmFragment = (MapFragment) fragment;
        final Runnable onReady = new Runnable() {
            @Override
            public void run() {
                // The only assignment of activityMap in this class.
                activityMap = osmFragment.getMapView();
                // Sets the tile source and pinch zoom. That method checks activityMap, so it has
                // to follow the assignment above.
                setMyLocationEnabled(activity, true);
                // A single tap returns false, so it is not consumed and markers can still react to
                // it; a long press is consumed.
                activityMap.getOverlays().add(new MapEventsOverlay(new MapEventsReceiver() {
                    @Override
                    public boolean singleTapConfirmedHelper(org.osmdroid.util.GeoPoint p) {
                        return false;
                    }

                    @Override
                    public boolean longPressHelper(org.osmdroid.util.GeoPoint p) {
                        // A long press doubles the delay per animation step and keeps it in round.
                        if (activity.step > 0) {
                            // Example: step 40 becomes 80. The running replay thread reads step
                            // before each sleep, so the slowdown takes effect at once, and round
                            // makes the next showTrack reuse it instead of recomputing.
                            activity.step = Math.round(activity.step * 2.0f);
                            activity.round = activity.step;
                            Toast.makeText(activity, activity.getString(R.string.slower), Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }));
                // doIt runs only after the map is bound and configured, either right away or later
                // from the fragment's ready callback.
                doIt.run();
            }
        };
        // A fragment whose map view already exists is ready now; otherwise the work waits for
        // onMapReady.
        if (osmFragment.getMapView() != null) {
            onReady.run();
        } else {
            osmFragment.setListener(new MapFragment.MapListener() {
                @Override
                public void onMapReady() {
                    onReady.run();
                }
            });
        }
    }

    /** Toolbar buttons are a Google Maps feature; the OSM map has none. */
    @Override
    public void setMapToolbarEnabled(boolean enabled) {
    }

    /** OSM offers one street style, so every map type shows the standard tiles. */
    @Override
    public void setMapType(int mapType) {
        if (activityMap != null) {
            // The mapType argument does not change anything; MAPNIK is osmdroid's standard
            // OpenStreetMap tile source.
            activityMap.setTileSource(TileSourceFactory.MAPNIK);
        }
    }

    @Override
    public void setMyLocationEnabled(Context context, boolean anim) {
        if (activityMap == null) {
            return;
        }
        // Configures MAPNIK tiles and pinch zoom on the details map; exportMap calls this right
        // after binding.
        activityMap.setTileSource(TileSourceFactory.MAPNIK);
        activityMap.setMultiTouchControls(true);
    }

    /** Removes the route overlays and markers this backend put on the details map. */
    private void clearRoute() {
        if (activityMap == null) {
            return;
        }
        // Only the overlays recorded by this backend are removed, so the events overlay that
        // exportMap added stays in place.
        activityMap.getOverlays().removeAll(routeOverlays);
        activityMap.getOverlays().removeAll(markers);
        routeOverlays.clear();
        markers.clear();
        // Forces a redraw so the removed overlays disappear straight away.
        activityMap.invalidate();
    }

    @Override
    public void drawRoute(final WorkoutBase activity, List<HeartMonitorData> heartRateData, final boolean created) {
        if (activityMap == null) {
            return;
        }
        final Workout workout = activity.workout;
        final Handler handler = new Handler(Looper.getMainLooper());
        // Loading the cached GPS list and the chart work both run off the main thread; only the
        // overlay changes are posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<GPSData> points = workout.getLastGPSDataListCached(activity);
                // The charts, speed range and climb rows are filled as for the Google map; the task
                // needs no map controller or heart rate for them.
                new RouteDrawTask(null, workout, activity, null, true, handler).drawCharts(points);
                // Posted to the main looper because osmdroid overlays and views have to be changed
                // on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have closed while the worker ran; in that case drawing is
                        // skipped.
                        if (activityMap == null || activity.isDestroyed()) {
                            return;
                        }
                        // Clearing first makes a redraw replace the earlier route instead of
                        // stacking a second line and second pins; an empty point list leaves the
                        // map cleared.
                        clearRoute();
                        if (points.isEmpty()) {
                            return;
                        }
                        List<org.osmdroid.util.GeoPoint> geoPoints = new ArrayList<>();
                        for (GPSData point : points) {
                            geoPoints.add(toOsm(point));
                        }
                        Polyline line = new Polyline(activityMap);
                        line.setPoints(geoPoints);
                        line.getOutlinePaint().setColor(ContextCompat.getColor(activity, R.color.workoutBg));
                        line.getOutlinePaint().setStrokeWidth(14.0f);
                        activityMap.getOverlays().add(line);
                        routeOverlays.add(line);
                        // The first point gets the green start pin and the last one the red end
                        // pin; with a single point both pins share a position.
                        addEndMarker(activity, points.get(0), R.drawable.ic_place_green_36dp);
                        addEndMarker(activity, points.get(points.size() - 1), R.drawable.ic_place_red_36dp);
                        // created serves as the animate flag of the zoom.
                        fitToRoute(activityMap, geoPoints, created);
                    }
                });
            }
        }).start();
    }

    /** Start or end pin with the point's time. */
    private void addEndMarker(Context context, GPSData point, int iconRes) {
        Marker marker = new Marker(activityMap);
        marker.setPosition(toOsm(point));
        marker.setIcon(ContextCompat.getDrawable(context, iconRes));
        // The centre-bottom anchor puts the tip of the pin on the point.
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        marker.setTitle(UiUtils.formatDateTime(context, point.getTimestamp()));
        activityMap.getOverlays().add(marker);
        markers.add(marker);
        activityMap.invalidate();
    }

    /** Zooms the map so all points fit, with a border of 12% of the screen width. */
    private static void fitToRoute(final MapView map, List<org.osmdroid.util.GeoPoint> points, final boolean animate) {
        if (points.isEmpty()) {
            return;
        }
        // The box spans the minimum and maximum latitude and longitude of all the points.
        final BoundingBox box = BoundingBox.fromGeoPoints(points);
        // Example: on a screen 1080 px wide the border is (int) (1080 × 0.12) = 129 px on each
        // side.
        final int border = (int) (map.getContext().getResources().getDisplayMetrics().widthPixels * 0.12d);
        // The map can only fit a box once it has been laid out.
        map.post(new Runnable() {
            @Override
            public void run() {
                map.zoomToBoundingBox(box, animate, border);
            }
        });
    }

    @Override
    public void addPoint(WorkoutBase activity, GPSData gpsData, long timestamp) {
        if (activityMap == null) {
            return;
        }
        Marker marker = new Marker(activityMap);
        marker.setPosition(toOsm(gpsData));
        // Anchor (0, 1) puts the marker's bottom-left corner on the point, unlike the centred end
        // pins.
        marker.setAnchor(0.0f, 1.0f);
        marker.setTitle(UiUtils.formatDateTime(activity, timestamp));
        // The info window shows the coordinates to four decimals, one per line.
        marker.setSnippet("Lat: " + UiUtils.formatDecimal(gpsData.getLatitude(), 4) + "\nLng: " + UiUtils.formatDecimal(gpsData.getLongitude(), 4));
        activityMap.getOverlays().add(marker);
        markers.add(marker);
        activityMap.invalidate();
    }

    @Override
    public void showLocation(Context context, GeoPoint point) {
        // Points that arrive before saveTrack has created the line, or before openMap's map is
        // ready, are dropped.
        if (fragmentMap == null || routePolyline == null) {
            return;
        }
        // The parameter's GeoPoint is a different type, read through its latitude and longitude
        // fields, so the osmdroid class is written out in full.
        routePolyline.addPoint(new org.osmdroid.util.GeoPoint(point.latitude, point.longitude));
        // Each new point fits the whole line again, so the view keeps the complete route visible
        // and zooms out as it grows.
        fitToRoute(fragmentMap, routePolyline.getActualPoints(), true);
        fragmentMap.invalidate();
    }

    @Override
    public void clearMap() {
        if (fragmentMap != null) {
            if (routePolyline != null) {
                // routePolyline keeps its reference, so showLocation still appends to it while it
                // is off the map.
                fragmentMap.getOverlays().remove(routePolyline);
            }
            fragmentMap.invalidate();
        }
    }

    @Override
    public void refresh() {
        if (routePolyline != null && fragmentMap != null) {
            fragmentMap.getOverlays().remove(routePolyline);
            fragmentMap.invalidate();
        }
    }

    @Override
    public void stop() {
        // getFragment returns null after this.
        mapFragment = null;
    }

    @Override
    public Fragment getFragment() {
        return mapFragment;
    }

    @Override
    public void openMap(final Fragment fragment, final Runnable onReady) {
        // Each call creates a new fragment; any previous one is not removed here.
        mapFragment = MapFragment.newInstance();
        // The listener captures this local, so a later openMap that replaces mapFragment cannot
        // redirect this callback.
        final MapFragment created = mapFragment;
        created.setListener(new MapFragment.MapListener() {
            @Override
            public void onMapReady() {
                // fragmentMap is bound before onReady runs, so onReady can already use the live
                // map.
                fragmentMap = created.getMapView();
                if (onReady != null) {
                    onReady.run();
                }
            }
        });
        // commit is asynchronous, so the map only becomes usable later, through onMapReady.
        fragment.getChildFragmentManager().beginTransaction()
                .add(R.id.mapWC_container, created)
                .commit();
    }

    @Override
    public void saveTrack(final Context context, Handler handler, List<GPSData> list) {
        // Conversion runs on the caller's thread; the runnable only reads the finished copy.
        final List<org.osmdroid.util.GeoPoint> geoPoints = new ArrayList<>();
        for (GPSData point : list) {
            geoPoints.add(toOsm(point));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fragmentMap == null) {
                    return;
                }
                // Replaces routePolyline; an earlier line stays unless refresh or clearMap ran
                // first.
                routePolyline = new Polyline(fragmentMap);
                routePolyline.setPoints(geoPoints);
                routePolyline.getOutlinePaint().setColor(ContextCompat.getColor(context, R.color.workoutBg));
                routePolyline.getOutlinePaint().setStrokeWidth(14.0f);
                fragmentMap.getOverlays().add(routePolyline);
                // Zooms to the whole saved track with animation.
                fitToRoute(fragmentMap, geoPoints, true);
                fragmentMap.invalidate();
            }
        });
    }

    /**
     * Replays the route: a marker walks the points, activity.step ms apart, showing the elapsed
     * time. With saveSnapshots a frame is saved about every 1/50 of the distance and the frames
     * are joined into a GIF at the end.
     */
    @Override
    public void showTrack(final WorkoutBase activity, boolean showSlowToast, List<HeartMonitorData> heartRateData,
                          final boolean saveSnapshots, final Runnable after) {
        if (activityMap == null) {
            return;
        }
        // With map points hidden in the preferences no replay runs, but finished is still set.
        if (com.mc.miband1.model.UserPreferences.getInstance(activity).isWorkoutMapPointsHide()) {
            activity.finished = true;
            return;
        }
        Thread running = activity.thread;
        // A replay whose thread is still alive keeps running, and this call changes nothing.
        if (running != null && running.isAlive()) {
            return;
        }
        activity.finished = true;
        DialogHelper.getInstance().setVisibilityIfPresent(activity.findViewById(R.id.fabGPSButtonPlay), View.GONE);
        // Points from addPoint, the end pins and any earlier walker are removed; the route line in
        // routeOverlays stays.
        activityMap.getOverlays().removeAll(markers);
        markers.clear();
        activity.count = 0;
        final Workout workout = activity.workout;
        final List<GPSData> points = workout.getLastGPSDataListCached(activity);
        // Fewer than two points leave nothing to animate, so the play button comes back.
        if (points.size() < 2) {
            DialogHelper.getInstance().setVisibilityIfPresent(activity.findViewById(R.id.fabGPSButtonPlay), View.VISIBLE);
            return;
        }
        final int distance = workout.getDistance();
        // Only an interactive replay gets a stop button; a snapshot run does not show one.
        if (!saveSnapshots) {
            DialogHelper.getInstance().setVisibilityIfPresent(activity.findViewById(R.id.fabGPSButtonStop), View.VISIBLE);
        }
        // A delay left over from a slowdown wins; otherwise about 10 s are spread over the points.
        if (activity.round > 0) {
            activity.step = activity.round;
        } else if (activity.step == 0) {
            // Example: 100 points give 30000 / 300 = 100 ms per point, about 10 s in total. More
            // than 10000 points give 0, which the sleep below raises to 1 ms. A nonzero step left
            // by an earlier replay is kept.
            activity.step = 30000 / (points.size() * 3);
        }
        if (showSlowToast) {
            Toast.makeText(activity, activity.getString(R.string.workout_map_anim_press_slow_hint), Toast.LENGTH_SHORT).show();
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        final Marker walker = new Marker(activityMap);
        walker.setPosition(toOsm(points.get(0)));
        walker.setTitle("");
        activityMap.getOverlays().add(walker);
        markers.add(walker);
        // Stored on the activity so the next showTrack call can see whether this replay is still
        // alive.
        activity.thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Example: a distance of 5000 gives a frame about every 100 units; a distance
                // below 100 gives an interval of 1.
                int snapshotInterval = Math.max(1, distance / 50);
                int distanceAccum = 0;
                int lastSnapshotDistance = 0;
                // An array so the posted runnables can increment it; only the main thread touches
                // it.
                final int[] snapshotIndex = {0};
                GPSData previous = null;
                for (final GPSData point : points) {
                    // Thread.interrupted also clears the flag. Returning here, or from the
                    // interrupt catch below, skips the final cleanup runnable, so the walker and
                    // the buttons stay as they are.
                    if (activity.isDestroyed() || Thread.interrupted()) {
                        return;
                    }
                    if (previous != null) {
                        distanceAccum += point.calcDistance(previous);
                    }
                    previous = point;
                    final String title = AppUtils.formatDurationMillis(activity, point.getTimestamp() - workout.getStartDateTime());
                    // The first point never takes a frame, because its accumulated distance is
                    // still 0 and the interval is at least 1.
                    final boolean takeFrame = saveSnapshots && distanceAccum - lastSnapshotDistance >= snapshotInterval;
                    if (takeFrame) {
                        lastSnapshotDistance = distanceAccum;
                    }
                    // One latch per point makes the worker wait until the main thread has moved
                    // the marker and saved any frame. Without it, posts could pile up and frames
                    // would capture later positions.
                    final CountDownLatch drawn = new CountDownLatch(1);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            walker.setPosition(toOsm(point));
                            walker.setTitle(title);
                            walker.showInfoWindow();
                            activityMap.invalidate();
                            if (takeFrame) {
                                Bitmap frame = snapshot(activityMap);
                                if (frame != null) {
                                    // The index is used and then incremented, so the frames are
                                    // numbered 0, 1, 2 and so on.
                                    saveFrame(frame, activity, snapshotIndex[0]++);
                                    // The pixel memory is freed as soon as the PNG is written.
                                    frame.recycle();
                                }
                            }
                            drawn.countDown();
                        }
                    });
                    try {
                        drawn.await();
                        // step is read again on every point, so a long-press slowdown applies in
                        // the middle of a replay.
                        Thread.sleep(Math.max(1, activity.step));
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (saveSnapshots) {
                    // Runs on the worker thread after the last point has been drawn.
                    saveTiles(activity);
                }
                // Cleanup goes to the main thread because it changes overlays and views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        walker.closeInfoWindow();
                        activityMap.getOverlays().remove(walker);
                        markers.remove(walker);
                        activityMap.invalidate();
                        DialogHelper.getInstance().setVisibilityIfPresent(activity.findViewById(R.id.fabGPSButtonStop), View.GONE);
                        DialogHelper.getInstance().setVisibilityIfPresent(activity.findViewById(R.id.fabGPSButtonPlay), View.VISIBLE);
                        if (after != null) {
                            after.run();
                        }
                    }
                });
            }
        });
        activity.thread.start();
    }

    /** Saves one animation frame as PNG into the cache folder, named by its number. */
    public final void saveFrame(Bitmap bitmap, Context context, int index) {
        try {
            // The file is named by the index alone, so a later run overwrites frames that have the
            // same numbers.
            java.io.File file = app.file.BackupStorage.getChildFile(context.getCacheDir(), "" + index);
            java.io.FileOutputStream fos = new java.io.FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 80 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                fos.flush();
            } finally {
                // Closed in finally so the stream is released even when compress or flush throws.
                fos.close();
            }
        } catch (Exception e) {
            // A failed frame is only printed and skipped; the replay carries on.
            e.printStackTrace();
        }
    }
}
