/*
 * Robolectric tests of the workout details tabs and list rows, the workouts tab of the main
 * screen, and the layout of two list screens. openDetails stores 20 minutes of step and heart rows
 * and then runs WorkoutDetailsAndMapTest's setup through a held instance, which saves the route
 * and the workout and builds its details controller. Each test then polls with runFor until its
 * views fill. After each test the band service is stopped, the details screen is closed if it was
 * opened, and a provider call clears the saved rows. The low heart alert test instead turns on a
 * workout session in saved preferences before the main screen opens.
 */
package com.mc.miband1.ui;

import static com.mc.miband1.ui.WorkoutDetailsAndMapTest.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import app.data.WorkoutFragment;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.ui.helper.CircleProgressView;
import com.mc.miband1.ui.oldVersions.OldVersionsActivity;
import com.mc.miband1.ui.workouts.WorkoutDetailsActivity;
import com.mc.mibandlite1.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The workout details tabs and the rows they fill, for a workout saved through the manual screen with a route, steps and heart readings; the release notes and app picker lists. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutScreensRowsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A plain instance whose setup and teardown are called by hand rather than by JUnit; its
     * details field stays null until saveWorkoutWithRoute finishes.
     */
    private final WorkoutDetailsAndMapTest savedWorkout = new WorkoutDetailsAndMapTest();

    /** Saves steps and heart readings over the last two hours, then the route and manual workout of WorkoutDetailsAndMapTest, and opens its details. */
    private WorkoutDetailsActivity openDetails() throws Exception {
        // Preferences and the band service are set up here because the rows below are stored
        // before saveWorkoutWithRoute does its own setup.
        new UserPreferences(context, false);
        CallerValuesTest.startBandService();
        // Same start, 100 minutes ago, as the route, so row i falls in the same minute as GPS
        // point i.
        long start = System.currentTimeMillis() - 100 * 60000L;
        for (int i = 0; i < 20; i++) {
            // Each minute gets a steps row of 1000 + 120*i (1000 up to 3280 at i = 19) and a heart
            // row of 90 + i (90 to 109).
            for (Parcelable row : new Parcelable[] {new StepsData(start + i * 60000L, 1000 + i * 120), new HeartMonitorData(start + i * 60000L, 90 + i)}) {
                ContentProviderDB.call(context, ContentProviderDB.providerUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(row));
            }
        }
        savedWorkout.saveWorkoutWithRoute();
        // Gives the details screen time to load these rows after setup.
        runFor(1500);
        return savedWorkout.details.get();
    }

    @After
    public void closeAndDeleteSavedData() {
        CallerValuesTest.stopBandService();
        // details is null when saveWorkoutWithRoute was never called or failed before building the
        // screen, and then closeDetails is skipped.
        if (savedWorkout.details != null) savedWorkout.closeDetails();
        // The app's "delete all data" call, so the rows saved here reach no other test.
        ContentProviderDB.call(context, ContentProviderDB.providerUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);
    }

    @Test
    public void paceTabShowsABarPerSplit() throws Exception {
        // Page 4 of the pager is the pace tab.
        WorkoutDetailsActivity details = openDetails();
        ((ViewPager) details.findViewById(R.id.container)).setCurrentItem(4);
        ViewGroup paces = details.findViewById(R.id.containerWorkoutPace);
        // Up to 250 waits of 100 ms until the pace container gets its first row.
        for (int i = 0; i < 250 && paces.getChildCount() == 0; i++) runFor(100);
        // At least two splits, so the first row and the last row are different rows.
        assertTrue(paces.getChildCount() > 1);
        RoundCornerProgressBar bar = paces.getChildAt(0).findViewById(R.id.progressPace);
        assertTrue(bar.getProgress() > 0);
        // The last, partial split's title names its leftover distance.
        String lastTitle = ((TextView) paces.getChildAt(paces.getChildCount() - 1).findViewById(R.id.textViewPaceTitle)).getText().toString();
        // The title must be "Last", then a number of digits, dots or commas, then a unit word.
        assertTrue(lastTitle, lastTitle.matches("Last [\\d.,]+\\s*\\S+"));
    }

    @Test
    public void stepsAndHeartRowsHoldOnlyTheirOwnViews() throws Exception {
        WorkoutDetailsActivity details = openDetails();
        ListView steps = details.findViewById(R.id.listViewSteps);
        for (int i = 0; i < 250 && steps.getChildCount() == 0; i++) runFor(100);
        View stepRow = steps.getChildAt(0);
        assertEquals(View.VISIBLE, ((CircleProgressView) stepRow.findViewById(R.id.stepsProgress)).getVisibility());
        assertTrue(((TextView) stepRow.findViewById(R.id.textViewSteps)).getText().length() > 0);
        // Null means the row's own view tree holds no load-more button.
        assertNull(stepRow.findViewById(R.id.buttonStepsLoadMore));

        ListView heart = details.findViewById(R.id.listViewHeartMonitor);
        for (int i = 0; i < 250 && heart.getChildCount() == 0; i++) runFor(100);
        View heartRow = heart.getChildAt(0);
        // The heart value must be digits only, such as "95".
        assertTrue(((TextView) heartRow.findViewById(R.id.value)).getText().toString().matches("\\d+"));
        assertNull(heartRow.findViewById(R.id.fabButton));
    }

    @Test
    public void graphFiltersAndCollapseChangeTheCharts() throws Exception {
        WorkoutDetailsActivity details = openDetails();
        // The filter button opens a dialog, which getLatestDialog picks up once the looper has
        // run.
        details.findViewById(R.id.buttonGraphsFilter).performClick();
        runFor(200);
        AlertDialog filters = (AlertDialog) ShadowDialog.getLatestDialog();
        // Unticks steps and ticks speed.
        filters.getListView().performItemClick(null, 0, 0);
        filters.getListView().performItemClick(null, 2, 2);
        // The ticks take effect only when the positive button is pressed.
        filters.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(200);
        assertEquals(View.GONE, details.findViewById(R.id.steps_container).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.speed_container).getVisibility());

        // With collapse on, chart titles are hidden; this is checked on the speed chart's title,
        // which the filter has just made shown.
        details.findViewById(R.id.switchCollapse).performClick();
        runFor(200);
        assertEquals(View.GONE, details.findViewById(R.id.textViewSpeedChartTitle).getVisibility());
    }

    @Test
    public void releaseNotesAndAppPickerListsFillBelowTheirToolbar() throws Exception {
        // A raw Class array; each screen is built with setup() and visible() so layout runs and
        // view positions are real.
        for (Class<? extends Activity> screen : new Class[] {OldVersionsActivity.class, AddAppActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().visible().get();
            runFor(300);
            View toolbar = activity.findViewById(R.id.toolbar);
            // The app picker holds a RecyclerView and the release notes screen a ListView.
            View list = activity.findViewById(screen == AddAppActivity.class ? R.id.recyclerView : R.id.listViewOldVersions);
            View content = activity.findViewById(android.R.id.content);
            // The toolbar sits at the top, and the list must start at or below the toolbar's
            // bottom and be more than half the content height: with a 1000 px content area, it
            // must be over 500 px tall.
            assertEquals(0, toolbar.getTop());
            assertTrue(screen.getSimpleName(), list.getTop() >= toolbar.getBottom() && list.getHeight() > content.getHeight() / 2);
        }
    }

    @Test
    public void workoutRowsMenuIconShowsAndOpensTheWorkoutsActions() throws Exception {
        // Only the saved workout is needed here; the details screen this also builds is closed in
        // teardown.
        savedWorkout.saveWorkoutWithRoute();
        // Tab 2 of the main screen is the workouts list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        ViewGroup list = main.findViewById(R.id.linearAdapterWorkouts);
        for (int i = 0; i < 250 && list.getChildCount() == 0; i++) runFor(100);
        // The first row's more button must be shown with an icon, and clicking it opens a dialog
        // whose first entry is the open-details string.
        ImageView more = list.getChildAt(0).findViewById(R.id.buttonMore);
        assertTrue(more.isShown());
        assertNotNull(more.getDrawable());
        more.performClick();
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(actions.isShowing());
        assertEquals(context.getString(R.string.main_open_details), actions.getListView().getAdapter().getItem(0));
    }

    /** In a workout session, the workouts tab's low heart rate alert switch turns on the low alert and leaves the high one. */
    @Test
    public void lowHeartAlertSwitchSetsTheLowAlertOnly() throws Exception {
        // Saved before MainActivity is built, so the workouts tab starts out in a running session.
        UserPreferences prefs = new UserPreferences(context, false);
        prefs.setWorkoutSession(true);
        prefs.savePreferences(context);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        View low = null;
        // The fragment's view exists only after the tab switch, so the fragments are rescanned for
        // up to 100 rounds of 100 ms.
        for (int i = 0; i < 100 && low == null; i++) {
            runFor(100);
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof WorkoutFragment && f.getView() != null) low = f.getView().findViewById(R.id.switchHeartAlertMeasureLow);
            }
        }
        // Lets pending main-thread work finish before the switch is clicked.
        runFor(200);
        low.performClick();
        // Read back through the preferences singleton after the click.
        assertTrue(UserPreferences.getInstance(context).isWorkoutHeartAlertLow());
        assertFalse(UserPreferences.getInstance(context).isWorkoutHeartAlertHigh());
    }
}
