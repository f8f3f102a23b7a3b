/*
 * Plays back a recorded route on a worker thread, one GPS point per pass, sleeping activity.step
 * ms between points. For each point it builds a title and snippet (time, distance, speed, optional
 * altitude, nearest heart rate), then posts map work to the main-thread handler: thinned point
 * markers coloured by heart zone, a numbered circle at each whole distance unit, and moves of the
 * moving marker. With saveSnapshots set, it captures a frame about every 1/50 of the workout
 * distance and waits up to two seconds on a latch for each. It then hands the frames to the
 * controller and finally posts AnimFinishTask.
 */
package app.workout.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.mibandlite1.R;

import app.data.WorkoutBase;
import androidx.core.content.ContextCompat;
import app.util.AppUtils;
import app.map.GeoPoint;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RouteAnimationTask implements Runnable {
    public final WorkoutMapController controller;
    public final WorkoutBase activity;
    /**
     * Raw list of GPSData in route order; the loop casts each element, and the first and last
     * elements are matched by reference to pick the start and end pins.
     */
    public final List gpsList;
    /**
     * Divided by 50 to get the snapshot spacing, e.g. 5000 gives a frame every 100 of running
     * distance; below 50 the spacing is 0 and every point is captured.
     */
    public final int workoutDistance;
    /**
     * Searched forward only, so the samples must be in ascending time order for the nearest-sample
     * lookup to work.
     */
    public final List heartRate;
    /**
     * Main-looper handler; every map and view change goes through it because run executes off the
     * main thread.
     */
    public final Handler handler;
    /**
     * Moving marker created by showTrack; AnimMarkerInfoTask moves it and AnimFinishTask removes
     * it.
     */
    public final Marker activeMarker;
    /**
     * When true, frames are captured during playback and passed to saveTiles at the end.
     */
    public final boolean saveSnapshots;
    /**
     * May be null; AnimFinishTask runs it after resetting the buttons.
     */
    public final Runnable afterAnimation;

    public RouteAnimationTask(WorkoutMapController controller, WorkoutBase activity, List gpsList, int workoutDistance, List heartRate, Handler handler, Marker activeMarker, boolean saveSnapshots, Runnable afterAnimation) {
        this.controller = controller;
        this.activity = activity;
        this.gpsList = gpsList;
        this.workoutDistance = workoutDistance;
        this.heartRate = heartRate;
        this.handler = handler;
        this.activeMarker = activeMarker;
        this.saveSnapshots = saveSnapshots;
        this.afterAnimation = afterAnimation;
    }

    @Override
    public void run() {
        final UserPreferences prefs = UserPreferences.getInstance(this.activity);
        // Distance per numbered milestone: 1609 when the distance unit setting is 1, otherwise
        // 1000.
        final int unitStep = prefs.getDistanceUnit() == 1 ? 1609 : 1000;
        final Rect rect = new Rect();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; this paint fills the milestone circles, and its colour
        // is reset for each milestone.
        final Paint markerPaint = new Paint(1);
        markerPaint.setColor(ContextCompat.getColor(activity, R.color.workoutBg));
        markerPaint.setStyle(Paint.Style.FILL);
        final Paint labelPaint = new Paint(1);
        // -1 is opaque white, drawn in bold at size 40 for the number inside each milestone
        // circle.
        labelPaint.setColor(-1);
        labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        labelPaint.setTextSize(40.0F);
        Paint circlePaint = new Paint(1);
        circlePaint.setStyle(Paint.Style.FILL);
        // Six 26x26 filled circles, one per heart zone colour, built once before the loop and
        // reused as icons for the thinned point markers.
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
        // Capitalises only the first letter, e.g. "SPEED" becomes "Speed"; labels of one character
        // are left as they are.
        String speedLabel = activity.getString(R.string.workout_current_speed);
        if (speedLabel.length() > 1) {
            speedLabel = speedLabel.substring(0, 1).toUpperCase() + speedLabel.substring(1).toLowerCase();
        }

        int gpsCount = gpsList.size();
        int snapshotInterval = this.workoutDistance / 50;
        View rootView = activity.findViewById(R.id.workoutDetailsRoot);
        // Thinning step: with 250 points the value is 2, so the 2 points after each drawn marker
        // are skipped; under 100 points it is 0 and every point gets a marker.
        int markerInterval = gpsCount / 100;
        GPSData prevPoint = null;
        int distanceAccum = 0;
        int heartRateIndex = 0;
        int markerCounter = 0;
        int pointIndex = 0;
        int lastTextDistance = 0;
        int lastSnapshotDistance = 0;
        int snapshotIndex = 0;

        for (GPSData gpsPoint : (List<GPSData>) gpsList) {
            // Checked at the start of each pass; on a destroyed screen or an interrupt the method
            // returns at once, skipping both saveTiles and AnimFinishTask. Thread.interrupted also
            // clears the flag.
            if (activity.isDestroyed() || Thread.interrupted()) {
                return;
            }
            GeoPoint geoPoint = new GeoPoint(gpsPoint.getLatitude(), gpsPoint.getLongitude());
            LatLng latLng = new LatLng(gpsPoint.getLatitude(), gpsPoint.getLongitude());
            if (prevPoint != null) {
                // Running distance along the route; it stays 0 at the first point, which has no
                // predecessor.
                distanceAccum += gpsPoint.calcDistance(prevPoint);
            }

            String snippetText = activity.getString(R.string.settings_miband2_display_distance) + ": " + AppUtils.formatDistance(distanceAccum, prefs.getDistanceUnit(), activity, Locale.getDefault());
            // The first and last points get no speed line; rounded speeds of 0, negative, or 200
            // and above are also left out.
            if (pointIndex > 0 && pointIndex < gpsCount - 1) {
                int speedValue = (int) Math.round(GPSData.calcSpeed(gpsList, pointIndex));
                if (speedValue > 0 && speedValue < 200) {
                    if (prefs.getDistanceUnit() != 0) {
                        double speed = speedValue;
                        // Non-zero unit settings convert to mph, e.g. 16 gives round(16 / 1.609) =
                        // 10.
                        snippetText = snippetText + "\n" + speedLabel + ": " + Math.round(speed / 1.609D) + " " + activity.getString(R.string.unit_mile_h);
                    } else {
                        snippetText = snippetText + "\n" + speedLabel + ": " + speedValue + " " + activity.getString(R.string.unit_km_h);
                    }
                }
            }

            // The altitude line depends on activity.cancelled; in feet, 100 becomes round(100 ×
            // 3.281) = 328.
            if (activity.cancelled) {
                if (prefs.getDistanceUnit() != 0) {
                    snippetText = snippetText + "\n" + activity.getString(R.string.altitude) + ": " + Math.round(gpsPoint.getAltitude() * 3.281D) + " " + activity.getString(R.string.unit_feet);
                } else {
                    snippetText = snippetText + "\n" + activity.getString(R.string.altitude) + ": " + Math.round(gpsPoint.getAltitude()) + " " + activity.getString(R.string.unit_m);
                }
            }

            int intensity = 0;
            // Same forward search as in RouteDrawTask; heartRate is never null, since
            // showTrack swaps in an empty list.
            if (heartRate.size() > 1) {
                // Walk forward to the heart rate sample closest in time to this point.
                long bestDelta = Math.abs(gpsPoint.getTimestamp() - ((HeartMonitorData) heartRate.get(heartRateIndex)).getTimestamp());

                // Advances while the gap shrinks or stays equal and stops at the first sample
                // farther away; samples at 0, 10, 20 and 30 with a point at 12 stop at index 2.
                while (heartRateIndex < heartRate.size()) {
                    long currentDelta = Math.abs(gpsPoint.getTimestamp() - ((HeartMonitorData) heartRate.get(heartRateIndex)).getTimestamp());
                    if (currentDelta > bestDelta) {
                        break;
                    }

                    ++heartRateIndex;
                    bestDelta = currentDelta;
                }

                // Steps back from the overshoot to the closest sample (index 1 in the example);
                // running off the end steps back to the last sample. The index carries over as the
                // start of the next point's search.
                heartRateIndex = heartRateIndex - 1;
                if (heartRateIndex < 0 || heartRateIndex >= heartRate.size()) {
                    heartRateIndex = 0;
                }

                // Only a sample within 60000 ms of the point counts; otherwise intensity stays 0
                // and no heart rate line is added.
                if (Math.abs(gpsPoint.getTimestamp() - ((HeartMonitorData) heartRate.get(heartRateIndex)).getTimestamp()) < 60000L) {
                    intensity = ((HeartMonitorData) heartRate.get(heartRateIndex)).getIntensity();
                    snippetText = snippetText + "\n" + activity.getString(R.string.settings_miband2_display_heartrate) + ": " + intensity + " " + activity.getString(R.string.heart_bpm);
                }
            }

            String titleText;
            // The title shows either the point's own clock time or the time elapsed since the
            // workout start, as the preference selects.
            if (prefs.isWorkoutOriginalTimeMode()) {
                titleText = activity.getString(R.string.main_export_column_time) + ": " + gpsPoint.getTime(activity);
            } else {
                titleText = activity.getString(R.string.main_export_column_time) + ": " + AppUtils.formatDurationMillis(activity, gpsPoint.getTimestamp() - activity.workout.getStartDateTime());
            }

            MarkerOptions markerOptions = (new MarkerOptions()).position(latLng);
            markerOptions.title(titleText);
            markerOptions.snippet(snippetText);
            boolean skipMarker = false;
            // Start and end points always get the green and red pins and do not touch
            // markerCounter.
            if (gpsList.get(0) == gpsPoint) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_green_36dp));
            } else if (gpsList.get(gpsCount - 1) == gpsPoint) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_red_36dp));
            } else if (markerCounter < markerInterval) {
                ++markerCounter;
                skipMarker = true;
            } else {
                // Thinned markers are centred on the point and drawn below the milestone circles,
                // which use zIndex 3.
                markerOptions.zIndex(2.0F).anchor(0.5F, 0.5F);
                // Zones 1 to 5 pick their own circle; any other zone value falls through to the
                // sixth circle.
                int hrZone = HeartMonitorData.getZone(prefs, intensity);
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
                handler.post(new AnimMarkerAddTask(this, markerOptions));
            }

            // Checked once per point, so a long gap can cover more than one unit: from 0 a jump to
            // 2100 draws one circle labelled 2, and the next one needs 3100.
            if (distanceAccum - lastTextDistance >= unitStep) {
                double distance = distanceAccum;
                double unit = unitStep;
                // Label is the rounded unit count in floating point, e.g. 2400 / 1000 gives "2"
                // and 2600 gives "3".
                String distanceLabel = String.valueOf(Math.round(distance * 1.0D / unit));
                Bitmap circleBitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
                Canvas circleCanvas = new Canvas(circleBitmap);
                // The circle takes the colour of this point's heart zone; markerPaint is reused,
                // so the colour is set every time.
                int hrZone = HeartMonitorData.getZone(prefs, intensity);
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
                // Centres the text: subtracting the glyph bounds' exact centre from the circle
                // centre (30, 30) puts the middle of the digits on it.
                labelPaint.getTextBounds(distanceLabel, 0, distanceLabel.length(), rect);
                circleCanvas.drawText(distanceLabel, 30.0F - rect.exactCenterX(), 30.0F - rect.exactCenterY(), labelPaint);
                String distanceValue;
                // The milestone title shows the running distance itself, in feet (× 3.281) or
                // metres, rather than the unit count drawn in the circle.
                if (prefs.getDistanceUnit() != 0) {
                    distanceValue = Math.round(distanceAccum * 3.281D) + " " + activity.getString(R.string.unit_feet);
                } else {
                    distanceValue = Math.round(distanceAccum) + " " + activity.getString(R.string.unit_m);
                }

                String timeLabel;
                if (prefs.isWorkoutOriginalTimeMode()) {
                    timeLabel = activity.getString(R.string.main_export_column_time) + ": " + gpsPoint.getTime(activity);
                } else {
                    timeLabel = activity.getString(R.string.main_export_column_time) + ": " + AppUtils.formatDurationMillis(activity, gpsPoint.getTimestamp() - activity.workout.getStartDateTime());
                }

                final BitmapDescriptor hrzIcon = BitmapDescriptorFactory.fromBitmap(circleBitmap.copy(circleBitmap.getConfig(), false));
                // The descriptor holds its own copy, so the original is recycled right after.
                circleBitmap.recycle();
                // Here the distance is the title and the time is the snippet, the other way round
                // from the point markers.
                handler.post(new AnimMarkerIconTask(this, gpsPoint, hrzIcon, distanceValue, timeLabel));
                lastTextDistance = distanceAccum;
            }

            ++pointIndex;
            // Moves the info marker only during timed playback and after at least 50 more distance
            // since the last move; with count reset to 0 by showTrack, points at 30, 60 and 120
            // move it at 60 and at 120.
            if (activity.step > 0 && distanceAccum - activity.count >= 50) {
                activity.count = distanceAccum;
                handler.post(new AnimMarkerInfoTask(this, titleText, snippetText, latLng));
            }

            // Read fresh on each pass, so a long press that doubles activity.step slows the rest
            // of the playback.
            int step = activity.step;
            if (step > 0) {
                try {
                    // An interrupt during the sleep is kept, so the next pass sees the flag.
                    Thread.sleep(step);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
            }

            // Frames are paced by distance, and the thread blocks on a latch until each capture is
            // saved or two seconds pass.
            if (this.saveSnapshots) {
                CountDownLatch snapshotWaiter = null;
                // A frame is taken at every interval and at the last point; pointIndex is already
                // raised.
                if (distanceAccum - lastSnapshotDistance >= snapshotInterval || pointIndex == gpsCount) {
                    // One latch per frame; the capture callback counts it down after saveBitmap
                    // has written the file.
                    snapshotWaiter = new CountDownLatch(1);
                    // Frames are numbered 0, 1, 2 and so on, and saveBitmap names each file after
                    // its number.
                    final int snapIndex = snapshotIndex++;
                    // Below API 26 the map alone is snapshotted; from 26 on,
                    // AppUtils.captureWindowBitmap captures rootView from the activity window.
                    if (Build.VERSION.SDK_INT < 26) {
                        controller.activityMap.snapshot(new AnimSnapshotCallback(this, snapIndex, snapshotWaiter));
                    } else {
                        AppUtils.captureWindowBitmap(activity.getWindow(), rootView, new AnimBitmapCallback(this, snapIndex, snapshotWaiter));
                    }

                    lastSnapshotDistance = distanceAccum;
                }

                if (snapshotWaiter != null) {
                    try {
                        // If the capture takes longer than two seconds, the loop moves on without
                        // waiting further.
                        snapshotWaiter.await(2L, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the flag, so the check at the top of the next pass ends the
                        // loop.
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // Set last, so the next pass measures its distance from this point.
            prevPoint = gpsPoint;
        }

        // Reached only when the loop was not cut short; the controller's saveTiles then runs after
        // every frame has been captured.
        if (this.saveSnapshots) {
            WorkoutMapController.processSnapshotsFromTask(controller, this.activity);
        }

        // Posted last, so the finish work runs after every marker task already queued on the same
        // main looper.
        handler.post(new AnimFinishTask(this));
    }
}
