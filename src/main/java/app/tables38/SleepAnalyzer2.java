/*
 * Labels a sequence of ActivityData records with per-record calcType codes, then turns those codes
 * into sleep intervals and sleep sessions. calculateCalcTypes computes windowed intensity features
 * for each record and gets a code from a TreeScorer or from step counts. It then smooths the codes
 * against their neighbours and cuts the list into typed intervals through addInterval, which joins
 * adjacent same-type pieces via lastInterval. Simpler labelling of the constructor's activities
 * list comes from assignCalcTypes or assignAwakeTypes. buildSleepPeriods or buildSleepRuns then
 * group those records into SleepData entries, which mergeSleepData joins across short gaps judged
 * by classifyWindow. calculateCalcTypes must run before addInterval or getIntervals, because it
 * creates the intervals list and sets minIntervalMs.
 */
package app.tables38;

import android.content.Context;

import app.query.SelectQuery;
import app.util.AppUtils;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.ActivityData;
import com.mc.miband1.model2.SleepData;
import com.mc.miband1.model2.SleepIntervalData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class SleepAnalyzer2 {

    // Minimum duration of interval under which it should be discarded (ms)
    public int minIntervalMs;
    // List of intervals
    public ArrayList<SleepIntervalData> intervals;
    /**
     * Records read by assignCalcTypes, assignAwakeTypes, buildSleepPeriods and buildSleepRuns;
     * calculateCalcTypes works on the list passed to it instead.
     */
    public List<ActivityData> activities;
    /**
     * Replaced by a new list at the start of each build method; mergeSleepData edits it in place
     * and removes merged entries from it.
     */
    public List<SleepData> sleepData;
    /**
     * Static, so every instance shares it: the number of following entries buildSleepPeriods
     * inspects after a zero entry to decide that a period has ended.
     */
    public static int windowSize = 15;

    /**
     * Written into a SleepData end time to flag it as merged into an earlier entry; mergeSleepData
     * skips such entries when picking the previous one and deletes them afterwards.
     */
    public int removedMarker = -1;

    // Last interval to allow interval joining
    public SleepIntervalData lastInterval;

    /**
     * Leaves intervals null and minIntervalMs at zero; both are set only by calculateCalcTypes.
     */
    public SleepAnalyzer2(
            List<ActivityData> activities) {
        this.activities = activities;
        this.sleepData = new ArrayList<>();
    }

    /**
     * Returns false when the span is rejected, so the caller keeps its current start and the
     * rejected time is folded into the next span it offers. Uses the intervals list, which
     * calculateCalcTypes creates before its interval loop.
     */
    public final boolean addInterval(long start, long end, short type) {

        int sleepType = SleepAnalyzer.toSleepType(type);

        // Only sleep type 7 is exempt from the minimum length; with minIntervalMs at 121000, a
        // 90-second span of any other type is dropped.
        if (sleepType != 7 && end - start < minIntervalMs) {
            return false;
        }
        // 270 minutes is 16,200,000 ms; spans of that length or longer are rejected whatever their
        // type.
        if (end - start >= 270 * 60 * 1000) {
            return false;
        }
        SleepIntervalData interval = new SleepIntervalData(start, end, sleepType);

        // Joins only with the most recent accepted interval, when the types match and the gap from
        // its end is at most 61 seconds. For example, an interval ending at 100000 and a same-type
        // one starting at 160000 (gap 60000) are merged.
        if (lastInterval != null && lastInterval.getType() == interval.getType() && interval.getStartDateTime() - lastInterval.getEndDateTime() <= 61000) {
            // Try to join two intervals
            lastInterval.mergeInterval(interval);
        } else {
            // Add a new interval
            this.intervals.add(interval);
            // Only a newly added interval becomes the join target; after a merge, lastInterval
            // stays the enlarged one.
            lastInterval = interval;
        }
        return true;
    }

    /**
     * Returns false without changes for lists of ten or fewer records. Otherwise it labels every
     * record with a calcType, removes records outside the timestamp window, rebuilds intervals
     * from the remaining codes and returns true; the list is modified in place.
     */
    public boolean calculateCalcTypes(Context context, List<ActivityData> activityDataList, long firstActivityTimestamp, long firstActivityTimestampEnd) {
        if (activityDataList.size() <= 10)
            return false;

        boolean hasWindow = false;

        // hasWindow only controls whether a scorer result of 0 is raised to 1 later; the window
        // bounds are compared for every record either way.
        if (firstActivityTimestamp > 0 && firstActivityTimestampEnd > 0)
            hasWindow = true;

        UserPreferences userPreferences = UserPreferences.getInstance(context);
        ArrayTask task = new TreeScorer();
        // Slots 0 and 2 to 11 are filled for each record before the scorer runs, and the same
        // array is reused for every record.
        final Double[] features = new Double[20];
        long lastActivity = 0;

        List<ActivityData> toRemove = new ArrayList<>();

        // before holds up to 60 records preceding the current one and after up to 20 records
        // further ahead; the averages and variances below are taken over them.
        LinkedList<ActivityData> before = new LinkedList<>(),
                after = new LinkedList<>();

        //Loading more data into data structure
        for (int i = 2; i < 20 + 1; i++) {
            if (i < activityDataList.size())
                after.add(activityDataList.get(i));
        }

        for (int i = 1; i < activityDataList.size(); i++) {
            ActivityData ad = activityDataList.get(i);

            // The windows slide only when the record is more than 50,000 timestamp units past the
            // last slide point, so records packed closer together share one window position.
            // lastActivity starts at 0, so any record with a timestamp above 50,000 slides on the
            // first pass.
            if (ad.getTimestamp() - lastActivity > 20 * 2500) {
                if (before.size() >= 60) {
                    before.removeFirst();
                }
                // Adds the record before the current one, so before never contains the current
                // record itself.
                before.add(activityDataList.get(i - 1));
                if (after.size() >= 20) {
                    after.removeFirst();
                }
                // When every step slides, after stays the 20 records following the current one;
                // for example, at i = 5 it holds indices 6 to 25 where they exist.
                if (i + 20 < activityDataList.size())
                    after.add(activityDataList.get(i + 20));

                lastActivity = ad.getTimestamp();
            }

            try {
                // Category
                features[0] = (double) (ad.getCategory());

                // Each average divides by the fixed window length, whatever number of records the
                // window currently holds.
                double movingAverage20 = SleepAnalyzer.sumIntensity(before, 20, true);
                movingAverage20 = movingAverage20 / 20.0;
                features[2] = movingAverage20;

                double movingAverage15 = SleepAnalyzer.sumIntensity(before, 15, true);
                movingAverage15 = movingAverage15 / 15.0;
                features[3] = movingAverage15;

                double movingAverage10 = SleepAnalyzer.sumIntensity(before, 10, true);
                movingAverage10 = movingAverage10 / 10.0;
                features[4] = movingAverage10;

                double movingAverage10f = SleepAnalyzer.sumIntensity(after, 10, false);
                movingAverage10f = movingAverage10f / 10.0;
                features[5] = movingAverage10f;

                double movingAverage20f = SleepAnalyzer.sumIntensity(after, 20, false);
                movingAverage20f = movingAverage20f / 20.0;
                features[6] = movingAverage20f;

                // Each variance is centred on the matching average from above and is again divided
                // by the fixed window length.
                double variance20 = SleepAnalyzer.sumSquaredDeviation(before, 20, features[2], true);
                variance20 = variance20 / 20.0;
                features[7] = variance20;

                double variance15 = SleepAnalyzer.sumSquaredDeviation(before, 15, features[3], true);
                variance15 = variance15 / 15.0;
                features[8] = variance15;

                double variance10 = SleepAnalyzer.sumSquaredDeviation(before, 10, features[4], true);
                variance10 = variance10 / 10.0;
                features[9] = variance10;

                double variance10f = SleepAnalyzer.sumSquaredDeviation(after, 10, features[5], false);
                variance10f = variance10f / 10.0;
                features[10] = variance10f;

                double variance20f = SleepAnalyzer.sumSquaredDeviation(after, 20, features[6], false);
                variance20f = variance20f / 20.0;
                features[11] = variance20f;

                // Records outside firstActivityTimestamp to firstActivityTimestampEnd get code 9
                // and are only queued for removal, so they still count as neighbours in the
                // smoothing pass below.
                if (ad.getTimestamp() < firstActivityTimestamp || ad.getTimestamp() > firstActivityTimestampEnd) {
                    ad.setCalcType(9);
                    toRemove.add(ad);
                } else {
                    // Ten or more steps gives code 3 directly; the scorer only decides for records
                    // with fewer steps.
                    if (ad.getSteps() >= 10) {
                        ad.setCalcType(3);
                    } else {
                        // The scorer's result is cast to short and stored as the code.
                        ad.setCalcType((short) task.execute(features));

                        if (hasWindow == true && ad.getCalcType() == 0) {
                            ad.setCalcType(1);
                        }
                    }
                }

            } catch (Exception ex) {
            }
        }

        // Smoothing pass over records that have five neighbours on each side. Codes change in
        // place, so a record's earlier neighbours already carry their smoothed values when it is
        // examined.
        for (int i = 5; i < activityDataList.size() - 5; i++) {
            ActivityData ad = activityDataList.get(i);
            // startSum and endSum add getCalcType01 over the five records before and the five
            // after.
            int startSum = (int) activityDataList.get(i-1).getCalcType01() +
                    (int) activityDataList.get(i-2).getCalcType01() +
                    (int) activityDataList.get(i-3).getCalcType01() +
                    (int) activityDataList.get(i-4).getCalcType01() +
                    (int) activityDataList.get(i-5).getCalcType01();
            int endSum = (int) activityDataList.get(i+1).getCalcType01() +
                    (int) activityDataList.get(i+2).getCalcType01() +
                    (int) activityDataList.get(i+3).getCalcType01() +
                    (int) activityDataList.get(i+4).getCalcType01() +
                    (int) activityDataList.get(i+5).getCalcType01();

            // A code-0 record whose sums on both sides are above 2 takes a new code derived from
            // its neighbours' codes.
            if (ad.getCalcType() == 0) {
                if (startSum > 2 && endSum > 2) {
                    // This is mistake
                    double avgTypeStart = (int)activityDataList.get(i-1).getCalcType() +
                            (int)activityDataList.get(i-2).getCalcType() +
                            (int)activityDataList.get(i-3).getCalcType() +
                            (int)activityDataList.get(i-4).getCalcType() +
                            (int)activityDataList.get(i-5).getCalcType();
                    double avgTypeEnd = (int)activityDataList.get(i+1).getCalcType() +
                            (int)activityDataList.get(i+2).getCalcType() +
                            (int)activityDataList.get(i+3).getCalcType() +
                            (int)activityDataList.get(i+4).getCalcType() +
                            (int)activityDataList.get(i+5).getCalcType();

                    avgTypeStart = avgTypeStart / 5;
                    avgTypeEnd = avgTypeEnd / 5;
                    // The score is the mean of the start and end averages. For example, start 3
                    // and end 2 gives 2.5, and floor is 2.
                    double score = (avgTypeStart + avgTypeEnd) / 2;
                    ad.setCalcType((short)Math.floor(score));
                }
            } else {
                // A non-zero record whose sums on both sides are below 2 takes a code from its
                // neighbours' codes. For example, codes 0,0,0,0,1 before and all 0 after give 0.2
                // and 0, so the score 0.2 floors to 0.
                if (startSum < 2 && endSum < 2) {
                    double avgTypeStart = (int)activityDataList.get(i-1).getCalcType() +
                            (int)activityDataList.get(i-2).getCalcType() +
                            (int)activityDataList.get(i-3).getCalcType() +
                            (int)activityDataList.get(i-4).getCalcType() +
                            (int)activityDataList.get(i-5).getCalcType();
                    double avgTypeEnd = (int)activityDataList.get(i+1).getCalcType() +
                            (int)activityDataList.get(i+2).getCalcType() +
                            (int)activityDataList.get(i+3).getCalcType() +
                            (int)activityDataList.get(i+4).getCalcType() +
                            (int)activityDataList.get(i+5).getCalcType();

                    avgTypeStart = avgTypeStart / 5;
                    avgTypeEnd = avgTypeEnd / 5;
                    double score = avgTypeStart + avgTypeEnd / 2;
                    ad.setCalcType((short)Math.floor(score));
                } else {
                    // Otherwise an isolated code-3 record, with neither direct neighbour at 3 and
                    // fewer than ten steps, is lowered to 2, or to 1 when either neighbour is 2.
                    if (ad.getCalcType() == 3) {
                        if (activityDataList.get(i - 1).getCalcType() != 3 && activityDataList.get(i + 1).getCalcType() != 3 && ad.getSteps() < 10) {
                            if (activityDataList.get(i - 1).getCalcType() != 2 && activityDataList.get(i + 1).getCalcType() != 2) {
                                ad.setCalcType(2);
                            } else {
                                ad.setCalcType(1);
                            }
                        }
                    }
                }
            }
        }

        // let's try to guess correct minimum interval
        minIntervalMs = 121000;

        // Sleep parse levels 1 to 5 map to 31, 61, 121, 181 or 241 seconds. Level 3 and any other
        // value give 121 seconds, the same as the value set just above, which also stays when no
        // preferences object is returned.
        if (userPreferences != null) {
            switch (userPreferences.getSleepParseLevel()) {
                case 1:
                    minIntervalMs = 31 * 1000;
                    break;
                case 2:
                    minIntervalMs = 61 * 1000;
                    break;
                case 3:
                default:
                    minIntervalMs = 121 * 1000;
                    break;
                case 4:
                    minIntervalMs = 181 * 1000;
                    break;
                case 5:
                    minIntervalMs = 241 * 1000;
                    break;
            }
        }

        ///////////////////////////SECOND PART OF ANALYSIS///////////////////////////
        if (activityDataList.get(0).getTimestamp() < firstActivityTimestamp)
            toRemove.add(activityDataList.get(0));
        // Removes the queued out-of-window records, plus the first record when it precedes
        // firstActivityTimestamp, since the labelling loop started at index 1 and never checked
        // it.
        activityDataList.removeAll(toRemove);

        int sz = activityDataList.size();

        // A fresh list on each call, so intervals from an earlier call are discarded.
        intervals = new ArrayList<>();

        // startTs marks where the current run of non-zero codes began.
        long startTs = activityDataList.get(0).getTimestamp(); // start activity

        short currentType = activityDataList.get(0).getCalcType();


        for (int i = 1; i < sz; i++) {
            ActivityData ad = activityDataList.get(i);

            // Only a change of code closes a span: 0 to positive just moves the start, and a
            // positive code ending becomes a candidate interval. For example, codes 0,2,2,1 at
            // times 0, 60000, 120000, 180000 start at 60000 and offer a 120000 ms span of code 2.
            // At a 121000 ms minimum that span is rejected unless it maps to sleep type 7, so
            // startTs stays at 60000.
            if (currentType != ad.getCalcType()) {
                // We cannot just add intervals .. we need to skip short intervals
                if (currentType == 0 && ad.getCalcType() > 0) {
                    // Skip inactive intervals
                    startTs = ad.getTimestamp();
                } else if (currentType > 0 && ad.getCalcType() == 0) {
                    if (addInterval(startTs, ad.getTimestamp(), currentType)) {
                        // Not skipped ... so let's start again
                        startTs = ad.getTimestamp();
                    }
                } else if (currentType > 0 && ad.getCalcType() > 0) {
                    if (addInterval(startTs, ad.getTimestamp(), currentType)) {
                        // Not skipped ... so let's start again
                        startTs = ad.getTimestamp();
                    }
                }

                // currentType follows every change, even after a rejected span, so the next span
                // offered carries the new code with the old start.
                currentType = ad.getCalcType();
            }
        }

        // Add the last step on the array
        if (currentType > 0 && (activityDataList.get(activityDataList.size() - 1).getTimestamp() - startTs) > 121000)
            addInterval(startTs, activityDataList.get(activityDataList.size() - 1).getTimestamp(), currentType);
        return true;
    }


    /**
     * Returns 3, 1 or 2 for the gap from start to end, based on the steps stored between one
     * second before start and one second after end. minutes rounds down, and ratio is steps per
     * ten minutes: 45 steps over 30 minutes gives 45 / 3 = 15.
     */
    public final int classifyWindow(Context context, long start, long end) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        List<ActivityData> activityDataList =
            ContentProviderDB.queryAllPaged(context,
                    "eda1409b-f397-4155-8ee0-1d6ae9c1e388", new SelectQuery()
                            .whereGreaterThan("timestamp", start - 1000).and().whereLessThan("timestamp", end + 1000), ActivityData.class);
        int steps = 0;

        for (ActivityData ad : activityDataList) {
            steps += ad.getSteps();
        }

        // For a gap under a minute, minutes is 0, so the float division gives infinity when steps
        // are positive and NaN when they are zero. NaN fails every comparison below, so the method
        // then returns 2.
        int minutes = (int) ((end - start) / 60000);
        float ratio = (float) steps * 1.0f / ((float) minutes / 10.0f);
        // ratio is steps per 10 minutes

        if (userPreferences != null && userPreferences.isSleepWalkingDetection()) {
            // With sleepwalking detection on, a rate of at least 10 steps per ten minutes over a
            // gap under an hour returns 3 before the length check.
            if (ratio >= 10 && minutes < 60) { // Maybe sleepwalking
                return 3;
            }
        }
        // Past that check, gaps of ten minutes or less return 2, as do longer gaps with a rate
        // under 10; only a longer active gap returns 1.
        if (minutes > 10) {
            if (ratio >= 10) {
                return 1;
            } else {
                return 2;
            }
        }
        return 2;
    }

    /**
     * Looks for a run of at least three non-zero codes followed, within 40 entries, by more than
     * 17 zero codes. It then extends the period until a zero entry is followed by windowSize
     * non-zero entries, or the list nears its end. Each period spanning at least 20 entries is
     * added to sleepData with its indices and timestamps.
     */
    public void buildSleepPeriods() {
        sleepData = new ArrayList<>();
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).getCalcType() != 0) {
                // Length of the non-zero run starting at i, sleepStart ends on the first zero after it
                int runLength = 1;
                int sleepStart;
                // Example: codes at i, i+1 and i+2 non-zero and at i+3 zero give runLength 3 and
                // sleepStart i+3.
                while (true) {
                    sleepStart = i + runLength;
                    if (sleepStart >= activities.size() || activities.get(sleepStart).getCalcType() == 0) {
                        break;
                    }
                    runLength++;
                }
                // Runs of one or two non-zero entries are ignored, and the scan moves on to the
                // next index.
                if (runLength > 2) {
                    int awakePos = Integer.MAX_VALUE;
                    int zerosAfterRun = 0;
                    // Looks at the 40 entries after the first zero; awakePos keeps the offset of
                    // the first code-2 entry among them and stays at Integer.MAX_VALUE when there
                    // is none.
                    for (int j = 1; j <= 40; j++) {
                        if (sleepStart + j >= activities.size())
                            break;
                        short calcType = activities.get(sleepStart + j).getCalcType();
                        if (calcType == 0) {
                            zerosAfterRun++;
                        } else if (calcType == 2 && j < awakePos) {
                            awakePos = j;
                        }
                    }
                    // sleepStart steps back to the last non-zero entry of the run, then jumps
                    // forward by awakePos when a code-2 entry lies at offsets 1 to 19. For
                    // example, a run ending at 100 with the first code 2 at offset 7 gives 101 - 1
                    // + 7 = 107.
                    if (zerosAfterRun > 17) {
                        sleepStart--;
                        if (awakePos < 20) {
                            sleepStart += awakePos;
                        }
                        for (int j = sleepStart; j < activities.size(); j++) {
                            if (activities.get(j).getCalcType() == 0) {
                                int awakes = 0;
                                boolean endSleep = false;
                                // Within windowSize of the list's end, the period closes at the
                                // last entry without counting.
                                if (j + windowSize >= activities.size())
                                    endSleep = true;
                                else {
                                    // Counts non-zero codes among the next windowSize entries; the
                                    // period ends only when all of them are non-zero.
                                    for (int k = 1; k <= windowSize; k++) {
                                        if (activities.get(j + k).getCalcType() != 0)
                                            awakes++;
                                    }
                                }

                                if (awakes == windowSize || endSleep) {
                                    if (endSleep) {
                                        // Setting i moves the outer scan past the period, so it
                                        // resumes at the entry after the period's end.
                                        i = activities.size() - 1;
                                    } else {
                                        i = j;
                                    }
                                    // nextInt(2) - 1 is 0 or -1, so each boundary timestamp is
                                    // moved back by 60 or left unchanged, chosen at random on each
                                    // call.
                                    int addStart = new Random().nextInt(2) - 1;
                                    int addEnd = new Random().nextInt(2) - 1;
                                    int tdStart = activities.get(sleepStart).getTimestampUnix() + addStart*60;
                                    int tdEnd = activities.get(i).getTimestampUnix() + addEnd*60;
                                    // Periods spanning fewer than 20 entries are dropped, but i
                                    // has already moved past them.
                                    if (i - sleepStart >= 20) {
                                        SleepData sd = new SleepData(tdStart, tdEnd, sleepStart, i);
                                        sleepData.add(sd);
                                    }

                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Records each run of code-1 entries as a SleepData, from the run's first entry to the entry
     * before the first different code, with the end timestamp 60 less than that entry's. A run
     * still open at the last entry is never closed and produces no SleepData.
     */
    public void buildSleepRuns() {
        sleepData = new ArrayList<>();
        // -1 makes the first entry pass the change check below unless its own code is -1.
        short lastValue = -1;
        int startIndex = 0;

        for (int i = 0; i < activities.size(); i++) {
            ActivityData current = activities.get(i);
            if (lastValue != current.getCalcType()) {
                if (current.getCalcType() == 1) {
                    startIndex = i;
                } else {
                    if (lastValue == 1) {
                        int tdStart = activities.get(startIndex).getTimestampUnix();
                        int tdEnd = current.getTimestampUnix() - 60;

                        SleepData sd = new SleepData(tdStart, tdEnd, startIndex, i-1);

                        sleepData.add(sd);
                    }
                }

                lastValue = current.getCalcType();
            }
        }
    }

    /**
     * Returns list of intervals detected from activity records
     *
     * @return detected intervals
     */
    public ArrayList<SleepIntervalData> getIntervals() {
        return intervals;
    }

    public List<SleepData> getSleepData() {
        // When sleepData is null, a new empty list is returned without being stored.
        if (sleepData == null)
            return new ArrayList<>();
        return sleepData;
    }

    /**
     * Walks consecutive pairs of sleepData and joins a pair when the gap between them fits a night
     * or morning pattern and classifyWindow calls it neither active (1) nor sleepwalking (3).
     * Merges change sleepData in place; the returned list holds only the sleepwalking records
     * built from gaps classified 3.
     */
    public List<SleepData> mergeSleepData(Context context) {
        List<SleepData> sleepDataCorrected = new ArrayList<>();
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        int i = 0;
        // Pairs are formed from the nearest surviving entry at or before i and entry i + 1, so
        // chains of three or more entries can merge into the first.
        while (i < sleepData.size()-1) {
            SleepData sdPrev = sleepData.get(i);
            // Loop backward to the first entry that was not merged into an earlier one
            int j = i;
            // Merged entries carry removedMarker as their end time, so this walks back to the
            // entry that absorbed them.
            while (sdPrev.getEndDateTime() == removedMarker) {
                j--;
                sdPrev = sleepData.get(j);
            }
            i++;
            SleepData sdNext = sleepData.get(i);

            Calendar startDate = Calendar.getInstance();
            startDate.setTimeInMillis(sdPrev.getEndDateTime());

            Calendar finalDate = Calendar.getInstance();
            finalDate.setTimeInMillis(sdNext.getStartDateTime());

            // On different calendar days, a merge is considered only for a gap under six hours
            // that starts at 22:00 or later and ends before 08:00. For example, an end at 23:30
            // and a next start at 00:40 give a 70-minute gap with hours 23 and 0, so the gap is
            // classified.
            if (!AppUtils.isSameDayCalendars(startDate , finalDate)) {
                // Different day
                if (finalDate.getTimeInMillis() - startDate.getTimeInMillis() < 6 * 60 * 60 * 1000) {
                    // We are less than 6 hours away from previous one
                    if (startDate.get(Calendar.HOUR_OF_DAY) > 21 && finalDate.get(Calendar.HOUR_OF_DAY) < 8) {
                        int gapType = classifyWindow(context, startDate.getTimeInMillis(), finalDate.getTimeInMillis());
                        switch (gapType) {
                            case 1:
                                // Code 1, an active gap, leaves both entries separate.
                                break;
                            case 3:
                                int gapMinutes = (int) (finalDate.getTimeInMillis() - startDate.getTimeInMillis()) / 60000;
                                // The sleepwalking record spans the gap and carries its length in
                                // minutes; both entries stay separate.
                                SleepData sleepWalking = new SleepData(startDate.getTimeInMillis(),
                                        finalDate.getTimeInMillis(), 0, 0, gapMinutes);
                                sleepDataCorrected.add(sleepWalking);
                                break;
                            default:
                                // Any other code merges the pair. The gap becomes a type-4
                                // interval, sdNext's intervals, end time, end index and awake
                                // total move into sdPrev, and sdNext is marked for removal.
                                sdPrev.getIntervals().add(new SleepIntervalData(startDate.getTimeInMillis(), finalDate.getTimeInMillis(), 4));
                                sdPrev.getIntervals().addAll(sdNext.getIntervals());
                                sdPrev.setEndDateTime(sdNext.getEndDateTime());
                                sdPrev.setEndIndex(sdNext.getEndIndex());

                                // The REM total is built from the light totals, and the NREM total
                                // from the deep totals.
                                sdPrev.setTotalREM(sdNext.getTotalLight() + sdPrev.getTotalLight());
                                sdPrev.setTotalNREM(sdPrev.getTotalDeep() + sdNext.getTotalDeep());
                                sdPrev.setAwake(sdPrev.getAwake() + sdNext.getAwake());
                                sdNext.setEndDateTime(removedMarker); // we added interval to previous one this becomes invalid
                        }
                    }
                }
            } else {
                // Same day
                if (startDate.get(Calendar.HOUR_OF_DAY) < 8 && finalDate.get(Calendar.HOUR_OF_DAY) < 8
                        || startDate.get(Calendar.HOUR_OF_DAY) > 21 && finalDate.get(Calendar.HOUR_OF_DAY) > 21)
                {
                    // On the same day, the gap is handled like the night case when both ends fall
                    // before 08:00 or both at 22:00 or later, with no limit on its length.
                    int gapType = classifyWindow(context, startDate.getTimeInMillis(), finalDate.getTimeInMillis());

                    switch (gapType) {
                        case 1:
                            break;
                        case 3:
                            int gapMinutes = (int) (finalDate.getTimeInMillis() - startDate.getTimeInMillis()) / 60000;
                            SleepData sleepWalking = new SleepData(startDate.getTimeInMillis(),
                                    finalDate.getTimeInMillis(), 0, 0, gapMinutes);
                            sleepDataCorrected.add(sleepWalking);
                            break;
                        default:
                            sdPrev.getIntervals().add(new SleepIntervalData(startDate.getTimeInMillis(), finalDate.getTimeInMillis(), 4));
                            sdPrev.getIntervals().addAll(sdNext.getIntervals());
                            sdPrev.setEndDateTime(sdNext.getEndDateTime());
                            sdPrev.setEndIndex(sdNext.getEndIndex());

                            sdPrev.setTotalREM(sdNext.getTotalLight() + sdPrev.getTotalLight());
                            sdPrev.setTotalNREM(sdPrev.getTotalDeep() + sdNext.getTotalDeep());
                            sdPrev.setAwake(sdPrev.getAwake() + sdNext.getAwake());
                            sdNext.setEndDateTime(removedMarker); // we added interval to previous one this become invalid
                    }
                }
                else
                    if (startDate.get(Calendar.HOUR_OF_DAY) <= 10 && finalDate.get(Calendar.HOUR_OF_DAY) <= 10)
                    {
                        // Same day, in the morning
                        int indexSum = sdNext.getEndIndex() - sdPrev.getStartIndex();
                        // Morning gaps ending by 10:59 merge only when the pair spans at most 20
                        // activity indices, from sdPrev's start index to sdNext's end index.
                        if (indexSum <= 20)
                        {
                            int gapType = classifyWindow(context, startDate.getTimeInMillis(), finalDate.getTimeInMillis());
                            switch (gapType)
                            {
                                case 1:
                                    break;
                                case 3:
                                    int gapMinutes = (int) (finalDate.getTimeInMillis() - startDate.getTimeInMillis()) / 60000;
                                    SleepData sleepWalking = new SleepData(startDate.getTimeInMillis(),
                                            finalDate.getTimeInMillis(), 0, 0, gapMinutes);
                                    sleepDataCorrected.add(sleepWalking);
                                    break;
                                default:
                                    sdPrev.getIntervals().add(new SleepIntervalData(startDate.getTimeInMillis(), finalDate.getTimeInMillis(), 4));
                                    sdPrev.getIntervals().addAll(sdNext.getIntervals());
                                    sdPrev.setEndDateTime(sdNext.getEndDateTime());
                                    sdPrev.setEndIndex(sdNext.getEndIndex());

                                    sdPrev.setTotalREM(sdNext.getTotalLight() + sdPrev.getTotalLight());
                                    sdPrev.setTotalNREM(sdPrev.getTotalDeep() + sdNext.getTotalDeep());
                                    sdPrev.setAwake(sdPrev.getAwake() + sdNext.getAwake());

                                    sdNext.setEndDateTime(removedMarker); // we added interval to previous one this become invalid
                            }
                        }
                    } else if (userPreferences != null && userPreferences.isSleepParseAllDay()) {
                        // Same day during the day, user wants sleep to be parsed all day
                        int indexSum = sdNext.getEndIndex() - sdPrev.getStartIndex();
                        // With all-day parsing on, other same-day gaps allow a combined span of up
                        // to 40 indices.
                        if (indexSum <= 40)
                        {
                            int gapType = classifyWindow(context, startDate.getTimeInMillis(), finalDate.getTimeInMillis());
                            switch (gapType)
                            {
                                case 1: // if it is not sleep, we discard
                                    break;
                                case 3: // sleep walking
                                    int gapMinutes = (int) (finalDate.getTimeInMillis() - startDate.getTimeInMillis()) / 60000;
                                    SleepData sleepWalking = new SleepData(startDate.getTimeInMillis(),
                                            finalDate.getTimeInMillis(), 0, 0, gapMinutes);
                                    sleepDataCorrected.add(sleepWalking);
                                    break;
                                default:
                                    sdPrev.getIntervals().add(new SleepIntervalData(startDate.getTimeInMillis(), finalDate.getTimeInMillis(), 4));
                                    sdPrev.getIntervals().addAll(sdNext.getIntervals());
                                    sdPrev.setEndDateTime(sdNext.getEndDateTime());
                                    sdPrev.setEndIndex(sdNext.getEndIndex());

                                    sdPrev.setTotalREM(sdNext.getTotalLight() + sdPrev.getTotalLight());
                                    sdPrev.setTotalNREM(sdPrev.getTotalDeep() + sdNext.getTotalDeep());
                                    sdPrev.setAwake(sdPrev.getAwake() + sdNext.getAwake());

                                    sdNext.setEndDateTime(removedMarker); // we added interval to previous one this become invalid
                            }
                        }
                    }
            }
        }

        // Removal runs backward by index, so deleting an entry does not shift those still to
        // visit; the local name sleepData shadows the field inside this loop.
        for (i = sleepData.size()-1; i >= 0; i--) {
            SleepData sleepData = this.sleepData.get(i);
            if (sleepData.getEndDateTime() == removedMarker) {
                this.sleepData.remove(sleepData);
            }
        }

        List<SleepData> toRemove = new ArrayList<>();
        // Cleanup non-night sleeps
        if (userPreferences == null || !userPreferences.isSleepParseAllDay()) {
            // Without all-day parsing, a same-day entry that starts at 09:00 or later and ends by
            // 21:59 is removed, while entries crossing midnight are kept.
            for (i = 0; i < sleepData.size(); i++) {
                SleepData sd = sleepData.get(i);
                Calendar dateStart = Calendar.getInstance();
                dateStart.setTimeInMillis(sd.getStartDateTime());
                Calendar dateEnd = Calendar.getInstance();
                dateEnd.setTimeInMillis(sd.getEndDateTime());
                if (!AppUtils.isSameDayCalendars(dateStart,dateEnd)) {
                    // different date ... might be sleep
                } else {
                    if (dateStart.get(Calendar.HOUR_OF_DAY) >= 9 && dateEnd.get(Calendar.HOUR_OF_DAY) <= 21) {
                        toRemove.add(sd);
                    }
                }
            }
            this.sleepData.removeAll(toRemove);
        }
        return sleepDataCorrected;
    }


    // This is simplest analysis ...
    // If steps > 0 -> CalcType 2
    // If category 3 or 6 -> CalcType 3
    // If category 112, 5, 11, 0, -16, 240 or 115 with no intensity and no steps -> CalcType 0
    // Other -> CalcType 1
    public void assignCalcTypes() {
        for (int i = 0; i < activities.size(); i++) {
            ActivityData current = activities.get(i);

            // Steps take precedence over category, so a category-3 record with positive steps gets
            // 2.
            if (current.getSteps() > 0) {
                current.setCalcType(2);
            } else if (current.getCategory() == 3 || current.getCategory() == 6) {
                current.setCalcType(3);
            } else if (current.getCategory() == 112 || current.getCategory() == 5 ||
                    current.getCategory() == 11 || current.getCategory() == 0 ||
                    current.getCategory() == -16 || current.getCategory() == 240 ||
                    current.getCategory() == 115) {
                // For the listed categories, intensity decides between 0 and 1.
                if (current.getIntensity() == 0 && current.getSteps() == 0) {
                    current.setCalcType(0);
                } else {
                    current.setCalcType(1);
                }
            } else {
                current.setCalcType(1);
            }
        }

        // Runs of more than 90 entries with CalcType 0 become CalcType 3
        for (int i = 0; i < activities.size(); i++) {
            ActivityData current = activities.get(i);

            // Finds the end of the zero run starting at i; endIndex stays at the list size when
            // the run reaches the end. For example, 100 zeros from index 10 give endIndex 110, and
            // 110 - 10 > 90 turns them all to 3.
            if (current.getCalcType() == 0) {
                int startIndex = i;
                int endIndex = activities.size();
                for (int j = 1; i + j < activities.size(); j++) {
                    if (activities.get(i + j).getCalcType() != 0) {
                        endIndex = i + j; // found last index so break loop
                        break;
                    }
                }
                if (endIndex - startIndex > 90) {
                    for (int j = startIndex; j < endIndex; j++)
                        activities.get(j).setCalcType(3);
                }

                // The loop's increment then skips the entry at endIndex, which is known to be
                // non-zero.
                i = endIndex; // compensate for loop counter plus we already know position
            }
        }

        // Runs of fewer than 15 entries with CalcType 3 become CalcType 0
        for (int i = 0; i < activities.size(); i++) {
            ActivityData current = activities.get(i);
            // Runs created by the pass above are longer than 90, so only shorter runs revert; for
            // example, a run of 10 at indices 40 to 49 becomes 0.
            if (current.getCalcType() == 3) {
                int startIndex = i;
                int endIndex = activities.size();
                for (int j = 1; i + j < activities.size(); j++) {
                    if (activities.get(i + j).getCalcType() != 3) {
                        endIndex = i + j; // found last index so break loop
                        break;
                    }
                }
                if (endIndex - startIndex < 15) {
                    for (int j = startIndex; j < endIndex; j++)
                        activities.get(j).setCalcType(0);
                }
                i = endIndex; // compensate for loop counter plus we already know position
            }
        }
    }

    /**
     * Sets code 3 for records SleepStaging classifies as AWAKE and 1 for all others. states is
     * read by position, so it must hold at least one state per activity.
     */
    public void assignAwakeTypes(Context context){
        List<SleepStaging.SleepState> states = SleepStaging.classify(activities);
        for(int i = 0; i < activities.size(); i++){
            activities.get(i).setCalcType(states.get(i) == SleepStaging.SleepState.AWAKE ? (short)3 : 1);
        }
    }
}
