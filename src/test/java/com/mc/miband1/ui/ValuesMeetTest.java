/*
 * Checks that values on several screens match the data the test supplied. Heart and sleep rows are
 * saved through the content provider, a workout route comes from a sibling fixture, and reminders
 * are stored in preferences and then edited through their screens. Each test starts from freshly
 * saved preferences and a running band service. Teardown stops the service and wipes the saved
 * rows. Background loads are awaited with idleUntil and runFor, borrowed from two sibling test
 * classes.
 */
package com.mc.miband1.ui;

import static com.mc.miband1.ui.CallerValuesTest.idleUntil;
import static com.mc.miband1.ui.WorkoutDetailsAndMapTest.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.battery.WorkoutSplit;
import app.model2.Reminder;
import app.reminder.ReminderBaseActivity;
import app.stats.WeekStatsFragment;
import app.util.AppUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.ui.heartmonitor.HeartReportActivity;
import com.mc.miband1.ui.main10.notif.RemindersActivity;
import com.mc.miband1.ui.reminder.ReminderSettingsV2Activity;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.miband1.ui.workouts.WorkoutDetailsActivity;
import com.mc.mibandlite1.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Values that meet: the heart report's dates, the osmdroid workout charts, reminder editing, the sleep week cards. */
@RunWith(RobolectricTestRunner.class)
public class ValuesMeetTest {

    /**
     * The Robolectric application, used for every preference, provider and activity call below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Preferences as after first start, and the band service that prepares the database. */
    @Before
    public void prepare() throws Exception {
        // Saving a newly built UserPreferences replaces whatever an earlier test left stored.
        new UserPreferences(context, false).savePreferences(context);
        CallerValuesTest.startBandService();
    }

    @After
    public void deleteSavedData() {
        // Undoes the startBandService call in prepare(), so each test runs its own service.
        CallerValuesTest.stopBandService();
        // The app's "delete all data" call, so the rows saved here reach no other test.
        ContentProviderDB.call(context, ContentProviderDB.providerUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);
    }

    private void save(Parcelable row) {
        // Converts the row to a Bundle and hands it to the provider through the same call() entry
        // the wipe uses, under a different method key; both heart and sleep rows go through here.
        ContentProviderDB.call(context, ContentProviderDB.providerUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.toBundle(row));
    }

