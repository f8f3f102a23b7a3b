/*
 * Runs the workout lifecycle using stored preferences and content-provider calls. startWorkout
 * saves the start time, the step baseline and the heart-monitor settings, then broadcasts that a
 * session has started. stopWorkout clears the session flags and restores the heart-monitor
 * settings. Unless the workout runs without the app, it then calls endWorkout, which builds and
 * stores the Workout through createWorkout, starts the export thread in openWorkoutDetails and
 * broadcasts the session end. While a workout runs, getCurrentWorkout and getProgressPercent read
 * heart and step rows from the stored start up to now and compare them with the previous workout
 * of the same type. A shared instance keeps a running heart-intensity average and the cached
 * totals of that previous workout in its fields.
 */
package app.text2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.model2.WorkoutData;
import com.mc.miband1.model3.WorkoutInfo;
import com.mc.miband1.ui.workouts.WorkoutDetailsActivity;
import com.mc.mibandlite1.R;

import app.battery.ProviderStore;
import com.mc.miband1.helper.ByteTables;
import app.data.WorkoutTypeItem;
import app.data3.BundleLoader;
import app.model3.StatRecord;
import app.query.SelectQuery;
import app.service.ServiceActions;
import app.tables13.CodecTables;
import app.util.BundleConfig;
import app.util.AppUtils;

import java.util.Date;
import java.util.List;

/**
 * Lifecycle methods all read the same UserPreferences instance, so values written by startWorkout,
 * such as the last workout start, are what the later queries use as their time window.
 */
public class WorkoutManager {
    public static int[] sensorBuffer;
    /**
     * Created on the first getInstance call and then reused, so the intensity and cached-stat
     * fields below carry over between callers.
     */
    public static WorkoutManager sInstance;
    /**
     * intensityCount and intensitySum form a running average; addIntensity, resetIntensity and
     * loadIntensityAverage all write them.
     */
    public int intensityCount;
    public int intensitySum;
    /**
     * The cached fields hold the previous same-type workout's distance, active time and steps as
     * loaded by refreshCachedStats, and getProgressPercent compares against them; all three stay 0
     * until refreshCachedStats finds such a workout.
     */
    public int cachedDistance;
    public int cachedActiveTime;
    public int cachedSteps;

    public static WorkoutManager getInstance() {
        if (sInstance == null) {
            sInstance = new WorkoutManager();
        }
        return sInstance;
    }

