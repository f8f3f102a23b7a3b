/*
 * Static helpers that persist sync bookkeeping in two private SharedPreferences files:
 * "mibandservsteps" holds one step total per day, keyed by a day-start time in milliseconds
 * written as a string, and "mibandservice" holds flags, counters and last-processed timestamps.
 * Nothing is kept in fields; every call reopens a file by name, so callers share state only
 * through those keys. Many timestamp setters are guarded: they drop non-positive input, keep the
 * larger of the stored and new values, or refuse values in the future, so a stale caller cannot
 * move a marker backwards unless it passes a forced flag. Writes go through apply(), which updates
 * the in-memory copy at once and saves to disk in the background.
 */
package app.battery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.text.StringTable;

import com.mc.miband1.ApplicationMC;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import app.util.AppUtils;

/**
 * SyncPreferences
 *
 * <p>Manages sync-related preferences, timestamps, and tracking state stored in the
 * "mibandservice" and "mibandservsteps" shared preferences.
 */
public class SyncPreferences {
    /**
     * Stores one day's step total and prunes older day keys in the same edit. Being synchronized
     * on the class, concurrent callers build and apply their edits one at a time.
     */
    public static synchronized void storeStepsForDay(Context context, long time, int steps) {

        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(time);
        // Times in local hours 0 and 1 (00:00 to 01:59) are ignored and nothing is written or
        // pruned; for example, 01:45 returns here while 02:00 stores.
        if (calendar.get(Calendar.HOUR_OF_DAY) <= 1) return;

        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservsteps", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key comes from AppUtils.startOfDayMillis, while getStepsForDay and the pruning below
        // build keys from local midnight plus one millisecond; a stored total is only found again
        // when both give the same number.
        editor.putInt(AppUtils.startOfDayMillis(time) + "", steps);

        // Pruning is counted back from the current date, not from the day passed in.
        calendar = GregorianCalendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 1);

        // Pruning starts 15 days before today, in the same midnight-plus-one-millisecond key form
        // that getStepsForDay reads.
        calendar.add(Calendar.DAY_OF_YEAR, -15);

        // Remove entries of older days
        for (int i = 0; i < 20; ++i) {
            editor.remove(calendar.getTimeInMillis() + "");
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }

