/*
 * Turns stored activity samples in a timestamp range into sleep records, per-day summaries and
 * sleep intervals, and can also write them through the content provider. analyzeSleep loads and
 * filters the samples and runs SleepAnalyzer2 to detect sleep periods along one of two parser
 * paths. It then classifies each period's surrounding samples into intervals, tidies them with
 * mergeShortIntervals, and can split periods with splitCrossingSleeps. The returned SleepBundle
 * carries a status: -1 means too few samples, -2 means no sleep was detected, 1 means samples from
 * today at hours 0, 3 and 5 were all seen, and 2 covers every other case.
 */
package app.tables38;

import android.content.Context;

import app.database.DatabaseMigrator;
import app.query.SelectQuery;
import app.util.AppUtils;

import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.ActivityData;
import com.mc.miband1.model2.SleepData;
import com.mc.miband1.model2.SleepDayData;
import com.mc.miband1.model2.SleepIntervalData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class SleepAnalyzer3 {
    /**
     * The caller chooses whether sleeps are split by day and whether results are written to the
     * database; the returned lists are built the same way either way.
     */
    public SleepBundle analyzeSleep(Context context, long fromTimestamp, long toTimestamp,
                             boolean bySleepDay, boolean saveToDb) {

        // A strict greater-than on fromTimestamp - 1 makes the lower bound inclusive, and
        // toTimestamp + 1 does the same for the upper bound; a toTimestamp of zero or less leaves
        // the range open at the end.
        SelectQuery selectQuery = new SelectQuery().whereGreaterThan("timestamp", fromTimestamp - 1);

        if (toTimestamp > 0) {
            selectQuery = selectQuery.and().whereLessThan("timestamp", toTimestamp + 1);
        }
        selectQuery = selectQuery.orderByAsc("timestamp");

        List<ActivityData> activityDataList = ContentProviderDB.queryAllPaged(
                context, "eda1409b-f397-4155-8ee0-1d6ae9c1e388",
                selectQuery, ActivityData.class);
        activityDataList = DatabaseMigrator.filterActivityData(activityDataList, false);

        // Ten or fewer samples left after filtering give status -1 with no lists.
        if (activityDataList.size() <= 10) {
            return new SleepBundle(-1);
        }
        Calendar sampleCal = GregorianCalendar.getInstance();

        // These flags record whether any sample falls on the current date at hour 0, 3 or 5; they
        // decide between status 1 and 2 at the end.
        boolean seenHour0 = false;
        boolean seenHour3 = false;
        boolean seenHour5 = false;
        Calendar nowDateCal = GregorianCalendar.getInstance();

        // The loop starts at index 1, so the first sample never sets a flag, and sampleCal stops
        // being updated once all three flags are set.
        for (int i = 1; i < activityDataList.size(); i++) {
            ActivityData activityData = activityDataList.get(i);

            if (!seenHour0 || !seenHour3 || !seenHour5) {
                sampleCal.setTimeInMillis(activityData.getTimestamp());
            }
            if (!seenHour0) {
                if (AppUtils.isSameDayCalendars(sampleCal, nowDateCal) && sampleCal.get(Calendar.HOUR_OF_DAY) == 0) {
                    seenHour0 = true;
                }
            }
            if (!seenHour3) {
                if (AppUtils.isSameDayCalendars(sampleCal, nowDateCal) && sampleCal.get(Calendar.HOUR_OF_DAY) == 3) {
                    seenHour3 = true;
                }
            }
            if (!seenHour5) {
                if (AppUtils.isSameDayCalendars(sampleCal, nowDateCal) && sampleCal.get(Calendar.HOUR_OF_DAY) == 5) {
                    seenHour5 = true;
                }
            }
        }

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        List<SleepData> newSleepData = new ArrayList<>();
        SleepAnalyzer2 sleepAnalyzer2 = new SleepAnalyzer2(activityDataList);
        try {

            // Parser version 4 uses awake types and sleep runs, and any other version uses calc
            // types and sleep periods; if either path throws, newSleepData is left empty, but
            // detectedSleepData is still read from the analyzer below.
            if (userPreferences.getSleepParserVersion() == 4) {
                sleepAnalyzer2.assignAwakeTypes(context);
                sleepAnalyzer2.buildSleepRuns();

            } else {
                sleepAnalyzer2.assignCalcTypes();
                sleepAnalyzer2.buildSleepPeriods();
            }
            newSleepData = sleepAnalyzer2.mergeSleepData(context);

        } catch (Exception e) {
            newSleepData = new ArrayList<>();
            e.printStackTrace();
        }

        List<SleepData> detectedSleepData = sleepAnalyzer2.getSleepData();
        // sleepDetected is fixed here, before later filtering, so status 1 or 2 can be returned
        // even when every period is dropped further down.
        boolean sleepDetected = detectedSleepData.size() > 0;

        // Each period's window reaches 60 minutes before its start and 60 / 3 = 20 minutes after
        // its end, so a sleep from 23:00 to 07:00 takes in samples from 22:00 to 07:20 inclusive.
        int additionalIntervalToAnalyse = 60;

        int shortIntervalMinutes;
        // The parse level sets the longest awake gap, in minutes, that mergeShortIntervals may
        // relabel: level 1 gives 2, level 2 gives 6, and any other level gives 16.
        if (userPreferences.getSleepParseLevel() == 1) {
            shortIntervalMinutes = 2;
        } else if (userPreferences.getSleepParseLevel() == 2) {
            shortIntervalMinutes = 6;
        } else {
            shortIntervalMinutes = 16;
        }


        try {

            // Attach the surrounding activity data to each sleep period
            for (SleepData sleepData : detectedSleepData) {
                List<ActivityData> actList = new ArrayList<>();
                long fromSD = sleepData.getStartDateTime() - (additionalIntervalToAnalyse * 60000);
                long toSD = sleepData.getEndDateTime() + (additionalIntervalToAnalyse / 3 * 60000);
                for (ActivityData actItem : activityDataList) {
                    if (actItem.getTimestamp() >= fromSD && actItem.getTimestamp() <= toSD) {
                        // Every sample in the window is reset to calc type 4 before
                        // classification; a sample that lies in two overlapping windows is the
                        // same object, so the later period resets it again.
                        actItem.setCalcType(4);
                        actList.add(actItem);
                    }
                }
                sleepData.setActivityDataList(actList);
            }

            for (SleepData sleepData : detectedSleepData) {
                List<ActivityData> actList = sleepData.getActivityDataList();
                long fromSD = sleepData.getStartDateTime();
                long toSD = sleepData.getEndDateTime();

                // getIntervals is read right after this call, so it holds the intervals for this
                // period only if the calls stay in this order.
                sleepAnalyzer2.calculateCalcTypes(context, actList, fromSD, toSD);

                ArrayList<SleepIntervalData> detectedSleepIntervals = sleepAnalyzer2.getIntervals();
                if (detectedSleepIntervals.size() > 0) {

                    // Fix first interval
                    SleepIntervalData edgeInterval = detectedSleepIntervals.get(0);
                    // The first and last intervals are stretched to the exact period bounds and
                    // forced to type 4; with a single interval, both changes apply to it.
                    edgeInterval.setStartDateTime(sleepData.getStartDateTime());
                    edgeInterval.setType(4);
                    // Fix last interval
                    edgeInterval = detectedSleepIntervals.get(detectedSleepIntervals.size() - 1);
                    edgeInterval.setEndDateTime(sleepData.getEndDateTime());
                    edgeInterval.setType(4);

                    mergeShortIntervals(detectedSleepIntervals, shortIntervalMinutes);

                }

                sleepData.setIntervals(detectedSleepIntervals);
                // Totals are computed from the intervals here, before any split, and
                // splitCrossingSleeps later subtracts the split-off part from them.
                sleepData.calculateTotalsFromIntervals(context, false);

            }

            if (bySleepDay) {
                detectedSleepData = splitCrossingSleeps(context, detectedSleepData);
            }

            // Merged sleeps get a single interval spanning the whole period
            for (SleepData sleepData : newSleepData) {
                // Each merged sleep is given one type-11 interval that covers its whole span,
                // replacing any intervals it had.
                SleepIntervalData wholeInterval = new SleepIntervalData(sleepData.getStartDateTime(),
                        sleepData.getEndDateTime(), 11);
                List<SleepIntervalData> intervals = new ArrayList<>();
                intervals.add(wholeInterval);
                sleepData.setIntervals(intervals);
            }
        } catch (Exception e) {
        }


        // Merged sleeps go after the detected ones and then pass through the same filtering and
        // saving.
        detectedSleepData.addAll(newSleepData);

        List<SleepData> legacySleepDataCandidates = new ArrayList<>();
        for (SleepData sleepData : detectedSleepData) {
            // Only periods with more than four samples are checked, and the first two and last two
            // samples are skipped; with six samples, only indexes 2 and 3 are examined. A period
            // is dropped when every examined sample has one of the two listed category values.
            if (sleepData.getActivityDataList().size() > 4) {
                int emptyCount = sleepData.getActivityDataList().size() - 2;
                boolean empty = true;
                for (int i = 2; i < emptyCount; i++) {
                    ActivityData act = sleepData.getActivityDataList().get(i);
                    if (act.getCategory() != (byte) 0x70 && act.getCategory() != (byte) 0x7b) {
                        empty = false;
                    }
                }
                if (empty) {
                    legacySleepDataCandidates.add(sleepData);
                    new StringBuilder().append("Removed fake 112 sleepData ").append(sleepData.toString());
                }
            }
        }
        detectedSleepData.removeAll(legacySleepDataCandidates);

        List<SleepDayData> sleepDayDataList = new ArrayList<>();
        List<SleepIntervalData> sleepIntervalDataList = new ArrayList<>();

        for (SleepData sleepData : detectedSleepData) {
            // Only periods with more than four total minutes are saved or reported.
            if (sleepData.getTotalMinutes(true) > 4) {
                if (saveToDb) {
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                            "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                            ContentProviderDB.parcelableBundle(sleepData));
                }
                for (SleepIntervalData sleepIntervalData : sleepData.getIntervals()) {
                    boolean deleted = false;
                    if (saveToDb) {
                        // When calcIntervalsHeartAvgAndSave reports a deletion, the interval is
                        // not written again, but it is still added to the returned list.
                        deleted = sleepIntervalData.calcIntervalsHeartAvgAndSave(context);
                    }
                    if (!deleted) {
                        if (saveToDb) {
                            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                                    ContentProviderDB.parcelableBundle(sleepIntervalData));
                        }
                    }
                    sleepIntervalDataList.add(sleepIntervalData);
                }

                // An existing day record is recalculated, a new one is not, and turnover is
                // computed in both cases.
                SleepDayData sleepDayData = sleepData.getSleepDayData(context);

                if (!sleepDayData.isJustCreated()) {
                    sleepDayData.reCalc(context);
                }
                sleepDayData.calcTurnOver(context);

                if (saveToDb) {
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                            "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                            ContentProviderDB.parcelableBundle(sleepDayData));
                }

                // The day record is saved before this check, but only the first record found for
                // each day goes into the returned list.
                boolean newday = true;
                for (SleepDayData restingDay : sleepDayDataList) {
                    if (restingDay.equalsDay(sleepDayData)) {
                        newday = false;
                    }
                }
                if (newday) {
                    sleepDayDataList.add(sleepDayData);
                }
            }
        }

        if (sleepDetected) {
            if (seenHour0 && seenHour3 && seenHour5) {
                return new SleepBundle(1, sleepDayDataList, sleepIntervalDataList);
            } else {
                return new SleepBundle(2, sleepDayDataList, sleepIntervalDataList);
            }

        } else {
            return new SleepBundle(-2, sleepDayDataList, sleepIntervalDataList);
        }
    }

    /**
     * Relabels short type-4 gaps that sit between type-5 intervals as type 5, then folds each run
     * of equal-type neighbours into the first interval of the run. Lists of four or fewer
     * intervals are returned unchanged.
     */
    public final void mergeShortIntervals(ArrayList<SleepIntervalData> intervals, int shortInterval) {
        int intervalCount = intervals.size();
        if (intervalCount <= 4) {
            return;
        }

        // With intervalCount 7, i runs from 1 to 3, so r reaches index 5 at most and never the last
        // interval.
        for (int i = 1; i < intervalCount - 3; i++) {
            SleepIntervalData p = intervals.get(i);
            SleepIntervalData q = intervals.get(i + 1);
            SleepIntervalData r = intervals.get(i + 2);

            // With shortInterval 6, types 5, 4, 5 whose middle interval lasts 6 minutes become 5,
            // 5, 5.
            if (p.getType() == 5 && q.getType() == 4 && r.getType() == 5 &&
                    q.getDurationMinutes() <= shortInterval) {
                q.setType(5);
            }
        }

        List<SleepIntervalData> toRemove = new ArrayList<>();
        // The first and last intervals never merge, because i starts at 1 and j stays below
        // intervalCount - 1. The i++ inside the inner loop skips intervals already absorbed: if
        // indexes 1 to 3 share a type, index 1 absorbs 2 and 3, and the outer loop resumes at 4.
        // Removal waits until after the loops so the indexes do not shift.
        for (int i = 1; i < intervalCount - 2; i++) {
            SleepIntervalData p = intervals.get(i);
            for (int j = i + 1; j < intervalCount - 1; j++) {
                SleepIntervalData q = intervals.get(j);
                if (p.getType() == q.getType()) {
                    p.mergeInterval(q);
                    toRemove.add(q);
                    i++;
                } else {
                    break;
                }
            }
        }

        intervals.removeAll(toRemove);
    }

    /**
     * Each sleep that passes the hour test is cut by split21 into a new earlier part. The original
     * is then moved to start 20 seconds after that part ends, and the part's deep, light, total
     * and awake values are subtracted from it. The new parts are inserted into the list, which is
     * changed in place and returned.
     */
    public final List<SleepData> splitCrossingSleeps(Context context, List<SleepData> sleepDataList) {
        List<Long> daysAdded = new ArrayList<>();
        List<SleepDayData> daysToAdd = new ArrayList<>();
        List<SleepData> sleepDataToAdd = new ArrayList<>();
        for (SleepData sd : sleepDataList) {
            Calendar startCal = GregorianCalendar.getInstance();
            startCal.setTimeInMillis(sd.getStartDateTime());
            Calendar endCal = GregorianCalendar.getInstance();
            endCal.setTimeInMillis(sd.getEndDateTime());
            // Start 18:00 and end 22:00 split, since 18 < 20 and 22 > 20. Start 19:00 and end
            // 06:00 split because the end hour is lower and 19 < 20. Start 23:00 and end 07:00
            // never split, because its start hour is not below 20.
            if ((endCal.get(Calendar.HOUR_OF_DAY) > 20 && startCal.get(Calendar.HOUR_OF_DAY) < 20) ||
                    (endCal.get(Calendar.HOUR_OF_DAY) < startCal.get(Calendar.HOUR_OF_DAY) && startCal.get(Calendar.HOUR_OF_DAY) < 20)) {

                SleepData newSleepData = sd.split21(context);
                SleepDayData sleepDayData = newSleepData.getSleepDayData(context);

                if (!daysAdded.contains(sleepDayData.getDayDate())) {
                    daysToAdd.add(sleepDayData);
                    daysAdded.add(sleepDayData.getDayDate());
                }

                sd.setStartDateTime(newSleepData.getEndDateTime() + 20000);
                sd.setTotalNREM(sd.getTotalDeep() - newSleepData.getTotalDeep());
                sd.setTotalREM(sd.getTotalLight() - newSleepData.getTotalLight());
                sd.setTotalMinutes(sd.getTotalMinutes(true) - newSleepData.getTotalMinutes(true));
                sd.setAwake(sd.getAwake() - newSleepData.getAwake());

                sleepDayData = sd.getSleepDayData(context);

                if (!daysAdded.contains(sleepDayData.getDayDate())) {
                    daysToAdd.add(sleepDayData);
                    daysAdded.add(sleepDayData.getDayDate());
                }

                sleepDataToAdd.add(newSleepData);
            }
        }

        // The insert position is the number of sleeps that end at or before the new part's start,
        // which keeps a time-ordered list in order.
        for (SleepData sd : sleepDataToAdd) {
            int pos = 0;
            for (SleepData sdp : sleepDataList) {
                if (sdp.getEndDateTime() <= sd.getStartDateTime()) {
                    pos++;
                }
            }
            if (pos > sleepDataList.size()) {
                pos = sleepDataList.size();
            }
            sleepDataList.add(pos, sd);
        }

        return sleepDataList;
    }
}
