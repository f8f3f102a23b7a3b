/*
 * Drives two maps: fragmentMap, a small map placed in a fragment by openMap and drawn on by
 * saveTrack and showLocation, and activityMap, the full map of the workout screen set up by
 * exportMap. drawRoute clears activityMap and starts RouteDrawTask on a new thread. showTrack
 * starts RouteAnimationTask and keeps that thread on the activity, so a second playback is refused
 * while the first is alive. Both tasks post map work back to the main looper, and the animation
 * sends captured frames to saveBitmap and, at its end, to saveTiles. The markers list gathers
 * route markers so showTrack can clear them before a new run.
 */
package app.workout.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CustomCap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import app.data.WorkoutBase;
import v8.DialogHelper;
import androidx.core.content.ContextCompat;
import app.util.AppUtils;
import app.ui.UiUtils;
import app.map.BaseRouteMapper;
import app.map.GeoPoint;
import app.file.BackupStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Google Maps implementation of BaseRouteMapper.
 *
 * <p>Handles the small map shown inside a fragment and the full route map of the
 * workout details screen.</p>
 */
public class WorkoutMapController extends BaseRouteMapper {

    /**
     * Set by exportMap once the full route map is ready; null until then, and most methods
     * return early on null.
     */
    public GoogleMap         activityMap;
    /**
     * Set by openMap's ready callback; saveTrack and showLocation use it without a
     * null check.
     */
    public GoogleMap         fragmentMap;
    /**
     * Current route line; isRunning reports whether it is set, refresh removes it from the map,
     * and showLocation appends points to it.
     */
    public Polyline          routePolyline;
    /**
     * Rebuilt by saveTrack and extended by showLocation, so showLocation must run after
     * drawRoute.
     */
    public LatLngBounds.Builder boundsBuilder;
    /**
     * Tile layer added for map type 32; setMyLocationEnabled removes it before choosing a type
     * again.
     */
    public TileOverlay       tileOverlay;
    /**
     * Fragment created by openMap and returned by getFragment; stop drops the reference.
     */
    public SupportMapFragment mapFragment;
    /**
     * Every marker added to the route map, kept so showTrack can remove them all before
     * it runs again.
     */
    public List<Marker>      markers      = new ArrayList<>();
    /**
     * Bounds of the last route drawn by RouteDrawTask, used for its camera move.
     */
    public LatLngBounds      routeBounds;

    /**
     * Assigns the overlay from the delayed runnable in setMyLocationEnabled and returns the same overlay.
     */
    public static TileOverlay setTileOverlay(WorkoutMapController controller, TileOverlay overlay) {
        controller.tileOverlay = overlay;
        return overlay;
    }

    /**
     * Static entry point through which the animation's capture callbacks reach saveBitmap.
     */
    public static void saveBitmapFromTask(WorkoutMapController controller, Bitmap bitmap, Context context, int snapshotCount) {
        controller.saveBitmap(bitmap, context, snapshotCount);
    }

    /**
     * Called by RouteAnimationTask after its last frame, only when snapshots were requested.
     */
    public static void processSnapshotsFromTask(WorkoutMapController controller, WorkoutBase activity) {
        controller.saveTiles(activity);
    }

    /**
     * Fills a URL template for each tile: {z}, {x} and {y} are replaced by the zoom and tile
     * coordinates, so x 3, y 5 at zoom 4 turns {z}/{x}/{y} into 4/3/5.
     */
    public static class CycleTileProvider extends UrlTileProvider {
        public String urlPattern;
        public CycleTileProvider(int tileSizeX, int tileSizeY, String urlPattern) {
            super(tileSizeX, tileSizeY);
            this.urlPattern = urlPattern;
        }
        @Override
        public URL getTileUrl(int x, int y, int z) {
            try {
                String url = urlPattern
                        .replace("{z}", z + "")
                        .replace("{x}", x + "")
                        .replace("{y}", y + "");
                return new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A null URL tells the provider there is no tile at that position.
                return null;
            }
        }
    }

    @Override
    public void attachMap(Activity activity) {
        // Initialises the maps library before any map is used.
        MapsInitializer.initialize(activity);
    }

    @Override
    public boolean isMapAvailable() {
        // Availability refers to the fragment map, while isReady refers to the route map of the
        // details screen.
        return fragmentMap != null;
    }

    @Override
    public boolean isReady() {
        return activityMap != null;
    }

    @Override
    public boolean isRunning() {
        return routePolyline != null;
    }

