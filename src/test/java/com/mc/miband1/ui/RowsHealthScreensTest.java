/*
 * Robolectric tests that build the health, alarm, reminder, call and weight screens and act on
 * them as a user would. Each test checks that a tapped row is shown, is at least 48dp high,
 * carries its caption and starts the expected screen or dialog. Most tests build an activity and
 * let the main looper run until a loading sign settles. They then pass rows to assertRow, which
 * uses showsWord, name and the display density, while isInside and count walk the view tree up and
 * down to check where views sit. Preferences and provider data are written before a screen is
 * built so that the screen loads them, and the band service that openWeightRows starts is stopped
 * after every test.
 */
package com.mc.miband1.ui;

import static com.mc.miband1.ui.CallerValuesTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mc.miband1.bluetooth.BandStandIn;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Weight;
import com.mc.miband1.ui.helper.CircleProgressView;
import com.mc.miband1.ui.main10.health.HeartActivity;
import com.mc.miband1.ui.main10.health.SleepActivity;
import com.mc.miband1.ui.main10.health.WeightActivity;
import com.mc.miband1.ui.main10.notif.AlarmsActivity;
import com.mc.miband1.ui.main10.notif.CallsActivity;
import com.mc.miband1.ui.main10.notif.RemindersActivity;
import com.mc.miband1.ui.sleep.SleepReportActivity;
import com.mc.miband1.ui.statisticsHealth.StatisticsHealthActivity;
import com.mc.mibandlite1.R;

