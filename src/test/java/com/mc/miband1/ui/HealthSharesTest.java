package com.mc.miband1.ui;

import static com.mc.miband1.ui.CallerValuesTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;
import com.mc.miband1.ui.main10.health.CaloriesActivity;
import com.mc.miband1.ui.main10.health.HeartActivity;
import com.mc.miband1.ui.main10.health.StepsActivity;
import com.mc.miband1.ui.main10.health.WeightActivity;
import com.mc.miband1.ui.weight.WeightDetailsActivity;
import com.mc.mibandlite1.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** The health screens' shares hand the chooser a picture of what they stand for; the steps averages hide with their block; the heart screen without data says so. */
@RunWith(RobolectricTestRunner.class)
public class HealthSharesTest {

    /** A test before this one may have left the file provider the roots of its own folders. */
    @Before
    public void startWithoutOldFileRoots() throws Exception {
        CallerValuesTest.forgetFileProviderRoots();
    }

    @After
    public void forgetState() throws Exception {
        new CallerValuesTest().forgetSharedState();
    }

    /** Opens Trends from the launcher, taps the box's title and starts the screen it opens, from the intent it sent. */
    private static <T extends Activity> T openFromTrends(int titleId, Class<T> screen) throws InterruptedException {
        MainActivity main = SleepLightTrendsPickerTest.openTrends();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the launcher started by itself
        }
        assertTrue(main.findViewById(titleId).performClick());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, opened).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The screen sent the share chooser a PNG picture; a container that draws nothing gets the "Failed" message instead. */
    private static void assertSharesAPicture(Activity screen) throws InterruptedException {
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertNotNull("nothing was shared", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(picture);
    }

    @Test
    public void caloriesChartMenuShareSendsAPictureOfTheChart() throws InterruptedException {
        CaloriesActivity calories = openFromTrends(R.id.textViewCaloriesTitle, CaloriesActivity.class);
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
        WeightActivity weights = RowsHealthScreensTest.openWeightRows(new Weight(System.currentTimeMillis() - 3600000L, 72), new Weight(System.currentTimeMillis() - 7200000L, 73));
        ViewGroup rows = weights.findViewById(R.id.listLinearWeight);
        View row = null;
        for (int i = 0; i < rows.getChildCount() && row == null; i++) {
            if (rows.getChildAt(i).findViewById(R.id.value) != null) row = rows.getChildAt(i);
        }
        assertReadsBeside(row.findViewById(R.id.textViewBMI), weights.getString(R.string.bmi));
        assertReadsBeside(row.findViewById(R.id.textViewBodyMass), weights.getString(R.string.body_mass));
        assertTrue(row.findViewById(R.id.containerBodyValues).performClick());
        Intent opened = shadowOf(weights).getNextStartedActivity();
        WeightDetailsActivity details = Robolectric.buildActivity(WeightDetailsActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        assertReadsBeside(details.findViewById(R.id.textViewBMI), details.getString(R.string.bmi));
        assertReadsBeside(details.findViewById(R.id.textViewBodyFat), details.getString(R.string.body_fat));
        assertReadsBeside(details.findViewById(R.id.textViewBodyWater), details.getString(R.string.body_water));
        assertTrue(details.onOptionsItemSelected(new RoboMenuItem(R.id.action_share)));
        assertSharesAPicture(details);
        ContentProviderDB.call(context, ContentProviderDB.providerUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);
    }

    /** The value is shown with a word, right after its caption in the same row. */
    private static void assertReadsBeside(View value, String caption) {
        ViewGroup row = (ViewGroup) value.getParent();
        TextView word = (TextView) row.getChildAt(row.indexOfChild(value) - 1);
        assertEquals(caption, word.getText().toString());
        assertTrue(caption + " or its value is not shown", word.isShown() && value.isShown() && ((TextView) value).length() > 0);
    }

    @Test
    public void stepsAveragesHideWithTheirBlockOnceADayIsShown() throws InterruptedException {
        StepsActivity steps = openFromTrends(R.id.textViewStepsTitle, StepsActivity.class);
        View average = steps.findViewById(R.id.containerStepsAverage);
        idleUntil(() -> !average.isShown());
        assertTrue(steps.findViewById(R.id.textViewStepsTitle).isShown());
        for (int id : new int[]{R.id.textViewStepsAvg, R.id.textViewDistanceAvg, R.id.textViewCaloriesAvg}) {
            assertFalse(steps.getResources().getResourceEntryName(id) + " stays shown", steps.findViewById(id).isShown());
        }
    }

    @Test
    public void heartScreenWithoutHeartDataSaysSo() throws InterruptedException {
        HeartActivity heart = openFromTrends(R.id.textViewHeartTitle, HeartActivity.class);
        View noData = heart.findViewById(R.id.textViewHeartMonitorNoData);
        idleUntil(noData::isShown);
        assertTrue(SingleScreensTest.showsText(noData, heart.getString(R.string.heart_monitor_no_data)));
        assertFalse(heart.findViewById(R.id.containerHeartData).isShown());
    }
}
