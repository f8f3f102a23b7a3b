/*
 * Opens health chart, statistics and weight detail screens under Robolectric and checks the state
 * each builds. Most go through assertStarts; the rest get the extras their callers pass. Weight
 * details read a passed Weight or fall back to the profile weight. The calories screen swaps its
 * frame for a settings panel, and Back restores it. Statistics screens pick a tab and a title from
 * their extras.
 */
package com.mc.miband1.ui;

import static com.mc.miband1.ui.StartScreensTest.assertStarts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTabHost;

import com.mc.miband1.model2.Weight;
import com.mc.miband1.ui.main10.health.CaloriesActivity;
import com.mc.miband1.ui.main10.health.HeartActivity;
import com.mc.miband1.ui.main10.health.SleepActivity;
import com.mc.miband1.ui.main10.health.WeightActivity;
import com.mc.miband1.ui.statistics.StatisticsActivity;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.miband1.ui.weight.WeightDetailsActivity;
import com.mc.mibandlite1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Health charts, statistics and weight details: each starts as its caller opens it. */
@RunWith(RobolectricTestRunner.class)
public class HealthScreensTest {

    @Test
    public void healthChartScreensStart() {
        assertStarts(CaloriesActivity.class);
        assertStarts(HeartActivity.class);
        assertStarts(SleepActivity.class);
        assertStarts(WeightActivity.class);
    }

    @Test
    public void statisticsScreensStart() {
        assertStarts(StatisticsHealthActivity.class);
        assertStarts(StatisticsActivity.class);
    }

    @Test
    public void weightDetailsShowsThePassedWeight() {
        // The title is compared with the same Weight's formatted value, so number formatting
        // cannot cause a mismatch.
        Intent intent = new Intent().putExtra("weight", new Weight(72.5));
        WeightDetailsActivity activity = Robolectric.buildActivity(WeightDetailsActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportActionBar().getTitle().toString().startsWith(new Weight(72.5).getValueFormatted()));
    }

    @Test
    public void weightDetailsWithoutAWeightShowsTheProfileWeight() {
        new com.mc.miband1.model.UserPreferences(RuntimeEnvironment.getApplication(), false); // the profile the app makes at its first start
        WeightDetailsActivity activity = Robolectric.buildActivity(WeightDetailsActivity.class, new Intent()).setup().get();
        assertFalse(activity.isFinishing());
        // With no "weight" extra the screen builds its weight from the profile; 0.01 allows for
        // rounding.
        assertEquals(com.mc.miband1.model.UserPreferences.getInstance(activity).getWeightInProfileUnit(), activity.weight.getValue(), 0.01);
    }

    @Test
    public void moreOptionsPanelOpensFromSettingsAndBackClosesIt() {
        CaloriesActivity activity = Robolectric.buildActivity(CaloriesActivity.class).setup().get();
        // Drains posted work so the more-options container holds its child.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup options = activity.findViewById(R.id.containerMoreOptions);
        // The first child of the options container must be the calories panel.
        assertEquals(R.id.caloriesMoreOptionsContainer, options.getChildAt(0).getId());

        // Choosing settings must hide the chart frame and retitle the action bar.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertTrue(activity.isFrameHidden());
        assertEquals(activity.getString(R.string.settings), activity.getSupportActionBar().getTitle());

        // Back with the panel open must restore the frame rather than finish the activity;
        // onKeyDown is expected to return false.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFrameHidden());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void statisticsOpensTheTabNamedByTheCaller() {
        // The tab name "current" must select tab index 3.
        Intent intent = new Intent().putExtra("tab", "current");
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
        assertEquals(3, ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void healthStatisticsTitleFollowsTheType() {
        // Type 1 must open sleep statistics, which shows in the title.
        Intent intent = new Intent().putExtra("type", 1);
        StatisticsHealthActivity activity = Robolectric.buildActivity(StatisticsHealthActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.main_tab_sleep), activity.getSupportActionBar().getTitle());
    }
}
