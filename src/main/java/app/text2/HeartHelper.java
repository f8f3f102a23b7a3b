/*
 * Turns heart-rate samples into HeartMonitorData records, statistics, hints, zone data and export
 * tables. calcHeartFromActivitiesRange reads activity samples and sleep records through
 * ContentProviderDB. It classifies each sample as sleep or not, drops duplicates and out-of-range
 * values, and sends the rest to the provider; markWorkoutHeartData does the same for
 * workout-flagged copies. The summary, stats, zone and outlier methods work only on lists the
 * caller supplies. The sync and update methods send bundles to the provider and then broadcast an
 * action. Settings are read from UserPreferences on each call, and one shared instance is reached
 * through getInstance.
 */
package app.text2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mc.miband1.helper.ExportHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.ActivityData;
import com.mc.miband1.model2.DataDay;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.SleepData;
import com.mc.mibandlite1.R;

import app.battery.ProviderStore;
import app.model2.IntMetrics;
import app.query.SelectQuery;
import stats.DailyStat;
import app.summary.SmileIndicator;
import app.text.StringTable;
import app.util.AppUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class HeartHelper {

    public final String tag = HeartHelper.class.getSimpleName();

    public static HeartHelper instance = null;

    /**
     * Creates the shared instance lazily on the first call and returns that same object
     * afterwards.
     */
    public static HeartHelper getInstance() {
        if (instance == null) {
            instance = new HeartHelper();
        }
        return instance;
    }

    /**
     * Builds a DailyStat for one date from raw readings, skipping zero readings and, when the
     * range filter is on, readings outside it. The variable named average accumulates a sum, so
     * update receives the min, the max, the sum and the count.
     */
    public DailyStat summarizeHeartData(Context context, long dateTimestamp, List<HeartMonitorData> src) {

        DailyStat stat = new DailyStat(dateTimestamp);

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        int average = 0;
        int counter = 0;
        for (HeartMonitorData v : src) {
            if (v.getIntensity() == 0)
                continue;

            // A start or end of 0 or less switches that side of the filter off; with start 50 and
            // end 0, only readings below 50 are skipped.
            if (userPreferences.isHeartMonitorRangeFilter() && ((userPreferences.getHeartMonitorRangeFilterStart() > 0 && v.getIntensity() < userPreferences.getHeartMonitorRangeFilterStart()) || (userPreferences.getHeartMonitorRangeFilterEnd() > 0 && v.getIntensity() > userPreferences.getHeartMonitorRangeFilterEnd())))
                continue;

            min = Math.min(min, v.getIntensity());
            max = Math.max(max, v.getIntensity());
            average += v.getIntensity();
            counter++;
        }

        // If no reading passed, update receives Integer.MAX_VALUE, Integer.MIN_VALUE, 0 and 0
        // unchanged.
        stat.update(min, max, average, counter);

        return stat;
    }

    /**
     * Copies the day's precomputed heart average, maximum and minimum instead of recomputing them
     * from readings.
     */
    public DailyStat summarizeDay(Context context, DataDay day) {
        DailyStat dailyStat = new DailyStat(day.getDateAsTimestamp());

        dailyStat.setAverage(day.getHeartAvg());
        dailyStat.setMax(day.getHeartMax());
        dailyStat.setMin(day.getHeartMin());

        return dailyStat;
    }

    /**
     * Compares the last day in dailyStats with the day before it and with the mean of all earlier
     * days, and returns up to three hints.
     */
    public List<SmileIndicator> buildGoalHints(Context context, List<DailyStat> dailyStats) {
        List<SmileIndicator> result = new ArrayList<SmileIndicator>();

        // Without a context no strings can be loaded, so an empty list is returned; fewer than two
        // stats also give an empty list.
        if (context == null)
            return result;

        if (dailyStats.size() > 1) {
            DailyStat current = dailyStats.get(dailyStats.size() - 1);
            DailyStat previous = dailyStats.get(dailyStats.size() - 2);

            // Sum average
            double historyAvg = 0;
            int size = 0;
            int it = 0;
            // The history mean covers every entry except the last two and counts only positive
            // averages; with five entries, indices 0 to 2 are read, and a day with average 0 adds
            // to neither the sum nor the divisor.
            for (DailyStat a : dailyStats) {
                if (it >= (dailyStats.size() - 2))
                    break;
                if (a.getAverage() > 0) {
                    historyAvg += a.getAverage();
                    size++;
                }
                it++;
            }
            // If no earlier day had a positive average, historyAvg stays 0 and the third hint is
            // skipped.
            if (size > 0)
                historyAvg /= (double) size;

            // Build hints
            if (previous.getAverage() > 0) {

                // Variation is max minus min: current 60..100 gives 40 and previous 50..100 gives
                // 50, a ratio of 0.8, which is at most 0.95, so the positive hint gets
                // clampToScore(20) plus a percent sign.
                double currentVariation = current.getMax() - current.getMin();
                double previousVariation = previous.getMax() - previous.getMin();

                // This is double division, so a previous variation of 0 with a positive current
                // one gives Infinity and reaches the 1.15 branch. If both are 0 the result is NaN,
                // which fails every comparison and yields the equal hint.
                if (currentVariation > 0 && currentVariation / previousVariation <= 0.95d) {
                    String hint;
                    // If the main string fails to format, the local_ variant of the same hint is
                    // formatted with the same argument.
                    try {
                        hint = String.format(context.getString(R.string.heart_goal_hint1_less), (SmileIndicator.clampToScore(100d - (currentVariation / previousVariation) * 100d)) + "%");
                    } catch (Exception ex) {
                        hint = String.format(context.getString(R.string.local_heart_goal_hint1_less), (SmileIndicator.clampToScore(100d - (currentVariation / previousVariation) * 100d)) + "%");
                    }
                    result.add(new SmileIndicator(true, (int) currentVariation, hint));
                } else {
                    if (currentVariation / previousVariation >= 1.15d) {
                        String hint;
                        try {
                            hint = String.format(context.getString(R.string.heart_goal_hint1_more), (SmileIndicator.clampToScore((currentVariation / previousVariation) * 100d - 100d)) + "%");
                        } catch (Exception ex) {
                            hint = String.format(context.getString(R.string.local_heart_goal_hint1_more), (SmileIndicator.clampToScore((currentVariation / previousVariation) * 100d - 100d)) + "%");
                        }
                        result.add(new SmileIndicator(false, (int) currentVariation, hint));
                    } else {
                        result.add(new SmileIndicator(true, (int) currentVariation, context.getString(R.string.heart_goal_hint1_equal)));
                    }
                }

                // Averages use tighter bands than variation: 97% or less of the previous day is
                // positive, and 113% or more is negative. Anything between gives the equal hint. A
                // current average of 0 also gives the equal hint, since 0 divided by the previous
                // average is below 1.13.
                if (current.getAverage() > 0 && current.getAverage() / previous.getAverage() <= 0.97d) {
                    String hint;
                    try {
                        hint = String.format(context.getString(R.string.heart_goal_hint2_less), (SmileIndicator.clampToScore(100d - (current.getAverage() / previous.getAverage()) * 100d)) + "%");
                    } catch (Exception ex) {
                        // The fallback path uses the same percentage as the main path.
                        hint = String.format(context.getString(R.string.local_heart_goal_hint2_less), (SmileIndicator.clampToScore(100d - (current.getAverage() / previous.getAverage()) * 100d)) + "%");
                    }
                    result.add(new SmileIndicator(true, (int) current.getAverage(), hint));
                } else {
                    if (current.getAverage() / previous.getAverage() >= 1.13d) {
                        String hint;
                        try {
                            hint = String.format(context.getString(R.string.heart_goal_hint2_more), (SmileIndicator.clampToScore((current.getAverage() / previous.getAverage()) * 100d - 100d)) + "%");
                        } catch (Exception ex) {
                            hint = String.format(context.getString(R.string.local_heart_goal_hint2_more), (SmileIndicator.clampToScore((current.getAverage() / previous.getAverage()) * 100d - 100d)) + "%");
                        }
                        result.add(new SmileIndicator(false, (int) current.getAverage(), hint));
                    } else {
                        result.add(new SmileIndicator(true, (int) current.getAverage(), context.getString(R.string.heart_goal_hint2_equal)));
                    }
                }


                // Today is compared with the history mean using the same 0.97 and 1.13 bands;
                // history 70 and current 80 gives about 1.143, so the negative hint with
                // clampToScore of about 14.3 is added.
                if (historyAvg > 0) {
                    if (current.getAverage() > 0 && (current.getAverage() / historyAvg) <= 0.97d) {
                        String hint;
                        try {
                            hint = String.format(context.getString(R.string.heart_goal_hint3_less), (SmileIndicator.clampToScore(100d - (current.getAverage() / historyAvg) * 100d)) + "%");
                        } catch (Exception ex) {
                            hint = String.format(context.getString(R.string.local_heart_goal_hint3_less), (SmileIndicator.clampToScore(100d - (current.getAverage() / historyAvg) * 100d)) + "%");
                        }
                        result.add(new SmileIndicator(true, (int) current.getAverage(), hint));
                    } else {
                        if (current.getAverage() / historyAvg >= 1.13d) {
                            String hint;
                            try {
                                hint = String.format(context.getString(R.string.heart_goal_hint3_more), (SmileIndicator.clampToScore((current.getAverage() / historyAvg) * 100d - 100d)) + "%");
                            } catch (Exception ex) {
                                hint = String.format(context.getString(R.string.local_heart_goal_hint3_more), (SmileIndicator.clampToScore((current.getAverage() / historyAvg) * 100d - 100d)) + "%");
                            }
                            result.add(new SmileIndicator(false, (int) current.getAverage(), hint));
                        } else {
                            result.add(new SmileIndicator(true, (int) current.getAverage(), context.getString(R.string.heart_goal_hint3_equal)));
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Handles every activity sample from timestamp onward, since 0 means no upper bound. Any
     * exception is reported and turns into 0.
     */
    public long calcLatestHeartFromActivities(Context context, long timestamp) {
        try {
            return calcHeartFromActivitiesRange(context, timestamp, 0);
        } catch (Exception ex) {
            AppUtils.reportException(ex, "HeartHelper - calcFromActivitiesData");
            return 0;
        }
    }

    /**
     * Converts activity samples with a heart value above 1 into HeartMonitorData records and
     * returns the timestamp of the last one sent, or 0 if none was sent. Samples are read in
     * ascending time because the night rule compares each one with the previously sent timestamp.
     */
    public long calcHeartFromActivitiesRange(Context context, long fromTimestamp, long toTimestamp) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        // Subtracting 1 makes the greater-than test include fromTimestamp itself for
        // whole-millisecond timestamps.
        SelectQuery query = new SelectQuery()
                .whereGreaterThan("timestamp", fromTimestamp - 1)
                .and()
                .whereGreaterThan("heartValue", 1);

        // A toTimestamp of 0 or less leaves the range open; otherwise the + 1 makes the upper
        // bound inclusive.
        if (toTimestamp > 0)
            query = query.and().whereLessThan("timestamp", toTimestamp + 1);

        List<ActivityData> activities = ContentProviderDB.queryAllPaged(context, "eda1409b-f397-4155-8ee0-1d6ae9c1e388", query.orderByAsc("timestamp"), ActivityData.class);
        List<SleepData> sleepData = new ArrayList<>();
        // Only sleep records overlapping the fetched samples are loaded: those ending after the
        // first sample and, with at least two samples, starting before the last one. With no
        // samples none are queried.
        if (activities.size() >= 1) {
            SelectQuery qSleep = new SelectQuery().whereGreaterThan("endDateTime", activities.get(0).getTimestamp());
            if (activities.size() >= 2)
                qSleep = qSleep.and().whereLessThan("startDateTime", activities.get(activities.size() - 1).getTimestamp());
            qSleep = qSleep.orderByAsc("endDateTime");
            sleepData = ContentProviderDB.queryAllPaged(context, "7ab1b201-eee6-4ec5-b629-b62f2a6174e9", qSleep, SleepData.class);
        }

        Calendar calendar = GregorianCalendar.getInstance();
        HeartMonitorData heartMonitorData;
        long timestampLast = 0;
        // The window is the heart monitor interval in ms minus 30 s, so an interval of 300 s gives
        // 270000 ms; without preferences it is 90000 ms.
        long heartMonitorInterval = userPreferences != null ? userPreferences.getHeartMonitorInterval() * 1000 - 30000 : 30000 * 3;

        heartMonitorData = null;
        boolean sleep;
        for (ActivityData activityData : activities) {
            sleep = false;

            HeartMonitorData newHeart = new HeartMonitorData(activityData.getTimestamp(), activityData.getHeartValue());

            // A sample is sleep if any sleep record contains its time; scanning continues after a
            // match, but the flag only goes from false to true.
            for (SleepData s : sleepData) {
                if (s != null) {
                    if (s.containsTime(activityData.getTimestamp(), false)) {
                        sleep = true;
                    }
                }
            }

            if (!sleep) {
                // The weekend sleep window is checked for readings from Saturday and Sunday; every
                // other reading uses the regular sleep window.
                calendar.setTimeInMillis(activityData.getTimestamp());
                if (userPreferences != null && userPreferences.isSleepingTimeWeekend() && (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
                    sleep = userPreferences.isInWeekendSleepWindow(activityData.getTimestamp());
                } else {
                    sleep = userPreferences != null && userPreferences.isSleepingTime() && userPreferences.isInSleepWindow(activityData.getTimestamp());
                }
            }

            // A reading shortly after the previous stored one during night hours counts as sleep
            if (!sleep && userPreferences != null && userPreferences.isSleepHeart()) {
                calendar.setTimeInMillis(activityData.getTimestamp());
                // 241000 ms is just over four minutes, and night is hours 0-11 and 21-23, so a
                // sample at 23:10 three minutes after the last sent one becomes sleep.
                // timestampLast starts at 0, so for real epoch times this rule only matches after
                // an earlier reading was sent.
                if ((activityData.getTimestamp() - timestampLast) < 241000L && (calendar.get(Calendar.HOUR_OF_DAY) <= 11 || calendar.get(Calendar.HOUR_OF_DAY) >= 21))
                    sleep = true;
            }

            // In mode 2 one record that is not hidden, within plus or minus the interval, is
            // looked up. If its intensity is 0 it is marked hidden and sent back. Otherwise a
            // match at a different timestamp marks the new reading hidden, though it is still sent
            // below.
            if (userPreferences != null && userPreferences.getHeartMonitorMode() == 2) {
                HeartMonitorData heartMonitor = ContentProviderDB.queryOne(context, "ab5af651-bdbd-4672-8630-f736edd59f28",
                        new SelectQuery().whereGreaterThan("timestamp", newHeart.getTimestamp() - heartMonitorInterval)
                                .and()
                                .whereLessThan("timestamp", newHeart.getTimestamp() + heartMonitorInterval)
                                .and()
                                .whereNotEquals("hidden", true),
                        HeartMonitorData.class);

                if (heartMonitor != null) {
                    if (heartMonitor.getIntensity() == 0) {
                        heartMonitor.setHidden(true);
                        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(heartMonitor));
                    } else if (heartMonitor.getTimestamp() != newHeart.getTimestamp()) {
                        newHeart.setHidden(true);
                    }
                }
            }

            boolean hide = false;
            if (userPreferences != null && !userPreferences.isHidden() && userPreferences.getHeartMonitorMode() == 0) {
                // The window comes from the timestamp truncated to whole seconds: for 12:00:30.500
                // it takes records after 11:59:31.000 and before 12:01:29.000 with equal
                // intensity. A match with positive intensity keeps this sample from being sent.
                long floorTS = (newHeart.getTimestamp() / 1000) * 1000 - (1000 * 60) + 1000;
                long ceilTS = ((newHeart.getTimestamp() / 1000) * 1000);
                HeartMonitorData heartMonitor = ContentProviderDB.queryOne(context, "ab5af651-bdbd-4672-8630-f736edd59f28",
                        new SelectQuery()
                                .whereGreaterThan("timestamp", floorTS)
                                .and()
                                .whereLessThan("timestamp", ceilTS + (1000 * 60) - 1000)
                                .and()
                                .whereEquals("intensity", newHeart.getIntensity()),
                        HeartMonitorData.class);

                if (heartMonitor != null && heartMonitor.getIntensity() > 0)
                    hide = true;
            }

            // The sleep result is recorded on the reading through setIsActivityValue before it is
            // sent.
            newHeart.setIsActivityValue(sleep);
            // This filter applies only to non-sleep samples and needs a positive end. The start is
            // always compared, and a start of 0 excludes nothing because only heart values above 1
            // were queried.
            if (!sleep && userPreferences != null && userPreferences.isHeartMonitorRangeFilter() && userPreferences.getHeartMonitorRangeFilterEnd() > 0 && (newHeart.getIntensity() < userPreferences.getHeartMonitorRangeFilterStart() || newHeart.getIntensity() > userPreferences.getHeartMonitorRangeFilterEnd()))
                hide = true;

            // Only sent readings update heartMonitorData and timestampLast, so skipped samples
            // affect neither the next night check nor the return value.
            if (!hide) {
                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(newHeart));
                heartMonitorData = newHeart;
                timestampLast = activityData.getTimestamp();
            }
        }

        // Outside mode 0 the last sent reading goes to ProviderStore once, after the loop, not per
        // sample.
        if (heartMonitorData != null && userPreferences != null && userPreferences.getHeartMonitorMode() != 0) {
            ProviderStore.getInstance().updateHeartMonitor(context, heartMonitorData);
        }
        return timestampLast;
    }

    /**
     * Sends every activity sample from timestampFrom onward, with no upper bound, as a
     * workout-flagged reading. Only a heart value of exactly 0 is skipped, so 1 is kept here. The
     * workout range filter applies only when its end is positive.
     */
    public void markWorkoutHeartData(Context context, long timestampFrom) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        SelectQuery query = new SelectQuery()
                .whereGreaterThan("timestamp", timestampFrom - 1);

        List<ActivityData> activities = ContentProviderDB.queryAllPaged(context, "eda1409b-f397-4155-8ee0-1d6ae9c1e388", query.orderByAsc("timestamp"), ActivityData.class);
        for (ActivityData activityData : activities) {
            if (activityData.getHeartValue() == 0)
                continue;

            HeartMonitorData newHeart = new HeartMonitorData(activityData.getTimestamp(), activityData.getHeartValue());
            newHeart.setIsWorkout(true);
            boolean ignore = false;
            if (userPreferences != null && userPreferences.isWorkoutHeartRangeFilter() && userPreferences.getWorkoutHeartRangeFilterEnd() > 0 && (newHeart.getIntensity() < userPreferences.getWorkoutHeartRangeFilterStart() || newHeart.getIntensity() > userPreferences.getWorkoutHeartRangeFilterEnd()))
                ignore = true;

            if (!ignore)
                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(newHeart));
        }
    }

    /**
     * Exports in ascending order under the title StringTable.exportAction.
     */
    public void exportHeartDataDefault(Context context, long fromTimestamp, long toTimestamp) {
        exportHeartData(context, fromTimestamp, toTimestamp, false, StringTable.exportAction);
    }


    /**
     * Both bounds are exclusive and only intensities above 1 are read. If the ExportHelper step
     * throws, the exception message goes to AppUtils.sendSupportEmail instead of propagating.
     */
    public void exportHeartData(Context context, long fromTimestamp, long toTimestamp, boolean desc, String title) {
        List<HeartMonitorData> hearts = ContentProviderDB.queryAllPaged(context, "2ace62c8-a7d2-40b8-87b3-0a52eea641ef",
                new SelectQuery().whereGreaterThan("timestamp", fromTimestamp).and().whereLessThan("timestamp", toTimestamp).and().whereGreaterThan("intensity", 1).orderByAsc("timestamp"),
                HeartMonitorData.class);
        List<Object[]> export = buildExportRows(context, hearts);
        try {
            ExportHelper exportHelper = new ExportHelper();
            exportHelper.exportTable(context, export, desc, title);
        } catch (Exception e) {
            AppUtils.sendSupportEmail(context, e.getMessage());
        }
    }

    /**
     * Returns the rounded mean of all intensities, zeros included; an empty list yields 0, since
     * 0/0f is NaN and Math.round of NaN is 0.
     */
    public int averageIntensity(List<HeartMonitorData> heartMonitorData) {
        int counter = 0;
        int average = 0;
        for (HeartMonitorData hm : heartMonitorData) {
            average += hm.getIntensity();
            counter++;
        }

        return Math.round((average * 1.0f / counter));
    }

    /**
     * The first row holds the four localized column titles. Each reading then adds, in list order,
     * its intensity, raw millisecond timestamp, medium date in the resource locale, and time from
     * AppUtils.getTimeFormat.
     */
    public final List<Object[]> buildExportRows(Context context, List<HeartMonitorData> heartMonitorData) {
        List<Object[]> export = new ArrayList<>();
        Object[] header = {context.getString(R.string.main_heart_monitor_export_column_heartrate),
                context.getString(R.string.main_export_column_timestamp),
                context.getString(R.string.main_export_column_date),
                context.getString(R.string.main_export_column_time)};
        export.add(header);

        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
        DateFormat timeFormat = AppUtils.getTimeFormat(context, DateFormat.MEDIUM);

        for (HeartMonitorData a : heartMonitorData) {
            Date dateData = new Date(a.getTimestamp());

            Object[] item = {a.getIntensity(), a.getTimestamp(), dateFormat.format(dateData), timeFormat.format(dateData)};
            export.add(item);
        }
        return export;
    }

    /**
     * Returns {max, average, min, timestamp of min, timestamp of max}; a null list gives all
     * zeros.
     */
    public long[] computeStats(List<HeartMonitorData> heartMonitorList) {
        long[] stats = new long[5];  // max, average, min, tsmin, tsmax
        if (heartMonitorList == null)
            return stats;

        int min = Integer.MAX_VALUE;
        int max = 0;
        long tsmin = 0;
        long tsmax = 0;
        double value = 0;
        // Null entries and zero intensities are left out of max, min and the sum; strict
        // comparisons keep the earliest timestamp when an extreme value repeats.
        for (HeartMonitorData s : heartMonitorList) {
            if (s != null && s.getIntensity() != 0) {
                if (max < s.getIntensity()) {
                    max = s.getIntensity();
                    tsmax = s.getTimestamp();
                }
                if (min > s.getIntensity()) {
                    min = s.getIntensity();
                    tsmin = s.getTimestamp();
                }
                value += s.getIntensity();
            }
        }
        stats[0] = max;
        // The average divides by the full list size, skipped entries included, so [0, 60, 80]
        // gives 140 / 3, rounded to 47.
        if (heartMonitorList.size() > 0)
            stats[1] = (int) Math.round(value / (double) heartMonitorList.size());
        // If no entry counted, min reports 0 instead of Integer.MAX_VALUE; max already starts at
        // 0.
        stats[2] = min == Integer.MAX_VALUE ? 0 : min;
        stats[3] = tsmin;
        stats[4] = tsmax;

        return stats;
    }

    /**
     * Zones 1 to 5 map to their own color settings; any other value, such as 0 or 7, falls through
     * to the zone 6 color.
     */
    public int getZoneValue(int zone, Context context) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (zone == 1) {
            return userPreferences.getHeartZone1Color(context);
        } else if (zone == 2) {
            return userPreferences.getHeartZone2Color(context);
        } else if (zone == 3) {
            return userPreferences.getHeartZone3Color(context);
        } else if (zone == 4) {
            return userPreferences.getHeartZone4Color(context);
        } else if (zone == 5) {
            return userPreferences.getHeartZone5Color(context);
        } else {
            return userPreferences.getHeartZone6Color(context);
        }
    }

    /**
     * Converts an intensity to a zone with the current preferences, then to that zone's color.
     */
    public int getZoneValueForIntensity(int intensity, Context context) {
        return getZoneValue(HeartMonitorData.getZone(UserPreferences.getInstance(context), intensity), context);
    }

    public int getZoneValueForData(HeartMonitorData heartMonitorData, Context context) {
        return getZoneValueForIntensity(heartMonitorData.getIntensity(), context);
    }

    /**
     * Same mapping as getZoneValue but for title strings; numbers outside 1 to 5 get the zone 6
     * title.
     */
    public String getZoneTitle(Context context, int zoneNum) {
        if (zoneNum == 1) {
            return context.getString(R.string.heart_zone1_title);
        } else if (zoneNum == 2) {
            return context.getString(R.string.heart_zone2_title);
        } else if (zoneNum == 3) {
            return context.getString(R.string.heart_zone3_title);
        } else if (zoneNum == 4) {
            return context.getString(R.string.heart_zone4_title);
        } else if (zoneNum == 5) {
            return context.getString(R.string.heart_zone5_title);
        } else {
            return context.getString(R.string.heart_zone6_title);
        }
    }

    /**
     * Each label's upper bound is the previous label's lower bound, following getKind,
     * getChannelCount, getWeight, getVisibleCount, getWidth, getTargetCount and finally 0.
     */
    public String[] buildZoneLabels(IntMetrics metrics, Context context) {
        String[] labels = new String[6];

        labels[0] = metrics.getChannelCount() + " " + context.getString(R.string.heart_bpm) + " - " + metrics.getKind() + " " + context.getString(R.string.heart_bpm);
        labels[1] = metrics.getWeight() + " " + context.getString(R.string.heart_bpm) + " - " + metrics.getChannelCount() + " " + context.getString(R.string.heart_bpm);
        labels[2] = metrics.getVisibleCount() + " " + context.getString(R.string.heart_bpm) + " - " + metrics.getWeight() + " " + context.getString(R.string.heart_bpm);
        labels[3] = metrics.getWidth() + " " + context.getString(R.string.heart_bpm) + " - " + metrics.getVisibleCount() + " " + context.getString(R.string.heart_bpm);
        labels[4] = metrics.getTargetCount() + " " + context.getString(R.string.heart_bpm) + " - " + metrics.getWidth() + " " + context.getString(R.string.heart_bpm);
        labels[5] = "0 " + context.getString(R.string.heart_bpm) + " - " + metrics.getTargetCount() + " " + context.getString(R.string.heart_bpm);

        return labels;
    }

    // Entries 0-5: share of samples per zone in percent; entries 6-11: seconds spent per zone
    public int[] computeZoneDistribution(List<HeartMonitorData> heartMonitorData, IntMetrics metrics) {
        int[] zones = new int[12];
        HeartMonitorData last = null;
        int lastZone = -1;
        for (HeartMonitorData v : heartMonitorData) {
            int zone = v.getZone(metrics);
            // Zones must be 1 to 6, since zone - 1 indexes the array.
            zones[zone - 1]++;

            // Each gap between consecutive readings is credited in whole seconds to exactly one
            // zone; when both share a zone it goes there.
            if (last != null) {
                if (lastZone != zone) {
                    // On a zone change, the rounded midpoint decides. With an even sum it is
                    // equidistant and the gap goes to the current zone. With an odd sum it rounds
                    // up, favouring the lower intensity's zone: for 99 then 102 the midpoint 101
                    // is 2 from 99 and 1 from 102, so the gap goes to the zone of 99.
                    int midValue = Math.round((last.getIntensity() + v.getIntensity()) / 2f);
                    if (Math.abs(midValue - last.getIntensity()) > Math.abs(midValue - v.getIntensity())) {
                        zones[6 + lastZone - 1] += Math.abs(v.getTimestamp() - last.getTimestamp()) / 1000;
                    } else {
                        zones[6 + zone - 1] += Math.abs(v.getTimestamp() - last.getTimestamp()) / 1000;
                    }
                } else {
                    zones[6 + zone - 1] += Math.abs(v.getTimestamp() - last.getTimestamp()) / 1000;
                }
            }
            last = v;
            lastZone = zone;
        }
        // Percentages are rounded per zone, so they need not add up to 100; an empty list gives
        // NaN ratios, which Math.round turns into 0.
        double sum = heartMonitorData.size();
        for (int i = 0; i < 6; i++)
            zones[i] = (int) Math.round((double) zones[i] / sum * 100d);

        return zones;
    }

    /**
     * Removes readings that differ by at least getHeartGraphHideDiffPerc percent from the reading
     * before them, when the two are at most getHeartGraphHideDiffMinutes apart. The list must not
     * be empty, and it is changed in place and returned.
     */
    public List<HeartMonitorData> removeOutliers(UserPreferences userPreferences, List<HeartMonitorData> heartMonitorData) {
        HeartMonitorData last = heartMonitorData.get(0);
        List<HeartMonitorData> outliers = new ArrayList<HeartMonitorData>();
        for (HeartMonitorData v : heartMonitorData) {
            // last advances even past an outlier, so the next reading is compared with it. With 5
            // minutes and 20%, 70 followed a minute later by 95 gives |100 - 135.7| = 35.7, so 95
            // is removed. The first reading is compared with itself and kept while the percent
            // setting is positive.
            if (Math.abs(v.getTimestamp() - last.getTimestamp()) <= (userPreferences.getHeartGraphHideDiffMinutes() * 60 * 1000) &&
                    Math.abs(100d - ((1d * v.getIntensity() / (double) last.getIntensity()) * 100d)) >= userPreferences.getHeartGraphHideDiffPerc()) {
                outliers.add(v);
            }
            last = v;
        }
        heartMonitorData.removeAll(outliers);
        return heartMonitorData;
    }

    /**
     * Sends the reading to the provider and, only when getResult reports success, broadcasts the
     * action with keepScroll set to true.
     */
    public boolean updateHeartDataAndNotify(HeartMonitorData heartMonitorData, Context context) {
        boolean result = ContentProviderDB.getResult(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(heartMonitorData)));
        if (result) {
            Intent intent = AppUtils.buildActionIntent("6df58f55-d07e-413c-bdf8-7189896169b1");
            intent.putExtra("keepScroll", true);
            AppUtils.sendAppBroadcast(context, intent);
        }
        return result;
    }

    /**
     * Runs on a new thread. Timestamps are added only when positive and each hour only when 0 or
     * more, so -1 for both hours sends neither, and the boolean key is always false. After the
     * provider call it shows the done message, sends the action and runs progressRunnable, if
     * given, on that same thread.
     */
    public void startSyncWithRange(final Context appContext, int fromHour, int toHour, long fromTimestamp, long toTimestamp, Runnable progressRunnable) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();

                bundle.putBoolean("3f603f9a-504b-4d59-81d7-3fecbe0b10bd", false);
                if (fromTimestamp > 0) {
                    bundle.putLong("c9e80b76-95cd-41f5-94ef-694cb810649c", fromTimestamp);
                }
                if (toTimestamp > 0) {
                    bundle.putLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b", toTimestamp);
                }
                if (fromHour >= 0 || toHour >= 0) {
                    if (fromHour >= 0 && toHour < 0) {
                        bundle.putInt("71c0df99-42d7-4d11-862f-b10f4e566441", fromHour);
                    } else if (toHour >= 0 && fromHour < 0) {
                        bundle.putInt("41b6fa24-d20f-409f-aec0-95efa22ce23c", toHour);
                    } else if (toHour >= 0 && fromHour >= 0) {
                        bundle.putInt("71c0df99-42d7-4d11-862f-b10f4e566441", fromHour);
                        bundle.putInt("41b6fa24-d20f-409f-aec0-95efa22ce23c", toHour);
                    }
                }
                ContentProviderDB.callWithRetry(appContext, ContentProviderDB.contentUri, "1524c55d-4966-41b9-80fc-ee59717eb5fe", null, bundle);
                AppUtils.showMessage(appContext, appContext.getString(R.string.done));
                AppUtils.sendAction(appContext, "6df58f55-d07e-413c-bdf8-7189896169b1");
                if (progressRunnable != null)
                    progressRunnable.run();
            }
        }).start();
    }

    /**
     * Delegates with both hours at -1, which makes the request set its boolean key to true.
     */
    public void startSync(final Context appContext, final long fromTimestamp, final long toTimestamp, final boolean smooth) {
        startSyncInBackground(appContext, fromTimestamp, toTimestamp, smooth, -1, -1);
    }

    /**
     * Both timestamps are always put, even 0, and the boolean key becomes true only when both
     * hours are negative; smooth adds an int key with value 0.
     */
    public void startSyncInBackground(final Context appContext, final long fromTimestamp, final long toTimestamp, final boolean smooth, final int fromHour, final int toHour) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();

                bundle.putLong("c9e80b76-95cd-41f5-94ef-694cb810649c", fromTimestamp);
                bundle.putLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b", toTimestamp);
                if (smooth) {
                    bundle.putInt("55b40e2a-870a-4681-ac24-3fb1447b14be", 0);
                }
                if (fromHour < 0 && toHour < 0) {
                    bundle.putBoolean("3f603f9a-504b-4d59-81d7-3fecbe0b10bd", true);
                } else if (fromHour >= 0 && toHour < 0) {
                    bundle.putInt("71c0df99-42d7-4d11-862f-b10f4e566441", fromHour);
                } else if (toHour >= 0 && fromHour < 0) {
                    bundle.putInt("41b6fa24-d20f-409f-aec0-95efa22ce23c", toHour);
                } else if (toHour >= 0 && fromHour >= 0) {
                    bundle.putInt("71c0df99-42d7-4d11-862f-b10f4e566441", fromHour);
                    bundle.putInt("41b6fa24-d20f-409f-aec0-95efa22ce23c", toHour);
                }
                ContentProviderDB.callWithRetry(appContext, ContentProviderDB.contentUri, "1524c55d-4966-41b9-80fc-ee59717eb5fe", null, bundle);
                AppUtils.showMessage(appContext, appContext.getString(R.string.done));
                AppUtils.sendAction(appContext, "6df58f55-d07e-413c-bdf8-7189896169b1");
            }
        }).start();
    }

    /**
     * Sets the intensity on the passed object itself, sends it to the provider and sends the
     * action; a null reading returns false without any provider call.
     */
    public boolean updateIntensity(HeartMonitorData heartValue, int newValue, Context context) {
        if (heartValue != null) {
            heartValue.setIntensity(newValue);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(heartValue));
            AppUtils.sendAction(context, "6df58f55-d07e-413c-bdf8-7189896169b1");
            return true;
        } else {
            return false;
        }
    }
}