    public void stopWorkout(final Context context) {
        UserPreferences mPref = UserPreferences.getInstance(context);
        // Read before the pause fields are reset below, so the value passed to endWorkout reflects
        // the session as it was.
        int seconds = mPref.getWorkoutElapsedSeconds();

        mPref.setWorkoutSession(false);

        mPref.setHeartMonitorEnabled(false);
        mPref.setWorkoutSafe(false);
        mPref.setWorkoutPause(false);
        mPref.setWorkoutPauseLast(0);
        mPref.setWorkoutPauseTotalSeconds(0);

        // The "type" extra of 10 here pairs with the 11 sent to the same action by startWorkout.
        Intent intent = AppUtils.buildActionIntent("0ff8f49d-a789-446b-8e43-4eba80128662");
        intent.putExtra("type", 10);
        AppUtils.sendAppBroadcast(context, intent);

        // The end time is stored before endWorkout runs, because createWorkout reads
        // getLastWorkoutEnd as the upper bound for its queries.
        mPref.setLastWorkoutEnd((new Date()).getTime());
        // Puts back the heart-monitor state and interval that startWorkout saved into the "Last"
        // fields before overriding them for the workout.
        if (mPref.needsFirmwareCheck()) {
            mPref.setHeartMonitorEnabled(mPref.isHeartMonitorEnabledLast());
            mPref.setHeartMonitorInterval(mPref.getHeartMonitorIntervalLast());
        }

        mPref.savePreferences(context);

        // resend the heart monitor state after a delay
        if (mPref.needsFirmwareCheck() && mPref.isHeartMonitorEnabled()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    UserPreferences mPref = UserPreferences.getInstance(context);

                    // Preferences are read again when the 5000 ms delay ends, so the broadcast is
                    // skipped if monitoring was turned off in the meantime.
                    if (mPref.needsFirmwareCheck() && mPref.isHeartMonitorEnabled()) {
                        Intent intent = AppUtils.buildActionIntent("6afddb33-9ec7-48a5-b644-05f55746cb41");
                        intent.putExtra("enabled", 11);
                        AppUtils.sendAppBroadcast(context, intent);

                    }
                }
            }, 5000);
        }

        // The 1500 ms sleep blocks the calling thread before endWorkout queries the recorded data.
        // When the workout ran without the app, nothing is created or saved here.
        if (!mPref.isWorkoutWithoutApp()) {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
            }

            endWorkout(context, false, seconds);
        }
    }

    /**
     * Brings the launcher activity to the front with an extra "action" string. It does this by
     * sending a PendingIntent instead of calling startActivity directly.
     */
    public void launchMainActivity(Context context) {
        Intent launchIntent;
        launchIntent = AppUtils.getContext(context, app.util.AppUtils.getLauncherActivityClass(context));
        launchIntent.setAction("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the activity instead
        // of stacking a new one over it.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launchIntent.putExtra("action", "4db9bf92-49b5-4ba7-8978-edc50032b1be");

        // Request code 40 with FLAG_UPDATE_CURRENT means a pending intent already held under that
        // code has its extras replaced by this one's.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, 40, launchIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // If the pending intent was cancelled, the stack trace is printed and nothing is launched.
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the integer running mean, truncated. Example: a sum of 150 over 2 samples plus 80
     * gives 230 / 3 = 76.
     */
    public int addIntensity(int intensity) {
        intensitySum += intensity;
        intensityCount++;
        return intensitySum / intensityCount;
    }

    /**
     * Stores a workout rebuilt from recorded data between start and end. Calls with a null context
     * or a zero bound store nothing.
     */
    public void saveWorkout(final Context context, final int type, long start, long end, boolean fetchStepHistory, double workoutStepLength) {
        if (context == null || start == 0 || end == 0) {
            return;
        }

        UserPreferences mPref = UserPreferences.getInstance(context);

        Workout workout = new Workout(type, start,
                end, 0, 0);
        // Heart values and steps are computed before the distance, because the distance comes from
        // workout.getStepsOnly() and calories are computed after it.
        workout.calculateHeart(context);
        workout.calculateHeartAvg(context);
        workout.calculateSteps(context);
        int stepsDistance = StepsManager.calcWorkoutDistance(workout.getStepsOnly(), mPref, workout);
        workout.setDistance(stepsDistance);
        workout.calcSaveCalories(context);
        // The custom step-length distance is only calculated when fetchStepHistory is true.
        if (fetchStepHistory) {
            workout.calcCustomStepLengthDistance(context, workoutStepLength);
        }
        Bundle arg = ContentProviderDB.parcelableBundle(workout);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "39dbc477-8750-4c9a-9dcc-156eb5fd2f5b", null, arg);
        // The refresh broadcast is posted 400 ms after the provider call. Its "filterMain" extra
        // carries the saved workout's type.
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent("10019");
                intent.putExtra("forceRefresh", true);
                intent.putExtra("filterMain", type);
                AppUtils.sendAppBroadcast(context, intent);
            }
        }, 400);
    }

    /**
     * Both bounds are exclusive. A single GPS point is not enough: at least two are needed to
     * return true.
     */
    public boolean hasGpsData(Context context, long start, long end) {
        SelectQuery query = new SelectQuery();
        query.whereGreaterThan("timestamp", start).and().whereLessThan("timestamp", end);
        List<GPSData> list = ContentProviderDB.queryAllPaged(context, "1bef2ebd-d888-46a8-b78a-cbf3dde3dbda", query,
                GPSData.class);
        return list.size() > 1;
    }

    /**
     * Picks a step length in order: a positive custom length first, then a height-based formula
     * for type 4, then getStepLength when isEnabled2, then a default from height. A height of 0
     * returns 0 unless the custom length applies.
     */
    public int stepsToDistance(int steps, UserPreferences mPref, int type) {
        if (mPref.isWorkoutStepLengthCustom() && mPref.getWorkoutStepLength() > 0) {
            double stepLength = mPref.getWorkoutStepLength();
            // The custom length is divided by 100 and the result is rounded. Example: a length of
            // 75 gives 0.75, and 1500 steps give 2000.
            double stepLengthInch = (stepLength / 100d);     //old step length
            return (int) Math.round(steps / stepLengthInch);
        }

        int height = mPref.getHeight();
        if (height == 0) {
            return 0;
        }

        if (type == 4) {
            // Example for a height of 170: 170 × 13.5 × 0.393701 ≈ 903.54, and 2520 − 903.54 =
            // 1616.46. Then 1600 / 1616.46 ≈ 0.9898, so 1000 steps give 1010 after truncation.
            double stepLengthInch = 1d / (2520d - height * 13.5d * 0.393701d) * 1600d;
            return (int) (steps / stepLengthInch);
        }

        if (mPref.isEnabled2()) {
            double stepLength = mPref.getStepLength();
            return (int) (steps / stepLength);
        }
        // Example for a height of 170: the divisor is 0.7038, so 1000 steps give 1420 after
        // truncation.
        double stepLengthInch = height * 0.414d / 100d;     //old step length
        return (int) (steps / stepLengthInch);
    }

    /**
     * Gives progress against the previous workout, capped at 100. The distance comparison comes
     * first, then steps, then elapsed time. Distance and steps are used only when the previous
     * value is at least 500 and the current value is positive. Example: a previous distance of
     * 2000 and a current 500 give 25.
     */
    public int getProgressPercent(BLEManager manager, int curSteps, int curDistance) {
        float result;
        int elapsedSeconds;

        // Without a previous workout cached by refreshCachedStats, progress is always 0.
        if (cachedDistance == 0 && cachedActiveTime == 0) {
            return 0;
        }

        if (cachedDistance >= 500 && curDistance > 0) {
            result = Math.min(100, curDistance * 100f / cachedDistance);
        } else if (cachedSteps >= 500 && curSteps > 0) {
            result = Math.min(100, curSteps * 100f / cachedSteps);
        } else if (cachedActiveTime > 0) {
            UserPreferences mPref = UserPreferences.getInstance(manager.getContext());
            // Elapsed time is wall-clock time since the stored start, so any pauses are counted
            // too.
            elapsedSeconds = (int) ((System.currentTimeMillis() - mPref.getLastWorkoutStart()) / 1000);
            result = Math.min(100, elapsedSeconds * 100f / cachedActiveTime);
        } else {
            return 0;
        }

        return (int) result;
    }

    /**
     * Returns the first positive step count from two provider methods, tried in order, and 0 if
     * both fail or give 0.
     */
    public int getRecentStepCount(Context context) {
        //Check last 30 minutes
        UserPreferences mPref = UserPreferences.getInstance(context);
        // The window starts 30 minutes ago, or at the workout start if that is later, so steps
        // from before the workout are not counted.
        long windowStart = Math.max(mPref.getLastWorkoutStart(), System.currentTimeMillis() - 30 * 60 * 1000);

        Bundle arg = new Bundle();
        arg.putLong("timeStart", windowStart);

        Bundle result = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "6fe12256-21df-452e-9c2c-83f1b2b4a6c5", null, arg);
        if (result != null) {
            int steps = result.getInt("data");
            if (steps > 0) {
                return steps;
            }
        }

        result = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "fede61ee-756f-4db9-ba99-614aef8731d2", null, arg);
        if (result != null) {
            int steps = result.getInt("data");
            if (steps > 0) {
                return steps;
            }
        }

        return 0;
    }

    /**
     * Subtracts the first row's steps from the last row's, over a window from 61 s before `since`
     * to 10 s after it. Fewer than two rows, or a null list, give 0.
     */
    public int getStepsSince(Context context, long since) {
        SelectQuery query = new SelectQuery();
        query.whereGreaterThan("dateTime", since - 61000).and().whereLessThan("dateTime", since + 10000).orderByAsc("dateTime");
        List<StepsData> dataList = ContentProviderDB.queryAllPaged(context, "aea3edaf-637c-4223-973d-aad41646249d",
                query, StepsData.class);
        if (dataList != null && dataList.size() >= 2) {
            return dataList.get(dataList.size() - 1).getSteps() - dataList.get(0).getSteps();
        } else {
            return 0;
        }
    }

    public void resetIntensity() {
        intensityCount = 0;
        intensitySum = 0;
    }

    /**
     * Removes data in the workout's time span, widened by 100 ms on each side, through five
     * provider calls in a fixed order. The ranged calls come first, then the workout's own data
     * object, then the workout itself, each sent to the same method.
     */
    public void deleteWorkout(Context context, Workout workout) {
        SelectQuery selectQuery = new SelectQuery();
        // This first call combines a query for rows flagged hidden with the same widened bounds,
        // passed as separate keys.
        selectQuery.whereGreaterThan("dateTime", workout.getStartDateTime() - 100).and().whereLessThan("dateTime", workout.getEndDateTime() + 100).and().whereEquals("hidden", true);
        Bundle arg = ContentProviderDB.queryBundle(selectQuery);
        arg.putLong("c9e80b76-95cd-41f5-94ef-694cb810649c", workout.getStartDateTime() - 100);
        arg.putLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b", workout.getEndDateTime() + 100);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "4e9d3db4-0009-4894-99a2-9fb82e2d548a", null, arg);

        arg = new Bundle();
        arg.putLong("c9e80b76-95cd-41f5-94ef-694cb810649c", workout.getStartDateTime() - 100);
        arg.putLong("f4ad3c15-24f9-4945-b6d1-2ea5e47aca2b", workout.getEndDateTime() + 100);
        arg.putInt("55b40e2a-870a-4681-ac24-3fb1447b14be", 1);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "1524c55d-4966-41b9-80fc-ee59717eb5fe", null, arg);

        selectQuery = new SelectQuery();
        // Selects rows by "timestamp" instead of "dateTime" over the same widened span.
        selectQuery.whereGreaterThan("timestamp", workout.getStartDateTime() - 100).and().whereLessThan("timestamp", workout.getEndDateTime() + 100);
        arg = ContentProviderDB.queryBundle(selectQuery);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "59101ce5-ba24-4571-b2f0-2ff82ab20760", null, arg);

        // getWorkoutData(context) is fetched before the workout row is sent, so the data object
        // still exists when it is asked for.
        arg = ContentProviderDB.parcelableBundle(workout.getWorkoutData(context));
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, arg);

        arg = ContentProviderDB.parcelableBundle(workout);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "452f6be9-e0cb-496d-8960-cb50aeca060a", null, arg);
    }

    /**
     * Splits a second count into minutes and seconds and leaves out the minutes part when it is
     * zero. Example: 125 gives "2 minutes 5 seconds", and 45 gives "45 seconds" (in the localized
     * words).
     */
    public final String formatDuration(Context context, int workoutSlowPace) {
        int minutes = workoutSlowPace / 60;
        int seconds = workoutSlowPace - minutes * 60;

        String txt = "";
        if (minutes > 0) {
            txt = minutes + " " + (context.getString(R.string.minutes) + " ");
        }
        txt += seconds + " " + context.getString(R.string.seconds);
        return txt;
    }

    /**
     * Builds an unsaved Workout covering the span from the stored start up to now, marked as the
     * current workout. A null preferences object yields an empty Workout.
     */
    public Workout getCurrentWorkout(Context context) {
        int stepsCount = 0;
        int intensity = 0;
        UserPreferences mPref = UserPreferences.getInstance(context);
        if (mPref == null) {
            return new Workout();
        }
        int workoutType = mPref.getWorkoutType();

        long start = mPref.getLastWorkoutStart();
        long end = new Date().getTime();
        SelectQuery queryHeart = new SelectQuery();
        // Only heart samples with an intensity above 1 are kept, so zero and one readings do not
        // lower the average.
        queryHeart.whereGreaterThan("timestamp", start).and().whereLessThan("timestamp", end).and().whereGreaterThan("intensity", 1);
        List<HeartMonitorData> dataList = ContentProviderDB.queryAllPaged(context, "2ace62c8-a7d2-40b8-87b3-0a52eea641ef",
                queryHeart, HeartMonitorData.class);
        SelectQuery query = new SelectQuery();
        // The step window is widened by 10 s on each side so the rows at the very start and end
        // are included in the delta.
        query.whereGreaterThan("dateTime", start - 10000).and().whereLessThan("dateTime", end + 10000).orderByAsc("dateTime");
        List<StepsData> stepsList = ContentProviderDB.queryAllPaged(context, "aea3edaf-637c-4223-973d-aad41646249d",
                query, StepsData.class);
        intensity = averageIntensity(dataList);
        if (stepsList != null && stepsList.size() >= 2) {
            stepsCount = stepsDelta(stepsList);
        }

        SelectQuery selectQuery = new SelectQuery();
        // Finds the latest-ending workout of the same type that started before this one; its
        // recalculated distance becomes the current workout's last distance.
        selectQuery.whereEquals("type", workoutType).
                and().whereLessThan("startDateTime", (mPref.getLastWorkoutStart())).orderByDesc("endDateTime").setLimit(1);
        Bundle argLast = ContentProviderDB.queryBundle(selectQuery);
        Bundle bLast = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "b1fd2fd6-ba9a-44d0-b291-5a81f6c3c1a6", null, argLast);
        Workout previousWorkout = ContentProviderDB.extractData(bLast, Workout.class);

        Workout currentWorkout = new Workout(workoutType,
                start, end, intensity, stepsCount);
        currentWorkout.setCurrentWorkout(true);
        if (previousWorkout != null) {
            previousWorkout.calcDistance(context, true);
            currentWorkout.setLastDistance(previousWorkout.getDistance());
        }
        // The elapsed seconds from preferences are passed to setPause.
        currentWorkout.setPause(mPref.getWorkoutElapsedSeconds());
        return currentWorkout;
    }

    /**
     * Returns the rounded mean of all intensities, and 0 for a null or empty list. Null entries
     * add nothing, but they still count in the list size. Example: 100 and 121 give 110.5, which
     * rounds to 111.
     */
    public int averageIntensity(List<HeartMonitorData> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return 0;
        }

        double avgIntensity = 0;

        for (HeartMonitorData data : dataList) {
            if (data != null) {
                avgIntensity = avgIntensity + data.getIntensity();
            }
        }

        avgIntensity = avgIntensity / dataList.size();
        return (int) Math.round(avgIntensity);
    }

    /**
     * Returns the workout with the latest start time, or null when the context is null or
     * extractData finds nothing.
     */
    public Workout getLastWorkout(Context context) {
        if (context == null) {
            return null;
        }
        SelectQuery selectQuery = new SelectQuery();
        selectQuery.orderByDesc("startDateTime").setLimit(1);
        Bundle arg = ContentProviderDB.queryBundle(selectQuery);
        Bundle result = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "b1fd2fd6-ba9a-44d0-b291-5a81f6c3c1a6", null, arg);
        return ContentProviderDB.extractData(result, Workout.class);
    }

    /**
     * If formatting with the main pace string throws, the text falls back to the local variant
     * with the same two arguments. A heart rate of 0 leaves its line out.
     */
    public String buildPaceText(Context context, int pace, int elapsedSeconds, int heartRate, String distanceStr) {
        String txt = context.getString(R.string.main_tab_pace) + ": " + formatDuration(context, pace) + "\n";

        try {
            txt += String.format(context.getString(R.string.workout_assistant_pace_distance_time), distanceStr, formatDuration(context, elapsedSeconds));
        } catch (Exception e) {
            txt += String.format(context.getString(R.string.workout_assistant_pace_distance_time_local), distanceStr, formatDuration(context, elapsedSeconds));
        }

        if (heartRate != 0) {
            txt += "\n" + context.getString(R.string.widget_heartrate_label) + ": " + heartRate;
        }
        return txt;
    }

    public String getSlowPaceTitle(Context context, int workoutSlowPace) {
        return context.getString(R.string.workout_assistance_pace_slow_title) + " " + formatDuration(context, workoutSlowPace);
    }

    /**
     * Same difference rule as getStepsSince: fewer than two rows or a null list give 0, and the
     * order of the list decides which rows are first and last.
     */
    public final int stepsDelta(List<StepsData> stepsList) {
        if (stepsList != null && stepsList.size() >= 2) {
            return stepsList.get(stepsList.size() - 1).getSteps() - stepsList.get(0).getSteps();
        } else {
            return 0;
        }
    }

    /**
     * Returns null when no workout type has the id.
     */
    public WorkoutTypeItem findWorkoutById(Context context, int id) {
        List<WorkoutTypeItem> list = com.mc.miband1.model2.Workout.getWorkoutsList(context);
        for (WorkoutTypeItem pair : list) {
            if (pair.getId() == id) {
                return pair;
            }
        }
        return null;
    }

    /**
     * Returns 0 when the id is missing, which cannot be told apart from a match at the first
     * position.
     */
    public int indexOfWorkoutType(Context context, int id) {
        List<WorkoutTypeItem> list = com.mc.miband1.model2.Workout.getWorkoutsList(context);
        for (int i = 0; i < list.size(); i++) {
            WorkoutTypeItem pair = list.get(i);
            if (pair.getId() == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The fields are zeroed first, so when no earlier workout of this type exists,
     * getProgressPercent returns 0 instead of comparing with stale totals.
     */
    public void refreshCachedStats(BLEManager manager) {
        cachedDistance = 0;
        cachedActiveTime = 0;
        cachedSteps = 0;

        UserPreferences mPref = UserPreferences.getInstance(manager.getContext());
        SelectQuery selectQuery = new SelectQuery();
        selectQuery.whereEquals("type", (mPref.getWorkoutType())).
                and().whereLessThan("startDateTime", (mPref.getLastWorkoutStart())).orderByDesc("endDateTime").setLimit(1);
        Bundle argLast = ContentProviderDB.queryBundle(selectQuery);
        Bundle bLast = ContentProviderDB.callWithRetry(manager.getContext(), ContentProviderDB.contentUri, "b1fd2fd6-ba9a-44d0-b291-5a81f6c3c1a6", null, argLast);
        Workout currentWorkoutLog = ContentProviderDB.extractData(bLast, Workout.class);

        if (currentWorkoutLog != null) {
            cachedDistance = currentWorkoutLog.getDistance();
            cachedSteps = currentWorkoutLog.getStepsOnly();
            cachedActiveTime = currentWorkoutLog.getActiveTime();
        }
    }

    /**
     * Seeds the running average from stored heart samples of the current workout so that later
     * addIntensity calls continue it. With load false it only clears the fields.
     */
    public void loadIntensityAverage(Context context, boolean load) {
        if (load) {
            UserPreferences mPref = UserPreferences.getInstance(context);
            long start = mPref.getLastWorkoutStart();
            long end = new Date().getTime();
            SelectQuery queryHeart = new SelectQuery();
            queryHeart.whereGreaterThan("timestamp", start).and().whereLessThan("timestamp", end).and().whereGreaterThan("intensity", 1);
            List<HeartMonitorData> dataList = ContentProviderDB.queryAllPaged(context, "2ace62c8-a7d2-40b8-87b3-0a52eea641ef",
                    queryHeart, HeartMonitorData.class);

            intensitySum = 0;
            intensityCount = 0;
            for (HeartMonitorData h : dataList) {
                // Unlike averageIntensity, zero intensities are neither summed nor counted here.
                if (h.getIntensity() > 0) {
                    intensitySum += h.getIntensity();
                    intensityCount++;
                }
            }
        } else {
            intensitySum = 0;
            intensityCount = 0;
        }
    }

    /**
     * Runs the automatic exports on a background thread, one after another. Each export runs only
     * when its preference is set and a check call returns a value different from the table entry
     * it is compared with.
     */
    public void openWorkoutDetails(final Context context, final Workout workout) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserPreferences mPref = UserPreferences.getInstance(context);
                if (mPref.isWorkoutAutoSyncStrava()) {
                    BundleLoader c = new BundleLoader();
                    if (c.getFlags(context) != BundleLoader.blobF[101]) {
                        WorkoutDetailsActivity.syncStrava(context, workout);
                    }
                }
                if (mPref.isWorkoutAutoSyncRunalyze()) {
                    com.mc.miband1.helper.ByteTables c = new com.mc.miband1.helper.ByteTables();
                    if (c.getFlags(context) != com.mc.miband1.helper.ByteTables.encodedTable128[80]) {
                        WorkoutDetailsActivity.syncRunalyze(context, workout);
                    }
                }
                if (mPref.isWorkoutAutoSyncRunKeeper()) {
                    BundleConfig c = new BundleConfig();
                    if (c.getStatus(context) != BundleConfig.payloadF[24]) {
                        WorkoutDetailsActivity.syncRunKeeper(context, workout);
                    }
                }
                if (mPref.isWorkoutAutoSyncGoogleFit()) {
                    ByteTables c = new ByteTables();
                    // Two checks are combined with OR here, so either one differing is enough to
                    // run this export.
                    if (c.checkStatus(context) != ByteTables.table128[121] || new CodecTables().fetchValue(context) != CodecTables.shiftTableXLarge[111]) {
                        WorkoutDetailsActivity.syncGoogleFit(context, workout);
                    }
                }
                if (mPref.isWorkoutAutoSyncTCX()) {
                    app.util.BundleConfig c = new app.util.BundleConfig();
                    if (c.checkLevel(context) != app.util.BundleConfig.blobEpsilon[45]) {
                        WorkoutDetailsActivity.syncTCX(context, workout);
                    }
                }
                if (mPref.isWorkoutAutoSyncGPX()) {
                    com.mc.miband1.helper.ByteTables c = new com.mc.miband1.helper.ByteTables();
                    if (c.resolveStatus(context) != com.mc.miband1.helper.ByteTables.tableM[117]) {
                        WorkoutDetailsActivity.syncGPX(context, workout);
                    }
                }
            }
        }).start();
    }

    /**
     * Builds the Workout from stored preferences, writes it and its WorkoutData, and broadcasts a
     * refresh. It returns null when preferences are null or the workout is too short.
     */
    public final Workout createWorkout(Context context, int seconds, boolean isButton2) {
        UserPreferences mPref = UserPreferences.getInstance(context);
        if (mPref == null) {
            return null;
        }
        int type = mPref.getWorkoutType();
        // A stored type of 0 is saved as type 1.
        if (type == 0) {
            type = 1;
        }
        long start = mPref.getLastWorkoutStart();
        long end = mPref.getLastWorkoutEnd();
        SelectQuery queryHeart = new SelectQuery();
        queryHeart.whereGreaterThan("timestamp", start).and().whereLessThan("timestamp", end).and().whereGreaterThan("intensity", 1);
        List<HeartMonitorData> dataList = ContentProviderDB.queryAllPaged(context, "2ace62c8-a7d2-40b8-87b3-0a52eea641ef",
                queryHeart, HeartMonitorData.class);
        SelectQuery query = new SelectQuery();
        query.whereGreaterThan("dateTime", start - 10000).and().whereLessThan("dateTime", end + 10000).orderByAsc("dateTime");
        List<StepsData> stepsList = ContentProviderDB.queryAllPaged(context, "aea3edaf-637c-4223-973d-aad41646249d",
                query, StepsData.class);
        int intensity = averageIntensity(dataList);
        int steps = stepsDelta(stepsList);
        // The steps-table delta can fall below the last step count kept in preferences, and the
        // larger of the two is kept.
        steps = Math.max(steps, mPref.getWorkoutStepsLastCount());

        // Workouts shorter than 6000 ms are dropped with an "ignored" message, before anything is
        // written.
        if (end - start < 6000) {
            AppUtils.showMessage(context, context.getString(R.string.ignored));
            return null;
        }

        Workout workout = new Workout(type, start, end, intensity, steps);
        workout.setPause(seconds);
        // With isButton2, steps are recalculated from stored data, replacing the value passed to
        // the constructor.
        if(isButton2) {

            AppUtils.showMessage(context, context.getString(R.string.calculating_steps));
            workout.calculateSteps(context);
        }
        AppUtils.showMessage(context, context.getString(R.string.calculating_distance));
        workout.calcDistance(context, true);

        AppUtils.showMessage(context, context.getString(R.string.workout_saving));
        Bundle arg = ContentProviderDB.parcelableBundle(workout);
        // The workout row is written before its WorkoutData, and the data is attached to the
        // workout with setWorkoutDataCached before prepareSave and its own write.
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, arg);
        WorkoutData data = new WorkoutData(workout);
        StatRecord info = new StatRecord();
        // The WorkoutData info records getBandSource2 as its cell count, with flags set to 1.
        info.setCellCount(mPref.getBandSource2());
        info.setFlags(1);
        data.setInfo(info);
        workout.setWorkoutDataCached(data);
        data.prepareSave();
        Bundle dataBundle = ContentProviderDB.parcelableBundle(data);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, dataBundle);
        Intent intent = AppUtils.buildActionIntent("10019");
        intent.putExtra("forceRefresh", true);
        AppUtils.sendAppBroadcast(context, intent);
        return workout;
    }

    /**
     * The step baseline is loaded before any session flag is set. Then the start time is stored,
     * pause tracking is reset, and two broadcasts announce the start.
     */
    public void startWorkout(Context context, WorkoutInfo workoutInfo) {
        int steps = ProviderStore.getInstance().loadSteps(context, true, true);
        workoutInfo.setWorkoutStepsStart(steps);
        if (workoutInfo.isWorkoutWithoutApp()) {
            // A workout without the app is forced to intensity 1, which maps to a heart interval
            // of 1 below when the firmware check applies.
            workoutInfo.setWorkoutIntensity(1);
        }

        UserPreferences mPref = UserPreferences.getInstance(context);
        mPref.setWorkoutSession(true);
        mPref.setWorkoutStepsStart(workoutInfo.getWorkoutStepsStart());
        mPref.setWorkoutStepsLastCount(0);
        mPref.setLastWorkoutStart(System.currentTimeMillis());
        mPref.setWorkoutPause(false);
        mPref.setWorkoutPauseTotalSeconds(0);
        mPref.setWorkoutPauseLast(0);

        // The heart start is taken from the start time just stored, so both share the same
        // millisecond value.
        workoutInfo.setLastHeartWorkoutStart(mPref.getLastWorkoutStart());
        mPref.loadWorkoutInfo(context, workoutInfo);
        if (mPref.needsFirmwareCheck()) {
            // The current heart-monitor state and interval are saved into the "Last" fields, which
            // stopWorkout restores.
            mPref.setHeartMonitorEnabledLast(mPref.isHeartMonitorEnabled());
            mPref.setHeartMonitorIntervalLast(mPref.getHeartMonitorInterval());

            mPref.setHeartMonitorEnabled(!workoutInfo.isWorkoutHeartDisable());
            // Intensity 1, 2 or 3 maps to an interval of 1, 60 or 300. Any other value keeps the
            // current interval.
            if (workoutInfo.getWorkoutIntensity() == 1) {
                mPref.setHeartMonitorInterval(1);
            } else if (workoutInfo.getWorkoutIntensity() == 2) {
                mPref.setHeartMonitorInterval(60);
            } else if (workoutInfo.getWorkoutIntensity() == 3) {
                mPref.setHeartMonitorInterval(300);
            }
        }
        mPref.savePreferences(context);
        Intent intent = AppUtils.buildActionIntent("0ff8f49d-a789-446b-8e43-4eba80128662");
        intent.putExtra("type", 11);
        intent.putExtra("workout", (Parcelable) workoutInfo);
        AppUtils.sendAppBroadcast(context, intent);

        Intent sessionIntent = AppUtils.buildActionIntent(ServiceActions.getSessionAction());
        sessionIntent.putExtra("session", true);
        sessionIntent.putExtra("type", workoutInfo.getWorkoutType());
        AppUtils.sendAppBroadcast(context, sessionIntent);
    }

    /**
     * Reads the elapsed seconds itself, while stopWorkout reads them before clearing the pause
     * fields.
     */
    public Workout finishWorkout(Context context, boolean isButton2) {
        int seconds = UserPreferences.getInstance(context).getWorkoutElapsedSeconds();
        return endWorkout(context, isButton2, seconds);
    }

    /**
     * Whatever createWorkout returns, including null for a short workout, is passed to
     * openWorkoutDetails and returned. The session-end broadcast is sent either way.
     */
    public Workout endWorkout(Context context, boolean isButton2, int seconds) {
        UserPreferences mPref = UserPreferences.getInstance(context);
        Workout workout = createWorkout(context, seconds, isButton2);
        openWorkoutDetails(context, workout);
        AppUtils.sendAction(context, "da7c18ad-a9f8-4c02-a1d5-ac71ed0fa0d4");

        // Broadcasts "session" false, matching the true sent by startWorkout, but without a type
        // extra.
        Intent intent = AppUtils.buildActionIntent(ServiceActions.getSessionAction());
        intent.putExtra("session", false);
        AppUtils.sendAppBroadcast(context, intent);
        return workout;
    }

}
