/*
 * Exercises the health screens as a user reaches them. Preferences and rows are saved through the
 * band service's content provider. The main screen's Trends view is opened, a box's title is
 * tapped, and the intent that click sent builds the target screen. Shares pass when the screen
 * starts a chooser whose inner send intent carries a PNG stream. assertReadsBeside checks that a
 * value sits right after its caption in the same parent. After each test every data row is deleted
 * through the provider and shared state is cleared, so nothing carries over.
 */
package com.mc.miband1.ui;

import static com.mc.miband1.ui.CallerValuesTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.Weight;
import com.mc.miband1.ui.main10.health.CaloriesActivity;
import com.mc.miband1.ui.main10.health.HeartActivity;
import com.mc.miband1.ui.main10.health.StepsActivity;
import com.mc.miband1.ui.main10.health.WeightActivity;
import com.mc.miband1.ui.weight.WeightDetailsActivity;
import com.mc.mibandlite1.R;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The health screens' shares hand the chooser a picture of what they stand for; the steps averages hide with their block and a picked day's steps read in its row; the heart screen says when it has no data and names its values when it has. */
@RunWith(RobolectricTestRunner.class)
public class HealthSharesTest {

    /** A test before this one may have left the file provider the roots of its own folders. */
    @Before
    public void startWithoutOldFileRoots() throws Exception {
        CallerValuesTest.forgetFileProviderRoots();
    }

    @After
    public void forgetState() throws Exception {
        // The app's "delete all data" call, so the rows saved here reach no other test.
        ContentProviderDB.call(RuntimeEnvironment.getApplication(), ContentProviderDB.providerUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);
        new CallerValuesTest().forgetSharedState();
    }