import app.health.chart.FitnessFragment;
import app.model2.ContactCall;
import app.model2.Reminder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Rows of the health, alarm and reminder screens hold their word and the views the code fills, where a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class RowsHealthScreensTest {

    /**
     * Runs after every test, including the ones that never start the band service; in this class
     * only openWeightRows starts it.
     */
    @After
    public void stopTheBandService() {
        CallerValuesTest.stopBandService();
    }

    @Test
    public void sleepScreenReportRowShowsItsWordAndOpensTheReport() throws InterruptedException {
        SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class).setup().get();
        View lastSync = sleep.findViewById(R.id.textViewSleepSyncGFitAutoLastSync);
        // The row checks run only after idleUntil has seen the sync-status line hidden, so they
        // see the screen as it stands at that point.
        idleUntil(() -> lastSync.getVisibility() == View.GONE);

        View report = sleep.findViewById(R.id.relativeSleepReport);
        assertRow(sleep, report, sleep.getString(R.string.sleep_report_title));
        report.performClick();
        // The tap must have queued an intent whose component is SleepReportActivity, read from the
        // shadow's list of started activities.
        Intent started = shadowOf(sleep).getNextStartedActivity();
        assertEquals(SleepReportActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachAlarmTimeAndRepeatStandInTheirRowBesideTheSwitch() {
        AlarmsActivity alarms = Robolectric.buildActivity(AlarmsActivity.class).setup().get();
        // Idling runs the posted layout work, so widths and heights read below are real.
        ShadowLooper.idleMainLooper();
        // One array per alarm: the row id first, then the time, repeat and switch ids that must
        // sit somewhere inside that row.
        int[][] alarmViews = {
                {R.id.relativeSmartAlarm1, R.id.textViewSmartAlarm1Time, R.id.textViewSmartAlarm1Repeat, R.id.switchSmartAlarm1},
                {R.id.relativeSmartAlarm2, R.id.textViewSmartAlarm2Time, R.id.textViewSmartAlarm2Repeat, R.id.switchSmartAlarm2},
                {R.id.relativeSmartAlarm3, R.id.textViewSmartAlarm3Time, R.id.textViewSmartAlarm3Repeat, R.id.switchSmartAlarm3},
                {R.id.relativeSmartAlarm4, R.id.textViewSmartAlarm4Time, R.id.textViewSmartAlarm4Repeat, R.id.switchSmartAlarm4},
                {R.id.relativeSmartAlarm5, R.id.textViewSmartAlarm5Time, R.id.textViewSmartAlarm5Repeat, R.id.switchSmartAlarm5},
                {R.id.relativeSmartAlarm6, R.id.textViewSmartAlarm6Time, R.id.textViewSmartAlarm6Repeat, R.id.switchSmartAlarm6},
                {R.id.relativeSmartAlarm7, R.id.textViewSmartAlarm7Time, R.id.textViewSmartAlarm7Repeat, R.id.switchSmartAlarm7},
                {R.id.relativeSmartAlarm8, R.id.textViewSmartAlarm8Time, R.id.textViewSmartAlarm8Repeat, R.id.switchSmartAlarm8}};
        for (int[] ids : alarmViews) {
            View row = alarms.findViewById(ids[0]);
            // Starts at 1 because index 0 is the row itself; name turns each id into its resource
            // entry name for the failure message.
            for (int i = 1; i < ids.length; i++) {
                assertTrue(name(alarms, ids[i]) + " stands outside " + name(alarms, ids[0]), isInside(alarms.findViewById(ids[i]), row));
            }
        }
        View firstRow = alarms.findViewById(R.id.relativeSmartAlarm1);
        TextView firstTitle = alarms.findViewById(R.id.textViewSmartAlarm1);
        assertTrue(isInside(firstTitle, firstRow));
        // The title's own text is used as the word, so the check holds for whatever caption the
        // screen set.
        assertRow(alarms, firstRow, firstTitle.getText().toString());
        TextView firstTime = alarms.findViewById(R.id.textViewSmartAlarm1Time);
        assertTrue("alarm time not shown", firstTime.isShown() && firstTime.getText().length() > 0);
        View firstSwitch = alarms.findViewById(R.id.switchSmartAlarm1);
        // Worked case: for a 1000px row the switch must be under 500px wide and its right edge
        // must be past 500; getRight is measured in the switch's parent.
        assertTrue("the switch covers its row", firstSwitch.getWidth() < firstRow.getWidth() / 2);
        assertTrue("the switch does not stand at the row's end", firstSwitch.getRight() > firstRow.getWidth() / 2);
    }

    @Test
    public void heartOptionsMovedIntoItsSettingsPageShowRowsWithWords() throws InterruptedException {
        HeartActivity heart = Robolectric.buildActivity(HeartActivity.class).setup().get();
        View lastSync = heart.findViewById(R.id.textViewHeartSyncGFitAutoLastSync);
        idleUntil(() -> lastSync.getVisibility() == View.GONE);
        View options = heart.findViewById(R.id.heartMoreOptionsContainer);
        // The options block must hang directly under containerMoreOptions, not deeper.
        assertSame(heart.findViewById(R.id.containerMoreOptions), options.getParent());

        // The settings item goes straight to onOptionsItemSelected as a RoboMenuItem, with no menu
        // inflated; idling lets the page it opens lay out.
        heart.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        ShadowLooper.idleMainLooper();
        assertRow(heart, heart.findViewById(R.id.relativeHeartExportData), heart.getString(R.string.main_export_data_title));
        assertRow(heart, heart.findViewById(R.id.relativeHeartSyncGFit), heart.getString(R.string.sync_google_fit));
        View autoSync = heart.findViewById(R.id.relativeHeartSyncGFitAuto);
        assertRow(heart, autoSync, heart.getString(R.string.heart_sync_gf_it_auto));
        assertTrue(isInside(heart.findViewById(R.id.switchHeartSyncGFitAuto), autoSync));
        // The monitor-period row only has to sit somewhere within the options block; its height
        // and caption are not checked.
        assertTrue(isInside(heart.findViewById(R.id.relativeHeartMonitorPeriod), options));
    }

    @Test
    public void remindersFragmentKeepsNoCopyOfTheWrapperContainer() {
        RemindersActivity reminders = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Counts every view with that id across the whole window, so a second copy would make the
        // count 2 and fail.
        assertEquals("views named containerMoreOptions", 1, count(reminders.getWindow().getDecorView(), R.id.containerMoreOptions));
        assertEquals(View.VISIBLE, reminders.findViewById(R.id.frame_container).getVisibility());
        assertEquals(View.GONE, reminders.findViewById(R.id.containerMoreOptions).getVisibility());

        // The calendar row is checked only after the settings action, when the options page is in
        // use.
        reminders.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        ShadowLooper.idleMainLooper();
        assertRow(reminders, reminders.findViewById(R.id.relativeRemindersCalendarAndroid), reminders.getString(R.string.shortcut_phone_calendar_sync));
    }

    @Test
    public void lastOfEightRemindersAndLastOfFourContactsScrollIntoViewAndOpen() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences prefs = new UserPreferences(context, false);
        // Eight reminders keyed r1 to r8 and four contacts keyed c1 to c4 are stored and saved
        // before either screen is built, so both lists load them.
        for (int i = 1; i <= 8; i++) {
            Reminder reminder = Reminder.createDefault(context);
            reminder.setName("Reminder " + i);
            prefs.getMRemindersToNotify().put("r" + i, reminder);
        }
        for (int i = 1; i <= 4; i++) {
            prefs.getMCallsToNotify().put("c" + i, new ContactCall("content://com.android.contacts/contacts/" + i, "c" + i, "Contact " + i));
        }
        prefs.savePreferences(context);

        RemindersActivity reminders = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        ViewGroup reminderRows = reminders.findViewById(R.id.containerRemindersList);
        // The list holds more children than there are reminders, and the wait requires 15 of them;
        // scrollToLastRowAndTap then picks only children that hold an appName view.
        idleUntil(() -> reminderRows.getChildCount() >= 15);
        scrollToLastRowAndTap(reminderRows);
        // The tapped reminder row must start an activity for result with request code 10015.
        assertEquals(10015, shadowOf(reminders).getNextStartedActivityForResult().requestCode);

        CallsActivity calls = Robolectric.buildActivity(CallsActivity.class).setup().get();
        ViewGroup callRows = calls.findViewById(R.id.containerCallsList);
        // The wait stops at exactly 12 children; the last appName row must then read Contact 4,
        // the fourth contact stored.
        idleUntil(() -> callRows.getChildCount() == 12);
        View lastContact = scrollToLastRowAndTap(callRows);
        assertEquals("Contact 4", ((TextView) lastContact.findViewById(R.id.appName)).getText().toString());
    }

    /** Starts the band service, saves the weights as the app does and opens the weight screen with all its rows loaded. */
    static WeightActivity openWeightRows(Weight... weights) throws InterruptedException {
        CallerValuesTest.startBandService();
        // Each weight is parcelled into a bundle and sent to the content provider through
        // callWithRetry under the method string given here.
        for (Weight saved : weights) {
            ContentProviderDB.callWithRetry(RuntimeEnvironment.getApplication(), ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                    ContentProviderDB.parcelableBundle(saved));
        }
        WeightActivity weight = Robolectric.buildActivity(WeightActivity.class).setup().get();
        View more = weight.findViewById(R.id.buttonWeightRateLogsLoadMore);
        // The load-more button is tapped once after it appears, and the looper is idled so the
        // rows it adds are laid out before the activity is returned.
        idleUntil(more::isShown);
        more.performClick();
        ShadowLooper.idleMainLooper();
        return weight;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weightRowsAboveAndBelowTheGoalDrawTheirDiscOnItsBackground() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences prefs = new UserPreferences(context, false);
        // Goal 70 with weights 74 and 60 gives one row above the goal and one below; the
        // timestamps 74 and 60 minutes back keep the two entries recent and distinct.
        prefs.setWeightGoal(70);
        prefs.savePreferences(context);
        WeightActivity weight = openWeightRows(new Weight(System.currentTimeMillis() - 74 * 60000L, 74),
                new Weight(System.currentTimeMillis() - 60 * 60000L, 60));
        ViewGroup rows = weight.findViewById(R.id.listLinearWeight);
        int discs = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            CircleProgressView disc = rows.getChildAt(i).findViewById(R.id.weightProgress);
            // Children without a weightProgress view are skipped, so only weight rows count toward
            // the total of two.
            if (disc == null) continue;
            // Native graphics make the drawn pixels real: the centre must be circleColor and a
            // point a tenth of the way down must be the weightBg colour; for a 100×100 disc these
            // are (50, 50) and (50, 10).
            Bitmap bitmap = Bitmap.createBitmap(disc.getWidth(), disc.getHeight(), Bitmap.Config.ARGB_8888);
            disc.draw(new Canvas(bitmap));
            assertEquals(disc.circleColor, bitmap.getPixel(disc.getWidth() / 2, disc.getHeight() / 2));
            assertEquals(weight.getColor(R.color.weightBg), bitmap.getPixel(disc.getWidth() / 2, disc.getHeight() / 10));
            discs++;
        }
        // Exactly two discs, so each saved weight produced its own row.
        assertEquals(2, discs);
        ContentProviderDB.call(context, ContentProviderDB.providerUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void trendsActivityScoreTitleReadsBesideItsHelpAndSettingsIconsAndHelpOpensItsNotice() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences prefs = new UserPreferences(context, false);
        prefs.updateMiBandMacAndName(BandStandIn.MAC, "Mi Smart Band 5", true); // a band whose Trends show the activity score
        prefs.savePreferences(context);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomViewPager pager = MainActivity.getViewPager(main);
        ((MainActivity.MainPagerAdapter) pager.getAdapter()).selectTab(pager, FitnessFragment.class, false);
        idleUntil(() -> main.findViewById(R.id.textViewActivityScoreTitle) != null);
        View card = main.findViewById(R.id.containerActivityScore);
        assertTrue(showsWord(card, main.getString(R.string.activity_score_title)));
        assertTrue(showsWord(card, main.getString(R.string.activity_score_help)));
        assertTrue(showsWord(card, main.getString(R.string.activity_score_settings)));
        // The two icons are TextViews whose image is their start compound drawable, which is index
        // 0 of getCompoundDrawablesRelative.
        for (int id : new int[]{R.id.imageViewActivityScoreHelp, R.id.imageViewActivityScoreSettings}) {
            TextView icon = main.findViewById(id);
            assertTrue(name(main, id) + " shows no image", icon.isShown() && icon.getCompoundDrawablesRelative()[0] != null);
        }
        // performClick returns true only when a click listener ran; the newest dialog must then be
        // showing, with the activity-score warning as its message.
        assertTrue(main.findViewById(R.id.imageViewActivityScoreHelp).performClick());
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(main.getString(R.string.activity_score_warning), ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void weightStatisticsIconShowsAndOpensTheWeightStatistics() {
        WeightActivity weight = Robolectric.buildActivity(WeightActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ImageView statistics = weight.findViewById(R.id.imageViewWeightStatistics);
        // The icon must be shown, hold a drawable and have a laid-out width.
        assertTrue(statistics.isShown() && statistics.getDrawable() != null && statistics.getWidth() > 0);
        assertTrue(statistics.performClick());
        Intent started = shadowOf(weight).getNextStartedActivity();
        assertEquals(StatisticsHealthActivity.class.getName(), started.getComponent().getClassName());
        // Defaulting to 0 makes a missing extra fail, since the tap must pass a type of 3.
        assertEquals(3, started.getIntExtra("type", 0));
    }

    /** Scrolls the list's ScrollView to its end, where the last row must stand whole, and taps that row. */
    private static View scrollToLastRowAndTap(ViewGroup list) {
        // The target is the last child holding an appName view; children without one are passed
        // over.
        View last = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.appName) != null) last = list.getChildAt(i);
        }
        // Climbs the parents to the first ScrollView above the list.
        ViewParent parent = list.getParent();
        while (!(parent instanceof ScrollView)) parent = parent.getParent();
        ScrollView scroll = (ScrollView) parent;
        // Scrolls to the bottom: content height minus viewport height, for example 2000 − 640 =
        // 1360.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        ShadowLooper.idleMainLooper();
        Rect shown = new Rect();
        // Part of the row must be visible, and the visible height must equal its full height, so
        // the row is not cut off at the edge.
        assertTrue(last.getGlobalVisibleRect(shown));
        assertEquals(last.getHeight(), shown.height());
        assertTrue(last.performClick());
        return last;
    }

    /** The row is on screen, at least 48dp high, and shows the word. */
    private static void assertRow(Activity activity, View row, String word) {
        String rowName = name(activity, row.getId());
        assertTrue(rowName + " is not shown", row.isShown());
        // 48dp in pixels is 48 at density 1 and 96 at density 2; heights are ints, so at density
        // 1.5 the row needs 72px.
        assertTrue(rowName + " is lower than 48dp", row.getHeight() >= 48 * activity.getResources().getDisplayMetrics().density);
        assertTrue(rowName + " does not show \"" + word + "\"", showsWord(row, word));
    }

    private static boolean showsWord(View view, String word) {
        // An exact text match counts only if that TextView is shown and has a laid-out width; a
        // hidden or zero-width match gives false.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(word)) {
            return view.isShown() && view.getWidth() > 0;
        }
        // Searches depth-first and stops at the first child that shows the word.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsWord(group.getChildAt(i), word)) return true;
            }
        }
        return false;
    }

    private static int count(View view, int id) {
        // The view itself counts, so a matching root gives at least 1 before its children are
        // added.
        int found = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found += count(group.getChildAt(i), id);
            }
        }
        return found;
    }

    private static boolean isInside(View view, View ancestor) {
        // Starts from the parent, so a view is never inside itself, and climbs until getParent
        // gives null at the root.
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == ancestor) return true;
        }
        return false;
    }

    private static String name(Activity activity, int id) {
        // The resource entry name, such as relativeSmartAlarm1, used only in failure messages.
        return activity.getResources().getResourceEntryName(id);
    }
}
