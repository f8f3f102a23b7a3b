/*
 * Drives the Trends tab of MainActivity and the calories screen's custom-interval dialog, first
 * seeding settings or database rows where a check needs them. openSleepLight and openTrends each
 * build a new MainActivity and wait for a view of the page they open. A second open is how the
 * sleep-suggestion and heart-hint tests show that a dismissal outlives the screen.
 * openDateRangePicker goes through the intervals popup with choosePopupItem, and the picker tests
 * then read the dialog's rows, its mode switch and the range the fragment keeps. The chart tests
 * read axis bounds and stacked bar values from the charts built from what they stored.
 */
package com.mc.miband1.ui;

import static com.mc.miband1.ui.CallerValuesTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.tabs.TabLayout;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.ui.main10.health.CaloriesActivity;
import com.mc.mibandlite1.R;

import app.database.DatabaseMigrator;
import app.health.chart.FitnessFragment;
import app.tables45.CaloriesFragment;
import app.util.AppUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The sleep-light page binds its controls, Trends' settings hints give way to their settings icons, and the date picker shows its start above its end, each value beside its caption, and its mode switch shows spinners. */
@RunWith(RobolectricTestRunner.class)
public class SleepLightTrendsPickerTest {

    /** Opens Trends (theme 1) and its Sleep tab, which with sleep mode 1 is the sleep-light page; returns that page's view. */
    private static View openSleepLight() throws InterruptedException {
        // Each call builds a new activity, so calling this a second time shows what the page reads
        // back from stored state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).view.performClick(); // Trends
        // Gives the Trends fragment a second to be created before its current fragment is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment trends = ((MainActivity.MainPagerAdapter) MainActivity.getViewPager(main).getAdapter()).getCurrentFragment();
        ((TabLayout) trends.getView().findViewById(R.id.tabs)).getTabAt(1).view.performClick(); // Sleep
        // The list must exist, be shown and have an adapter, because the Sleep page fills it only
        // after the tab click.
        idleUntil(() -> main.findViewById(R.id.listViewSleep) != null && main.findViewById(R.id.listViewSleep).isShown()
                && ((ListView) main.findViewById(R.id.listViewSleep)).getAdapter() != null);
        // The root view lets the caller find any view on the page, not only the views under the
        // list.
        return main.findViewById(R.id.listViewSleep).getRootView();
    }

    @Test
    public void sleepLightSuggestionDismissStaysHiddenAndLoadMoreAddsDays() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        UserPreferences prefs = new UserPreferences(app, false);
        // Both settings are saved before any activity is built, since together they select the
        // sleep-light page.
        prefs.setAppTheme(1);
        prefs.setSleepSyncMode(1);
        prefs.savePreferences(app);

        View page = openSleepLight();
        assertTrue(page.findViewById(R.id.containerSleepChangeModeSuggestion).isShown());
        page.findViewById(R.id.imageViewSuggestionSleepModeDismiss).performClick();
        assertFalse(page.findViewById(R.id.containerSleepChangeModeSuggestion).isShown());

        ListView days = page.findViewById(R.id.listViewSleep);
        // The first load holds 7 days, and one tap on load more brings the count to 22, so each
        // tap adds 15.
        assertEquals(7, days.getAdapter().getCount());
        page.findViewById(R.id.buttonSleepLightLoadMore).performClick();
        // The wait ends on any growth, and the exact count is checked afterwards.
        idleUntil(() -> days.getAdapter().getCount() > 7);
        assertEquals(22, days.getAdapter().getCount());