    /** Preferences as after first start, and these rows saved through the band service's database. */
    private static void save(Parcelable... rows) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // Preferences are saved first, then the service is started, and only then are the rows
        // written through its database.
        new UserPreferences(context, false).savePreferences(context);
        CallerValuesTest.startBandService();
        for (Parcelable row : rows) {
            // toBundle converts each row for the provider call, one call per row.
            ContentProviderDB.call(context, ContentProviderDB.providerUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(row));
        }
    }

    /** Opens Trends from the launcher, taps the box's title and starts the screen it opens, from the intent it sent. */
    private static <T extends Activity> T openFromTrends(int titleId, Class<T> screen) throws InterruptedException {
        MainActivity main = SleepLightTrendsPickerTest.openTrends();
        // Drains every activity the launcher started on its own, so the next
        // getNextStartedActivity returns only the one the title click starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the launcher started by itself
        }
        // performClick returns true only when a click listener ran, so a title without one fails
        // here.
        assertTrue(main.findViewById(titleId).performClick());
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The click must target the expected screen; its intent, extras included, then builds that
        // screen.
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, opened).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The screen sent the share chooser a PNG picture; a container that draws nothing gets the "Failed" message instead. */
    private static void assertSharesAPicture(Activity screen) throws InterruptedException {
        // The chooser may start only after posted work, so this waits with peek, which leaves the
        // intent in place for getNextStartedActivity below.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertNotNull("nothing was shared", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(picture);
    }

    @Test
    public void caloriesChartMenuShareSendsAPictureOfTheChart() throws InterruptedException {
        CaloriesActivity calories = openFromTrends(R.id.textViewCaloriesTitle, CaloriesActivity.class);
        // Opens the chart's interval popup, whose items include the share entry.
        calories.findViewById(R.id.caloriesChartMoreIntervalsButton).performClick();
        SleepLightTrendsPickerTest.choosePopupItem("Menu steps share");
        assertSharesAPicture(calories);
    }

    @Test
    public void caloriesShareSendsAPictureOfTheAverages() throws InterruptedException {
        CaloriesActivity calories = openFromTrends(R.id.textViewCaloriesTitle, CaloriesActivity.class);
        assertTrue(calories.findViewById(R.id.caloriesShareButton).performClick());
        assertSharesAPicture(calories);
    }

    @Test
    public void stepsShareSendsAPictureOfTheList() throws InterruptedException {
        StepsActivity steps = openFromTrends(R.id.textViewStepsTitle, StepsActivity.class);
        assertTrue(steps.findViewById(R.id.stepsShareButton).performClick());
        assertSharesAPicture(steps);
    }

    @Test
    public void weightRowAndDetailsNameTheirValuesAndShareAPictureOfTheDetails() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        new UserPreferences(context, false).savePreferences(context);
        // Two weights, one and two hours old, so the list has value rows.
        WeightActivity weights = RowsHealthScreensTest.openWeightRows(new Weight(System.currentTimeMillis() - 3600000L, 72), new Weight(System.currentTimeMillis() - 7200000L, 73));
        ViewGroup rows = weights.findViewById(R.id.listLinearWeight);
        View row = null;
        // Takes the first child that has a value view, passing over any child without one.
        for (int i = 0; i < rows.getChildCount() && row == null; i++) {
            if (rows.getChildAt(i).findViewById(R.id.value) != null) row = rows.getChildAt(i);
        }
        assertReadsBeside(row.findViewById(R.id.textViewBMI), weights.getString(R.string.bmi));
        assertReadsBeside(row.findViewById(R.id.textViewBodyMass), weights.getString(R.string.body_mass));
        // Tapping the body values opens the details screen, which is then built from the intent
        // that tap sent.
        assertTrue(row.findViewById(R.id.containerBodyValues).performClick());
        Intent opened = shadowOf(weights).getNextStartedActivity();
        WeightDetailsActivity details = Robolectric.buildActivity(WeightDetailsActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        assertReadsBeside(details.findViewById(R.id.textViewBMI), details.getString(R.string.bmi));
        assertReadsBeside(details.findViewById(R.id.textViewBodyFat), details.getString(R.string.body_fat));
        assertReadsBeside(details.findViewById(R.id.textViewBodyWater), details.getString(R.string.body_water));
        assertTrue(details.onOptionsItemSelected(new RoboMenuItem(R.id.action_share)));
        assertSharesAPicture(details);
    }

    /** The value is shown with a word, right after its caption in the same row. */
    private static void assertReadsBeside(View value, String caption) {
        ViewGroup row = (ViewGroup) value.getParent();
        // The caption must be the sibling directly before the value in the same parent.
        TextView word = (TextView) row.getChildAt(row.indexOfChild(value) - 1);
        assertEquals(caption, word.getText().toString());
        // The value must be visible and non-empty, and so must its caption.
        assertTrue(caption + " or its value is not shown", word.isShown() && value.isShown() && ((TextView) value).length() > 0);
    }

    @Test
    public void stepsAveragesHideWithTheirBlockOnceADayIsShown() throws InterruptedException {
        StepsActivity steps = openFromTrends(R.id.textViewStepsTitle, StepsActivity.class);
        View average = steps.findViewById(R.id.containerStepsAverage);
        // The screen first shows a single day, where the averages block is hidden; this waits
        // until loading hides it.
        idleUntil(() -> !average.isShown());
        assertTrue(steps.findViewById(R.id.textViewStepsTitle).isShown());
        for (int id : new int[]{R.id.textViewStepsAvg, R.id.textViewDistanceAvg, R.id.textViewCaloriesAvg}) {
            assertFalse(steps.getResources().getResourceEntryName(id) + " stays shown", steps.findViewById(id).isShown());
        }
    }

    @Test
    public void stepsWeekShowsItsTotalWithTheAveragesAndAPickedDayReadsAndEditsItsOwnSteps() throws InterruptedException {
        // Rows are placed at noon, so subtracting whole days lands inside the earlier days
        // whatever the current hour.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        long day = 24 * 3600000L;
        // 25000 steps two days ago and 8000 yesterday, which the week view must total as 33000.
        save(new StepsData(noon.getTimeInMillis() - 2 * day, 25000), new StepsData(noon.getTimeInMillis() - day, 8000));
        StepsActivity steps = openFromTrends(R.id.textViewStepsTitle, StepsActivity.class);
        View average = steps.findViewById(R.id.containerStepsAverage);
        TextView weekTotal = steps.findViewById(R.id.textViewStepsTotal);
        idleUntil(() -> !average.isShown());
        // Switching to the one-week interval shows the averages block with the week total.
        steps.findViewById(R.id.steps_chart_interval_1w).performClick();
        idleUntil(average::isShown);
        assertTrue(weekTotal.isShown() && weekTotal.getText().toString().startsWith("33000 "));
        assertFalse(steps.findViewById(R.id.containerStepsTotal).isShown());

        BarChart week = steps.findViewById(R.id.steps_day_chart);
        Entry bar = week.getData().getDataSetByIndex(0).getEntryForIndex(5); // yesterday's, the last but one
        // Aims at half the bar's height at its x, then converts chart values to pixels with the
        // left axis's transformer so the touch lands on the bar.
        float[] finger = {bar.getX(), bar.getY() / 2};
        week.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(finger);
        // A down, then an up 50 ms later at the same point, makes a tap that selects that day.
        week.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, finger[0], finger[1], 0));
        week.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, finger[0], finger[1], 0));
        // Selecting a day hides the averages again and shows that day's row.
        idleUntil(() -> !average.isShown());
        View dayRow = steps.findViewById(R.id.containerStepsTotal);
        TextView daySteps = steps.findViewById(R.id.textViewInfoStepsTotal);
        assertEquals(dayRow, daySteps.getParent());
        assertReadsBeside(daySteps, steps.getString(R.string.steps));
        assertEquals("8000", daySteps.getText().toString());
        assertFalse(weekTotal.isShown());
        // Tapping the day's row opens an edit dialog that must show the day's 8000 steps.
        assertTrue(dayRow.performClick());
        assertTrue(SingleScreensTest.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "8000"));
    }

    @Test
    public void stepsProgressiveGoalValueIsKeptForTheNextStart() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        new UserPreferences(context, false).savePreferences(context);
        StepsActivity steps = openFromTrends(R.id.textViewStepsTitle, StepsActivity.class);
        steps.findViewById(R.id.textViewStepsGoalProgressValue).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view holds a container whose first child is the number field.
        ViewGroup field = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        ((TextView) field.getChildAt(0)).setText("7000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        UserPreferences.setInstance(null); // a new start reads the saved preferences
        // Passes only if the positive button stored 7000, because the cached instance was cleared.
        assertEquals(7000, UserPreferences.getInstance(context).getStepsGoalProgressiveValue());
    }

    @Test
    public void heartScreenWithoutHeartDataSaysSo() throws InterruptedException {
        HeartActivity heart = openFromTrends(R.id.textViewHeartTitle, HeartActivity.class);
        View noData = heart.findViewById(R.id.textViewHeartMonitorNoData);
        // With no heart rows saved, loading shows the no-data text; this waits for it.
        idleUntil(noData::isShown);
        assertTrue(SingleScreensTest.showsText(noData, heart.getString(R.string.heart_monitor_no_data)));
        assertFalse(heart.findViewById(R.id.containerHeartData).isShown());
        for (int id : new int[]{R.id.textViewHeartAvgRateValue, R.id.textViewHeartMaxRateValue, R.id.textViewHeartMinRateValue,
                R.id.textViewHeartMaxRateDateTime, R.id.textViewHeartMinRateDateTime}) {
            assertFalse(heart.getResources().getResourceEntryName(id) + " stays shown", heart.findViewById(id).isShown());
        }
    }

    @Test
    public void heartScreenNamesItsAverageMaximumAndMinimum() throws InterruptedException {
        long now = System.currentTimeMillis();
        // Readings of 70, 80 and 90 a minute apart give distinct values: average 80, maximum 90,
        // minimum 70.
        save(new HeartMonitorData(now, 70), new HeartMonitorData(now - 60000L, 80), new HeartMonitorData(now - 120000L, 90));
        HeartActivity heart = openFromTrends(R.id.textViewHeartTitle, HeartActivity.class);
        TextView avg = heart.findViewById(R.id.textViewHeartAvgRateValue);
        // Waits until loading fills the average before the captions are read.
        idleUntil(() -> avg.isShown() && avg.length() > 0);
        assertReadsBeside(avg, heart.getString(R.string.heart_avg));
        assertReadsBeside(heart.findViewById(R.id.textViewHeartMaxRateValue), heart.getString(R.string.heart_max));
        assertReadsBeside(heart.findViewById(R.id.textViewHeartMinRateValue), heart.getString(R.string.heart_min));
        for (int id : new int[]{R.id.textViewHeartMaxRateDateTime, R.id.textViewHeartMinRateDateTime}) {
            TextView time = heart.findViewById(id);
            assertTrue(time.isShown() && time.length() > 0);
        }
    }

    @Test
    public void heartChartDrawsOneLineForReadingsInOneZone() throws InterruptedException {
        long now = System.currentTimeMillis();
        // Readings of 70, 71 and 72 are close, and the chart must hold exactly one line labeled
        // Zone0.
        save(new HeartMonitorData(now, 70), new HeartMonitorData(now - 60000L, 71), new HeartMonitorData(now - 120000L, 72));
        HeartActivity heart = openFromTrends(R.id.textViewHeartTitle, HeartActivity.class);
        LineChart chart = heart.findViewById(R.id.heart_chart);
        idleUntil(() -> chart.getData() != null);
        int lines = 0;
        for (ILineDataSet set : chart.getData().getDataSets()) {
            if (set.getLabel().equals("Zone0")) lines++; // a zone's line, beside the max and min bands
        }
        assertEquals(1, lines);
    }
}
