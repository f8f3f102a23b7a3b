/*
 * Draws a finished workout's route on a worker thread. drawCharts first fills the distance, speed
 * and altitude charts and stops the drawing when there are fewer than two GPS points. Otherwise a
 * single pass over the points sums the distance and grows the route bounds and polyline. Unless
 * map points are hidden or prioritizeStep is set, the pass also builds labels with speed, altitude
 * and nearest heart rate for thinned point markers and numbered milestone circles. All map changes
 * are posted to the main-thread handler in order: markers, then the polyline, then a camera move
 * whose finish callback may start the animation.
 */
package app.workout.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.ui.workouts.WorkoutDetailsActivity;
import com.mc.mibandlite1.R;

import app.data.WorkoutBase;
import androidx.core.content.ContextCompat;
import app.util.AppUtils;
import app.map.GeoPoint;
import app.battery.WorkoutSplit;
import app.file.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RouteDrawTask implements Runnable {
    public final WorkoutMapController controller;
    public final WorkoutBase activity;
    public final Workout activeWorkout;
    /**
     * May be null; run copies it into heartRateSorted, so the caller's list is never reordered.
     */
    public final List heartRate;
    /**
     * When true, no labels or markers are built, and only the polyline, bounds and camera move
     * remain; drawRoute passes its created flag here.
     */
    public final boolean prioritizeStep;
    /**
     * Main-looper handler that receives every map change from the worker thread.
     */
    public final Handler handler;

    public RouteDrawTask(WorkoutMapController controller, Workout workout, WorkoutBase activity, List heartRate, boolean prioritizeStep, Handler handler) {
        this.controller = controller;
        this.activeWorkout = workout;
        this.activity = activity;
        this.heartRate = heartRate;
        this.prioritizeStep = prioritizeStep;
        this.handler = handler;
    }

    @Override
    public void run() {
        // May be null or hold a single point; drawCharts handles both cases, and the loop below
        // runs only when it returns true.
        List gpsList = activeWorkout.getGPSData(activity);
        List heartRateSorted = new ArrayList();
        if (heartRate != null) {
            heartRateSorted.addAll(heartRate);
            // Reversed when AppUtils.needsReversal reports it for ascending order, since the heart
            // rate search below only moves forward.
            if (AppUtils.needsReversal(heartRateSorted, AppUtils.SortOrder.ASC)) {
                Collections.reverse(heartRateSorted);
            }
        }
        // On false there is no route: nothing is drawn on the map and started stays unchanged.
        if (!drawCharts(gpsList)) {
            return;
        }
        activity.started = true;
        UserPreferences prefs = UserPreferences.getInstance(activity);
        // When true, each point's snippet gets an altitude line.
        final boolean showAltitude = PrefsStore.getInstance().getBoolean2(activity, "workoutDetailsShowAltitudeGraphs");
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        final PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(ContextCompat.getColor(activity, R.color.workoutBg));
        polylineOptions.zIndex(100.0F);
        polylineOptions.width(15.0F);
        polylineOptions.geodesic(true);
        // Thinning step, e.g. 350 points give 3, so three points are skipped after each drawn
        // marker; under 100 points every point gets one.
        int markerInterval = gpsList.size() / 100;
        // A numbered circle is drawn each time the running distance grows by this much: 1609 for
        // unit setting 1, otherwise 1000.
        int unitStep = prefs.getDistanceUnit() == 1 ? 1609 : 1000;
        final Rect rect = new Rect();
        // Paint flag 1 is anti-aliasing; markerPaint fills the milestone circles and is recoloured
        // for each one.
        Paint markerPaint = new Paint(1);
        markerPaint.setColor(ContextCompat.getColor(activity, R.color.workoutBg));
        markerPaint.setStyle(Paint.Style.FILL);
        Paint labelPaint = new Paint(1);
        // Opaque white bold text for the milestone numbers.
        labelPaint.setColor(-1);
        labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        labelPaint.setTextSize(40.0F);
        Paint circlePaint = new Paint(1);
        circlePaint.setStyle(Paint.Style.FILL);
        // One 26x26 circle per heart zone colour, built once and shared by all thinned markers.
        Bitmap hrZone1Bitmap = Bitmap.createBitmap(26, 26, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(hrZone1Bitmap);
        circlePaint.setColor(prefs.getHeartZone1Color(activity));
        canvas.drawCircle(13.0F, 13.0F, 13.0F, circlePaint);
        Bitmap hrZone2Bitmap = Bitmap.createBitmap(26, 26, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(hrZone2Bitmap);
        circlePaint.setColor(prefs.getHeartZone2Color(activity));
        canvas.drawCircle(13.0F, 13.0F, 13.0F, circlePaint);
        Bitmap hrZone3Bitmap = Bitmap.createBitmap(26, 26, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(hrZone3Bitmap);
        circlePaint.setColor(prefs.getHeartZone3Color(activity));
        canvas.drawCircle(13.0F, 13.0F, 13.0F, circlePaint);
        Bitmap hrZone4Bitmap = Bitmap.createBitmap(26, 26, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(hrZone4Bitmap);
        circlePaint.setColor(prefs.getHeartZone4Color(activity));
        canvas.drawCircle(13.0F, 13.0F, 13.0F, circlePaint);
        Bitmap hrZone5Bitmap = Bitmap.createBitmap(26, 26, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(hrZone5Bitmap);
        circlePaint.setColor(prefs.getHeartZone5Color(activity));
        canvas.drawCircle(13.0F, 13.0F, 13.0F, circlePaint);
        Bitmap hrZone6Bitmap = Bitmap.createBitmap(26, 26, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(hrZone6Bitmap);
        circlePaint.setColor(prefs.getHeartZone6Color(activity));
        canvas.drawCircle(13.0F, 13.0F, 13.0F, circlePaint);
        int gpsCount = gpsList.size();
        String speedLabel = activity.getString(R.string.workout_current_speed);
        // Keeps only the first letter upper case, e.g. "SPEED" becomes "Speed".
        if (speedLabel.length() > 1) {
            speedLabel = speedLabel.substring(0, 1).toUpperCase() + speedLabel.substring(1).toLowerCase();
        }
        final String finalSpeedLabel = speedLabel;
        GPSData prevPoint = null;
        int heartRateIndex = 0;
        int markerCounter = 0;
        int pointIndex = 0;
        int lastMarkerDistance = 0;
        int distanceAccum = 0;
        for (GPSData gpsPoint : (List<GPSData>) gpsList) {
            GeoPoint geoPoint = new GeoPoint(gpsPoint.getLatitude(), gpsPoint.getLongitude());
            LatLng latLng = new LatLng(geoPoint.latitude, geoPoint.longitude);
            if (prevPoint != null) {
                distanceAccum += gpsPoint.calcDistance(prevPoint);
            }
            int heartRateValue = 0;
            // Label and marker work is skipped entirely when points are hidden or prioritizeStep
            // is set; heartRateValue then stays 0.
            if (!prefs.isWorkoutMapPointsHide() && !this.prioritizeStep) {
                String label = activity.getString(R.string.settings_miband2_display_distance) + ": " + AppUtils.formatDistance(distanceAccum, prefs.getDistanceUnit(), activity, Locale.getDefault());
                // The end points get no speed line, and rounded speeds outside 1 to 199 are
                // dropped.
                if (pointIndex > 0 && pointIndex < gpsCount - 1) {
                    int speed = (int) Math.round(GPSData.calcSpeed(gpsList, pointIndex));
                    if (speed > 0 && speed < 200) {
                        if (prefs.getDistanceUnit() != 0) {
                            double speedValue = speed;
                            // Non-zero unit settings show mph, e.g. 16 becomes round(16 / 1.609) =
                            // 10.
                            label = label + "\n" + finalSpeedLabel + ": " + Math.round(speedValue / 1.609D) + " " + activity.getString(R.string.unit_mile_h);
                        } else {
                            label = label + "\n" + finalSpeedLabel + ": " + speed + " " + activity.getString(R.string.unit_km_h);
                        }
                    }
                }

                // In feet, 250 becomes round(250 × 3.281) = 820.
                if (showAltitude) {
                    if (prefs.getDistanceUnit() != 0) {
                        label = label + "\n" + activity.getString(R.string.altitude) + ": " + Math.round(gpsPoint.getAltitude() * 3.281D) + " " + activity.getString(R.string.unit_feet);
                    } else {
                        label = label + "\n" + activity.getString(R.string.altitude) + ": " + Math.round(gpsPoint.getAltitude()) + " " + activity.getString(R.string.unit_m);
                    }
                }

                // Needs at least two samples; heartRateIndex carries over, so each point's search
                // resumes where the last one stopped.
                if (heartRateSorted.size() > 1) {
                    // Walk forward to the heart rate sample closest in time to this point.
                    long prevDelta = Math.abs(gpsPoint.getTimestamp() - ((HeartMonitorData) heartRateSorted.get(heartRateIndex)).getTimestamp());

                    // Samples at 100, 200 and 300 with a point at 260 never find a larger gap, so
                    // the loop ends with the index at 3, equal to the size.
                    while (heartRateIndex < heartRateSorted.size()) {
                        long currentDelta = Math.abs(gpsPoint.getTimestamp() - ((HeartMonitorData) heartRateSorted.get(heartRateIndex)).getTimestamp());
                        if (currentDelta > prevDelta) {
                            break;
                        }

                        ++heartRateIndex;
                        prevDelta = currentDelta;
                    }

                    // Undoes the overshoot (3 becomes 2, the sample at 300); an index out of range
                    // falls back to the first sample.
                    heartRateIndex = heartRateIndex - 1;
                    if (heartRateIndex < 0 || heartRateIndex >= heartRateSorted.size()) {
                        heartRateIndex = 0;
                    }

                    // A sample counts only within 60000 ms of the point; otherwise heartRateValue
                    // stays 0 for both the marker colour and the milestone colour.
                    if (Math.abs(gpsPoint.getTimestamp() - ((HeartMonitorData) heartRateSorted.get(heartRateIndex)).getTimestamp()) < 60000L) {
                        heartRateValue = ((HeartMonitorData) heartRateSorted.get(heartRateIndex)).getIntensity();
                        label = label + "\n" + activity.getString(R.string.settings_miband2_display_heartrate) + ": " + heartRateValue + " " + activity.getString(R.string.heart_bpm);
                    }
                }

                MarkerOptions markerOptions = (new MarkerOptions()).position(latLng);
                // The title shows either the point's clock time or the time since the workout
                // start, as the preference selects.
                if (prefs.isWorkoutOriginalTimeMode()) {
                    markerOptions.title(activity.getString(R.string.main_export_column_time) + ": " + gpsPoint.getTime(activity));
                } else {
                    markerOptions.title(activity.getString(R.string.main_export_column_time) + ": " + AppUtils.formatDurationMillis(activity, gpsPoint.getTimestamp() - activeWorkout.getStartDateTime()));
                }

                markerOptions.snippet(label);
                boolean skipMarker = false;
                // Matched by reference, so the first and last points always get the green and red
                // pins and leave markerCounter alone.
                if (gpsList.get(0) == gpsPoint) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_green_36dp));
                } else if (gpsList.get(gpsList.size() - 1) == gpsPoint) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_red_36dp));
                } else if (markerCounter < markerInterval) {
                    ++markerCounter;
                    skipMarker = true;
                } else {
                    // Thinned markers are centred, drawn below the milestone circles, and coloured
                    // by the heart zone of this point.
                    markerOptions.zIndex(2.0F).anchor(0.5F, 0.5F);
                    int hrZone = HeartMonitorData.getZone(prefs, heartRateValue);
                    if (hrZone == 1) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(hrZone1Bitmap));
                    } else if (hrZone == 2) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(hrZone2Bitmap));
                    } else if (hrZone == 3) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(hrZone3Bitmap));
                    } else if (hrZone == 4) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(hrZone4Bitmap));
                    } else if (hrZone == 5) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(hrZone5Bitmap));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(hrZone6Bitmap));
                    }
                    markerCounter = 0;
                }

                if (!skipMarker) {
                    // RouteMarkerAddTask adds it on the main thread and records it in the
                    // controller's markers list.
                    handler.post(new RouteMarkerAddTask(this, markerOptions));
                }
            }

            // Every point extends the bounds and the line, even when labels are skipped.
            boundsBuilder.include(latLng);
            polylineOptions.add(latLng);
            if (!prefs.isWorkoutMapPointsHide() && !this.prioritizeStep && distanceAccum - lastMarkerDistance >= unitStep) {
                // Both operands are ints, so the division truncates before Math.round runs: 2600 /
                // 1000 gives 2.
                String distanceLabel = String.valueOf(Math.round(distanceAccum / unitStep));
                Bitmap circleBitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
                Canvas circleCanvas = new Canvas(circleBitmap);
                // The circle takes this point's heart zone colour; any zone outside 1 to 5 uses
                // the sixth colour.
                int hrZone = HeartMonitorData.getZone(prefs, heartRateValue);
                if (hrZone == 1) {
                    markerPaint.setColor(prefs.getHeartZone1Color(activity));
                } else if (hrZone == 2) {
                    markerPaint.setColor(prefs.getHeartZone2Color(activity));
                } else if (hrZone == 3) {
                    markerPaint.setColor(prefs.getHeartZone3Color(activity));
                } else if (hrZone == 4) {
                    markerPaint.setColor(prefs.getHeartZone4Color(activity));
                } else if (hrZone == 5) {
                    markerPaint.setColor(prefs.getHeartZone5Color(activity));
                } else {
                    markerPaint.setColor(prefs.getHeartZone6Color(activity));
                }

                circleCanvas.drawCircle(30.0F, 30.0F, 30.0F, markerPaint);
                labelPaint.getTextBounds(distanceLabel, 0, distanceLabel.length(), rect);
                // Centres the digits by subtracting the glyph bounds' exact centre from the circle
                // centre (30, 30).
                circleCanvas.drawText(distanceLabel, 30.0F - rect.exactCenterX(), 30.0F - rect.exactCenterY(), labelPaint);
                String distanceValue;
                // The milestone title shows the running distance in feet (× 3.281) or metres.
                if (prefs.getDistanceUnit() != 0) {
                    distanceValue = Math.round(distanceAccum * 3.281D) + " " + activity.getString(R.string.unit_feet);
                } else {
                    distanceValue = Math.round(distanceAccum) + " " + activity.getString(R.string.unit_m);
                }

                String timeLabel;
                if (prefs.isWorkoutOriginalTimeMode()) {
                    timeLabel = activity.getString(R.string.main_export_column_time) + ": " + gpsPoint.getTime(activity);
                } else {
                    timeLabel = activity.getString(R.string.main_export_column_time) + ": " + AppUtils.formatDurationMillis(activity, gpsPoint.getTimestamp() - activeWorkout.getStartDateTime());
                }

                // The circle bitmap goes on as created, and HeartZoneMarkerTask turns it into the
                // icon on the main thread.
                handler.post(new HeartZoneMarkerTask(this, latLng, circleBitmap, distanceValue, timeLabel));
                lastMarkerDistance = distanceAccum;
            }

            ++pointIndex;
            prevPoint = gpsPoint;
        }

        // The drawCharts check guarantees at least two included points, so build has points to
        // work from.
        controller.routeBounds = boundsBuilder.build();
        // Queued after every marker task, so the line and the info-window adapter arrive after the
        // markers.
        handler.post(new RoutePolylineAddTask(this, polylineOptions));
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Fits the route into a screen-sized box with padding of a fifth of the width, e.g. 216 px
        // on a display 1080 px wide.
        final CameraUpdate routeCameraUpdate = CameraUpdateFactory.newLatLngBounds(controller.routeBounds, displayMetrics.widthPixels, displayMetrics.heightPixels, (int) (displayMetrics.widthPixels * 0.2D));
        // Queued last; when the camera move finishes, its callback can start the animation through
        // showTrack.
        handler.post(new CameraAnimateTask(this, routeCameraUpdate));
    }

    /**
     * Draws the distance, speed and altitude charts and posts the speed range and climb updates.
     * Under 2 GPS points, charts come from step splits and the altitude, climb and descend views
     * are hidden; returns whether there is a route to draw.
     */
    public boolean drawCharts(List gpsList) {
        // Each of these views may be absent from the current layout, so each use is null-checked.
        final LineChart distanceChart = activity.findViewById(R.id.distance_chart);
        final LineChart speedChart = activity.findViewById(R.id.speed_chart);
        final LineChart altitudeChart = activity.findViewById(R.id.altitude_chart);
        final View altitudeContainer = activity.findViewById(R.id.altitude_container);
        // A null or single-point route falls back to step-based splits for the distance and speed
        // charts.
        if (gpsList == null || gpsList.size() < 2) {
            List<WorkoutSplit> steps = WorkoutSplit.buildStepSplits(activeWorkout.getStepsList(activity), UserPreferences.getInstance(activity), activeWorkout);
            if (distanceChart != null) {
                WorkoutDetailsActivity.drawDistanceChart2(activity, activeWorkout, distanceChart, steps, true);
            }
            if (speedChart != null) {
                WorkoutDetailsActivity.drawSpeedChart(activity, activeWorkout, speedChart, steps, true);
            }
            double[] speedRangeRef = activeWorkout.calcSpeedMaxMin(activity, steps, activeWorkout.getType());
            // Views change through a main-looper handler because drawCharts runs on the worker
            // thread.
            new Handler(Looper.getMainLooper()).post(new ChartHideTask(this, speedRangeRef, altitudeContainer, altitudeChart));
            return false;
        }
        // With a route present, the charts use splits built from the GPS data instead.
        List<WorkoutSplit> gpsSplits = WorkoutSplit.buildGpsSplits(activity, activeWorkout);
        if (distanceChart != null) {
            WorkoutDetailsActivity.drawDistanceChart2(activity, activeWorkout, distanceChart, gpsSplits, true);
        }
        if (speedChart != null) {
            WorkoutDetailsActivity.drawSpeedChart(activity, activeWorkout, speedChart, gpsSplits, true);
        }
        // Made visible again because ChartHideTask hides it in the no-route case.
        if (altitudeContainer != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    altitudeContainer.setVisibility(View.VISIBLE);
                }
            });
        }
        if (altitudeChart != null) {
            WorkoutDetailsActivity.loadAltitudeChart(activity, activeWorkout, altitudeChart, gpsList, true);
        }
        // Both results are shown by tasks posted to the main looper; returning true then lets run
        // draw the map.
        double[] speedRange = activeWorkout.calcSpeedMaxMin(activity, gpsSplits, activeWorkout.getType());
        new Handler(Looper.getMainLooper()).post(new SpeedRangeUpdateTask(this, speedRange));
        int[] climbDescend = activeWorkout.calcClimbDescend(activity, gpsList);
        new Handler(Looper.getMainLooper()).post(new ClimbUpdateTask(this, climbDescend));
        return true;
    }
}
