/*
 * Checks sleep analysis rules: which spans are kept and joined, what two merged sleeps add up to,
 * and how a step-heavy gap is classified. It also checks that resetting today keeps earlier days,
 * and that a weekend schedule makes a Saturday night reading sleep. Tests that store activity run
 * migrations first. They then pass each minute as a bundle through the content provider's call
 * method. The @After method calls the provider once more after every test.
 */
package app.tables38;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.database.DatabaseMigrator;
import app.text2.HeartHelper;
import app.util.AppUtils;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.ActivityData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.SleepData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import orm.QueryBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SleepAnalyzer2RulesTest {

    @After
    public void reset() {
        ContentProviderDB.call(RuntimeEnvironment.getApplication(), ContentProviderDB.providerUri, "dcdb0e68-f499-4881-b8cc-6558bf41b710", null, null);
    }

    @Test
    public void shortOrOverlongSpansAreDroppedAndCloseSameTypeSpansJoin() {
        SleepAnalyzer2 a = new SleepAnalyzer2(new ArrayList<>());
        // Fields are set directly: an empty interval list and a minimum span of one minute, 60000
        // ms.
        a.intervals = new ArrayList<>();
        a.minIntervalMs = 60000;
        // A 30 s span of type 2 is refused while the same span of type 3 is kept. Spans at 100–400
        // s and 450–800 s, 50 s apart, join into one ending at 800000. A 270-minute span is
        // refused as too long. That leaves 2 intervals.
        assertFalse(a.addInterval(0, 30000, (short) 2));
        assertTrue(a.addInterval(0, 30000, (short) 3));
        assertTrue(a.addInterval(100000, 400000, (short) 2));
        assertTrue(a.addInterval(450000, 800000, (short) 2));
        assertFalse(a.addInterval(0, 270 * 60000, (short) 2));
        assertEquals(2, a.intervals.size());
        assertEquals(800000, a.intervals.get(1).getEndDateTime());
    }

    /**
     * Today's date at the given hour and minute in the default zone, with seconds and milliseconds
     * zeroed.
     */
    static long today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Merges two sleeps with a quiet gap between them and returns the first, which absorbs the second. */
    static SleepData merge(long start1, long end1, long start2, long end2) {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences.setInstance2(UserPreferences.createPlaceholder(context));
        // The 20 and 10 here, and the 30 and 15 below, are read back as light and deep minutes: 20
        // + 30 = 50 and 10 + 15 = 25.
        SleepData first = new SleepData(start1, end1, 20, 10, 0);
        // Index ranges 0–6 and 9–18 leave indices 7 and 8 as the gap between the sleeps.
        first.setStartIndex(0);
        first.setEndIndex(6);
        SleepData second = new SleepData(start2, end2, 30, 15, 0);
        second.setStartIndex(9);
        second.setEndIndex(18);
        SleepAnalyzer2 a = new SleepAnalyzer2(new ArrayList<>());
        a.sleepData.add(first);
        a.sleepData.add(second);
        // Merging extends the first sleep to the second's end, checked next.
        a.mergeSleepData(context);
        assertEquals(end2, first.getEndDateTime());
        return first;
    }

    /** A merged night or morning sleep holds the sum of both sleeps' light (REM) and deep (NREM) minutes, nothing more. */
    @Test
    public void mergedSleepsAddUpOnlyTheirOwnStageMinutes() {
        // Night gap of 20 minutes, from 2:00 to 2:20; morning gap of 15 minutes, from 8:30 to
        // 8:45.
        SleepData night = merge(today(1, 0), today(2, 0), today(2, 20), today(4, 0));
        assertEquals(50, night.getTotalLight());
        assertEquals(25, night.getTotalDeep());
        SleepData morning = merge(today(8, 0), today(8, 30), today(8, 45), today(9, 30));
        assertEquals(50, morning.getTotalLight());
        assertEquals(25, morning.getTotalDeep());
    }

    /** With sleepwalking detection on, a gap of an hour and a half with many steps is awake, not sleep. */
    @Test
    public void longGapWithManyStepsIsAwakeWithSleepwalkingDetectionOn() {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences prefs = UserPreferences.createPlaceholder(context);
        prefs.setSleepWalkingDetection(true);
        UserPreferences.setInstance2(prefs);
        // Migrations run so the activity table exists before rows are written.
        DatabaseMigrator.getInstance().runMigrations(context, false);
        long start = today(2, 0);
        // Three activity minutes at 10, 45 and 80 minutes into the 90-minute window, 35 minutes
        // apart.
        for (int minute = 10; minute <= 80; minute += 35)
            ContentProviderDB.call(context, ContentProviderDB.providerUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                    ContentProviderDB.toBundle(new ActivityData(start + minute * 60000L, (short) 60, (short) 100, (byte) 1, (short) 0)));
        // Class 1 for the window from 2:00 to 3:30 is the awake result this case expects.
        assertEquals(1, new SleepAnalyzer2(new ArrayList<>()).classifyWindow(context, start, start + 90 * 60000L));
    }

    /** Resetting today's data drops today's minutes and keeps yesterday's, which the sleep analysis still reads. */
    @Test
    public void resetOfTodaysDataKeepsEarlierDaysMinutes() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseMigrator.getInstance().runMigrations(context, false);
        // Yesterday at 2:00, one day of 86400000 ms before today at 2:00; the second row is
        // written at today's start of day.
        long yesterday = today(2, 0) - 86400000L;
        for (long time : new long[]{yesterday, AppUtils.startOfDay(System.currentTimeMillis())})
            ContentProviderDB.call(context, ContentProviderDB.providerUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                    ContentProviderDB.toBundle(new ActivityData(time, (short) 60, (short) 100, (byte) 1, (short) 0)));
        // Another method string with no extras clears today's rows, leaving only yesterday's.
        ContentProviderDB.call(context, ContentProviderDB.providerUri, "4d6c33ae-6c5e-473d-9643-63ddd2afc465", null, null);
        List<ActivityData> left = new QueryBuilder().find(ActivityData.class);
        assertEquals(1, left.size());
        assertEquals(yesterday, left.get(0).getTimestamp());
    }

    /** With a weekend schedule, a heart reading from a past Saturday night inside the weekend window is sleep. */
    @Test
    public void saturdayNightHeartReadingUsesTheWeekendWindow() {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences prefs = UserPreferences.createPlaceholder(context);
        prefs.setSleepingTime(true);
        prefs.setSleepingTimeWeekend(true);
        // Weekend window from 22:00 to 9:00 the next morning; the 23:00 Saturday reading below
        // falls inside it.
        prefs.setSleepingTimeStartWeekend(new GregorianCalendar(2025, Calendar.MARCH, 8, 22, 0));
        prefs.setSleepingTimeEndWeekend(new GregorianCalendar(2025, Calendar.MARCH, 9, 9, 0));
        UserPreferences.setInstance2(prefs);
        DatabaseMigrator.getInstance().runMigrations(context, false);
        long saturday = new GregorianCalendar(2025, Calendar.MARCH, 8, 23, 0).getTimeInMillis();
        ContentProviderDB.call(context, ContentProviderDB.providerUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                ContentProviderDB.toBundle(new ActivityData(saturday, (short) 10, (short) 0, (byte) 1, (short) 55)));
        // Start and end are the same instant, so only this one minute is covered.
        HeartHelper.getInstance().calcHeartFromActivitiesRange(context, saturday, saturday);
        List<HeartMonitorData> hearts = new QueryBuilder().find(HeartMonitorData.class);
        assertEquals(1, hearts.size());
        // The single heart row taken from the minute is marked as an activity value.
        assertTrue(hearts.get(0).isActivityValue());
    }
}
