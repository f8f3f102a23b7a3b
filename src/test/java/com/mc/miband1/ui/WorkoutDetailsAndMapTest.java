/*
 * Robolectric tests that save a manual workout with a 20-point route, then open its details screen
 * and its full-screen map. Setup starts the band service and stores the GPS points. It then saves
 * the workout from the manual screen, polls the workout manager until the workout comes back, and
 * builds the details activity from an intent. Teardown stops the service and destroys that
 * activity. The static runFor helper, the setup method and the package-visible details field are
 * also used by WorkoutScreensRowsTest.
 */
package com.mc.miband1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.text2.WorkoutManager;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.ui.workouts.WorkoutDetailsActivity;
import com.mc.miband1.ui.workouts.WorkoutMapsFullScreenActivity;
import com.mc.miband1.ui.workouts.WorkoutNewManualActivity;
import com.mc.mibandlite1.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A workout saved through the manual-workout screen, with GPS points saved in the app's database, opened as the workouts list opens it. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutDetailsAndMapTest {

    /**
     * Also the number of vertices the drawn route polyline must have.
     */
    private static final int GPS_POINTS = 20;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Package-visible so WorkoutScreensRowsTest can reach the built screen; it stays null until
     * the last step of setup, and closeDetails pauses, stops and destroys it.
     */
    ActivityController<WorkoutDetailsActivity> details;
    /**
     * Filled by polling the workout manager; if the save never lands it stays null and setup
     * fails.
     */
    private Workout workout;

    /** Lets the main looper and the screens' worker threads run for about the given time. */
    static void runFor(long millis) throws InterruptedException {
        // Each pass idles 100 ms of looper time, so runFor(1000) is ten passes; a millis under 100
        // still gives one pass, and 0 gives none.
        for (long waited = 0; waited < millis; waited += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The short real sleep lets background threads post their results before the next
            // idle.
            Thread.sleep(20);
        }
    }

    @Before
    public void saveWorkoutWithRoute() throws Exception {
        new UserPreferences(context, false);
        // The band service prepares the database and takes the manual workout's save request.
        CallerValuesTest.startBandService();
        WorkoutNewManualActivity manual = Robolectric.buildActivity(WorkoutNewManualActivity.class).setup().get();
        // The manual screen's default range is the last two hours; the route lies in it.
        long start = System.currentTimeMillis() - 100 * 60000L;
        for (int i = 0; i < GPS_POINTS; i++) {
            // Point i is i minutes after start and steps 0.001, 0.0015 and 1 in the last three
            // arguments; point 19 lands at start + 19 min, 81 minutes ago.
            GPSData point = new GPSData(start + i * 60000L, 45.0 + i * 0.001, 9.0 + i * 0.0015, 100 + i);
            // One provider call per point, each point packed as a Bundle.
            ContentProviderDB.call(context, ContentProviderDB.providerUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(point));
        }
        // The save finishes later, so the workout is read back by polling and not right after the
        // click.
        manual.findViewById(R.id.fabWorkoutSave).performClick();
        // Up to 250 rounds of runFor(200), about 50 s of looper time, stopping as soon as a last
        // workout is returned.
        for (int i = 0; i < 250 && workout == null; i++) {
            runFor(200);
            workout = WorkoutManager.getInstance().getLastWorkout(context);
        }
        assertNotNull("the manual workout was not saved", workout);
        // Lets work that follows the save run before the details screen opens.
        runFor(1000);
        // The extra carries whatever putTransientObject returns for the workout, not the workout
        // itself.
        Intent intent = new Intent(context, WorkoutDetailsActivity.class)
                .putExtra("workout", UserPreferences.getInstance(context).putTransientObject(workout));
        // setup() drives the activity through create, start and resume and makes it visible.
        details = Robolectric.buildActivity(WorkoutDetailsActivity.class, intent).setup();
    }

    @After
    public void closeDetails() {
        // The service stops first; the details controller is then paused, stopped and destroyed in
        // that order.
        CallerValuesTest.stopBandService();
        details.pause().stop().destroy();
    }

    @Test
    public void detailsShowTheSavedValuesWithTheChartsStacked() throws Exception {
        WorkoutDetailsActivity activity = details.get();
        // Gives the screen's loaders time to fill the text views before they are read.
        runFor(1000);
        assertFalse(activity.isFinishing());
        // The steps text must equal the workout's own step count as a plain decimal string.
        assertEquals(String.valueOf(workout.getSteps(context)), ((TextView) activity.findViewById(R.id.textViewSteps)).getText().toString());
        assertFalse(((TextView) activity.findViewById(R.id.textViewTotalMinutes)).getText().toString().isEmpty());
        // The chart containers stand in charts_container, the heart chart placed below the distance chart (shown by default).
        RelativeLayout.LayoutParams heart = (RelativeLayout.LayoutParams) activity.findViewById(R.id.heart_container).getLayoutParams();
        // getRule gives the anchor id for BELOW, so this checks that the heart container is
        // anchored to the distance container.
        assertEquals(R.id.distance_container, heart.getRule(RelativeLayout.BELOW));
    }

    @Test
    public void fullScreenMapFromTheMapTabDrawsTheRoute() throws Exception {
        // Page 1 of the pager is the map tab; the floating button menu is opened before its
        // full-screen entry is clicked.
        WorkoutDetailsActivity activity = details.get();
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(1);
        runFor(500);
        activity.findViewById(R.id.fabButton).performClick();
        activity.findViewById(R.id.fabLayoutFullscreenMap).performClick();
        // Robolectric records started activities instead of launching them, so the intent is taken
        // here and launched by hand.
        Intent mapIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkoutMapsFullScreenActivity.class.getName(), mapIntent.getComponent().getClassName());

        ActivityController<WorkoutMapsFullScreenActivity> map = Robolectric.buildActivity(WorkoutMapsFullScreenActivity.class, mapIntent).setup();
        MapView mapView = map.get().findViewById(R.id.mapview);
        Polyline route = null;
        // The route appears later, so the overlays are rescanned after each 200 ms for up to 250
        // rounds until a Polyline shows up; the last Polyline in the list wins.
        for (int i = 0; i < 250 && route == null; i++) {
            runFor(200);
            for (Overlay overlay : mapView.getOverlays()) {
                if (overlay instanceof Polyline) route = (Polyline) overlay;
            }
        }
        assertNotNull("no route on the full-screen map", route);
        // One vertex for each stored GPS point, 20 in all.
        assertEquals(GPS_POINTS, route.getActualPoints().size());
        // A zoom above 10 shows the map moved in toward the route, which spans only 0.019 by
        // 0.0285 degrees from point 0 to point 19.
        assertTrue(mapView.getZoomLevelDouble() > 10);
        // Torn down here because closeDetails handles only the details screen.
        map.pause().stop().destroy();
    }
}
