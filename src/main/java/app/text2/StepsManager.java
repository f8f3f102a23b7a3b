package app.text2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.helper.ExportHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.ActivityData;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.StepsDataInterval;
import com.mc.miband1.model2.Workout;
import com.mc.mibandlite1.R;

import app.util.AppUtils;
import app.battery.ProviderStore;
import app.battery.StepsInterval;
import app.battery.SyncPreferences;
import app.database.DatabaseMigrator;
import app.model2.MetricsSource;
import app.query.SelectQuery;
import app.summary.SmileIndicator;
import app.text.StringTable;


import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class StepsManager {

    public static StepsManager instance;

    public static int distanceFromSteps(int steps, MetricsSource metrics) {
        return calcDistance(steps, metrics, 1);
    }

    public static int calcDistance(int steps, MetricsSource metrics, int workoutType) {
        int height = metrics.getMaxValue();

        // workout type 4 uses a height based stride formula
        if (workoutType == 4) {
            // Workout type 4 uses a stride formula based on height. For example, a height of 170
            // gives 1600 divided by (2520 - 903.6), about 0.99 per step.
            return (int) (1.0 / (2520 - height * 13.5 * 0.393701) * steps * 1600);
        }
        else{
            if (metrics.isEnabled2()) {
                // When isEnabled2() is set, getAverage() is the step length in centimeters, so 75
                // gives 0.75 m per step.
                return (int) (steps * (metrics.getAverage() / 100.0d));
            }
            else {
                // Otherwise the stride is 41.4% of height. For example, 170 cm gives 0.7038 m per
                // step, about 703 m for 1000 steps.
                return (int) (steps * height * 0.414 / 100);
            }
        }
    }

    public static int calcWorkoutDistance(int steps, MetricsSource metrics, Workout workout){
        if (workout == null){
            return calcDistance(steps, metrics, 1);
        }

        double stepLength = workout.calcStepLengthAvg();

        // A positive average step length from the workout takes priority. It is in centimeters, so
        // 80 cm times 1000 steps gives 800 m.
        if (stepLength > 0) {
            return (int) Math.round(steps * stepLength / 100);
        }
        else{
            int height = metrics.getMaxValue();

            if (workout.getType() == 4) {
                return (int) (1.0 / (2520 - height * 13.5 * 0.393701) * steps * 1600);
            }
            else{
                if (metrics.isEnabled2()) {
                    return (int) (steps * (metrics.getAverage() / 100.0d));
                }
                else {
                    return (int) (steps * height * 0.414 / 100);
                }
            }
        }
    }

    public static int calcDistanceFromPrefs(int steps, UserPreferences metrics, int workoutType) {
        // A custom workout step length, in centimeters, is used only when it is positive.
        if (metrics.isWorkoutStepLengthCustom() && metrics.getWorkoutStepLength() > 0) {
            double stepWorkoutLength = metrics.getWorkoutStepLength() / 100.0;
            return (int) Math.round(stepWorkoutLength * steps);
        }
        else return calcDistance(steps, metrics, workoutType);
    }

    public static int stepsForDistance(int distance, MetricsSource metrics, int workoutType){
        // The step length follows calcDistance: the height formula for workout type 4, getAverage()
        // when enabled, otherwise 41.4% of height; an enabled average that is not positive also
        // falls back to the height.
        int height = metrics.getMaxValue();
        double stepLength;
        if (workoutType == 4) {
            stepLength = 1600.0 / (2520 - height * 13.5 * 0.393701);
        } else if (metrics.isEnabled2() && metrics.getAverage() > 0) {
            stepLength = metrics.getAverage() / 100.0d;
        } else {
            stepLength = height * 0.414 / 100;
        }
        if (stepLength <= 0) return 0;
        return (int) Math.round(distance / stepLength);
    }

    /**
     * Get singleton instance
     */
    public static StepsManager getInstance() {
        // Creation is not synchronized, so two threads calling at once could create separate
        // instances.
        if (instance == null) {
            instance = new StepsManager();
        }
        return instance;
    }

    /**
     * Add a new steps record for the given context and timestamp.
     * 
     * Runs in a background thread: clears the "last" flag of the day's previous last entry
     * and inserts a new entry, unless a visible entry of the same day exists less than
     * 10 minutes earlier. Notifies listeners afterwards.
     * 
     * @param context Application context
     * @param timestamp Timestamp for the step record
     * @param steps Number of steps to record
     */
    public void addSteps(final Context context, final long timestamp, final int steps) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Update last data and set as not last
                    long millisStartOfDay = AppUtils.startOfDayMillis(timestamp);
                    long millisEndOfDay = AppUtils.endOfDayMillis(timestamp);

                    // Looks up the day's newest entry flagged last. The range bounds are exclusive
                    // on both ends.
                    List<StepsData> lastFlaggedEntries = ContentProviderDB.parcelableListFromBundle(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "aea3edaf-637c-4223-973d-aad41646249d", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("dateTime", millisStartOfDay).and()
                            .whereLessThan("dateTime", millisEndOfDay).and()
                            .whereEquals("last", true).orderByDesc("dateTime").setLimit(1))), StepsData.class);

                    if (lastFlaggedEntries.size() > 0){
                        StepsData lastFlaggedEntry = lastFlaggedEntries.get(0);
                        // The flag is cleared only when that entry is not later than the new
                        // timestamp, so a later entry keeps its last flag.
                        if (lastFlaggedEntry.getDateTime() <= timestamp && lastFlaggedEntry.isLast()){
                            lastFlaggedEntry.setLast(false);
                            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(lastFlaggedEntry));
                        }
                    }

                    // Load previous data, if exists
                    StepsData lastData = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c", null, ContentProviderDB.queryBundle(new SelectQuery().whereEquals("hidden", false).and()
                            .whereGreaterThan("dateTime", millisStartOfDay).and()
                            .whereLessThan("dateTime", millisEndOfDay).orderByDesc("dateTime"))), StepsData.class);

                    // Create new object and insert
                    if (lastData == null || timestamp - lastData.getDateTime() >= 600000L) {
                        StepsData stepsData = new StepsData(timestamp, steps, true);
                        stepsData.setHidden(false);
                        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(stepsData));

                        AppUtils.sendAction(context, "60bbfa90-a632-4424-b241-c968d4e8e9ec");
                        AppUtils.sendAction(context, "44bab626-d864-4f39-982f-c458fcd3a854");
                    }
                    else if (!lastData.isLast()) {
                        lastData.setLast(true);
                        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(lastData));
                    }
                }
                catch (Exception ex){}
            }
        }).start();
    }

    /**
     * Insert a hidden steps entry in a background thread.
     * 
     * @param context Application context
     * @param timestamp Timestamp for the step record
     * @param steps Number of steps to record
     */
    public void addHiddenSteps(final Context context, final long timestamp, final int steps){

        try {
            // The entry is built on the calling thread. Only the insert runs on the background
            // thread, so exceptions there are not caught by this try.
            final StepsData hiddenEntry = new StepsData(timestamp, steps, false);
            hiddenEntry.setHidden(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(hiddenEntry));
                }
            }).start();
        }
        catch (Exception ex){}
    }

    /**
     * Build motivational hints based on step goals and historical patterns.
     * 
     * Analyzes step data to provide personalized feedback including goal progress,
     * recent activity trends, weekly comparisons and streaks.
     * 
     * @param context Application context
     * @param stepsDayData List of steps data to analyze
     * @return List of SmileIndicator objects with motivational hints
     */
    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    public List<SmileIndicator> buildGoalHints(Context context, List<StepsData> stepsDayData) {
        List<SmileIndicator> smileIndicators = new ArrayList<>();
        // At least two day entries are needed, because the last two are compared and the average
        // excludes the last.
        if (stepsDayData.size() <= 1) return smileIndicators;

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // The goal hint is shown only while its target time lies in the future. The remaining time
        // is rounded to tens of minutes and marked positive when under 2 hours.
        if (ApplicationMC.nextGoalTime > 0 && ApplicationMC.nextGoalTime > System.currentTimeMillis()) {
            int minutes = AppUtils.roundToTen((int) ((ApplicationMC.nextGoalTime - System.currentTimeMillis()) / 60000));
            String timeS = minutes + context.getString(R.string.minutes).toLowerCase();
            if (minutes > 60){
                timeS = AppUtils.formatDurationText(context, minutes);
            }
            String message = null;
            try {
                message = String.format(context.getString(R.string.steps_goal_hint4), " " + ApplicationMC.nextGoalSteps, timeS);
            } catch (Exception ex) {
                message = String.format(context.getString(R.string.local_steps_goal_hint4), " " + ApplicationMC.nextGoalSteps, timeS);
            }
            smileIndicators.add(new SmileIndicator(minutes < 120, ApplicationMC.nextGoalSteps, message));
        }

        StepsData stepsDataLast = stepsDayData.get(stepsDayData.size() - 1);
        StepsData stepsDataPrelast = stepsDayData.get(stepsDayData.size() - 2);

        boolean showDiffLastHours = false;
        Calendar calendar = GregorianCalendar.getInstance();
        // Before 18:00 the difference to the previous day is hidden when the last day is more than
        // 20% below it. For example, with a previous day of 10000 and today at 7000, 7000 + 2000 <
        // 10000, so it is hidden. From 18:00 on, it is always shown.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 18){
            if ((stepsDataLast.getSteps() + stepsDataPrelast.getSteps() * 0.2f) < stepsDataPrelast.getSteps()){
                showDiffLastHours = false;
            }
            else {
                showDiffLastHours = true;
            }
        }
        else showDiffLastHours = true;

        // The comparison hints apply only when the last entry is from today.
        if (AppUtils.isSameDay(System.currentTimeMillis(), stepsDayData.get(stepsDayData.size() - 1).getDateTime()) && showDiffLastHours) {
            int diffToLastHours = AppUtils.roundToHundred(stepsDataLast.getSteps() - stepsDataPrelast.getSteps());
            if (diffToLastHours != 0) {
                String message = null;
                try {
                    message = String.format(context.getString(R.string.steps_goal_hint1), AppUtils.formatSignedInt(diffToLastHours));
                } catch (Exception ex) {
                    message = String.format(context.getString(R.string.local_steps_goal_hint1), AppUtils.formatSignedInt(diffToLastHours));
                }
                smileIndicators.add(new SmileIndicator(diffToLastHours >= 0, diffToLastHours, message));
            }

            // History vs now
            double averaged = 0.0d;
            int index = 0;
            for (StepsData stepsData : stepsDayData) {
                if (index < stepsDayData.size() - 1){
                    averaged += (double) stepsData.getSteps();
                }
                index++;
            }
            // This is the average of every entry except the last, which is then compared with the
            // last. For example, 8000, 10000 and 5000 give an average of 9000 and a difference of
            // -4000.
            averaged = (averaged * 1.0d) / (double) (stepsDayData.size() - 1);
            int diff = AppUtils.roundToHundred(stepsDataLast.getSteps() - (int) averaged);
            String message = null;
            try {
                message = String.format(context.getString(R.string.steps_goal_hint2), AppUtils.formatSignedInt(diff));
            } catch (Exception ex) {
                message = String.format(context.getString(R.string.local_steps_goal_hint2), AppUtils.formatSignedInt(diff));
            }
            smileIndicators.add(new SmileIndicator(diff >= 0, diff, message));
        }

        // Goal steps
        int historyGoalSteps = 0;
        int stepsGoal = userPreferences.getStepsGoal();
        for (StepsData stepsData : stepsDayData) {
            if (stepsData.getSteps() >= stepsGoal) {
                historyGoalSteps++;
            }
        }
        String message = null;
        // A good result means at least half the days met the goal, using integer division. For 5
        // days, 2 goal days are enough.
        boolean goodSteps = historyGoalSteps >= (stepsDayData.size() / 2);
        try {
            message = String.format(context.getString(R.string.steps_goal_hint3), String.valueOf(historyGoalSteps + "/" + stepsDayData.size()));
        } catch (Exception ex) {
            message = String.format(context.getString(R.string.local_steps_goal_hint3), String.valueOf(historyGoalSteps + "/" + stepsDayData.size()));
        }
        smileIndicators.add(new SmileIndicator(goodSteps, historyGoalSteps, message));

        // Given days vs the last 7 days
        long millisStartOfDay = System.currentTimeMillis() - (86400000L * 7L);

        Bundle weekQuery = new Bundle();
        weekQuery.putLong("startDay", millisStartOfDay);
        weekQuery.putInt("days", 7);
        List<StepsData> lastWeekDays = ContentProviderDB.parcelableListFromBundle(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "c571859b-e078-479b-996b-d199e4ce6841", null, weekQuery), StepsData.class);
        int todaySteps = 0;
        int index = 0;
        // This sums every entry except the first, so it covers the given days rather than today
        // alone.
        for (StepsData stepsData : stepsDayData) {
            if (index > 0){
                todaySteps += stepsData.getSteps();
            }
            index++;
        }
        int weekTotal = 0;
        for (StepsData stepsData : lastWeekDays){
            weekTotal += stepsData.getSteps();
        }
        try {
            message = String.format(context.getString(R.string.steps_goal_hint5), AppUtils.formatSignedInt(AppUtils.roundToHundred(todaySteps - weekTotal)));
        } catch (Exception ex) {
            message = String.format(context.getString(R.string.local_steps_goal_hint5), AppUtils.formatSignedInt(AppUtils.roundToHundred(todaySteps - weekTotal)));
        }
        smileIndicators.add(new SmileIndicator(todaySteps >= weekTotal, todaySteps - weekTotal, message));

        // Streak
        Bundle streakBundle = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "22201424-d03d-4a83-8e2e-7e0f5137c40c", null, null);
        // Streak hints are skipped when the provider returns no bundle. A streak of 0 adds no
        // hint.
        if (streakBundle != null){
            int stepsGoalCurrentStreak = streakBundle.getInt("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
            long currentStreakStartTs = streakBundle.getLong("c9e80b76-95cd-41f5-94ef-694cb810649c");
            long currentStreakEndTs = streakBundle.getLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b");
            int stepsGoalLastStreak = streakBundle.getInt("6a3874b5-bfde-4e45-b248-844dc407264a");

            if (stepsGoalCurrentStreak != 0) {
                message = null;
                try {
                    message = String.format(context.getString(R.string.steps_goal_streak), String.valueOf(stepsGoalCurrentStreak));
                } catch (Exception ex) {
                    message = String.format(context.getString(R.string.local_steps_goal_streak), String.valueOf(stepsGoalCurrentStreak));
                }
                // A streak counts as positive only when it is longer than 6.
                smileIndicators.add(new SmileIndicator(stepsGoalCurrentStreak > 6, stepsGoalCurrentStreak, message));
            }
            if (stepsGoalLastStreak != 0) {
                message = null;
                try {
                    message = String.format(context.getString(R.string.steps_goal_streak_last), String.valueOf(stepsGoalLastStreak));
                } catch (Exception ex) {
                    message = String.format(context.getString(R.string.local_steps_goal_streak_last), String.valueOf(stepsGoalLastStreak));
                }
                smileIndicators.add(new SmileIndicator(stepsGoalLastStreak > 6, stepsGoalLastStreak, message));
            }
        }

        return smileIndicators;
    }

    /**
     * Group consecutive steps data points into intervals.
     * 
     * A new interval is closed whenever more than 590 seconds passed since
     * the start of the current interval.
     * 
     * @param context Application context
     * @param data List of StepsData to group
     * @return List of StepsInterval objects
     */
    public List<StepsInterval> groupStepsIntoIntervals(Context context, List<StepsData> data) {
        List<StepsInterval> res = new ArrayList<>();
        int steps = 0;
        int lastSteps = 0;
        long lastTime = 0;
        if (data.size() > 0){
            StepsData stepsData = data.get(0);
            steps += stepsData.getSteps();
            lastSteps = stepsData.getSteps();
            lastTime = stepsData.getDateTime();
        }
        for (StepsData stepsData : data){
            // Entries hold running day totals, so only the increase since the previous entry is
            // added. The first entry adds nothing here because lastSteps already equals its count;
            // its steps were added before the loop.
            steps += stepsData.getSteps() - lastSteps;
            // An interval closes once more than 590 seconds (590000 ms) have passed since its
            // start. lastTime moves only when an interval closes, so the gap is measured from the
            // interval start, not from the previous entry.
            if (stepsData.getDateTime() - lastTime > 590000){
                StepsInterval stepsInterval = new StepsInterval(context, lastTime, stepsData.getDateTime(), steps);
                res.add(stepsInterval);
                lastTime = stepsData.getDateTime();
                steps = 0;
            }
            lastSteps = stepsData.getSteps();
        }
        // The trailing interval is always emitted, even when it holds 0 steps. It runs from the
        // last closing point to the final entry.
        if (data.size() > 0){
            StepsData stepsData = data.get(data.size() - 1);
            steps += stepsData.getSteps() - lastSteps;
            StepsInterval stepsInterval = new StepsInterval(context, lastTime, stepsData.getDateTime(), steps);
            res.add(stepsInterval);
        }

        return res;
    }

    /**
     * Merge adjacent steps intervals.
     * 
     * Consecutive intervals with steps are joined into one; a single empty interval
     * followed by an interval with steps does not split them.
     * 
     * @param context Application context
     * @param data List of StepsInterval objects to merge
     * @return List of merged StepsInterval objects
     */
    public List<StepsInterval> mergeIntervals(Context context, List<StepsInterval> data){
        List<StepsInterval> result = new ArrayList<>();
        if (data != null && data.size() > 1){
            int steps = data.get(0).getSteps();
            long lastTs = data.get(0).getSteps() > 0 ? data.get(0).getStartTime() : 0;
            for (int i = 1; i < data.size(); i++){
                StepsInterval currentInterval = data.get(i);
                StepsInterval previousInterval = data.get(i-1);
                StepsInterval nextInterval = null;
                if (i < data.size() - 1){
                    nextInterval = data.get(i+1);
                }
                // The current interval's steps are added before it is classified, so an empty or
                // bridging interval still joins the running total. Adding zero changes nothing.
                steps += currentInterval.getSteps();
                // lastTs records the start of the first interval with steps in a run. It starts at
                // data[0]'s start time when data[0] has steps.
                if (currentInterval.getSteps() > 0){
                    if (lastTs == 0){
                        lastTs = currentInterval.getStartTime();
                    }
                }
                else if (currentInterval.getSteps() == 0
                        && nextInterval != null && nextInterval.getSteps() > 0){
                    // empty interval followed by steps, keep merging
                }
                else {
                    // 0 value interval
                    if (steps > 0) {
                        result.add(new StepsInterval(context, lastTs, previousInterval.getEndTime(), steps));
                        steps = 0;
                        lastTs = 0;
                    }
                }
            }
            // A run still open after the loop is closed at the end of the last input interval.
            // With fewer than 2 inputs the result is always empty.
            if (steps > 0){
                StepsInterval lastInterval = data.get(data.size() - 1);
                result.add(new StepsInterval(context, lastTs, lastInterval.getEndTime(), steps));
            }
        }
        return result;
    }

    /**
     * Exclude workout periods from steps intervals.
     * 
     * Removes or shortens an interval that overlaps with a workout period.
     * 
     * @param stepsDataInterval The interval to potentially modify
     * @param workouts List of workouts to exclude
     * @return Modified interval or null if completely within a workout
     */
    public final StepsDataInterval excludeWorkouts(StepsDataInterval stepsDataInterval, List<Workout> workouts) {
        // Only one overlapping workout is handled: the first one found at the interval's own
        // timestamp. Other workouts overlapping its edges are not checked.
        Workout workout = findWorkoutAt(stepsDataInterval, workouts);
        if (workout != null){
            // The interval lies entirely inside the workout, so it is dropped.
            if (workout.getStartDateTime() <= stepsDataInterval.getStartDateTime() && workout.getEndDateTime() >= stepsDataInterval.getEndDateTime()){
                return null;
            }
            else{
                // The workout ends inside the interval, so the interval start moves to one minute
                // after the workout end. For a workout ending at 10:00, the interval now starts at
                // 10:01.
                if (workout.getEndDateTime() >= stepsDataInterval.getStartDateTime() && workout.getEndDateTime() < stepsDataInterval.getEndDateTime()){
                    stepsDataInterval.setStartDateTime(workout.getEndDateTime() + 60000);
                }
                // The workout starts inside the interval, so the interval end moves to one minute
                // before the workout start.
                if (workout.getStartDateTime() > stepsDataInterval.getStartDateTime() && workout.getStartDateTime() <= stepsDataInterval.getEndDateTime()){
                    stepsDataInterval.setEndDateTime(workout.getStartDateTime() - 60000);
                }
                // Trimming can leave an empty or reversed range. Such a range is dropped and not
                // returned.
                if (stepsDataInterval.getStartDateTime() >= stepsDataInterval.getEndDateTime()){
                    return null;
                }
            }
        }

        return stepsDataInterval;
    }

    /**
     * Calculate percentage of first value relative to second value.
     * 
     * @param a First value
     * @param b Second value (denominator)
     * @return Percentage value, capped at 100
     */
    public int percentOf(int a, int b){
        // A zero numerator or denominator gives 0, which also avoids division by zero. For
        // example, percentOf(50, 200) is 25 and percentOf(300, 200) is capped at 100.
        if (a == 0 || b == 0) return 0;
        return Math.min(100, (int) (a * 100.0f / b));
    }


    /**
     * Calculate sum of all steps from a list of steps data.
     * 
     * @param items List of StepsData items
     * @return StepsData containing the sum of all steps
     */
    public StepsData sumSteps(List<StepsData> items){
        StepsData result = new StepsData();
        int steps = 0;
        for (StepsData stepsData : items) {
            steps += stepsData.getSteps();
        }
        result.setLast(true);
        // The result carries only the total and the last flag. An empty list gives 0.
        result.setSteps(steps, true);

        return result;
    }

    /**
     * Find a workout that contains the given timestamp.
     * 
     * Searches through the list of workouts to find one that contains
     * the timestamp from the given StepsData object.
     * 
     * @param stepsData The StepsData object containing the timestamp
     * @param workouts List of workouts to search
     * @return The matching Workout, or null if none found
     */
    public final Workout findWorkoutAt(StepsData stepsData, List<Workout> workouts) {
        for (Workout workout : workouts) {
            // Both workout bounds are inclusive. The first match in list order wins.
            if (workout.getStartDateTime() <= stepsData.getDateTime() && workout.getEndDateTime() >= stepsData.getDateTime()) {
                return workout;
            }
        }
        return null;
    }

    /**
     * Import activity data and create steps entries.
     * 
     * Reads activity data starting at a timestamp and creates
     * corresponding steps entries in the application database.
     * 
     * @param context Application context
     * @param timestamp Starting timestamp for import
     * @return Timestamp of the last saved entry, or 0 if there was no activity data
     */
    public long syncActivityFrom(final Context context, long timestamp) {
        return syncActivityRange(context, timestamp, 0);
    }

    /**
     * Import activity data with optional upper time bound.
     * 
     * Reads activity data within a time range and creates
     * corresponding steps entries in the application database.
     * 
     * @param context Application context
     * @param startTimestamp Starting timestamp for import
     * @param endTimestamp Ending timestamp for import (0 for no upper bound)
     * @return Timestamp of the last saved entry, or 0 if there was no activity data
     */
    public long syncActivityRange(final Context context, long startTimestamp, final long endTimestamp) {

        final Calendar calendar = Calendar.getInstance();
        final Calendar calendarNext = Calendar.getInstance();
        final Calendar calendarLast = Calendar.getInstance();

        SelectQuery selectQuery = new SelectQuery()
                .whereGreaterThan("timestamp", startTimestamp);

        if (endTimestamp > 0){
            selectQuery = selectQuery.and().whereLessThan("timestamp", endTimestamp);
        }

        selectQuery = selectQuery.orderByAsc("timestamp");

        List<ActivityData> activities = ContentProviderDB.queryAllPaged(context, "eda1409b-f397-4155-8ee0-1d6ae9c1e388", selectQuery, ActivityData.class);

        List<ActivityData> newActivities = DatabaseMigrator.filterActivityData(activities, true);

        // Returns 0 when nothing new is found. Otherwise the result is the timestamp of the last
        // processed activity.
        if (newActivities == null || newActivities.size() == 0) return 0;

        long lastTimestamp = newActivities.get(0).getTimestamp();
        int steps = 0;
        StepsData lastData = null;
        List<StepsData> stepsDataList = new ArrayList<>();
        for (int i = 0; i < newActivities.size(); i++){
            ActivityData activityData = newActivities.get(i);
            // calendarNext holds the next activity's timestamp, or the same activity's for the
            // last one, so nextIsNewDay can only be true when a following activity falls on
            // another calendar day.
            calendar.setTimeInMillis(activityData.getTimestamp());
            if (i < newActivities.size() - 1){
                calendarNext.setTimeInMillis(newActivities.get(i + 1).getTimestamp());
            }
            else{
                calendarNext.setTimeInMillis(activityData.getTimestamp());
            }
            steps += activityData.getSteps();
            boolean nextIsNewDay = !(calendar.get(Calendar.YEAR) == calendarNext.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == calendarNext.get(Calendar.DAY_OF_YEAR));
            // An entry is saved at a day change, every 10 minutes and for the last activity
            if (!nextIsNewDay && activityData.getTimestamp() - lastTimestamp < 600000L && i < newActivities.size() - 1){
                continue;
            }
            boolean saveLastStepsOfTheDay = i == newActivities.size() - 1 || nextIsNewDay;

            StepsData stepsData = new StepsData(activityData.getTimestamp(), steps, saveLastStepsOfTheDay);
            // next day: counting restarts from 0, as this activity's steps belong to the day saved here
            int nextSteps = nextIsNewDay ? 0 : steps;

            if (lastData != null){
                calendarLast.setTimeInMillis(lastData.getDateTime());
                boolean lastIsEarlierDay = !(calendar.get(Calendar.YEAR) == calendarLast.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == calendarLast.get(Calendar.DAY_OF_YEAR));
                // The previous saved entry belongs to an earlier day, so it is stored as that
                // day's last entry. Its count is raised to the day total kept in SyncPreferences
                // when that total is larger.
                if (lastIsEarlierDay) {
                    // update lastData of the day
                    lastData.setSteps(Math.max(lastData.getSteps(), SyncPreferences.getStepsForDay(context, lastData.getDateTime())));
                    lastData.setLast(true);
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(lastData));
                }
            }
            lastData = stepsData;

            stepsDataList.add(stepsData);
            lastTimestamp = activityData.getTimestamp();
            // Entries are written in batches that end at a day's last entry. The matching range is
            // first sent with start and end bounds, and then the batch is inserted. A batch with a
            // total of 0 or 1 steps is kept and written with the next batch.
            if (saveLastStepsOfTheDay && steps > 1 && stepsDataList.size() > 0){
                long millisStartOfDay = stepsDataList.get(0).getDateTime();
                long millisEndOfDay = stepsDataList.get(stepsDataList.size() - 1).getDateTime();
                // When the batch ends today, the range is widened to the end of today, so later
                // entries from today fall inside it too.
                if (AppUtils.isSameDay(millisEndOfDay, new Date().getTime())){
                    millisEndOfDay = AppUtils.endOfDayMillis(new Date().getTime());
                }

                Bundle bundle = ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("dateTime", millisStartOfDay).and().whereLessThan("dateTime", millisEndOfDay).and().whereEquals("hidden", false));
                bundle.putLong("c9e80b76-95cd-41f5-94ef-694cb810649c", millisStartOfDay);
                bundle.putLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b", millisEndOfDay);
                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "4e9d3db4-0009-4894-99a2-9fb82e2d548a", null, bundle);

                for (StepsData entry : stepsDataList){
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(entry));
                }

                stepsDataList.clear();
            }
            steps = nextSteps;
        }

        // The in-memory count is refreshed only when the newest entry is less than 5 minutes
        // (300000 ms) old.
        if (lastData != null && System.currentTimeMillis() - lastData.getDateTime() < 300000) {
            ProviderStore.getInstance().saveStepsCached(context, lastData.getSteps(), true);
        }
        return lastTimestamp;
    }

    /**
     * Process the steps entry at the given timestamp and mark the day's latest
     * visible entry as last.
     * 
     * @param day Timestamp of the entry
     * @param context Application context
     * @return True if successful, false if no data found
     */
    public boolean markDayLast(long day, final Context context){
        // Looks for an entry whose time equals the given timestamp exactly.
        StepsData stepsData = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c", null, ContentProviderDB.queryBundle(new SelectQuery().whereEquals("dateTime", day))), StepsData.class);
        if (stepsData != null){
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, ContentProviderDB.parcelableBundle(stepsData));

            Calendar startCalendar = new GregorianCalendar();
            startCalendar.setTimeInMillis(day);
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            // The start bound is 00:00:01 and the query bound is exclusive, so an entry at exactly
            // midnight is not found.
            startCalendar.set(Calendar.SECOND, 1);

            Calendar calendarEnd = new GregorianCalendar();
            calendarEnd.setTimeInMillis(day);
            calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
            calendarEnd.set(Calendar.MINUTE, 59);
            calendarEnd.set(Calendar.SECOND, 59);

            StepsData dayLastEntry = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c", null, ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("dateTime", startCalendar.getTimeInMillis()).and()
                    .whereLessThan("dateTime", calendarEnd.getTimeInMillis()).and()
                    .whereEquals("hidden", false).orderByDesc("dateTime"))), StepsData.class);
            // Once the provider has processed the entry, the day's newest visible entry is flagged
            // last.
            if (dayLastEntry != null) {
                dayLastEntry.setLast(true);
                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(dayLastEntry));
            }

            AppUtils.sendAction(context, "60bbfa90-a632-4424-b241-c968d4e8e9ec");
            return true;
        }
        return false;
    }

    /**
     * Update steps count for a specific data object.
     * 
     * Compares the entry with the latest visible entry of the same day to manage
     * the "last" flag, then saves it with the new step count.
     * 
     * @param stepsData Reference steps data object
     * @param steps New steps count
     * @param context Application context
     * @return True if successful, false if no reference data provided
     */
    public boolean updateSteps(final StepsData stepsData, int steps, final Context context){
        if (stepsData != null) {
            StepsData lastData = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c", null, 
                    ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("dateTime", AppUtils.startOfDayMillis(stepsData.getDateTime())).and()
                            .whereLessThan("dateTime", AppUtils.endOfDayMillis(stepsData.getDateTime())).and()
                            .whereEquals("hidden", false).orderByDesc("dateTime"))), StepsData.class);
            if (lastData != null){
                // A later visible entry exists on that day, so that entry must keep the last flag
                // and the updated entry is not marked last. The updated entry's own flag is left
                // as it was.
                if (lastData.getDateTime() > stepsData.getDateTime()){
// future
                    if (!lastData.isLast()){
                        lastData.setLast(true);
                        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(lastData));
                    }
                }
                else{
// last
                    stepsData.setLast(true);
                }
            }
            else{
                stepsData.setLast(true);
            }
            stepsData.setSteps(steps);

            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(stepsData));
            // The live count is updated only for entries less than 5 minutes old.
            if (System.currentTimeMillis() - stepsData.getDateTime() < 300000) {
                ProviderStore.getInstance().saveSteps(context, steps);
            }

            AppUtils.sendAction(context, "60bbfa90-a632-4424-b241-c968d4e8e9ec");
            return true;
        }
        return false;
    }

    /**
     * Export steps data between the specified timestamps.
     * 
     * @param context Application context
     * @param millisFrom Start timestamp
     * @param millisTo End timestamp
     */
    public void exportSteps(final Context context, final long millisFrom, final long millisTo){
        exportStepsToFile(context, millisFrom, millisTo, false, StringTable.exportAction);
    }
    
    /**
     * Export steps data between timestamps through the export helper.
     * Shows a failure message if the export throws.
     * 
     * @param context Application context
     * @param millisFrom Start timestamp
     * @param millisTo End timestamp
     * @param silent Passed on to the export helper
     * @param action Action string passed on to the export helper
     */
    public void exportStepsToFile(final Context context, final long millisFrom, final long millisTo, boolean silent, String action){
        // Both range bounds are exclusive.
        List<StepsData> stepsData = ContentProviderDB.queryAllPaged(context, "aea3edaf-637c-4223-973d-aad41646249d", new SelectQuery().whereGreaterThan("dateTime", millisFrom).and().whereLessThan("dateTime", millisTo), StepsData.class);
        List<Object[]> exportData = buildExportRows(context, stepsData);
        try {
            ExportHelper exportHelper = new ExportHelper();
            exportHelper.exportTable(context, exportData, silent, action);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showMessage(context, context.getString(R.string.failed));
        }
    }

    /**
     * Build export data rows from step data objects.
     * 
     * Creates a list of object arrays for export with appropriate headers
     * and formatted step data entries.
     * 
     * @param context Application context
     * @param stepsDataList List of StepsData objects to convert
     * @return List of object arrays ready for export
     */
    public final List<Object[]> buildExportRows(Context context, List<StepsData> stepsDataList){
        List<Object[]> results = new ArrayList<>();
        results.add(new Object[]{context.getString(R.string.main_steps_export_column_steps), context.getString(R.string.main_export_column_timestamp), context.getString(R.string.main_export_column_date), context.getString(R.string.main_export_column_time)});
        for (StepsData stepsData : stepsDataList) {
            results.add(new Object[]{stepsData.getSteps(), stepsData.getDateTime(), stepsData.getDate(context), stepsData.getTime(context)});
        }

        return results;
    }

    /**
     * Format distance value with appropriate units and formatting.
     * 
     * Converts steps to distance using user preferences and formats the result
     * in km or miles based on user settings.
     * 
     * @param context Application context
     * @param steps Number of steps
     * @param workoutType Type of workout
     * @param distance Pre-calculated distance in meters, or 0 to calculate from steps
     * @return Formatted distance string with units
     */
    public String formatDistance(Context context, int steps, int workoutType, int distance){

        UserPreferences userPreferences = UserPreferences.getInstance(context);
        if (userPreferences == null) return "";

        // distance is in meters. For example, 1500 gives 1.5 km, or 0.93 miles when getCountA()
        // is 1.
        int meters = distance;
        if (distance == 0) {
            meters = calcDistanceFromPrefs(steps, userPreferences, workoutType);
        }
        float km = meters / 1000.0f;
        float miles = km;
        if (userPreferences.getCountA() == 1){
// miles
            miles = km * 0.621371f;
        }
        DecimalFormat decimalFormat;
        // The number of decimal places follows getWorkoutAssistanceRunner(): 2 below 100, 1 below
        // 1000, otherwise none.
        if (userPreferences.getWorkoutAssistanceRunner() < 100) {
            decimalFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(AppUtils.applyStoredLocale(context)));
        } else if (userPreferences.getWorkoutAssistanceRunner() < 1000) {
            decimalFormat = new DecimalFormat("#0.0", new DecimalFormatSymbols(AppUtils.applyStoredLocale(context)));
        } else {
            decimalFormat = new DecimalFormat("#0", new DecimalFormatSymbols(AppUtils.applyStoredLocale(context)));
        }

        String distanceAsString = decimalFormat.format(miles);
        // Trailing zeros and then a dangling point are trimmed, so 1.50 becomes 1.5. A locale with
        // a comma separator is not trimmed.
        while (distanceAsString.contains(".") && distanceAsString.endsWith("0")){
            distanceAsString = distanceAsString.substring(0, distanceAsString.length() - 1);
        }
        if (distanceAsString.endsWith(".")) distanceAsString = distanceAsString.substring(0, distanceAsString.length() - 1);
        if (userPreferences.getCountA() == 1){
// miles
            distanceAsString = distanceAsString + " " + context.getString(R.string.unit_miles_fullname);
        }
        else{
            distanceAsString = distanceAsString + " " + context.getString(R.string.unit_km_fullname);
        }

        return distanceAsString;
    }

    /**
     * Build steps intervals for graphing.
     * 
     * Converts raw steps data into intervals suitable for graph display,
     * excluding workout periods.
     * 
     * @param data List of raw steps data
     * @param workouts List of workouts to exclude from intervals
     * @return List of StepsDataInterval objects for graphing
     */
    public List<StepsDataInterval> buildIntervals(List<StepsData> data, List<Workout> workouts) {
        List<StepsDataInterval> result = new ArrayList<>();

        // With empty data there is nothing to build. The size check that follows is therefore
        // always true.
        if (data.size() == 0) return result;

        int steps = 0;
        long lastTs = 0;
        int lastSteps = 0;
        if (data.size() > 0) {
            StepsData stepsData = data.get(0);
            lastSteps = stepsData.getSteps();
            lastTs = stepsData.getDateTime();
        }

        for (StepsData stepsData : data) {
            // At a day change, the steps already gathered for the old day are emitted. steps
            // restarts at 0 without taking the new entry's count, so counting resumes from that
            // entry's total.
            boolean newDay = !AppUtils.isSameDay(stepsData.getDateTime(), lastTs);

            if (newDay) {
                // The interval is centered midway between the two timestamps. 299000 ms is passed
                // on together with it.
                StepsDataInterval lastMeasuredIntervalData = new StepsDataInterval((stepsData.getDateTime() + lastTs) / 2, steps, false, 299000);
                StepsDataInterval lastIntervalData = excludeWorkouts(lastMeasuredIntervalData, workouts);

                if (lastIntervalData != null) {
                    result.add(lastIntervalData);
                }

                lastTs = stepsData.getDateTime();
                steps = 0;
            } else {
                steps += stepsData.getSteps() - lastSteps;
                // An interval closes after more than 598 seconds. Steps left open after the last
                // entry are never emitted, so only closed intervals appear.
                if (stepsData.getDateTime() - lastTs > 598000) {
                    StepsDataInterval lastMeasuredIntervalData = new StepsDataInterval((stepsData.getDateTime() + lastTs) / 2, steps, false, 299000);
                    StepsDataInterval lastIntervalData = excludeWorkouts(lastMeasuredIntervalData, workouts);

                    if (lastIntervalData != null) {
                        result.add(lastIntervalData);
                    }

                    lastTs = stepsData.getDateTime();
                    steps = 0;
                }
            }
            // lastSteps follows every entry, so the next difference is taken from the previous
            // entry, even across a day change.
            lastSteps = stepsData.getSteps();
        }

        return result;
    }

    /**
     * Calculate average steps from a list of steps data.
     * 
     * Only entries with steps are taken into account.
     * 
     * @param data List of StepsData to average
     * @return StepsData containing the average
     */
    public StepsData averageSteps(List<StepsData> data){
        StepsData stepsData = new StepsData();
        int totalSteps = 0;
        int count = 0;
        for (StepsData entry : data){
            if (entry.getSteps() > 0){
                totalSteps += entry.getSteps();
                count++;
            }
        }
        if (count > 0) {
            stepsData.setLast(true);
            stepsData.setSteps(totalSteps / count);
        }
        return stepsData;
    }

    /**
     * Reset the steps of a time range in a background thread and show a message when done.
     * 
     * @param context Application context
     * @param from Start timestamp
     * @param to End timestamp
     */
    public void resetStepsRange(final Context context, final long from, final long to){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle extraBundle = ContentProviderDB.queryBundle(new SelectQuery().whereGreaterThan("dateTime", from).and()
                        .whereLessThan("dateTime", to));
                extraBundle.putLong("c9e80b76-95cd-41f5-94ef-694cb810649c", from);
                extraBundle.putLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b", to);
                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "4e9d3db4-0009-4894-99a2-9fb82e2d548a", null, extraBundle);
                // The cached live count is cleared only when the reset range includes the current
                // time.
                if (System.currentTimeMillis() >= from && System.currentTimeMillis() <= to){
                    ProviderStore.getInstance().saveStepsCached(context, 0, false);
                }
                AppUtils.sendAction(context, "60bbfa90-a632-4424-b241-c968d4e8e9ec");
                AppUtils.showMessage(context, context.getString(R.string.done));
            }
        }).start();
    }
}