        // The new total and all removals are applied together as one edit.
        editor.apply();
    }

    /**
     * Returns the stored total for the day containing time, but 0 when it equals the previous
     * day's stored total. Missing keys read as 0, so a day with no entry also gives 0. For
     * example, today 5200 and yesterday 4100 gives 5200, while today 5200 and yesterday 5200 gives
     * 0.
     */
    public static int getStepsForDay(Context context, long time) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservsteps", Context.MODE_PRIVATE);
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(time);
        // Normalises to local midnight plus one millisecond, the key form used for lookup here.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 1);

        int steps = sharedPreferences.getInt(calendar.getTimeInMillis() + "", 0);
        // Stepping back one calendar day crosses month and year boundaries correctly, so 1 March
        // looks up the last day of February.
        calendar.add(Calendar.DAY_OF_YEAR, -1);

        int prevSteps = sharedPreferences.getInt(calendar.getTimeInMillis() + "", 0);
        if (steps == prevSteps) return 0;

        return steps;
    }

    public static boolean isSyncEnabled(Context context) {
        // An application-wide override returns true without reading the stored flag.
        if (ApplicationMC.isSyncAlwaysEnabled()) return true;
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        // The key name comes from StringTable, the same key setSyncEnabled writes; false when
        // never set.
        return sharedPreferences.getBoolean(StringTable.syncEnabledKey(), false);
    }

    public static long getLastSleepHeartActivityParsed(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getLong("lastSleepHeartActivityParsed", 0);
    }

    public static long getLastStepsActivityParsed(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getLong("lastStepsActivityParsed", 0);
    }

    public static long getLastWeatherDataSynced(Context context) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        long lastSync = 0;
        // getLong throws ClassCastException when the key holds a value of another type; the catch
        // turns that into 0, the same result as an unset key.
        try {
            lastSync = sharedPreferences.getLong("lastWeatherDataSynced", 0);
        } catch (Exception ex) {
        }
        return lastSync;
    }

    public static int getLastWeatherSyncAttempt(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getInt("lastWeatherSyncAttempt", 0);
    }

    /**
     * Adds one to the stored attempt count, starting from 0 when unset; setLastWeatherSyncAttempt
     * can later overwrite the count with any value.
     */
    public static void incrementWeatherSyncAttempt(Context context) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        int lastWeatherSyncAttempt = sharedPreferences.getInt("lastWeatherSyncAttempt", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("lastWeatherSyncAttempt", lastWeatherSyncAttempt + 1);
        editor.apply();
    }

    /**
     * Removes every key in the service file whose name starts with "wf_" and leaves all other keys
     * alone; nothing is written when no key matches.
     */
    public static void clearWeatherForecastCache(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith("wf_")) {
                // Each removal is committed synchronously on the calling thread as soon as it is
                // found, unlike the apply() used by the other methods.
                editor.remove(entry.getKey()).commit();
            }
        }
    }

    public static void setLastWeatherDataSynced(Context context, long time) {
        // Zero or negative times are ignored, so an unset result cannot overwrite a real sync
        // time.
        if (time <= 0) return;
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        long lastSync = 0;
        try {
            lastSync = sharedPreferences.getLong("lastWeatherDataSynced", 0);
        } catch (Exception e) {
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Keeps the later of the stored and new times: stored 1,000,000 and time 900,000 leaves
        // 1,000,000.
        editor.putLong("lastWeatherDataSynced", Math.max(lastSync, time));
        editor.apply();
    }

    public static void setLastWeatherSyncAttempt(Context context, int value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("lastWeatherSyncAttempt", value);
        editor.apply();
    }

    /**
     * Reads the activity-parse marker, treating implausible future values as stale.
     */
    public static long getLastActivityDataParsed(Context context) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        long val = sharedPreferences.getLong("lastActivityDataParsed", 0);
        // A stored value more than one hour (3,600,000 ms) past the current clock is replaced,
        // only in the returned result, by a time two days (172,800,000 ms) ago; the stored value
        // is not rewritten here. Both constants fit in int before they widen to long.
        if (val > System.currentTimeMillis() + 60 * 60 * 1000) {
            val = System.currentTimeMillis() - (2 * 24 * 60 * 60 * 1000);
        }
        return val;
    }

    /**
     * Moves the activity-parse marker forward and announces the new time through an app broadcast;
     * non-positive times do nothing at all.
     */
    public static void setLastActivityDataParsed(Context context, long time) {
        if (time > 0) {
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
            long lastTime = sharedPreferences.getLong("lastActivityDataParsed", 0);
            // Same sanitising as getLastActivityDataParsed, so a far-future stored value cannot
            // block every later write.
            if (lastTime > System.currentTimeMillis() + 60 * 60 * 1000) {
                lastTime = System.currentTimeMillis() - (2 * 24 * 60 * 60 * 1000);
            }
            // An incoming time in the future is clamped to the current time.
            long timeFinal = Math.min(System.currentTimeMillis(), time);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The marker only moves forward. For example, stored now minus 1 hour and time now
            // plus 5 minutes gives timeFinal = now, and now is stored.
            editor.putLong("lastActivityDataParsed", Math.max(lastTime, timeFinal));
            editor.apply();

            Intent intent = AppUtils.buildActionIntent("ac0b29bb-7259-4075-832b-5f70f0f5e517");
            // The broadcast carries the clamped incoming time, which can be earlier than the value
            // just stored when the stored marker was already later.
            intent.putExtra("lastActivityDataParsed", timeFinal);
            AppUtils.sendAppBroadcast(context, intent);
        }
    }

    public static void setLastSleepHeartActivityParsed(Context context, long time) {
        if (time > 0) {
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Any positive time overwrites the stored one, so this marker can move backwards,
            // unlike the activity-parse marker.
            editor.putLong("lastSleepHeartActivityParsed", time);
            editor.apply();
        }
    }

    public static void setLastStepsActivityParsed(Context context, long time) {
        // Skipped when the sanitised activity-parse marker is later than time; equal times are
        // written. For example, a marker of 5000 and a time of 4000 write nothing.
        if (getLastActivityDataParsed(context) > time) return;

        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("lastStepsActivityParsed", time);
        editor.apply();
    }

    public static void setLastActivityDataSecure(Context context, long time) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("lastActivityDataSecure", time);
        editor.apply();
    }

    public static void setSyncEnabled(Context context, boolean enabled) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(StringTable.syncEnabledKey(), enabled);
        editor.apply();
    }

    /**
     * A null context returns the default without opening preferences; the other context-checked
     * helpers below follow the same pattern.
     */
    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        if (context == null) return defaultValue;
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        if (context == null) return;
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static String getPrefString(Context context, String key) {
        // A null context and an unset key both give the empty string, so callers cannot tell them
        // apart.
        if (context == null) return "";
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        if (context == null) return;
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setPrefLong(Context context, String key, long value) {
        if (context == null) return;
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getPrefLong(Context context, String key) {
        // An empty key returns 0 without reading. A null key throws NullPointerException at
        // isEmpty, and context is not null-checked here, unlike getPrefBoolean.
        if (key.isEmpty()) {
            return 0;
        }

        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void setPrefBooleanIfKeyNotEmpty(Context context, String key, boolean value) {
        // An empty key skips the write; the Int and Long variants below follow the same rule.
        if (key.isEmpty()) {
            return;
        }

        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setPrefIntIfKeyNotEmpty(Context context, String key, int value) {
        if (key.isEmpty()) {
            return;
        }

        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void setPrefLongIfKeyNotEmpty(Context context, String key, long value) {
        if (key.isEmpty()) {
            return;
        }

        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void setLastAutoBackup(Context context, long value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("lastAutoBackup", value);
        editor.apply();
    }

    public static long getLastAutoBackup(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getLong("lastAutoBackup", 0);
    }

    public static void setLastGDriveBackup(Context context, long value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("lastGDriveBackup", value);
        editor.apply();
    }

    public static long getLastGDriveBackup(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getLong("lastGDriveBackup", 0);
    }

    public static void setLastSleepDayMiFitSynced(Context context, long value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("lastSleepDayMiFitSynced", value);
        editor.apply();
    }

    public static void setLastGFitAutoSync(Context context, long value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("lastGFitAutoSync", value);
        editor.apply();
    }

    public static long getLastGFitAutoSync(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getLong("lastGFitAutoSync", 0);
    }

    public static void setNextAutoGFitSyncTime(Context context, long value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("nextAutoGFitSyncTime", value);
        editor.apply();
    }

    public static long getNextAutoGFitSyncTime(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getLong("nextAutoGFitSyncTime", 0);
    }

    /**
     * Keeps the larger of the stored and new values, so a smaller value never lowers this marker.
     */
    public static void setLastGoogleSyncSteps(Context context, long value, boolean forced) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        long lastVal = sharedPreferences.getLong("lastGoogleSyncSteps", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("lastGoogleSyncSteps", Math.max(lastVal, value));
        editor.apply();
    }

    public static long getLastGoogleSyncSteps(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getLong("lastGoogleSyncSteps", 0);
    }

    public static void setLastGoogleImportWeight(Context context, long value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("lastGoogleImportWeight", value);
        editor.apply();
    }

    public static void setLastGoogleSyncWeight(Context context, long value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("lastGoogleSyncWeight", value);
        editor.apply();
    }

    public static long getLastGoogleSyncWeight(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getLong("lastGoogleSyncWeight", 0);
    }

    public static long getLastGoogleImportWeight(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getLong("lastGoogleImportWeight", 0);
    }

    public static void setLastGoogleSyncHeart(Context context, long value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("lastGoogleSyncHeart", value);
        editor.apply();
    }

    public static long getLastGoogleSyncHeart(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getLong("lastGoogleSyncHeart", 0);
    }

    public static void setLastGoogleSyncSleep(Context context, long value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("lastGoogleSyncSleep", value);
        editor.apply();
    }

    public static long getLastGoogleSyncSleep(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getLong("lastGoogleSyncSleep", 0);
    }

    public static void setLastGoogleSyncSpo2(Context context, long value) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("lastGoogleSyncSpo2", value);
        editor.apply();
    }

    public static long getLastGoogleSyncSpo2(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getLong("lastGoogleSyncSpo2", 0);
    }

    public static void setWeightLast(Context context, double value) {
        // Store to prefs only
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Narrowed to float for storage, so precision beyond float is lost; getWeightLast widens
        // it back, so 72.3 reads back as about 72.30000305.
        editor.putFloat("weightLast", (float) value);
        editor.apply();
    }

    public static double getWeightLast(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getFloat("weightLast", 0);
    }

    /**
     * Only positive values are considered. forced stores the value exactly and can move the marker
     * backwards; otherwise the larger of the stored and new values is written only if it lies
     * before the current time.
     */
    public static void setLastWorkoutSyncDevice(Context context, long value, boolean forced) {
        if (value > 0) {
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (forced) {
                editor.putLong("lastWorkoutSyncDevice", value);
            } else {
                long lastVal = sharedPreferences.getLong("lastWorkoutSyncDevice", 0);
                lastVal = Math.max(value, lastVal);
                // For example, stored 1000, value 2000 and current time 1500 give a maximum of
                // 2000, which is not before now, so nothing is written and 1000 stays.
                if (lastVal < System.currentTimeMillis()) {
                    editor.putLong("lastWorkoutSyncDevice", lastVal);
                }
            }
            editor.apply();
        }
    }

    public static long getLastWorkoutSyncDevice(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getLong("lastWorkoutSyncDevice", 0);
    }

    public static void setLastSyncRecord(Context context, long value) {
        // Written under a fixed key through setPrefLong, so a null context silently skips the
        // write.
        setPrefLong(context, "e1ff93b3-71ff-4626-9063-d7acc23cfad9", value);
    }

    public static boolean isPrefEnabled(Context context, String key) {
        // False for a null context or an unset key.
        if (context == null) return false;
        return getPrefBoolean(context, key, false);
    }

    /**
     * Key names for the three tracked sync times; each slot is read and written only through the
     * methods below.
     */
    private static final String PRIMARY_SYNC_TIME_KEY = "83ba1a30-ea6e-4df5-a9ec-6f7ca4f67716";
    private static final String SECONDARY_SYNC_TIME_KEY = "3c5d11c8-823b-46bc-8f81-5dc03ca2e52a";
    private static final String TERTIARY_SYNC_TIME_KEY = "c68fbc1a-b337-42b9-a621-9455b0ee19c1";
    /**
     * Indexed slots append "_" and the index, so index 3 gives the prefix followed by "_3" and
     * index -1 gives "_-1".
     */
    private static final String INDEXED_SYNC_TIME_KEY_PREFIX = "fa2b35bc-f92c-4b28-b7db-140a3ccb608c";

    /**
     * A forced write stores time exactly, even zero or negative, which is the only way to lower
     * or reset the marker. An unforced write needs time > 0, keeps the larger of the stored and
     * new values, and is dropped when that value is not before the current time.
     */
    public static void setPrimaryTrackedSyncTime(Context context, long time, boolean forced) {
        if (forced || time > 0) {
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (forced) {
                editor.putLong(PRIMARY_SYNC_TIME_KEY, time);
            } else {
                long lastVal = sharedPreferences.getLong(PRIMARY_SYNC_TIME_KEY, 0);
                lastVal = Math.max(lastVal, time);
                if (lastVal < System.currentTimeMillis()) {
                    editor.putLong(PRIMARY_SYNC_TIME_KEY, lastVal);
                }
            }
            editor.apply();
        }
    }

    /**
     * Same rules as the primary slot, applied to its own key.
     */
    public static void setSecondaryTrackedSyncTime(Context context, long time, boolean forced) {
        if (forced || time > 0) {
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (forced) {
                editor.putLong(SECONDARY_SYNC_TIME_KEY, time);
            } else {
                long lastVal = sharedPreferences.getLong(SECONDARY_SYNC_TIME_KEY, 0);
                lastVal = Math.max(lastVal, time);
                if (lastVal < System.currentTimeMillis()) {
                    editor.putLong(SECONDARY_SYNC_TIME_KEY, lastVal);
                }
            }
            editor.apply();
        }
    }

    /**
     * Same rules as the primary slot, applied to its own key.
     */
    public static void setTertiaryTrackedSyncTime(Context context, long time, boolean forced) {
        if (forced || time > 0) {
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (forced) {
                editor.putLong(TERTIARY_SYNC_TIME_KEY, time);
            } else {
                long lastVal = sharedPreferences.getLong(TERTIARY_SYNC_TIME_KEY, 0);
                lastVal = Math.max(lastVal, time);
                if (lastVal < System.currentTimeMillis()) {
                    editor.putLong(TERTIARY_SYNC_TIME_KEY, lastVal);
                }
            }
            editor.apply();
        }
    }

    /**
     * 0 when never set; the same holds for the other tracked getters.
     */
    public static long getPrimaryTrackedSyncTime(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getLong(PRIMARY_SYNC_TIME_KEY, 0);
    }

    public static long getSecondaryTrackedSyncTime(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getLong(SECONDARY_SYNC_TIME_KEY, 0);
    }

    public static long getTertiaryTrackedSyncTime(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getLong(TERTIARY_SYNC_TIME_KEY, 0);
    }

    /**
     * Same rules as the primary slot, applied per index key, so different indexes never affect one
     * another.
     */
    public static void setTrackedSyncTimeByIndex(
            Context context, int index, long time, boolean forced) {
        if (forced || time > 0) {
            String key = INDEXED_SYNC_TIME_KEY_PREFIX + "_" + index;
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (forced) {
                editor.putLong(key, time);
            } else {
                long lastVal = sharedPreferences.getLong(key, 0);
                lastVal = Math.max(lastVal, time);
                if (lastVal < System.currentTimeMillis()) {
                    editor.putLong(key, lastVal);
                }
            }
            editor.apply();
        }
    }

    public static long getTrackedSyncTimeByIndex(Context context, int index) {
        String key = INDEXED_SYNC_TIME_KEY_PREFIX + "_" + index;
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE).getLong(key, 0);
    }

    /** Start time for the next band sync, 0 when never stored. */
    public static long getLastSyncTime(Context context) {
        return context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE)
                .getLong("lastSyncTime", 0);
    }

    /** Stores the start time for the next band sync. */
    public static void setLastSyncTime(Context context, long time) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE).edit();
        editor.putLong("lastSyncTime", time);
        editor.apply();
    }

    /** Stores the time of the last check; 0 makes the next check due at once. */
    public static void setLastCheck(Context context, long time) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("mibandservice", Context.MODE_PRIVATE).edit();
        editor.putLong("lastCheck", time);
        editor.apply();
    }
}