        // A second MainActivity over the same stored state, where the suggestion must stay hidden.
        View again = openSleepLight();
        assertFalse(again.findViewById(R.id.containerSleepChangeModeSuggestion).isShown());
    }

    /** Opens Trends (the default theme's FitnessFragment) and waits for its heart box. */
    static MainActivity openTrends() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomViewPager pager = MainActivity.getViewPager(main);
        ((MainActivity.MainPagerAdapter) pager.getAdapter()).selectTab(pager, FitnessFragment.class, false);
        idleUntil(() -> main.findViewById(R.id.relativeHintHeartSettings) != null);
        return main;
    }

    @Test
    public void trendsHeartAndStepsSettingsHintTapsShowTheirOwnSettingsAlsoAfterANewStart() throws InterruptedException {
        MainActivity main = openTrends();
        View hint = main.findViewById(R.id.relativeHintHeartSettings);
        assertTrue(hint.isShown());
        // Before the tap the hint stands in for the settings icon, and only one of the two is
        // shown.
        assertFalse(main.findViewById(R.id.imageViewHeartSettings).isShown());
        hint.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the 400 ms collapse
        assertFalse(hint.isShown());
        assertTrue(main.findViewById(R.id.imageViewHeartSettings).isShown());
        // The steps hint works the same way, while the weight icon stays hidden because its own
        // hint was never tapped.
        main.findViewById(R.id.relativeHintStepsSettings).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(main.findViewById(R.id.imageViewStepsSettings).isShown());
        assertFalse(main.findViewById(R.id.imageViewWeightSettings).isShown());

        // A fresh MainActivity must show the heart icon rather than the hint, so the tap is
        // remembered past the activity.
        MainActivity again = openTrends();
        assertFalse(again.findViewById(R.id.relativeHintHeartSettings).isShown());
        assertTrue(again.findViewById(R.id.imageViewHeartSettings).isShown());
    }

    /** Opens the calories chart's custom interval, as its intervals menu does, and returns the date range picker. */
    private static Dialog openDateRangePicker(CaloriesActivity calories) {
        // Runs the work posted during setup before the intervals button is tapped.
        ShadowLooper.idleMainLooper();
        calories.findViewById(R.id.caloriesChartMoreIntervalsButton).performClick();
        // The item is matched by its title text, not by its position.
        choosePopupItem("Menu steps custom interval");
        // The custom interval opens the range picker, which becomes the newest dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void datePickerShowsStartAboveEndEachValueBesideItsCaption() {
        Dialog dialog = openDateRangePicker(Robolectric.buildActivity(CaloriesActivity.class).setup().get());
        // values and captions are parallel arrays in top-to-bottom order: start date, start time,
        // end date, end time.
        int[] values = {R.id.textViewStartDate, R.id.textViewStartTime, R.id.textViewEndDate, R.id.textViewEndTime};
        int[] captions = {R.string.start_date, R.string.start_time, R.string.end_date, R.string.end_time};
        // Starting at -1 lets the first row's index, which may be 0, pass the strictly-greater
        // check.
        int above = -1;
        for (int i = 0; i < values.length; i++) {
            TextView value = dialog.findViewById(values[i]);
            String caption = dialog.getContext().getString(captions[i]);
            // A value that still equals its caption would mean the field was never filled.
            assertNotEquals("the value is not written", caption, value.getText().toString());
            View row = (View) value.getParent();
            assertTrue(caption + " stands not beside its value", SingleScreensTest.showsText(row, caption));
            // The index is the row's position in its own parent, so a strictly rising index means
            // each row stands below the one before it.
            int index = ((ViewGroup) row.getParent()).indexOfChild(row);
            assertTrue(caption + " stands not below the values before it", index > above);
            above = index;
        }
    }

    @Test
    public void datePickerModeSwitchShowsSpinnersAndTheirDateIsUsed() {
        CaloriesActivity calories = Robolectric.buildActivity(CaloriesActivity.class).setup().get();
        Dialog dialog = openDateRangePicker(calories);
        // Swaps the calendar picker for the spinner picker inside the same dialog.
        dialog.findViewById(R.id.imageViewDatePickerChangeMode).performClick();
        DatePicker spinners = dialog.findViewById(R.id.datePickerSpinner);
        assertTrue(spinners.isShown());
        assertFalse(dialog.findViewById(R.id.datePicker).isShown());
        assertTrue("the shown date picker has no spinners", hasShownNumberPicker(spinners));

        Calendar picked = new GregorianCalendar(2023, Calendar.MARCH, 14);
        // The dialog opens on the start field, so this edits the start date.
        spinners.updateDate(2023, Calendar.MARCH, 14);
        dialog.findViewById(R.id.textViewEndDate).performClick();
        // Choosing the end field must reload the spinners with the end date, which this check
        // expects to fall in a different year from the picked one.
        assertNotEquals("the spinners show the end date, not the start date", 2023, spinners.getYear());
        dialog.findViewById(R.id.buttonOK).performClick();
        Calendar used = new GregorianCalendar();
        // customStart is what OK hands to the fragment, and only year and day of year are
        // compared, so the time of day does not matter.
        used.setTime(((CaloriesFragment) calories.contentController).customStart);
        assertEquals(picked.get(Calendar.YEAR), used.get(Calendar.YEAR));
        assertEquals(picked.get(Calendar.DAY_OF_YEAR), used.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void modeSwitchAfterAnEndDateEditKeepsItsMonthWhenOnlyTheDayIsTurned() {
        CaloriesActivity calories = Robolectric.buildActivity(CaloriesActivity.class).setup().get();
        Dialog dialog = openDateRangePicker(calories);
        Calendar end = new GregorianCalendar();
        end.add(Calendar.MONTH, 2);
        // The end field is chosen first, so the calendar picker edits the end date.
        dialog.findViewById(R.id.textViewEndDate).performClick();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), 10);
        dialog.findViewById(R.id.imageViewDatePickerChangeMode).performClick();
        DatePicker spinners = dialog.findViewById(R.id.datePickerSpinner);
        // Year and month are taken from what the spinners show after the switch, so the test
        // passes only if the switch carried over the end date's month.
        spinners.updateDate(spinners.getYear(), spinners.getMonth(), 5); // only the day is turned
        dialog.findViewById(R.id.buttonOK).performClick();
        Calendar used = new GregorianCalendar();
        used.setTime(((CaloriesFragment) calories.contentController).customEnd);
        assertEquals(end.get(Calendar.YEAR), used.get(Calendar.YEAR));
        assertEquals(end.get(Calendar.MONTH), used.get(Calendar.MONTH));
        // Example: an end set to day 10 of the month two ahead and then turned to day 5 must keep
        // that year and month.
        assertEquals(5, used.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void trendsWeightChartTakesTheWeightRangeFilter() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        UserPreferences prefs = new UserPreferences(app, false);
        // With the filter on, start and end must become the left axis's exact minimum and maximum.
        prefs.setWeightRangeFilter(true);
        prefs.setWeightRangeFilterStart(50);
        prefs.setWeightRangeFilterEnd(120);
        prefs.savePreferences(app);
        CombinedChart chart = openTrends().findViewById(R.id.weight_chart);
        // The chart receives its data only after the page loads it, so the axis is read only then.
        idleUntil(() -> chart.getData() != null);
        assertEquals(50f, chart.getAxisLeft().mAxisMinimum, 0f);
        assertEquals(120f, chart.getAxisLeft().mAxisMaximum, 0f);
    }

    @Test
    public void trendsHeartBarTopsAtTheDaysMaximumWhenMinimumAndMaximumShareAZone() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // Migrations run so the tables exist before rows are inserted through the provider.
        DatabaseMigrator.getInstance().runMigrations(app, false);
        int zoneStart = UserPreferences.getInstance(app).getWidth(); // a zone threshold; the next one lies 18 higher
        long noon = AppUtils.startOfDayMillis(System.currentTimeMillis()) + 12 * 3600000L;
        // Example: with a threshold of 100, the readings 103 and 108 both fall below 118, inside
        // one zone. Each reading is stamped bpm minutes before today's noon, so the two get
        // distinct times on the same day.
        for (int bpm : new int[]{zoneStart + 3, zoneStart + 8})
            ContentProviderDB.call(app, ContentProviderDB.providerUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                    ContentProviderDB.toBundle(new HeartMonitorData(noon - bpm * 60000L, bpm)));
        CombinedChart chart = openTrends().findViewById(R.id.heart_chart);
        idleUntil(() -> chart.getData() != null);
        IBarDataSet bars = chart.getData().getBarData().getDataSetByIndex(0);
        float top = 0;
        // The last entry is today's bar, and its stacked segment values are summed to get the
        // bar's top.
        for (float value : bars.getEntryForIndex(bars.getEntryCount() - 1).getYVals()) top += value; // today's bar
        ContentProviderDB.call(app, ContentProviderDB.providerUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);
        // The top must equal the higher reading, threshold plus 8, not the zone's edge.
        assertEquals(zoneStart + 8, top, 0f);
    }

    /** Taps the item of that title in the popup menu shown last. */
    static void choosePopupItem(String title) {
        // The content of the latest popup window is searched for its list.
        ListView menu = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < menu.getCount(); i++) {
            // Items are compared as strings, so the adapter's items must print as their titles.
            if (title.equals(String.valueOf(menu.getItemAtPosition(i)))) {
                // There is no break, so every item with that title is clicked.
                menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
            }
        }
        // Runs the work the click posted, such as showing a dialog.
        ShadowLooper.idleMainLooper();
    }

    private static ListView findList(View view) {
        // Searches depth first and returns null when the tree holds no ListView.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    private static boolean hasShownNumberPicker(View view) {
        // A NumberPicker answers with its own shown state, and its children are not searched.
        if (view instanceof NumberPicker) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Any one shown NumberPicker under the view is enough.
                if (hasShownNumberPicker(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