    @Test
    public void heartReportRowOfTodayCarriesTodaysDate() throws Exception {
        // A single sample at the current time falls in today's row, which is the adapter's first
        // position.
        long now = System.currentTimeMillis();
        save(new HeartMonitorData(now, 72));
        HeartReportActivity report = Robolectric.buildActivity(HeartReportActivity.class).setup().get();
        RecyclerView days = report.findViewById(R.id.recyclerView);
        // The report loads its rows in the background, so the adapter stays empty until that load
        // posts back.
        idleUntil(() -> days.getAdapter().getItemCount() > 0);
        // Creates and binds position 0 directly instead of reading a laid-out child, so the check
        // does not depend on layout having run.
        RecyclerView.ViewHolder today = days.getAdapter().createViewHolder(days, 0);
        days.getAdapter().bindViewHolder(today, 0);
        // With one sample of 72, the day's average is 72.
        assertEquals("72", ((TextView) today.itemView.findViewById(R.id.textViewAvg)).getText().toString());
        // The date label must equal the same timestamp in the default locale's medium date style.
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(now),
                ((TextView) today.itemView.findViewById(R.id.textViewDate)).getText().toString());
    }

    @Test
    public void workoutDetailsOnTheOsmMapChartTheGpsSplits() throws Exception {
        // Reuses the sibling fixture to store a workout with a route and open its details screen;
        // saved.details holds that activity's controller.
        WorkoutDetailsAndMapTest saved = new WorkoutDetailsAndMapTest();
        saved.saveWorkoutWithRoute();
        try {
            WorkoutDetailsActivity details = saved.details.get();
            LineChart distance = details.findViewById(R.id.distance_chart);
            TextView maxSpeed = details.findViewById(R.id.textViewMaxSpeed);
            TextView climb = details.findViewById(R.id.textViewClimb);
            // Polls up to 250 rounds of 100 ms of looper time (25 s) until the distance chart and
            // both text values are filled.
            for (int i = 0; i < 250 && (distance.isEmpty() || maxSpeed.getText().length() == 0 || climb.getText().length() == 0); i++) runFor(100);
            // The first distance entry must carry a WorkoutSplit as its data, which ties the chart
            // points to the computed splits.
            assertTrue(distance.getData().getDataSetByIndex(0).getEntryForIndex(0).getData() instanceof WorkoutSplit);
            assertFalse(((LineChart) details.findViewById(R.id.altitude_chart)).isEmpty());
            assertTrue(maxSpeed.getText().length() > 0);
            assertTrue(climb.getText().length() > 0);
            // Accepts digits with dot or comma separators followed by a km/h or mph unit; the text
            // itself serves as the failure message.
            assertTrue(maxSpeed.getText().toString(), maxSpeed.getText().toString().matches("(?s)[\\d.,]+\\s*(km/h|mph)"));
        } finally {
            // Inside finally so the details screen is closed even when an assertion fails.
            saved.closeDetails();
        }
    }

    /** Stores the reminder under the key, taps its row on the Reminders screen and opens the editor it starts. */
    private ReminderBaseActivity openFromItsRow(String key, Reminder reminder) throws Exception {
        // The reminder goes into the live preference map and is saved before the list screen
        // starts, so the list sees it on creation.
        UserPreferences.getInstance(context).getMRemindersToNotify().put(key, reminder);
        UserPreferences.getInstance(context).savePreferences(context);
        RemindersActivity list = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        ViewGroup rows = list.findViewById(R.id.containerRemindersList);
        // Rows are added after a load, so the container starts empty.
        idleUntil(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.appName);
            // Clicks every row whose title equals the reminder's name, so a name shared by several
            // rows clicks each of them.
            if (title != null && title.getText().toString().equals(reminder.getName())) rows.getChildAt(i).performClick();
        }

        // The click starts the editor for a result; Robolectric records that start instead of
        // launching the editor.
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(10015, opened.requestCode);
        // The default of true makes a missing extra fail too: the row must open the editor for
        // editing, not for creating.
        assertFalse(opened.intent.getBooleanExtra("isNew", true));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> editorClass = (Class<? extends Activity>) Class.forName(opened.intent.getComponent().getClassName());
        // Started with the recorded intent so it receives the same extras the list sent.
        return (ReminderBaseActivity) Robolectric.buildActivity(editorClass, opened.intent).setup().get();
    }

    @Test
    public void tappedReminderRowOpensItsReminderAndSavingChangesItInPlace() throws Exception {
        Reminder water = Reminder.createDefault(context);
        water.setName("Water");
        // The expected size after adding "water"; saving the edit must replace that entry, not add
        // another.
        int count = UserPreferences.getInstance(context).getMRemindersToNotify().size() + 1;
        ReminderBaseActivity editor = openFromItsRow("water", water);
        TextView name = editor.findViewById(R.id.editTextReminderName);
        (name != null ? name : (TextView) editor.findViewById(R.id.textViewReminderNameValue)).setText("Tea");
        // The home item is the save path here: it stores the edits and finishes the editor.
        editor.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));

        assertTrue(editor.isFinishing());
        Map<String, Reminder> reminders = UserPreferences.getInstance(context).getMRemindersToNotify();
        // Same size as right after insertion, so the edit replaced the entry under "water".
        assertEquals(count, reminders.size());
        assertEquals("Tea", reminders.get("water").getName());
    }

    /** A name of only spaces is saved as the default reminder name, not as an empty one. */
    @Test
    public void reminderNamedWithOnlySpacesGetsTheDefaultName() throws Exception {
        Reminder water = Reminder.createDefault(context);
        water.setName("Water");
        ReminderBaseActivity editor = openFromItsRow("blank", water);
        TextView name = editor.findViewById(R.id.editTextReminderName);
        (name != null ? name : (TextView) editor.findViewById(R.id.textViewReminderNameValue)).setText("   ");
        editor.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));

        // R.string.home_reminder is the name expected in place of blank text.
        assertEquals(context.getString(R.string.home_reminder), UserPreferences.getInstance(context).getMRemindersToNotify().get("blank").getName());
    }

    /** With a paired band the row opens the V2 editor; a new time saved there keeps the reminder's own text. */
    @Test
    public void reminderEditedInPlaceKeepsItsText() throws Exception {
        // A non-empty band address is what makes the list open ReminderSettingsV2Activity, which
        // is asserted next.
        UserPreferences.getInstance(context).miBandMAC = "AA:BB:CC:DD:EE:FF";
        Reminder vitamins = Reminder.createDefault(context);
        vitamins.setName("Take vitamins");
        vitamins.setDisplayText("Vitamin D and Omega 3");
        ReminderBaseActivity editor = openFromItsRow("vitamins", vitamins);
        assertTrue(editor instanceof ReminderSettingsV2Activity);
        editor.findViewById(R.id.relativeReminderTime).performClick();
        // Tapping the time row shows a TimePickerDialog, which is the latest dialog.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 30);
        // Confirms 7:30; only the minute, 30, is checked after saving.
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        editor.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));

        Reminder saved = UserPreferences.getInstance(context).getMRemindersToNotify().get("vitamins");
        assertEquals(30, new Date(saved.getRemindTime()).getMinutes());
        // The display text is never touched in the editor, so it must come back unchanged.
        assertEquals("Vitamin D and Omega 3", saved.getDisplayText());
    }

    /** The V2 editor shows the repeat interval as mm:ss and keeps it apart from the remind-fixed count; empty patterns show no "null". */
    @Test
    public void v2ReminderKeepsItsIntervalAndCountAndShowsNoNullPattern() throws Exception {
        UserPreferences.getInstance(context).miBandMAC = "AA:BB:CC:DD:EE:FF";
        Reminder tea = Reminder.createDefault(context);
        tea.setName("Tea");
        // 330 s is 5 min 30 s, which the editor must show as "5:30 mm:ss".
        tea.setRepeatEvery(330);
        ReminderBaseActivity editor = openFromItsRow("tea", tea);
        assertEquals("5:30 mm:ss", ((TextView) editor.findViewById(R.id.textViewRemindRepeatValue)).getText().toString());
        // Empty custom patterns must show as empty text, not as the word "null".
        assertEquals("", ((TextView) editor.findViewById(R.id.editTextCustomPattern)).getText().toString());
        assertEquals("", ((TextView) editor.findViewById(R.id.editTextCustomPatternBefore)).getText().toString());
        ((TextView) editor.findViewById(R.id.editTextRemindFixed)).setText("3");
        editor.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));

        Reminder saved = UserPreferences.getInstance(context).getMRemindersToNotify().get("tea");
        // The interval is still 330 after saving, so setting the count left it alone.
        assertEquals(330, saved.getRepeatEvery());
        assertEquals(3, saved.getRemindFixed());
        // The custom pattern is saved as an empty string, not null.
        assertEquals("", saved.vibratePatternCustom);
    }

    /** A late December day of the next year's first week opens that week on the week page, not the week a year before. */
    @Test
    public void lateDecemberDayOfTheNextYearsFirstWeekOpensItsWeek() throws Exception {
        // Noon of a late-December day, in the default time zone.
        long day = new java.util.GregorianCalendar(2024, Calendar.DECEMBER, 30, 12, 0).getTimeInMillis();
        StatisticsHealthActivity stats = Robolectric.buildActivity(StatisticsHealthActivity.class,
                new android.content.Intent(context, StatisticsHealthActivity.class).putExtra("type", 1)).setup().get();
        WeekStatsFragment week = openWeekPage(stats);
        // Moves the open week page to the week that contains that day.
        stats.onDayPrevious(day);
        // Gives the week page 300 ms of looper time to reload.
        runFor(300);

        // Compares with the page's own range formatter for that day, so the test does not
        // hard-code the week's bounds.
        assertEquals(week.formatWeekRange(context, day), ((TextView) week.getView().findViewById(R.id.textViewTitle)).getText().toString());
    }

    /** Shows the statistics' week tab and waits until its first load is done. */
    private WeekStatsFragment openWeekPage(StatisticsHealthActivity stats) throws Exception {
        // The cast gives access to showFragment and getCurrentFragment on the activity's own
        // adapter type.
        StatisticsHealthActivity.StatisticsPagerAdapter pages = (StatisticsHealthActivity.StatisticsPagerAdapter) stats.viewPager.getAdapter();
        pages.showFragment(stats.viewPager, WeekStatsFragment.class, false);
        runFor(300);
        WeekStatsFragment week = (WeekStatsFragment) pages.getCurrentFragment();
        // Returns only after the week fragment's loading flag clears.
        idleUntil(() -> !week.loading);
        return week;
    }

    @Test
    public void sleepWeekCardShowsTheNightsTimes() throws Exception {
        // Yesterday's night, 22:05 to 06:10: light, deep, REM and awake make its 485 minutes.
        Calendar start = Calendar.getInstance();
        // Today's midnight minus two days, then set to 22:05, so the night ends at 06:10 on the
        // following morning.
        start.setTimeInMillis(AppUtils.startOfDayMillis(System.currentTimeMillis()) - 2 * 86400000L);
        start.set(Calendar.HOUR_OF_DAY, 22);
        start.set(Calendar.MINUTE, 5);
        Calendar end = (Calendar) start.clone();
        // 22:05 plus 485 minutes is 06:10 the next day.
        end.add(Calendar.MINUTE, 485);
        // 200 + 150 + 90 + 45 = 485, matching the total passed last.
        SleepDayData night = new SleepDayData(start.getTimeInMillis(), end.getTimeInMillis(), 200, 150, 90, 45, 485);
        save(night);

        StatisticsHealthActivity stats = Robolectric.buildActivity(StatisticsHealthActivity.class,
                new android.content.Intent(context, StatisticsHealthActivity.class).putExtra("type", 1)).setup().get();
        // The month chart's way to a day's week: the week tab, then that week once its first load is done.
        WeekStatsFragment week = openWeekPage(stats);
        // getDayDate is the day the night is filed under, so jumping there puts this night in the
        // shown week.
        stats.onDayPrevious(night.getDayDate());
        ViewGroup cards = week.getView().findViewById(R.id.containerInfo);
        // Up to 200 rounds of 100 ms (20 s) for the load to finish and at least one card to
        // appear.
        for (int i = 0; i < 200 && (week.loading || cards.getChildCount() == 0); i++) runFor(100);

        // This is the only saved night, so its card is the first child.
        View card = cards.getChildAt(0);
        assertEquals(night.getDateLongWithName(context), ((TextView) card.findViewById(R.id.textViewSleepTitle)).getText().toString());
        // Both expected times use the app's own time format helper, the same one the comparison
        // targets.
        DateFormat time = AppUtils.getTimeFormat(context, 3);
        assertEquals(time.format(start.getTime()), ((TextView) card.findViewById(R.id.textViewDateTimeStart)).getText().toString());
        assertEquals(time.format(end.getTime()), ((TextView) card.findViewById(R.id.textViewDateTimeEnd)).getText().toString());
    }
}
