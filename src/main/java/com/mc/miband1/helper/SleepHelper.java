package com.mc.miband1.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.battery.SyncPreferences;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.ActivityData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.SleepData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.SleepIntervalData;
import com.mc.mibandlite1.R;
import app.database.DatabaseMigrator;
import app.util.AppUtils;
import app.text2.HeartHelper;
import app.query.SelectQuery;
import app.tables38.SleepAnalyzer;
import app.tables38.SleepAnalyzer3;
import app.tables38.SleepBundle;
import app.tables38.SleepCloudSync;
import app.tables38.SleepSyncer;
import app.tables38.SleepUploader;
import app.summary.SmileIndicator;
import app.text.StringTable;
import v8.DialogHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class SleepHelper {

    public static final String TAG = "g";

    /**
     * Shared instance created lazily by getInstance; refreshSleepForce reads the latest day
     * through it rather than through this.
     */
    public static SleepHelper instance;
    /**
     * Day keys (local midnight plus 1 ms) of days that received a session during the current
     * sample-based calcSleep pass. The list is null outside that pass, and a null list makes
     * linkSleepToDays handle every day instead of only these.
     */
    public List<Long> dayTimestamps;
    /**
     * End time of the last interval that saveInterval actually stored; the analyzers compare it
     * with sleepEnd to fill any trailing gap with a type 4 interval.
     */
    public long lastIntervalEnd;
    /**
     * Number of samples the current analyzer pass counted, taking at most one sample per 50 s.
     */
    public int intervalCount;
    /**
     * Minutes in still runs that became type 5 intervals during the current pass.
     */
    public int stillCount;
    /**
     * Minutes in active runs that led to a type 7 interval; only analyzeHeartActivities adds to
     * it.
     */
    public int wakeCount;
    /**
     * Start of the span the last analyzer pass settled on; becomes the start of the saved session.
     */
    public long intervalStart;
    /**
     * End of that span; after each pass, calcSleep reads it to drop samples up to this time before
     * the next pass.
     */
    public long sleepEnd;
    /**
     * Loaded in recalcSleep from the flag that calcSleep stores after a syncer run, and handed to
     * SleepUploader or SleepCloudSync in calcSleep.
     */
    public boolean hasSavedFlag;
    /**
     * Day key that prepareDay last handled without force, so further sessions ending on the same
     * day do not repeat its provider calls; calcSleep resets it to 0 before and after its sample
     * loop.
     */
    public long lastDayKey;

    /**
     * Stores syncTime under lastSleepDataSync2 only when it lies in the past. updateSleep reads
     * that key back as the start of its next window and treats a future value as unset.
     */
    public static void saveLastSyncTime(Context context, long syncTime) {
        if (System.currentTimeMillis() > syncTime) {
            long savedTime = syncTime;
            Bundle b = new Bundle();
            b.putString("key", "lastSleepDataSync2");
            b.putLong("value", savedTime);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "6ce31288-5c78-4922-b66f-780935bc879b", null, b);
        }
    }

    /**
     * Moves the lastSleepEditManual mark forward only: the stored value is read first, and the
     * larger of the two is written back. Example: with 1000 stored and 800 given, the value
     * written is still 1000. updateSleep adds 61 s to this mark and lets it push both ends of its
     * window forward. A null context does nothing.
     */
    public static void saveLastSleepEdit(Context context, long timestamp) {
        if (context == null) {
            return;
        }
        Bundle past = new Bundle();
        past.putString("key", "lastSleepEditManual");
        Bundle pastResult = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "72b3029c-32bc-4707-9ab0-6a05e4780143", null, past);
        long pastValue = 0;
        if (pastResult != null) {
            pastValue = pastResult.getLong("data");
        }
        timestamp = Math.max(timestamp, pastValue);
        Bundle savedTime = new Bundle();
        savedTime.putString("key", "lastSleepEditManual");
        savedTime.putLong("value", timestamp);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "6ce31288-5c78-4922-b66f-780935bc879b", null, savedTime);
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static SleepHelper getInstance() {
        if (instance == null) {
            instance = new SleepHelper();
        }
        return instance;
    }

    /**
     * Reads day records whose dayDate lies between just before today's start and a week ahead, in
     * ascending order, and returns what extractData yields from the reply. Any failure is printed
     * and rethrown as a bare Exception, which getLatestSleepSafe turns into null.
     */
    public SleepDayData loadLatestSleepDay(Context context) throws Exception {
        SleepDayData result = null;
        try {
            // The 10 s margin keeps a record keyed just after the start of today inside the strict
            // greater-than bound.
            long minTime = AppUtils.startOfDayMillis(System.currentTimeMillis()) - 10000;
            // 86400000 * 7 is a week in ms (604800000), which still fits in an int before widening
            // to long.
            long maxTime = System.currentTimeMillis() + 86400000 * 7;

            SelectQuery query = new SelectQuery()
                    .whereGreaterThan("dayDate", minTime)
                    .and()
                    .whereLessThan("dayDate", maxTime)
                    .orderByAsc("dayDate");

            Bundle data = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "e5627bef-e288-401a-bdcf-a5e12f43226d", null, ContentProviderDB.queryBundle(query));
            result = ContentProviderDB.extractData(data, SleepDayData.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception();
        }

        return result;
    }

    /**
     * Returns six averages over the days with a positive total: total, deep, light and awake
     * minutes, then bedtime and wake time as seconds after midnight. Days with no sleep are left
     * out of both the sums and the count; when there are none, all six stay 0. The division is
     * integer, so fractions are dropped.
     */
    public int[] computeAverages(List<SleepDayData> items) {
        int[] averages = new int[6];
        int total = 0;
        Calendar calendar = GregorianCalendar.getInstance();
        for (SleepDayData day : items) {
            if (day.getTotalMinutes(true) > 0) {
                averages[0] += day.getTotalMinutes(true);
                averages[1] += day.getTotalDeep();
                averages[2] += day.getTotalLight();
                averages[3] += day.getAwake();
                calendar.setTimeInMillis(day.getStartDateTime());
                int adjust = 0;
                // Bedtimes before 07:00 get 24 hours added so that nights crossing midnight
                // average correctly. Example: 23:30 (84600 s) and 00:30 (88200 s) average to 86400
                // s, read as midnight, instead of to 12:00.
                if (calendar.get(Calendar.HOUR_OF_DAY) < 7) {
                    adjust = 24;
                }
                averages[4] += (calendar.get(Calendar.HOUR_OF_DAY) + adjust) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
                calendar.setTimeInMillis(day.getEndDateTime());
                // Wake times are summed as plain seconds after midnight, with no shift.
                averages[5] += (calendar.get(Calendar.HOUR_OF_DAY)) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
                total++;
            }
        }
        if (total > 0) {
            averages[0] /= total;
            averages[1] /= total;
            averages[2] /= total;
            averages[3] /= total;
            averages[4] /= total;
            averages[5] /= total;
        }
        return averages;
    }

    /**
     * Shows or hides each habit icon inside v according to the matching flag of sleepInfo. A null
     * view is ignored, while sleepInfo must not be null.
     */
    public void bindSleepIcons(View v, SleepDayData.SleepInfo sleepInfo) {
        if (v == null) {
            return;
        }
        DialogHelper.getInstance().setViewVisible(v.findViewById(R.id.imageViewAlcohol), sleepInfo.isAlcohol());
        DialogHelper.getInstance().setViewVisible(v.findViewById(R.id.imageViewCaffeine), sleepInfo.isCaffeine());
        DialogHelper.getInstance().setViewVisible(v.findViewById(R.id.imageViewSmoking), sleepInfo.isSmoking());
        DialogHelper.getInstance().setViewVisible(v.findViewById(R.id.imageViewAteLate), sleepInfo.isAteLate());
        DialogHelper.getInstance().setViewVisible(v.findViewById(R.id.imageViewWorkout), sleepInfo.isWorkout());
        DialogHelper.getInstance().setViewVisible(v.findViewById(R.id.imageViewBlockedNose), sleepInfo.isBlockedNose());
    }

    /**
     * True only when the list ends with at least three days of zero total minutes; any day with
     * sleep resets the run, so earlier gaps do not count. Example: totals [400, 0, 0, 0] give
     * true, and [0, 0, 0, 400] give false. A null list or fewer than three items gives false.
     */
    public boolean hasRecentGap(List<SleepDayData> items) {
        if (items == null || items.size() < 3) return false;
        int zeroCount = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTotalMinutes(true) == 0) {
                zeroCount++;
            } else {
                zeroCount = 0;
            }
        }
        return zeroCount >= 3;
    }

    /**
     * Stores an interval of the given type only when it is longer than 120001 ms, just over two
     * minutes. Shorter spans are dropped and leave lastIntervalEnd unchanged, which the analyzers
     * rely on for their final gap fill.
     */
    public final void saveInterval(Context context, long startTime, long endTime, int intervalType) {
        if (endTime - startTime > 120000 + 1) {
            lastIntervalEnd = endTime;
            SleepIntervalData interval = new SleepIntervalData(startTime, endTime, intervalType);
            interval.setEndDateTime(endTime);
            interval.setType(intervalType);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(interval));
        }
    }

    /**
     * Returns the part of items from the first sample whose timestamp is strictly after timestamp.
     * Example: timestamps [10, 20, 30] with timestamp 20 give [30].
     */
    public final List<ActivityData> skipActivitiesBefore(List<ActivityData> items, long timestamp) {
        int skip = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTimestamp() > timestamp) {
                // subList is a view backed by items, so later changes to items show through it.
                return items.subList(skip, items.size());
            }
            skip++;
        }
        // Every sample is at or before timestamp, so nothing remains; calcSafe then sees an empty
        // list and the loop in calcSleep stops.
        return new ArrayList<>();
    }

    /**
     * Reads the sessions whose start and end fall within the window, widened by 100 ms on each
     * side. A missing reply or list yields an empty list, never null. The same widened window then
     * goes to two further provider calls, the second also carrying the bounds as separate longs.
     */
    public List<SleepData> loadSleepsInRange(Context context, long startTime, long endTime) {
        Bundle sleepData = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "427e32dd-0036-45eb-bc65-98223db81567", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("startDateTime", startTime - 100).and().whereLessThan("endDateTime", endTime + 100)));
        List<SleepData> allSleep = null;
        if (sleepData != null) {
            // The class loader must be set so that the Bundle can unparcel SleepData items.
            sleepData.setClassLoader(SleepData.class.getClassLoader());
            allSleep = sleepData.getParcelableArrayList("data");
        }
        if (allSleep == null) allSleep = new ArrayList<>();

        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "c835baaa-8c4a-4530-806e-9a21c19ef9ff", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("startDateTime", startTime - 100).and().whereLessThan("endDateTime", endTime + 100)));
        Bundle queryBundle = ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("startDateTime", startTime - 100).and().whereLessThan("endDateTime", endTime + 100));
        queryBundle.putLong("c9e80b76-95cd-41f5-94ef-694cb810649c", startTime - 100);
        queryBundle.putLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b", endTime + 100);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "a90f8c45-5971-43b1-9a24-3c738fe95d29", null, queryBundle);
        return allSleep;
    }

    /**
     * Saves an edited session and its day. The intervals from sleep.calcIntervals and the session
     * go through the call that b applies to the existing records of a window before rebuilding it,
     * and then the day is recalculated. The day's end is read before reCalc, and saveLastSleepEdit
     * gets that earlier value.
     */
    public void finalizeSleep(SleepDayData day, SleepData sleep, Context context) {
        long originalEnd = day.getEndDateTime();
        List<SleepIntervalData> intervals = sleep.calcIntervals(context);
        for (SleepIntervalData interval : intervals) {
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(interval));
        }
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(sleep));
        day.reCalc(context);
        // A day with no minutes left after reCalc goes through that same call. Otherwise it is
        // marked user-modified, which makes prepareDay and linkSleepToDays keep it, and goes
        // through the call used for every new record in this class.
        if (day.getTotalMinutes(true) == 0) {
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(day));
        } else {
            day.setUserModified(true);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(day));
        }
        saveLastSleepEdit(context, originalEnd);
        AppUtils.sendAction(context, StringTable.sleepUpdatedAction());
        AppUtils.showMessage(context, context.getString(R.string.done));
    }

    /**
     * Passes the sessions within the window, widened by 1 s on each side, to the provider call
     * that loadSleepsInRange and prepareDay also make.
     */
    public void deleteSleepRange(Context context, long startTime, long endTime) {
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "c835baaa-8c4a-4530-806e-9a21c19ef9ff", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("startDateTime", startTime - 1000).and().whereLessThan("endDateTime", endTime + 1000)));
    }

    public void refreshSleep(Context context) {
        refreshSleepForce(context, false);
    }

    /**
     * test skips the empty-day check in notifyIfNeeded and the sleep notification preference, so a
     * notification attempt is made for any non-null day.
     */
    public void refreshSleepForce(Context context, boolean test) {
        SleepHelper helper = getInstance();
        SleepDayData data = helper.getLatestSleepSafe(context);
        notifyIfNeeded(context, test, data);
    }

    /**
     * Starts a SleepNotificationTask on a new thread when notifications are enabled or test is
     * set, which keeps its provider calls and its broadcast wait of up to 4 s off the caller's
     * thread. A null day never notifies; an empty day notifies only in test mode.
     */
    public final void notifyIfNeeded(Context context, boolean test, SleepDayData data) {
        if (data == null) {
            return;
        }
        if (!test && data.isEmpty()) {
            return;
        }
        UserPreferences prefs = UserPreferences.getInstance(context);
        if (test || prefs.isSleepNotification()) {
            Thread thread = new Thread(new SleepNotificationTask(this, context, test, data));
            thread.start();
        }
    }

    /**
     * Stores one session for the span the analyzer settled on and records its day for
     * linkSleepToDays. Passes with two or fewer counted samples store nothing. Example: a total of
     * 480 and a still count of 300 give 180 as the third constructor argument.
     */
    public final void saveSleepSession(Context context, long startTime, long endTime, int total, int still, int moving) {
        if (total <= 2) {
            return;
        }
        int suppressed = total - still;
        SleepData session = new SleepData(startTime, endTime, suppressed, still, moving);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(session));
        Calendar sessionCalendar = GregorianCalendar.getInstance();
        sessionCalendar.setTimeInMillis(endTime);
        sessionCalendar.set(Calendar.HOUR_OF_DAY, 0);
        sessionCalendar.set(Calendar.MINUTE, 0);
        sessionCalendar.set(Calendar.SECOND, 0);
        // The day key is local midnight plus 1 ms of the end time, the same form that prepareDay
        // and linkSleepToDays build, so contains and whereEquals lookups on dayDate match exactly.
        sessionCalendar.set(Calendar.MILLISECOND, 1);
        // dayTimestamps must be non-null here, which holds only inside calcSleep's sample loop.
        dayTimestamps.add(sessionCalendar.getTimeInMillis());
    }

    /**
     * Same as calcSleepDayWithOptions with all four minute counts zero, so the breakdown comes from the analyzer instead
     * of from the caller.
     */
    public SleepDayData calcSleepDay(Context context, long startTime, long endTime) {
        return calcSleepDayWithOptions(context, startTime, endTime, 0, 0, 0, 0);
    }

    /**
     * Rebuilds a sleep window from scratch and returns its day record, or null when either bound
     * is 0. Existing intervals and sessions within 1 s of the window are first passed one by one
     * to the provider call also applied to old records in finalizeSleep and prepareDay; then
     * SleepAnalyzer3 analyzes the window. The result is marked user-modified and stored together
     * with its day record, followed by the edit mark and two broadcasts.
     */
    public SleepDayData calcSleepDayWithOptions(Context context, long startTime, long endTime, int awake, int light, int deep, int unknown) {
        if (startTime == 0 || endTime == 0) {
            return null;
        }
        List<SleepIntervalData> intervalData = ContentProviderDB.parcelableListFromBundle(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "b60ecb1e-e55f-4ba4-ab4f-b8b851798f7e", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("startDateTime", startTime - 1000).and().whereLessThan("endDateTime", endTime + 1000))), SleepIntervalData.class);
        for (SleepIntervalData item : intervalData) {
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(item));
        }
        List<SleepData> sleepData = ContentProviderDB.parcelableListFromBundle(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "7ab1b201-eee6-4ec5-b629-b62f2a6174e9", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("startDateTime", startTime - 1000).and().whereLessThan("endDateTime", endTime + 1000))), SleepData.class);
        for (SleepData item : sleepData) {
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(item));
        }

        SleepDayData dayData;
        // Both analyzer flags are false here, unlike the true, true used in calcSleep.
        SleepBundle bundle = new SleepAnalyzer3().analyzeSleep(context, startTime, endTime, false, false);
        // Caller-given minute counts, or an analyzer result with no day, take the direct branch:
        // one session with the caller's counts and one type 4 interval covering the whole window.
        if (awake != 0 || light != 0 || deep != 0 || unknown != 0 || bundle.dayData == null || bundle.dayData.size() == 0) {
            bundle.dayData = new ArrayList<>();
            if (awake + light + deep + unknown == 0) {
                // With all counts zero, the whole window becomes the first count; for example,
                // 23:00 to 07:00 gives 480.
                awake = (int) ((endTime - startTime) / 1000 / 60);
            }
            SleepData session = new SleepData(startTime, endTime, awake, light, deep, unknown);
            session.setUserModified(true);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(session));
            SleepIntervalData fillerInterval = new SleepIntervalData(startTime, endTime, 4);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(fillerInterval));
            dayData = session.getSleepDayData(context);
            dayData.reCalc(context);
            dayData.setUserModified(true);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dayData));
        } else {
            // Otherwise the analyzer's intervals that lie inside the window are stored again, and
            // their minutes are summed by type: 5 into light, 8 into deep, 7 into unknown.
            List<SleepIntervalData> collected = new ArrayList<>();
            List<SleepIntervalData> modifiedIntervals = bundle.intervalData;
            if (modifiedIntervals != null) {
                for (SleepIntervalData data : modifiedIntervals) {
                    if (data.insideInterval(startTime, endTime)) {
                        if (data.getType() == 5) {
                            light += data.getDurationMinutes();
                        } else if (data.getType() == 8) {
                            deep += data.getDurationMinutes();
                        } else if (data.getType() == 7) {
                            unknown += data.getDurationMinutes();
                        }
                        collected.add(data);
                        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(data));
                    }
                }
            }

            // When no interval lies inside the window, one type 4 interval covers it. Otherwise
            // type 4 fillers close any gap before the first and after the last collected interval.
            if (collected.size() == 0) {
                SleepIntervalData fillerInterval = new SleepIntervalData(startTime, endTime, 4);
                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(fillerInterval));
            } else {
                SleepIntervalData firstInterval = collected.get(0);
                // The first and last collected entries are taken as the edges, so this follows the
                // order in which the analyzer returned its intervals.
                if (firstInterval.getStartDateTime() > startTime) {
                    SleepIntervalData fillerInterval = new SleepIntervalData(startTime, firstInterval.getStartDateTime(), 4);
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(fillerInterval));
                }
                SleepIntervalData endInterval = collected.get(collected.size() - 1);
                if (endInterval.getEndDateTime() < endTime) {
                    SleepIntervalData fillerInterval = new SleepIntervalData(endInterval.getEndDateTime(), endTime, 4);
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(fillerInterval));
                }
            }

            // Minutes not covered by the three sums go to the first count. Example: a 480-minute
            // window with 200 light, 100 deep and 30 unknown gives 150.
            int suppressed = (int) ((endTime - startTime) / 60000) - light - deep - unknown;
            SleepData session = new SleepData(startTime, endTime, suppressed, light, deep, unknown);
            session.setUserModified(true);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(session));

            dayData = session.getSleepDayData(context);
            dayData.reCalc(context);
            dayData.setUserModified(true);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dayData));
        }

        // The edit mark is raised to the window end, so updateSleep starts its next window after
        // it.
        saveLastSleepEdit(context, endTime);
        AppUtils.sendAction(context, "6bb1c722-b9a9-49f5-85e8-31a43e70121f");
        AppUtils.sendAction(context, StringTable.sleepUpdatedAction());
        return dayData;
    }

    /**
     * Adds a manual sleep span of at least 5 minutes and notifies for its day unless that day is
     * empty.
     */
    public void addManualSleep(Context context, long startTime, long endTime) {
        // Integer division truncates, so 4 min 59 s gives 4 and is rejected.
        int durationMinutes = (int) (endTime - startTime) / 60000;
        if (durationMinutes < 5) {
            return;
        }
        SleepDayData dayData;
        // Passing the duration as the first count always takes b's direct branch, so the analyzer
        // result is discarded and the whole span becomes one session with that count.
        dayData = calcSleepDayWithOptions(context, startTime, endTime, durationMinutes, 0, 0, 0);
        if (dayData == null) {
            return;
        }
        if (dayData.isEmpty()) {
            return;
        }
        notifyIfNeeded(context, false, dayData);
    }

    /**
     * Stores a session of the given length starting at startTime and folds its minutes into its
     * day record with updateMinutes, without the reCalc that b performs. The five-argument
     * constructor gets minutes, 0, minutes, in the same positions where saveSleepSession passes
     * its counts.
     */
    public void addQuickSleep(Context context, long startTime, int minutes) {
        SleepData session = new SleepData(startTime, startTime + 60000 * minutes, minutes, 0, minutes);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(session));
        SleepDayData dayData = session.getSleepDayData(context);
        if (dayData != null) {
            dayData.updateMinutes(session);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dayData));
        }
    }

    @SuppressLint("StringFormatMatches")
    public List<SmileIndicator> buildGoalHints(Context context, List<SleepDayData> items) {
        List<SmileIndicator> hints = new ArrayList<>();
        if (context != null && items.size() > 1) {
            UserPreferences prefs = UserPreferences.getInstance(context);
            SmileIndicator smileIndicator;
            double avgDuration = 0;

            int goodNights = 0, idx = 0;
            for (SleepDayData day : items) {
                // A night counts as good at a quality of 20 or more; every item, including the
                // last, is checked.
                if (day.getSleepQuality(prefs.isSleepIncludeAwakeMinutes()) >= 20) {
                    goodNights++;
                }
                // The last item is left out of the duration sum, so the average compares it with
                // the nights before it.
                if (idx < items.size() - 1) {
                    avgDuration += 1d * day.getTotalMinutes(prefs.isSleepIncludeAwakeMinutes());
                }
                idx++;
            }
            // Example: eight items whose first seven total 2940 minutes give an average of 420.
            avgDuration /= items.size() - 1;

            SleepDayData lastDay = items.get(items.size() - 1);
            if (lastDay.getTotalMinutes(prefs.isSleepIncludeAwakeMinutes()) > 0) {
                // The per-night hints appear only when the last item has minutes and its dayDate
                // is today.
                if (AppUtils.isSameDay(System.currentTimeMillis(), lastDay.getDayDate())) {
                    SleepDayData yesterday = items.get(items.size() - 2);
                    double lastSleepQuality = lastDay.getSleepQuality(prefs.isSleepIncludeAwakeMinutes());
                    double yesterdayQuality = yesterday.getSleepQuality(prefs.isSleepIncludeAwakeMinutes());
                    // Qualities within 3 points count as the same; otherwise higher gives the
                    // better hint and lower the worse one.
                    if (Math.abs(lastSleepQuality - yesterdayQuality) <= 3) {
                        smileIndicator = new SmileIndicator(true, (int) lastSleepQuality, context.getString(R.string.sleep_goal_hint1_same));
                        smileIndicator.setLevel(R.drawable.smile_zipped);
                        hints.add(smileIndicator);
                    } else {
                        if (lastSleepQuality > yesterdayQuality) {
                            hints.add(new SmileIndicator(true, (int) lastSleepQuality, context.getString(R.string.sleep_goal_hint1_better)));
                        } else {
                            hints.add(new SmileIndicator(false, (int) lastSleepQuality, context.getString(R.string.sleep_goal_hint1_worst)));
                        }
                    }

                    int lastSleepDuration = lastDay.getTotalMinutes(prefs.isSleepIncludeAwakeMinutes());
                    int yesterdayDuration = yesterday.getTotalMinutes(prefs.isSleepIncludeAwakeMinutes());
                    int durationDiff = lastSleepDuration - yesterdayDuration;
                    // The indicator is positive only for a longer sleep; a difference of 0 takes
                    // the shorter branch with the red down arrow.
                    smileIndicator = new SmileIndicator(durationDiff > 0, durationDiff, "");
                    String hint;
                    try {
                        if (durationDiff > 0) {
                            smileIndicator.setLevel(R.drawable.ic_triangle_up_green);
                            hint = String.format(context.getString(R.string.sleep_goal_hint2_more), AppUtils.formatDurationText(context, Math.abs(durationDiff)));
                        } else {
                            smileIndicator.setLevel(R.drawable.ic_triangle_down_red);
                            hint = String.format(context.getString(R.string.sleep_goal_hint2_less), AppUtils.formatDurationText(context, Math.abs(durationDiff)));
                        }
                    } catch (Exception ex) {
                        // If formatting with the regular string throws, the local_ string is used
                        // instead; the level set before the failure stays in place.
                        if (durationDiff > 0) {
                            hint = String.format(context.getString(R.string.local_sleep_goal_hint2_more), AppUtils.formatDurationText(context, Math.abs(durationDiff)));
                        } else {
                            hint = String.format(context.getString(R.string.local_sleep_goal_hint2_less), AppUtils.formatDurationText(context, Math.abs(durationDiff)));
                        }
                    }
                    smileIndicator.setLabel(hint);
                    hints.add(smileIndicator);

                    // The average is truncated to whole minutes before subtracting.
                    durationDiff = lastSleepDuration - (int) avgDuration;
                    smileIndicator = new SmileIndicator(durationDiff > 0, durationDiff, "");
                    try {
                        if (durationDiff > 0) {
                            smileIndicator.setLevel(R.drawable.ic_triangle_up_green);
                            hint = String.format(context.getString(R.string.sleep_goal_hint4_more), AppUtils.formatDurationText(context, Math.abs(durationDiff)));
                        } else {
                            smileIndicator.setLevel(R.drawable.ic_triangle_down_red);
                            hint = String.format(context.getString(R.string.sleep_goal_hint4_less), AppUtils.formatDurationText(context, Math.abs(durationDiff)));
                        }
                    } catch (Exception ex) {
                        if (durationDiff > 0) {
                            hint = String.format(context.getString(R.string.local_sleep_goal_hint4_more), AppUtils.formatDurationText(context, Math.abs(durationDiff)));
                        } else {
                            hint = String.format(context.getString(R.string.local_sleep_goal_hint4_less), AppUtils.formatDurationText(context, Math.abs(durationDiff)));
                        }
                    }
                    smileIndicator.setLabel(hint);
                    hints.add(smileIndicator);
                }
            }

            String hint;
            // Integer division: with seven items, three good nights already reach the goal.
            boolean goodNightsGoal = goodNights >= items.size() / 2;
            try {
                // String.valueOf receives a string already built as count/total, such as 4/7.
                hint = String.format(context.getString(R.string.sleep_goal_hint3), String.valueOf(goodNights + "/" + items.size()));
            } catch (Exception ex) {
                hint = String.format(context.getString(R.string.local_sleep_goal_hint3), String.valueOf(goodNights + "/" + items.size()));
            }
            smileIndicator = new SmileIndicator(goodNightsGoal, goodNights, hint);
            hints.add(smileIndicator);
        }
        return hints;
    }

    /**
     * Produces sleep data for a window and returns a status. Heart monitor modes 6, 7 and 99
     * return 1 at once. With parser support, the result is the value from the syncer or analyzer.
     * Without parser support, the result is 1 when linkSleepToDays found a session and -2
     * otherwise. A dataEnd of 0 means now, and forceLocal skips the syncers and goes straight to
     * local analysis.
     */
    public final int calcSleep(Context context, int sourceType, long dataStart, long dataEnd, boolean forceLocal) {
        UserPreferences prefs = UserPreferences.getInstance(context);

        if (prefs.getHeartMonitorMode() == 6 || prefs.getHeartMonitorMode() == 7 || prefs.getHeartMonitorMode() == 99) {
            return 1;
        }

        if (dataEnd == 0) dataEnd = System.currentTimeMillis();
        boolean needsCalc = false;
        int calcResult = -2;
        if (prefs.supportsNewSleepParser()) {
            // && binds tighter than ||, so this reads as (mode 0 and visible) or mode 5 or mode 8.
            if ((forceLocal == false && (prefs.getHeartMonitorMode() == 0 && prefs.isVisible() || prefs.getHeartMonitorMode() == 5 || prefs.getHeartMonitorMode() == 8))) {
                // Modes 0 and 8 use SleepUploader, and mode 5 uses SleepCloudSync; hasSavedFlag,
                // loaded by recalcSleep, is passed along.
                calcResult = ((prefs.getHeartMonitorMode() == 0 || prefs.getHeartMonitorMode() == 8) ? new SleepUploader() : new SleepCloudSync()).sync(context, dataStart, dataEnd, hasSavedFlag);
                Bundle hasSync = new Bundle();
                hasSync.putString("key", "fd77667d-ebf2-445e-bb29-1ad8759ffbd2");
                // Statuses 1, -1 and 2 end the work here and store false under the flag key. Any
                // other status stores true and falls back to local analysis. recalcSleep reads
                // this flag on its next run.
                if (calcResult == 1 || calcResult == -1 || calcResult == 2) {
                    needsCalc = false;
                    hasSync.putBoolean("value", false);
                } else {
                    needsCalc = true;
                    hasSync.putBoolean("value", true);
                }
                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "064ede83-1a50-471b-8c3c-ce8585d105e9", null, hasSync);
            } else if (forceLocal == false && prefs.getHeartMonitorMode() == 98) {
                calcResult = new SleepSyncer().sync(context, dataStart, dataEnd);
                if (calcResult == 1 || calcResult == -1 || calcResult == 2) {
                    needsCalc = false;
                } else {
                    needsCalc = true;
                }
            } else {
                needsCalc = true;
            }

            if (needsCalc) {
                // Modes 1 and 2 use the SleepAnalyzer singleton and return its value; other modes
                // return SleepAnalyzer3's totalMinutes.
                if (prefs.getHeartMonitorMode() != 2 && prefs.getHeartMonitorMode() != 1) {
                    SleepBundle bundle = new SleepAnalyzer3().analyzeSleep(context, dataStart, dataEnd, true, true);
                    calcResult = bundle.version;
                } else {
                    calcResult = SleepAnalyzer.getInstance().analyzeSleep(context, dataStart, dataEnd);
                }
            }
        } else {
            // A fresh list, so linkSleepToDays below handles only the days that get a session in
            // this pass.
            dayTimestamps = new ArrayList<>();
            SelectQuery activityQuery = new SelectQuery()
                    .whereGreaterThan("timestamp", dataStart - 1);
            // dataEnd is never 0 at this point, so the upper bound is always added.
            if (dataEnd > 0) {
                activityQuery = activityQuery.and().whereLessThan("timestamp", dataEnd + 1);
            }
            List<ActivityData> activities = DatabaseMigrator.filterActivityData(ContentProviderDB.queryAllPaged(context, "eda1409b-f397-4155-8ee0-1d6ae9c1e388", activityQuery.orderByAsc("timestamp"), ActivityData.class), false);
            // Reset so that the first session's day goes through prepareDay even if the same day
            // was handled in an earlier run.
            lastDayKey = 0;
            long lastTimestamp = 0;
            // Each pass analyzes the remaining samples and may save one session. The loop stops
            // when the analyzer returns false, which happens when no sleep-state sample remains,
            // the list is too short or an exception occurs.
            while (calcSafe(context, sourceType, activities)) {
                // sleepEnd must not move backwards, or the same samples would be analyzed again.
                if (sleepEnd < lastTimestamp) {
                    sleepEnd = lastTimestamp;
                }
                // If the pass did not advance sleepEnd, it is moved 121 s forward so the loop
                // cannot get stuck; for example, an unchanged sleepEnd of 1000 becomes 122000.
                if (lastTimestamp == sleepEnd) {
                    sleepEnd += 120 * 1000 + 1000;
                }
                try {
                    // Samples at or before sleepEnd are dropped, so the next pass starts after the
                    // last detected span.
                    activities = skipActivitiesBefore(activities, sleepEnd);
                } catch (Exception ex) {
                    AppUtils.reportException(ex, "SleepHelper - calcSleep");
                    return -2;
                }
                lastTimestamp = sleepEnd;
            }
            // Rolls the sessions starting from dataStart, with no upper bound, into day records
            // for the days in dayTimestamps.
            boolean linked = linkSleepToDays(context, dataStart, 0L);
            calcResult = linked ? 1 : -2;
            // Cleared so that a later linkSleepToDays call made outside this loop handles every
            // day again.
            dayTimestamps = null;
            lastDayKey = 0;
        }
        return calcResult;
    }

    /**
     * synchronized, so two runs on this instance cannot interleave their use of the shared
     * analyzer fields.
     */
    public synchronized void updateSleep(Context context, int sourceType) {
        UserPreferences prefs = UserPreferences.getInstance(context);

        if (prefs.getHeartMonitorMode() == 6 || prefs.getHeartMonitorMode() == 7 || prefs.getHeartMonitorMode() == 99) {
            return;
        }

        AppUtils.sendAction(context, "9ecba177-f4c6-4065-9dc5-41e280dc5ee5");
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 1);

        // The window start comes from the stored lastSleepDataSync2 value; a value in the future
        // is treated as unset.
        long lastSyncTime = 0;
        Bundle syncTimeData = new Bundle();
        syncTimeData.putString("key", "lastSleepDataSync2");
        Bundle syncTimeResult = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "72b3029c-32bc-4707-9ab0-6a05e4780143", null, syncTimeData);
        if (syncTimeResult != null) {
            lastSyncTime = syncTimeResult.getLong("data");
            if (lastSyncTime > System.currentTimeMillis()) {
                lastSyncTime = 0;
            }
        }
        SleepDayData latestSleep = null;
        // Fetches the newest day record that has more than 10 minutes or was edited by the user,
        // ignoring records dated more than a week ahead.
        Bundle latestSleepData = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "e5627bef-e288-401a-bdcf-a5e12f43226d", null, ContentProviderDB.queryBundle(new SelectQuery()
                .openGroup()
                .whereGreaterThan("totalMinutes", 10)
                .or()
                .whereEquals("userModified", true)
                .closeGroup()
                .and()
                .whereLessThan("dayDate", System.currentTimeMillis() + 86400000 * 7)
                .orderByDesc("dayDate")
                .setLimit(1))
        );
        latestSleep = ContentProviderDB.extractData(latestSleepData, SleepDayData.class);
        long lastEndTime = 0;
        if (latestSleep != null) {
            // The same test is repeated on the result. When it holds, the record's end becomes the
            // window end and, if no sync time is stored, its dayDate becomes the start.
            if (latestSleep.getTotalMinutes(true) > 10 || latestSleep.isUserModified()) {
                lastEndTime = latestSleep.getEndDateTime();
                if (lastSyncTime == 0) {
                    lastSyncTime = latestSleep.getDayDate();
                }
            }
        }
        // An end more than five days away from now, including the 0 left when no record was found,
        // is replaced with AppUtils.endOfEveningMillis of five days ago.
        if (Math.abs(System.currentTimeMillis() - lastEndTime) > 86400000 * 5) {
            lastEndTime = AppUtils.endOfEveningMillis(System.currentTimeMillis() - 86400000 * 5);
        }
        // A missing start falls back to AppUtils.startOfDayMillis of five days ago.
        if (lastSyncTime == 0 || lastSyncTime > System.currentTimeMillis()) {
            lastSyncTime = AppUtils.startOfDayMillis(System.currentTimeMillis() - 86400000 * 5);
        }
        Bundle past = new Bundle();
        past.putString("key", "lastSleepEditManual");
        Bundle pastResult = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "72b3029c-32bc-4707-9ab0-6a05e4780143", null, past);
        long pastValue = 0;
        if (pastResult != null) {
            pastValue = pastResult.getLong("data");
            // One minute and one second are added to the stored edit mark; for example, an edit at
            // 06:00:00 gives 06:01:01. A result in the future counts as 0.
            pastValue = pastValue + 60 * 1000 + 1000;
            if (pastValue > System.currentTimeMillis()) {
                pastValue = 0;
            }
        }
        // Taking the maximum lets a recent manual edit push both the start and the end of the
        // window forward.
        long syncTime = Math.max(lastSyncTime, pastValue);
        long endTime = Math.max(lastEndTime, pastValue);

        // With all-day parsing, a start that is not today goes through recalcSleep; otherwise
        // calcSleep runs locally from endTime with an open end.
        if (prefs.isSleepParseAllDay()) {
            calendar = GregorianCalendar.getInstance();
            calendar.setTimeInMillis(endTime);
            if (!AppUtils.isSameDay(System.currentTimeMillis(), syncTime)) {
                recalcSleep(context, sourceType, syncTime, endTime);
            } else {
                calcSleep(context, sourceType, endTime, 0, true);
            }
        } else {
            // Without all-day parsing, a user-modified record for today is left as it is, and the
            // skip is only logged.
            if (latestSleep != null && AppUtils.isSameDay(latestSleep.getDayDate(), System.currentTimeMillis()) && latestSleep.isUserModified()) {
                AppUtils.logMessage(context, TAG, "sleep data modified by user - not going to recalculate " + AppUtils.formatTimestampDate(syncTime));
            } else {
                recalcSleep(context, sourceType, syncTime, endTime);
            }
        }

        // Refreshes, and may notify for, the latest day even when nothing was recalculated.
        refreshSleep(context);
    }

    /**
     * Rolls sessions into day records. Each session that starts after lastTimestamp minus 1 s,
     * and, when sleepEnd is positive, ends before sleepEnd plus 1 s, is attached to the day of its
     * end. Returns true when any session matched, even if dayTimestamps filtered them all out.
     */
    public final boolean linkSleepToDays(Context context, long lastTimestamp, long sleepEnd) {
        SelectQuery query = new SelectQuery().whereGreaterThan("startDateTime", lastTimestamp - 1000);
        if (sleepEnd > 0) {
            query = query.and().whereLessThan("endDateTime", sleepEnd + 1000);
        }
        Bundle all = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "7ab1b201-eee6-4ec5-b629-b62f2a6174e9", null, ContentProviderDB.queryBundle(query.orderByAsc("startDateTime")));
        List<SleepData> allSleep = ContentProviderDB.parcelableListFromBundle(all, SleepData.class);
        boolean hasSleep = allSleep.size() > 0;
        for (SleepData data : allSleep) {
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTimeInMillis(data.getEndDateTime());
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 1);
            // While calcSleep's list is set, days that got no session in that pass are skipped.
            if (dayTimestamps != null && !dayTimestamps.contains(cal.getTimeInMillis())) {
                continue;
            }
            Bundle sleepDayBundle = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "e5627bef-e288-401a-bdcf-a5e12f43226d", null, ContentProviderDB.queryBundle(new SelectQuery().whereEquals("dayDate", cal.getTimeInMillis())));
            SleepDayData daySleep = ContentProviderDB.extractData(sleepDayBundle, SleepDayData.class);
            // A missing day record is built from the session; an existing one takes the session's
            // minutes only when the user has not edited it.
            if (daySleep == null) {
                daySleep = new SleepDayData(data.getStartDateTime(), data.getEndDateTime(), data.getTotalLight(), data.getTotalDeep(), data.getAwake(), data.getTotalMinutes(true));
            } else if (daySleep.isUserModified() == false) {
                daySleep.updateMinutes(data);
            }
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(daySleep));
            // The day record is stored in both cases, and the session's interval heart averages
            // are computed afterwards.
            data.calcIntervalsHeartAvg(context);
        }
        return hasSleep;
    }

    /**
     * Decides whether to rerun calcSleep on the window and, after a successful run, advances the
     * stored sync time. Heart monitor modes 6, 7 and 99 do nothing.
     */
    public final void recalcSleep(Context context, int sourceType, long startTime, long endTime) {
        UserPreferences prefs = UserPreferences.getInstance(context);

        if (prefs.getHeartMonitorMode() == 6 || prefs.getHeartMonitorMode() == 7 || prefs.getHeartMonitorMode() == 99) {
            return;
        }

        // c holds the time of the last device sync from SyncPreferences; only its hour is checked
        // below.
        long lastSyncSleepData = SyncPreferences.getLastActivityDataParsed(context);
        Calendar c = GregorianCalendar.getInstance();
        c.setTimeInMillis(lastSyncSleepData);

        // Reset first, so a missing reply leaves the flag false.
        hasSavedFlag = false;
        Bundle hasSync = new Bundle();
        hasSync.putString("key", "fd77667d-ebf2-445e-bb29-1ad8759ffbd2");
        Bundle hasSyncResult = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "2ef41de0-a04c-42db-9acd-4f8b165e42c7", null, hasSync);
        if (hasSyncResult != null) {
            hasSavedFlag = hasSyncResult.getBoolean("data");
        }
        // The same mode condition as in calcSleep, combined with the flag stored there after the
        // last syncer run.
        boolean cloudSynced = hasSavedFlag && (prefs.getHeartMonitorMode() == 0 && prefs.isVisible() || prefs.getHeartMonitorMode() == 5 || prefs.getHeartMonitorMode() == 8);

        // Recalculation runs when all-day parsing is on, when the window starts on a day other
        // than today, when the last device sync happened before 08:00, or when a syncer run left
        // the flag set; otherwise the skip is only logged.
        if (prefs.isSleepParseAllDay() == true || AppUtils.startOfDayMillis(startTime) != AppUtils.startOfDayMillis(System.currentTimeMillis()) || c.get(Calendar.HOUR_OF_DAY) < 8 || cloudSynced) {
            // Starts 20 minutes (1200000 ms) before endTime with an open end, so the last stored
            // night is analyzed again together with anything after it.
            int lastMinutes = calcSleep(context, sourceType, endTime - 1200000, 0, false);
            Calendar current = GregorianCalendar.getInstance();
            // After a status of 1, and only from 05:00 on, the start of the last device sync's day
            // is saved as the next window start; saveLastSyncTime ignores it if it lies in the
            // future.
            if (lastMinutes == 1 && current.get(Calendar.HOUR_OF_DAY) >= 5) {
                lastSyncSleepData = AppUtils.startOfDayMillis(lastSyncSleepData);
                saveLastSyncTime(context, lastSyncSleepData);
            }
        } else {
            AppUtils.logMessage(context, TAG, "sleep data already saved - not going to recalculate " + AppUtils.formatTimestampDate(startTime));
        }
    }

    /**
     * Finds the next sleep span in the motion-category samples, saves its intervals and session,
     * and sets intervalStart and sleepEnd for calcSleep. Returns false only when the list is null
     * or empty or when no sample has category 4 or 5. Every other outcome returns true, including
     * a day that prepareDay refuses.
     */
    public final boolean analyzeActivities(Context context, List<ActivityData> activities) {
        if (activities == null || activities.size() == 0) {
            return false;
        }
        // find the first sample in a sleep state
        int lastIndex = activities.size() - 1;
        int category = activities.get(0).getCategory();
        int sleepIndex;
        // Stops at the first sample with category 5 or 4, or at the last sample.
        for (sleepIndex = 0; category != 5 && category != 4 && sleepIndex < lastIndex; sleepIndex++, category = activities.get(sleepIndex).getCategory()) {
        }
        if (category != 5 && category != 4) {
            return false;
        }
        int[] awakeTypes = new int[]{0, 11, 21};
        int[] sleepTypes = new int[]{4, 5};

        // walk back over the preceding quiet samples, then forward to where rest begins
        int startIndex = sleepIndex - 1;
        if (startIndex < 0) startIndex = 0;
        int startCategory = activities.get(startIndex).getCategory();
        // Walks back from the sample before the sleep one while samples are in awakeTypes, but not
        // past index 0 and not more than 70 samples before sleepIndex.
        for (; AppUtils.containsInt(awakeTypes, startCategory) && startIndex > 0 && sleepIndex - startIndex < 70 && startIndex < activities.size() - 1; startIndex--, startCategory = activities.get(startIndex).getCategory()) {
        }
        if (startIndex < 0) startIndex = 0;
        int intensity = activities.get(startIndex).getIntensity();
        // Then walks forward until it reaches a sample with category 0 and intensity 0, or a
        // sleepTypes sample, so leading samples with activity are trimmed from the start.
        while ((startCategory != 0 || intensity != 0) && !AppUtils.containsInt(sleepTypes, startCategory) && startIndex < activities.size() - 1) {
            startIndex++;
            intensity = activities.get(startIndex).getIntensity();
            startCategory = activities.get(startIndex).getCategory();
        }
        if (startIndex < 0) startIndex = 0;
        if (startIndex >= activities.size()) startIndex = activities.size() - 1;

        // find the end of sleep, tolerating a single light movement
        int[] restTypes = new int[]{0, 11, 21, 4, 5};
        int[] movingTypes = new int[]{1, 3};
        int endCategory = activities.get(sleepIndex).getCategory();
        int endIndex = sleepIndex;
        while (AppUtils.containsInt(restTypes, endCategory) && endIndex < activities.size() - 1) {
            endIndex++;
            endCategory = activities.get(endIndex).getCategory();
            // A moving sample with intensity 50 or less is stepped over when the next sample is a
            // rest sample, so one brief movement does not end the sleep; this is not applied
            // within the last two samples.
            if (AppUtils.containsInt(movingTypes, endCategory) && activities.get(endIndex).getIntensity() <= 50 && endIndex < activities.size() - 2) {
                int nextIndex = endIndex + 1;
                if (AppUtils.containsInt(restTypes, activities.get(nextIndex).getCategory())) {
                    endCategory = activities.get(nextIndex).getCategory();
                    endIndex = nextIndex;
                }
            }
        }
        // The loop stops one past the last rest sample, so the end index is stepped back.
        if (--endIndex < 0) endIndex = 0;
        int lastCategory = activities.get(endIndex).getCategory();
        int lastIntensity = activities.get(endIndex).getIntensity();
        // Trailing samples with category 0 and intensity above 20 are trimmed from the end.
        while (lastCategory == 0 && lastIntensity > 20 && endIndex > 0) {
            endIndex--;
            lastIntensity = activities.get(endIndex).getIntensity();
            lastCategory = activities.get(endIndex).getCategory();
        }
        if (endIndex < 0) endIndex = 0;

        // sleep longer than 16 hours: end at the first sample out of a sleep state
        if (activities.get(endIndex).getTimestamp() - activities.get(sleepIndex).getTimestamp() > 16 * 60 * 60 * 1000) {
            int sleepCategory = activities.get(sleepIndex).getCategory();
            int[] sleepOnlyTypes = new int[]{4, 5};
            // Restarts from sleepIndex and takes only sleepOnlyTypes samples. If the span is still
            // over 16 hours, it collapses to its start sample, which gives a single counted
            // sample, so saveSleepSession stores no session.
            for (endIndex = sleepIndex; AppUtils.containsInt(sleepOnlyTypes, sleepCategory) && endIndex < activities.size() - 1; endIndex++, sleepCategory = activities.get(endIndex).getCategory()) {
            }
            if (--endIndex < 0) endIndex = 0;
            if (activities.get(endIndex).getTimestamp() - activities.get(sleepIndex).getTimestamp() > 16 * 60 * 60 * 1000) {
                endIndex = startIndex;
            }
        }
        intervalStart = activities.get(startIndex).getTimestamp();
        sleepEnd = activities.get(endIndex).getTimestamp();
        // A user-modified day keeps its data: nothing is saved, but true is returned so that
        // calcSleep skips past sleepEnd and continues.
        if (!prepareDay(context, sleepEnd, false)) {
            return true;
        }

        // The counters start over for each detected span.
        intervalCount = 0;
        stillCount = 0;
        wakeCount = 0;
        long segmentStart = activities.get(startIndex).getTimestamp();
        long lastTimestamp = 0;
        long stillStart = 0;
        int stillMinutes = 0;
        int stillIntensity = 0;
        for (int i = startIndex; i <= endIndex; i++) {
            // Samples less than 50 s after the last counted one are ignored, so roughly one sample
            // per minute is counted and the counts read as minutes.
            if (activities.get(i).getTimestamp() - lastTimestamp >= 50000) {
                intervalCount++;
                lastTimestamp = activities.get(i).getTimestamp();
                int value = activities.get(i).getIntensity();
                int type = activities.get(i).getCategory();
                int steps = activities.get(i).getSteps();
                // A still sample has intensity 3 or less, category 0, 4 or 5, and no steps.
                if (value <= 3 && (type == 0 || type == 4 || type == 5) && steps == 0) {
                    stillMinutes++;
                    if (stillStart == 0) {
                        stillStart = activities.get(i).getTimestamp();
                    }
                    stillIntensity += value;
                } else {
                    // a long enough still run becomes a deep sleep interval
                    if (stillMinutes > 10 && stillIntensity <= 7) {
                        stillCount += stillMinutes;
                        long stillEnd = activities.get(i).getTimestamp();
                        if (stillStart - segmentStart > 4) {
                            saveInterval(context, segmentStart, stillStart, 4);
                        }
                        saveInterval(context, stillStart, stillEnd, 5);
                        segmentStart = activities.get(i).getTimestamp();
                    }
                    stillStart = 0;
                    stillMinutes = 0;
                    stillIntensity = 0;
                }
            }
        }

        // Only an unfinished still run that began after the segment start produces a closing type
        // 4 interval up to sleepEnd; with no open run, stillStart is 0 and this step is skipped.
        if (stillStart - segmentStart > 4) {
            saveInterval(context, segmentStart, sleepEnd, 4);
        }

        // Any gap between the last stored interval and sleepEnd is filled with type 4;
        // saveInterval drops it when it is two minutes or shorter.
        if (lastIntervalEnd > 0 && sleepEnd - lastIntervalEnd > 1000) {
            saveInterval(context, lastIntervalEnd, sleepEnd, 4);
        }

        // wakeCount stays 0 on this path.
        saveSleepSession(context, intervalStart, sleepEnd, intervalCount, stillCount, wakeCount);
        return true;
    }

    /**
     * Runs the heart-based analyzer for sourceType 200 and the motion-based one otherwise. Any
     * exception is reported along with a dump of the samples and turns into false, which ends
     * calcSleep's loop.
     */
    public final boolean calcSafe(Context context, int sourceType, List<ActivityData> activities) {
        try {
            boolean success;
            if (sourceType == 200) {
                success = analyzeHeartActivities(context, activities);
            } else {
                success = analyzeActivities(context, activities);
            }
            return success;
        } catch (Exception ex) {
            AppUtils.reportException(ex, Arrays.deepToString(activities.toArray()));
            return false;
        }
    }

    /**
     * Heart-rate counterpart of analyzeActivities. It finds a span either from a dense run of
     * heart measurements or from a sample with category -128, saves intervals and a session, and
     * sets intervalStart and sleepEnd. Returns false when there are two or fewer samples, or when
     * neither a dense run nor a category -128 sample is found; otherwise it returns true, whether
     * or not anything was saved.
     */
    public final boolean analyzeHeartActivities(Context context, List<ActivityData> activities) {
        int activeMinutes = 0;
        if (activities == null || activities.size() <= 2) {
            return false;
        }
        int category = activities.get(0).getCategory();
        int intensity = activities.get(1).getIntensity();
        boolean optimum = false;

        // skip to the first sample of category -128 followed by no intensity
        int index1 = 0;
        // category comes from index1 and intensity from the sample after it, so the loop stops at
        // a -128 sample whose successor has intensity 0 or less.
        while ((category != -128 || intensity > 0) && index1 < activities.size() - 1) {
            category = activities.get(++index1).getCategory();
            if (index1 + 1 < activities.size()) {
                intensity = activities.get(index1 + 1).getIntensity();
            }
        }

        // look for a long run of dense heart rate measurements
        int startScan = 0, endScan = 0, diffLimit = 10, noCount = 0;
        long lastMeasuredTimestamp = 0;
        for (int i = 0; i < activities.size(); i++) {
            ActivityData activity = activities.get(i);
            // A measured sample continues the run when it comes within diffLimit (10) minutes of
            // the previous measured one.
            if (activity.getHeartValue() > 0 && activity.getTimestamp() - lastMeasuredTimestamp < diffLimit * 60 * 1000) {
                if (startScan == 0) startScan = i;
                endScan = i;
            } else {
                // A gap of over 10 minutes ends the run: a run covering more than 180 samples
                // stops the scan, and a shorter one is discarded.
                if (activity.getTimestamp() - lastMeasuredTimestamp > diffLimit * 60 * 1000) {
                    if (endScan - startScan > 3 * 60) {
                        break;
                    } else {
                        startScan = 0;
                        noCount = 0;
                    }
                }
            }
            // noCount counts the measured samples since the last reset.
            if (activity.getHeartValue() > 0) {
                lastMeasuredTimestamp = activity.getTimestamp();
                noCount++;
            }
        }
        // A dense run covers between 180 and 720 samples and averages fewer than 3 samples per
        // measurement. Example: startScan 100, endScan 400 and noCount 150 give 300 / 150 = 2, so
        // the run qualifies.
        optimum = endScan - startScan > 3 * 60 && endScan - startScan < 12 * 60 && noCount > 0 && (endScan - startScan) / noCount < 3;

        if (optimum == false && category != -128) {
            return false;
        }

        int[] notSleepTypes = new int[]{0, 10};
        int startFromIndex;
        // Without a dense run, the span starts at the -128 sample and continues while categories
        // are 0 or less or in notSleepTypes.
        if (optimum == false) {
            category = activities.get(index1).getCategory();
            int endIndex = index1;
            while ((category <= 0 || AppUtils.containsInt(notSleepTypes, category)) && endIndex < activities.size() - 1) {
                category = activities.get(++endIndex).getCategory();
                // A single sample outside those categories is stepped over when the next sample
                // has category 0 or less and intensity under 80.
                if (category > 0 && !AppUtils.containsInt(notSleepTypes, category) && endIndex < activities.size() - 2 && activities.get(endIndex + 1).getCategory() <= 0 && activities.get(endIndex + 1).getIntensity() < 80) {
                    category = activities.get(++endIndex).getCategory();
                }
            }
            // The loop stops on the first sample outside the span, so the end is the sample before
            // it.
            endScan = endIndex - 1;
            startFromIndex = index1;
            if (endScan < 0) endScan = 0;
        } else {
            // move the start past stretches with a high average intensity
            startFromIndex = startScan;
            intensity = 0;
            for (index1 = startFromIndex; index1 < endScan; index1++) {
                ActivityData act = activities.get(index1);
                // Samples with category 10 and intensity 20, or with intensity 255 and 5 steps or
                // fewer, are left out of the sum.
                if ((act.getCategory() != 10 || act.getIntensity() != 20) && (act.getIntensity() != 255 || act.getSteps() > 5)) {
                    intensity += act.getIntensity();
                }
                int elapsed = index1 - startFromIndex;
                // After more than 20 samples, an average above 20 moves the start to the current
                // sample. Example: with the start at 100, index 125 with a sum of 600 gives 600 /
                // 25 = 24, so the start becomes 125 and the sum restarts.
                if (elapsed > 20 && intensity / elapsed > 20) {
                    startFromIndex = index1;
                    intensity = 0;
                }
            }
        }

        // The length is measured from index1, the sample where the previous step stopped.
        if (activities.get(endScan).getTimestamp() - activities.get(index1).getTimestamp() > 16 * 60 * 60 * 1000) {
            category = activities.get(index1).getCategory();

            // sleep longer than 16 hours: end at the first sample out of these categories
            int[] restTypes = new int[]{0, -127, -128};
            int endIndex = index1;
            // Restarts from index1 and keeps only samples with categories 0, -127 and -128.
            while (AppUtils.containsInt(restTypes, category) && endIndex < activities.size() - 1) {
                category = activities.get(++endIndex).getCategory();
            }
            endScan = endIndex - 1;
            if (endScan < 0) endScan = 0;
            // If the span is still over 16 hours, it collapses to its start sample.
            if (activities.get(endScan).getTimestamp() - activities.get(index1).getTimestamp() > (16 * 60 * 60 * 1000)) {
                endScan = startFromIndex;
            }
        }
        intervalStart = activities.get(startFromIndex).getTimestamp();
        sleepEnd = activities.get(endScan).getTimestamp();

        GregorianCalendar startSleep = new GregorianCalendar();
        startSleep.setTimeInMillis(intervalStart);
        GregorianCalendar endSleep = new GregorianCalendar();
        endSleep.setTimeInMillis(sleepEnd);

        // The same filtered sum as above, now taken over the final span.
        intensity = 0;
        for (int i = startFromIndex; i < endScan; i++) {
            ActivityData act = activities.get(i);
            if ((act.getCategory() != 10 || act.getIntensity() != 20) && (act.getIntensity() != 255 || act.getSteps() > 5)) {
                intensity += act.getIntensity();
            }
        }

        // an average intensity above 20 means no sleep
        if (endScan != startFromIndex && intensity / (endScan - startFromIndex) <= 20) {
            // a start after 8 o'clock ending on the same day is not a night sleep
            if (startSleep.get(Calendar.HOUR_OF_DAY) > 8 && startSleep.get(Calendar.DAY_OF_YEAR) == endSleep.get(Calendar.DAY_OF_YEAR)) {
                // Returns true without saving, so calcSleep moves on past sleepEnd.
                return true;
            }
            // A user-modified day is kept as it is; returning true lets calcSleep continue.
            if (!prepareDay(context, sleepEnd, false)) {
                return true;
            }

            intervalCount = 0;
            stillCount = 0;
            wakeCount = 0;
            long segmentStart = activities.get(startFromIndex).getTimestamp();
            long lastTimestamp = 0;
            int activeIntensity = 0;
            long activeStart = 0;
            int stillIntensity = 0;
            int stillMinutes = 0;
            long stillStart = 0;
            for (int i = startFromIndex; i <= endScan; i++) {
                // As in analyzeActivities, at most one sample per 50 s is counted.
                if (activities.get(i).getTimestamp() - lastTimestamp >= 50000) {
                    intervalCount++;
                    lastTimestamp = activities.get(i).getTimestamp();
                    int value = activities.get(i).getIntensity();
                    int type = activities.get(i).getCategory();
                    int steps = activities.get(i).getSteps();
                    // A still sample has intensity under 5, category 0 or less and no steps; an
                    // active sample has intensity above 10. Anything else is a boundary sample
                    // that may close the runs collected so far.
                    if (value < 5 && type <= 0 && steps == 0) {
                        stillMinutes++;
                        if (stillStart == 0) {
                            stillStart = activities.get(i).getTimestamp();
                        }
                        stillIntensity += value;
                    } else if (value > 10) {
                        activeMinutes++;
                        if (activeStart == 0) {
                            activeStart = activities.get(i).getTimestamp();
                        }
                        activeIntensity += value;
                    } else {
                        // A still run of more than 10 minutes with a summed intensity of 7 or less
                        // becomes a type 5 interval after a type 4 filler from the segment start,
                        // as in analyzeActivities but with a 4000 ms threshold for the filler.
                        if (stillMinutes > 10 && stillIntensity <= 7) {
                            stillCount += stillMinutes;
                            long stillEnd = activities.get(i).getTimestamp();
                            if (stillStart - segmentStart > 4000) {
                                saveInterval(context, segmentStart, stillStart, 4);
                            }
                            saveInterval(context, stillStart, stillEnd, 5);
                            segmentStart = activities.get(i).getTimestamp();
                        } else if (activeMinutes > 10 && segmentStart - intervalStart > 4 * 60 * 1000 && stillStart > segmentStart
                                && activeIntensity / ((stillStart - segmentStart) / 60000L) > 15L) {
                            // Otherwise, an active run of more than 10 minutes adds to wakeCount
                            // and saves a type 7 interval up to the still start, followed by a
                            // type 5 interval. This applies only when the segment began over 4
                            // minutes after intervalStart and the active intensity per minute
                            // between segment start and still start exceeds 15; for example, 600
                            // over 30 minutes gives 20.
                            wakeCount += activeMinutes;
                            long stillEnd = activities.get(i).getTimestamp();
                            if (activeStart - segmentStart > 4000) {
                                saveInterval(context, segmentStart, stillStart, 7);
                            }
                            saveInterval(context, stillStart, stillEnd, 5);
                            segmentStart = activities.get(i).getTimestamp();
                        }
                        // Every boundary sample resets both runs, whether or not an interval was
                        // saved.
                        activeIntensity = 0;
                        activeStart = 0;
                        activeMinutes = 0;
                        stillIntensity = 0;
                        stillMinutes = 0;
                        stillStart = 0;
                    }
                }
            }

            // Same closing steps as in analyzeActivities: an open still run, then any gap after
            // the last stored interval, is filled with type 4.
            if (stillStart - segmentStart > 4) {
                saveInterval(context, segmentStart, sleepEnd, 4);
            }

            if (lastIntervalEnd > 0 && sleepEnd - lastIntervalEnd > 1000) {
                saveInterval(context, lastIntervalEnd, sleepEnd, 4);
            }

            saveSleepSession(context, intervalStart, sleepEnd, intervalCount, stillCount, wakeCount);
            return true;
        }
        // Spans of zero length, or with an average intensity above 20, return true without saving
        // anything.
        return true;
    }

    /**
     * Recalculates a window and then restores day records for the sessions that existed before. A
     * session whose day record is newly created, or has fewer than 4 minutes while the session has
     * more than 4, is stored again together with its day.
     */
    public void refreshSleepData(Context context, int sourceType, long startTime, long endTime) {
        // Read before calcSleep, so the list holds the sessions as they were before recalculation.
        List<SleepData> allSleep = loadSleepsInRange(context, startTime, endTime);
        calcSleep(context, sourceType, startTime, endTime, false);
        for (SleepData sleepData : allSleep) {
            SleepDayData item = sleepData.getSleepDayData(context);
            if (item.isJustCreated() || (item.getTotalMinutes(true) < 4 && sleepData.getTotalMinutes(true) > 4)) {
                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(item));
                Bundle bundle = ContentProviderDB.parcelableBundle(sleepData);
                // The saveIntervals flag travels in the same bundle as the session's parcel.
                bundle.putBoolean("saveIntervals", true);
                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, bundle);
            }
        }
    }

    /**
     * Prepares the day that contains timestamp for new analyzer output. Returns false only when
     * the day's record is user-modified, which callers treat as a signal to save nothing;
     * otherwise it returns true. A repeated key skips all calls, and a missing record skips
     * everything but the lookup.
     */
    public boolean prepareDay(Context context, long timestamp, boolean force) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(timestamp);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 1);
        // force repeats the work for a day already handled and leaves lastDayKey unchanged.
        if (force || lastDayKey != cal.getTimeInMillis()) {
            Bundle sleepDayBundle = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "e5627bef-e288-401a-bdcf-a5e12f43226d", null, ContentProviderDB.queryBundle(new SelectQuery().whereEquals("dayDate", cal.getTimeInMillis())));
            SleepDayData daySleep = ContentProviderDB.extractData(sleepDayBundle, SleepDayData.class);

            if (daySleep != null) {
                long dayStart = daySleep.getStartDateTime();
                long dayEnd = daySleep.getEndDateTime();
                if (daySleep.isUserModified()) {
                    return false;
                }
                // The day record goes through the call also applied to old records in b and
                // finalizeSleep; then sessions and intervals are passed to the two calls used in
                // loadSleepsInRange, each over two windows.
                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(daySleep));
                if (!force) {
                    lastDayKey = cal.getTimeInMillis();
                }
                // First window: the record's own start to end, widened by 1 s.
                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "427e32dd-0036-45eb-bc65-98223db81567", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("startDateTime", dayStart - 1000).and().whereLessThan("endDateTime", dayEnd + 1000)));
                Calendar endDay = GregorianCalendar.getInstance();
                endDay.setTimeInMillis(cal.getTimeInMillis());
                // Second window: ends falling between the day key and 23:59:59 later, that is, any
                // record ending on this day.
                endDay.add(Calendar.HOUR_OF_DAY, 23);
                endDay.add(Calendar.MINUTE, 59);
                endDay.add(Calendar.SECOND, 59);
                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "427e32dd-0036-45eb-bc65-98223db81567", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("endDateTime", cal.getTimeInMillis()).and().whereLessThan("endDateTime", endDay.getTimeInMillis())));
                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "c835baaa-8c4a-4530-806e-9a21c19ef9ff", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("startDateTime", dayStart - 1000).and().whereLessThan("endDateTime", dayEnd + 1000)));
                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "c835baaa-8c4a-4530-806e-9a21c19ef9ff", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("endDateTime", cal.getTimeInMillis()).and().whereLessThan("endDateTime", endDay.getTimeInMillis())));
            }
        }
        return true;
    }

    /**
     * Exports the sessions in the window with the default options.
     */
    public void exportSleeps(Context context, long startTime, long endTime) {
        exportSleepsWith(context, startTime, endTime, false, StringTable.exportAction);
    }

    public void exportSleepsWith(Context context, long startTime, long endTime, boolean forceUseDownloadsMethod, String exportAction) {
        // The bounds are strict and not widened, unlike the 1 s margin used for intervals and
        // activities.
        SelectQuery q = new SelectQuery()
                .whereGreaterThan("startDateTime", startTime)
                .and()
                .whereLessThan("endDateTime", endTime)
                .orderByAsc("startDateTime");
        List<SleepData> items = ContentProviderDB.queryAllPaged(context, "7ab1b201-eee6-4ec5-b629-b62f2a6174e9", q, SleepData.class);
        List<Object[]> rows = buildSleepRows(context, items);
        try {
            // Any export failure is passed to AppUtils.sendSupportEmail with its message instead
            // of being thrown.
            new ExportHelper().exportTable(context, rows, forceUseDownloadsMethod, exportAction);
        } catch (Exception ex) {
            AppUtils.sendSupportEmail(context, ex.getMessage());
        }
    }

    public void exportIntervals(Context context, long startTime, long endTime) {
        exportIntervalsWith(context, startTime, endTime, false, StringTable.exportAction);
    }

    public void exportIntervalsWith(Context context, long startTime, long endTime, boolean forceUseDownloadsMethod, String exportAction) {
        SelectQuery q = new SelectQuery()
                .whereGreaterThan("startDateTime", startTime - 1000)
                .and()
                .whereLessThan("endDateTime", endTime + 1000)
                .orderByAsc("startDateTime");
        List<SleepIntervalData> items = ContentProviderDB.queryAllPaged(context, "b60ecb1e-e55f-4ba4-ab4f-b8b851798f7e", q, SleepIntervalData.class);
        List<Object[]> rows = buildIntervalRows(context, items);
        try {
            new ExportHelper().exportTable(context, rows, forceUseDownloadsMethod, exportAction);
        } catch (Exception ex) {
            AppUtils.sendSupportEmail(context, ex.getMessage());
        }
    }

    public void exportActivities(Context context, long startTime, long endTime) {
        SelectQuery q = new SelectQuery()
                .whereGreaterThan("timestamp", startTime - 1000)
                .and()
                .whereLessThan("timestamp", endTime + 1000)
                .orderByAsc("timestamp");
        List<ActivityData> all = ContentProviderDB.queryAllPaged(context, "eda1409b-f397-4155-8ee0-1d6ae9c1e388", q, ActivityData.class);
        List<Object[]> rows = buildActivityRows(context, all);
        try {
            new ExportHelper().exportTable(context, rows, false, StringTable.exportAction);
        } catch (Exception ex) {
            AppUtils.sendSupportEmail(context, ex.getMessage());
        }
    }

    /**
     * Builds an export table: a header row from string resources, then one row per session. Each
     * row holds the start and end both as epoch milliseconds and formatted, then total, deep and
     * light minutes, three heart rate values and the quality text.
     */
    public final List<Object[]> buildSleepRows(Context context, List<SleepData> items) {
        List<Object[]> l = new ArrayList<>();
        l.add(new Object[]{
                context.getString(R.string.main_sleep_export_column_start_sleep),
                context.getString(R.string.main_sleep_export_column_start_sleep),
                context.getString(R.string.main_sleep_export_column_end_sleep),
                context.getString(R.string.main_sleep_export_column_end_sleep),
                context.getString(R.string.main_sleep_export_column_total_sleep),
                context.getString(R.string.main_sleep_export_column_deep_sleep),
                context.getString(R.string.main_sleep_export_column_light_sleep),
                context.getString(R.string.main_sleep_export_column_avg_heart_rate_sleep),
                context.getString(R.string.main_sleep_export_column_max_heart_rate_sleep),
                context.getString(R.string.main_sleep_export_column_min_heart_rate_sleep),
                context.getString(R.string.sleep_quality_title)
        });


        // Formats in the default time zone and locale; a new formatter is made on each call.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        for (SleepData item : items) {
            int avgHR = 0, maxHR = 0, minHR = 0;
            // Heart data come from the session for the device feature in the user preferences;
            // stats[0], stats[1] and stats[2] are taken as the average, maximum and minimum.
            List<HeartMonitorData> hrs = item.getSleepHeartData(context, UserPreferences.getInstance(context).getIdleAlertConfig());
            long[] stats = HeartHelper.getInstance().computeStats(hrs);
            avgHR = (int) stats[0];
            maxHR = (int) stats[1];
            minHR = (int) stats[2];
            l.add(new Object[]{
                    item.getStartDateTime(),
                    df.format(item.getStartDateTime()),
                    item.getEndDateTime(),
                    df.format(item.getEndDateTime()),
                    item.getTotalMinutes(true),
                    item.getTotalDeep(),
                    item.getTotalLight(),
                    maxHR,
                    avgHR,
                    minHR,
                    item.getSleepQualityText(context)
            });
        }
        return l;
    }

    /**
     * Same layout for intervals: start and end as raw and formatted times, then the readable type
     * and the duration in minutes.
     */
    public final List<Object[]> buildIntervalRows(Context context, List<SleepIntervalData> items) {
        List<Object[]> l = new ArrayList<>();
        l.add(new Object[]{
                context.getString(R.string.main_sleep_export_column_start_sleep),
                context.getString(R.string.main_sleep_export_column_start_sleep),
                context.getString(R.string.main_sleep_export_column_end_sleep),
                context.getString(R.string.main_sleep_export_column_end_sleep),
                context.getString(R.string.main_sleep_export_column_type_sleep),
                context.getString(R.string.main_sleep_export_column_minutes_sleep)
        });
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        for (SleepIntervalData item : items) {
            l.add(new Object[]{
                    item.getStartDateTime(),
                    df.format(item.getStartDateTime()),
                    item.getEndDateTime(),
                    df.format(item.getEndDateTime()),
                    item.getTypeDescriptionReadable(context),
                    item.getDurationMinutes()
            });
        }
        return l;
    }

    /**
     * One row per activity sample with its unix timestamp, category, intensity, steps and heart
     * value, after a header row.
     */
    public final List<Object[]> buildActivityRows(Context context, List<ActivityData> items) {
        List<Object[]> l = new ArrayList<>();
        l.add(new Object[]{context.getString(R.string.main_export_column_timestamp), context.getString(R.string.export_column_category), context.getString(R.string.export_column_intensity), context.getString(R.string.steps), context.getString(R.string.widget_heartrate_label)});
        for (ActivityData item : items) {
            l.add(new Object[]{item.getTimestampUnix(), item.getCategory(), item.getIntensity(), item.getSteps(), item.getHeartValue()});
        }
        return l;
    }

    /**
     * Like loadLatestSleepDay, but the window starts one day earlier so that yesterday's record is
     * included; any exception returns null instead of being rethrown.
     */
    public SleepDayData getYesterdaySleep(Context context) {
        SleepDayData data = null;
        try {
            // 86400000 ms is one day; the extra 10 s margin keeps a record keyed just after
            // yesterday's start.
            long minTime = AppUtils.startOfDayMillis(System.currentTimeMillis()) - 86400000 - 10000;
            long maxTime = System.currentTimeMillis() + 86400000 * 7;

            SelectQuery query = new SelectQuery()
                    .whereGreaterThan("dayDate", minTime)
                    .and()
                    .whereLessThan("dayDate", maxTime)
                    .orderByAsc("dayDate");

            Bundle bundle = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "e5627bef-e288-401a-bdcf-a5e12f43226d", null, ContentProviderDB.queryBundle(query));
            data = ContentProviderDB.extractData(bundle, SleepDayData.class);
        } catch (Exception ex) {
            return null;
        }
        return data;
    }

    /**
     * Returns null on any failure, so callers such as refreshSleepForce only need a null check.
     */
    public SleepDayData getLatestSleepSafe(Context context) {
        try {
            return loadLatestSleepDay(context);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the given list unchanged.
     */
    public List<SleepIntervalData> filterIntervals(Context context, List<SleepIntervalData> items) {
        return items;
    }

}