    // Zooms the route map out a little, waits for the tiles and shows a snapshot of it in rootView.
    @Override
    public void setupView(final Activity activity, final CountDownLatch[] latches, final View rootView, final boolean longDelay) {
        // A fresh latch goes into the caller's array first, and the same array is handed to
        // showSnapshot along with the bitmap.
        latches[0] = new CountDownLatch(1);
        // Zooms out by a third of the levels above 10, e.g. zoom 16 loses 2 and ends at 14; at
        // zoom 10 or below the level stays the same.
        float zoomOut = activityMap.getCameraPosition().zoom > 10.0f ? (activityMap.getCameraPosition().zoom - 10.0f) / 3.0f : 0.0f;
        GoogleMap map = activityMap;
        map.animateCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom - zoomOut),
                new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        // The snapshot is taken 5 s after the zoom ends with longDelay and 3 s
                        // after it otherwise; a cancelled zoom takes no snapshot.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
                                    @Override
                                    public void onSnapshotReady(Bitmap bitmap) {
                                        showSnapshot(activity, rootView, bitmap, latches);
                                    }
                                };
                                activityMap.snapshot(callback);
                            }
                        }, longDelay ? 5000L : 3000L);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void exportMap(final WorkoutBase activity, final Runnable doIt) {
        // With no map fragment in the layout, the method returns and doIt never runs.
        SupportMapFragment mMapFragment = (SupportMapFragment) activity.getSupportFragmentManager()
                        .findFragmentById(R.id.map);
        if (mMapFragment == null) {
            return;
        }
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                activityMap = googleMap;
                // Buildings are turned off, and the night style is loaded when the UI is in night
                // mode.
                googleMap.setBuildingsEnabled(false);
                if (UiUtils.isNightMode(activity)) {
                    activityMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.gmap_night_mode));
                }
                // Applies the preferred map type; passing true gives the one-second delay before a
                // tile layer is added.
                setMyLocationEnabled(activity, true);
                activityMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                    @Override
                    public void onMapLongClick(LatLng latLng) {
                        // A long press during timed playback doubles the per-point delay, e.g. 100
                        // ms becomes 200 ms; round keeps the value so the next showTrack reuses
                        // it.
                        if (activity.step > 0) {
                            activity.step = Math.round(activity.step * 2.0f);
                            activity.round = activity.step;
                            Toast.makeText(activity, activity.getString(R.string.slower), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Runs only after activityMap is set and styled, so methods that check activityMap
                // for null go ahead from here.
                doIt.run();
            }
        });
    }

    @Override
    public void setMapToolbarEnabled(boolean enabled) {
        // Both setters do nothing until exportMap has set activityMap.
        if (activityMap != null) {
            activityMap.getUiSettings().setMapToolbarEnabled(enabled);
        }
    }

    @Override
    public void setMapType(int mapType) {
        if (activityMap != null) {
            activityMap.setMapType(mapType);
        }
    }

    // Map type 32 shows OpenCycleMap tiles over an empty map.
    @Override
    public void setMyLocationEnabled(final Context context, boolean anim) {
        if (activityMap == null) return;
        // Any earlier tile layer is removed first, so switching away from type 32 also removes its
        // tiles.
        if (tileOverlay != null) {
            tileOverlay.remove();
        }
        tileOverlay = null;
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences.getMapsType() == 32) {
            // The overlay is added after 1000 ms with anim and 100 ms without, on the main looper
            // of the given context.
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    activityMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                    CycleTileProvider cycleTileProvider = new CycleTileProvider(256, 256, "http://a.tile.opencyclemap.org/cycle/{z}/{x}/{y}.png");
                    // Stored through setTileOverlay so that the next call can remove it.
                    setTileOverlay(WorkoutMapController.this, activityMap.addTileOverlay(new TileOverlayOptions().tileProvider(cycleTileProvider)));
                }
            }, anim ? 1000L : 100L);
            return;
        }
        // Any other value is passed straight on as the map type.
        activityMap.setMapType(userPreferences.getMapsType());
    }

    @Override
    public void drawRoute(final WorkoutBase activity, List<HeartMonitorData> heartRateData, boolean created) {
        Workout activeWorkout = activity.workout;
        if (activityMap == null) {
            return;
        }
        // The clear is posted before the worker starts, and the worker posts to the same main
        // looper, so the map is cleared before any new marker or line appears.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                activityMap.clear();
            }
        });
        // created is passed as prioritizeStep, which leaves out the labels and markers.
        new Thread(new RouteDrawTask(this, activeWorkout, activity, heartRateData, created, handler)).start();
    }

    @Override
    public void addPoint(WorkoutBase activity, GPSData gpsData, long timestamp) {
        // Adds a pin with the formatted time as title and the coordinates to 4 decimals as
        // snippet. Anchor (0, 1) puts the icon's bottom-left corner on the point, and zIndex 5
        // draws it above the route markers. It is not added to markers, so showTrack leaves it in
        // place.
        if (activityMap != null) {
            activityMap.addMarker(new MarkerOptions().position(new LatLng(gpsData.getLatitude(), gpsData.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(2131231472)).title(UiUtils.formatDateTime(activity, timestamp))
                    .snippet("Lat: " + UiUtils.formatDecimal(gpsData.getLatitude(), 4) + "\nLng: " + UiUtils.formatDecimal(gpsData.getLongitude(), 4))
                    .zIndex(5.0f).anchor(0.0f, 1.0f));
        }
    }

    @Override
    public void showLocation(Context context, GeoPoint point) {
        LatLng latLng = new LatLng(point.latitude, point.longitude);
        // The extended list is handed back with setPoints, which is what redraws the line with the
        // new point.
        List<LatLng> points = routePolyline.getPoints();
        points.add(latLng);
        routePolyline.setPoints(points);
        // The bounds keep growing from those built by saveTrack, so the camera keeps the whole
        // track in view.
        boundsBuilder.include(latLng);
        LatLngBounds bounds = boundsBuilder.build();
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        // Fits the bounds into the screen width by a box 218 dp tall with 10% padding (108 px on a
        // 1080 px screen), animated over 400 ms.
        int mapHeight = AppUtils.dpToPx(context, 218.0f);
        fragmentMap.animateCamera(
                CameraUpdateFactory.newLatLngBounds(bounds, widthPixels, mapHeight, (int) (widthPixels * 0.1d)),
                400, new GoogleMap.CancelableCallback() {
                    @Override public void onFinish() { }
                    @Override public void onCancel() { }
                });
    }

    @Override
    public void clearMap() {
        if (fragmentMap != null) {
            fragmentMap.clear();
        }
    }

    @Override
    public void refresh() {
        if (routePolyline != null) {
            routePolyline.remove();
        }
    }

    @Override
    public void stop() {
        mapFragment = null;
    }

    @Override
    public Fragment getFragment() {
        return mapFragment;
    }

    @Override
    public void openMap(final Fragment fragment, final Runnable onReady) {
        // A new map fragment is created on every call and added to mapWC_container.
        mapFragment = SupportMapFragment.newInstance();
        fragment.getChildFragmentManager().beginTransaction()
                .add(R.id.mapWC_container, mapFragment)
                .commit();
        final Context context = fragment.getContext();
        // Without a context the fragment is still added, but the map is never requested, so
        // onReady does not run.
        if (context == null) return;
        if (mapFragment != null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // The map is stored before onReady runs, so isMapAvailable already reports
                    // true inside it.
                    fragmentMap = googleMap;
                    googleMap.setBuildingsEnabled(false);
                    if (UiUtils.isNightMode(context)) {
                        fragmentMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.gmap_night_mode));
                    }
                    fragmentMap.setMapType(UserPreferences.getInstance(context).getMapsType());
                    fragmentMap.getUiSettings().setMapToolbarEnabled(false);
                    if (onReady != null) {
                        onReady.run();
                    }
                }
            });
        }
    }

    @Override
    public void saveTrack(final Context context, Handler handler, List<GPSData> list) {
        // Starts a fresh bounds builder on every call; showLocation extends this one later.
        boundsBuilder = new LatLngBounds.Builder();
        final PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(ContextCompat.getColor(context, R.color.workoutBg));
        polylineOptions.zIndex(100.0f);
        polylineOptions.width(14.0f);
        polylineOptions.geodesic(true);
        // The line ends get green and red circle caps; 64 is the reference stroke width at which
        // each cap bitmap appears at its own size.
        polylineOptions.startCap(new CustomCap(BitmapDescriptorFactory.fromResource(R.drawable.marker_circle_green), 64.0f));
        polylineOptions.endCap(new CustomCap(BitmapDescriptorFactory.fromResource(R.drawable.marker_circle_red), 64.0f));
        for (GPSData point : list) {
            LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
            polylineOptions.add(latLng);
            boundsBuilder.include(latLng);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Replaces routePolyline; an earlier line stays on the map unless refresh or
                // clearMap ran first.
                routePolyline = fragmentMap.addPolyline(polylineOptions);
                fragmentMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                    @Override
                    public View getInfoContents(Marker marker) {
                        LinearLayout info = new LinearLayout(context);
                        info.setOrientation(LinearLayout.VERTICAL);

                        TextView title = new TextView(context);
                        title.setTextColor(Color.BLACK);
                        title.setGravity(Gravity.CENTER);
                        title.setTypeface(null, Typeface.BOLD);
                        title.setText(marker.getTitle());

                        TextView snippet = new TextView(context);
                        snippet.setTextColor(Color.GRAY);
                        snippet.setText(marker.getSnippet());

                        info.addView(title);
                        info.addView(snippet);

                        return info;
                    }

                    @Override
                    public View getInfoWindow(Marker marker) {
                        return null;
                    }
                });
            }
        });
        // An empty list leaves the camera alone, since bounds cannot be built from no points.
        if (polylineOptions.getPoints().size() > 0) {
            // Padding is 12% of the screen width, e.g. 1080 px gives (int) 129.6 = 129 px.
            final CameraUpdate newLatLngBounds = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels, (int) (context.getResources().getDisplayMetrics().widthPixels * 0.12d));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted after the line, so the camera moves over 2000 ms once the line has
                    // been added.
                    fragmentMap.animateCamera(newLatLngBounds, 2000, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
                }
            });
        }
    }

    @Override
    public void showTrack(final WorkoutBase activity, boolean showSlowToast,
                                    List<HeartMonitorData> heartRateData2,
                                    final boolean saveSnapshots, final Runnable after) {
        if (activityMap == null) {
            return;
        }
        // A null list becomes an empty one, so the animation can call size on it safely.
        List<HeartMonitorData> heartRateData = heartRateData2 == null ? new ArrayList<>() : heartRateData2;
        // With map points hidden, playback is skipped and only finished is set.
        if (UserPreferences.getInstance(activity).isWorkoutMapPointsHide()) {
            activity.finished = true;
            return;
        }
        Thread thread = activity.thread;
        // Returns while an earlier playback thread is alive, so a second animation cannot start on
        // top of it.
        if (thread != null && thread.isAlive()) {
            return;
        }
        activity.finished = true;
        DialogHelper.getInstance().setVisibilityIfPresent(activity.findViewById(R.id.fabGPSButtonPlay), View.GONE);
        // Removes every marker left by an earlier draw or animation, including a previous moving
        // marker.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        // Resets the distance of the last info-window move, so the moving marker updates from the
        // start of the route.
        activity.count = 0;
        Workout activeWorkout = activity.workout;
        final List<GPSData> lastGPSDataListCached = activeWorkout.getLastGPSDataListCached(activity);
        // At least two points are needed; otherwise the play button is shown again and nothing
        // starts.
        if (lastGPSDataListCached.size() < 2) {
            DialogHelper.getInstance().setVisibilityIfPresent(activity.findViewById(R.id.fabGPSButtonPlay), View.VISIBLE);
            return;
        }
        final int distance = activeWorkout.getDistance();
        // The stop button appears only for interactive playback; snapshot runs leave it hidden.
        if (!saveSnapshots) {
            DialogHelper.getInstance().setVisibilityIfPresent(activity.findViewById(R.id.fabGPSButtonStop), View.VISIBLE);
        }
        // A round set by a long press takes precedence, and an existing step is kept. Otherwise
        // the step is 30000 / (3 × points), e.g. 200 points give 50 ms per point, about 10 s for
        // the whole route.
        if (activity.round > 0) {
            activity.step = activity.round;
        } else if (activity.step == 0) {
            activity.step = 30000 / (lastGPSDataListCached.size() * 3);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        if (showSlowToast) {
            Toast.makeText(activity, activity.getString(R.string.workout_map_anim_press_slow_hint), Toast.LENGTH_SHORT).show();
        }
        // The moving marker starts at the first point with an empty title and joins markers, so
        // the next showTrack removes it too.
        final Marker movingMarker = activityMap.addMarker(new MarkerOptions()
                .position(new LatLng(lastGPSDataListCached.get(0).getLatitude(), lastGPSDataListCached.get(0).getLongitude()))
                .title(""));
        movingMarker.showInfoWindow();
        markers.add(movingMarker);
        // Kept on the activity, so the alive check above sees it on the next call.
        activity.thread = new Thread(new RouteAnimationTask(this, activity, lastGPSDataListCached, distance,
                heartRateData, handler, movingMarker, saveSnapshots, after));
        activity.thread.start();
    }

    // Saves one animation frame as PNG into the cache directory.
    public final void saveBitmap(Bitmap bitmap, Context activity, int snapshotCount) {
        if (bitmap != null) {
            try {
                // Files are named only by frame number, so a new run overwrites frames that have
                // the same numbers.
                File file = BackupStorage.getChildFile(activity.getCacheDir(), "" + snapshotCount);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality value 80 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
