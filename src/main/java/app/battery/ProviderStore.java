/*
 * Process-wide store that reads and writes band state through calls to an app content provider:
 * battery level, last-charge time, steps, heart rate and widget theme. Each call is addressed by a
 * fixed method id and carries its values in a Bundle. Reads fall back to a default (0, 2 or black)
 * when the context is null or the call returns no Bundle. Steps also keep an in-memory cache under
 * the instance lock, with a calendar that records when it was last set, so cached saves on the
 * same day never lower the count. Step increases and newer heart-rate readings are broadcast as
 * intents.
 */
package app.battery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import app.text.StringTable;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.receiver.FireReceiver;

import app.query.SelectQuery;
import app.util.AppUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ProviderStore {

    /**
     * Bundle keys shared with the provider, built at class load by decoding fixed segments.
     * levelKey, stepsKey and timeKey name the values read and written below.
     */
    public static final String appIdKey = AppUtils.decodeBase64Segment("ZmM4NmMzNGItNGFlNi00MGM3LTkwZDctYmU4NTM3OTg3ODRmX21pYmFuZA==");
    public static final String levelKey = AppUtils.decodeBase64Segment("NGRiNzAxNWMtYjZkZC00ZTFkLWJjNTktZTRiZGIwMDdmZWY4X2JhdHRlcnk=");
    public static final String stepsKey = AppUtils.decodeBase64Segment("OGUzMmZlMzEtNjAwZi00ZDU4LTgyMzYtZThiNzQwMjEyZjcyX3N0ZXBz");
    public static final String timeKey = AppUtils.decodeBase64Segment("ZjE4OTUxYjEtNTRjNi00M2U0LThhYWYtMWNiMmI3ZmQyNDUxX2JhdHRlcnlMYXN0Q2hhcmdl");
    public static final String auxiliaryKey = AppUtils.decodeBase64Segment("ZTY5YWIyNGMtMzdlOC00YjVlLWI0NmYtZGQ2YjE4NzBiNjhhX2JhdHRlcnlMYXN0UmVhZA==");

    /**
     * Single shared instance, created on the first getInstance call.
     */
    public static ProviderStore instance;
    /**
     * Time of the last saveStepsCached write. It is compared with the current day to decide
     * whether a cached save may lower cachedSteps.
     */
    public final Calendar calendar = GregorianCalendar.getInstance();
    /**
     * Zero means "not loaded". getCachedSteps reads from the provider whenever the value is zero,
     * so a real count of zero causes a read on every call.
     */
    public int cachedSteps;

    public static ProviderStore getInstance() {
        if(instance == null) {
            instance = new ProviderStore();
        }
        return instance;
    }

    /**
     * Reads the string stored in the private "preferences" file, or an empty string when nothing
     * is stored.
     */
    public static String getPreferencesData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        return prefs.getString("preferencesData", "");
    }

    public static void savePreferencesData(Context context, String data) {
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("preferencesData", data);
        // commit writes synchronously and reports whether it succeeded. On failure the code waits
        // 200 ms, commits again, and then also queues an asynchronous apply.
        if (!editor.commit()) {
            try {
                Thread.sleep(200);
            } catch (Exception e) {
            }
            editor.commit();
            editor.apply();
        }
    }

    public int getLevel(Context context) {
        // Returns 0 for a null context and also when the provider returns no Bundle, so 0 cannot
        // be told apart from a missing value.
        if (context == null) return 0;

        Bundle b = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "5e4999f8-54e9-443b-b583-e43bc8a35b5b", null, null);
        if (b != null) {
            return b.getInt(ProviderStore.levelKey);
        } else {
            return 0;
        }
    }

    public long getStoredTime(Context context) {
        if (context == null) return 0;

        Bundle b = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "f9a31e6d-81c7-483d-984a-64faad043145", null, null);
        if (b != null) {
            return b.getLong(ProviderStore.timeKey);
        } else {
            return 0;
        }
    }

    public int getHeartRate(Context context) {
        if (context == null) return 0;

        Bundle b = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "94a5252b-3c35-4eb4-8786-8939271a0da3", null, null);
        if (b != null) {
            return b.getInt("heartrate");
        } else {
            return 0;
        }
    }

    public HeartMonitorData getHeartMonitorData(Context context) {
        if (context == null) return null;

        // Uses the same provider method as getHeartRate but also reads the saved time, with both
        // values defaulting to 0 when absent. A null result means there was no context or no
        // Bundle.
        Bundle b = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "94a5252b-3c35-4eb4-8786-8939271a0da3", null, null);
        if (b != null) {
            return new HeartMonitorData(b.getLong("heartratesaved", 0l), b.getInt("heartrate", 0));
        } else {
            return null;
        }
    }

    /**
     * Synchronized with saveStepsCached, so checking and filling the cache happen under one lock.
     * The first non-zero read is kept until a save replaces it.
     */
    public synchronized int getCachedSteps(Context context) {
        if (cachedSteps == 0) {
            cachedSteps = readSteps(context);
        }
        return cachedSteps;
    }

    public int readSteps(Context context)  {
        return loadSteps(context, false, false);
    }

    /**
     * Combines two step counts: the newest row for today from the steps table (stepsAppValue) and
     * the provider's stored counter (value). With asyncReturn false the table query runs inline.
     * With asyncReturn true the inline value stays 0, and unless forced is true the query runs on
     * a new thread instead.
     */
    public int loadSteps(Context context, boolean asyncReturn, boolean forced) {
        if (context == null) return 0;
        // One-element array so the Runnable, which may run on another thread, can pass its result
        // back.
        final int[] returnValue = new int[1];
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    long timeInMillis = new Date().getTime();
                    // The window starts 20 minutes after the start of the day and ends 20 minutes
                    // before its end, roughly 00:20 to 23:40, and only the newest row in it is
                    // taken.
                    long startDay = AppUtils.startOfDayMillis(timeInMillis) + 20 * 60 * 1000;
                    long endDay = AppUtils.endOfDayMillis(timeInMillis) - 20 * 60 * 1000;

                    Bundle bundle = ContentProviderDB.queryBundle(new SelectQuery()
                            .whereGreaterThan("dateTime", startDay)
                            .and()
                            .whereLessThan("dateTime", endDay)
                            .orderByDesc("dateTime")
                            .setLimit(1));
                    Bundle b = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "4cd8ec9d-ea5e-42b1-a197-39736cc58b5c", null, bundle);

                    // Any failure in the query or the extraction is swallowed, which leaves
                    // returnValue[0] at 0.
                    StepsData stepsData = ContentProviderDB.extractData(b, StepsData.class);
                    if (stepsData != null) {
                        returnValue[0] = stepsData.getSteps();
                    }
                } catch (Exception e) {
                }
            }
        };
        if (!asyncReturn) {
            runnable.run();
        }
        int stepsAppValue = returnValue[0];

        Bundle b = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "af6b5585-0ed9-4e5e-b8ff-5b70afd451c0", null, null);
        int value = 0;
        long stepsSaved = 0;
        if (b != null) {
            value = b.getInt(ProviderStore.stepsKey);
            // Stored counts above ApplicationMC.maxSteps are treated as invalid and replaced by 0.
            if (value > ApplicationMC.maxSteps) {
                value = 0;
            }
            stepsSaved = b.getLong("stepsSaved");
        }
        // A count saved on an earlier day is discarded, so each new day starts from 0. A
        // stepsSaved of 0 skips this check.
        if (stepsSaved > 0 && !AppUtils.isSameDay(stepsSaved, new Date().getTime())) {
            value = 0;
        }

        // Writes the table count back when it is at least the stored one. In async mode
        // stepsAppValue is 0, so this saves 0 only when the stored value is also 0.
        if (stepsAppValue >= value) {
            saveSteps(context, stepsAppValue);
        }
        // When both asyncReturn and forced are true, neither the inline query nor the background
        // thread runs, and only the stored counter is returned.
        if (asyncReturn && !forced) {
            final int finalValue = value;
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                    // Saves and broadcasts only when the table count is higher than the stored
                    // counter read before the thread started, for example 5200 against 5000. The
                    // intent carries the new count under "value" and goes both to the app and to
                    // the FireReceiver action.
                    if (returnValue[0] > finalValue) {
                        ProviderStore.this.saveSteps(context, returnValue[0]);

                        Intent intent = AppUtils.buildActionIntent("998806ff-c8ea-45cb-8e07-57f899f77cbe");
                        intent.putExtra("value", returnValue[0]);
                        AppUtils.sendAppBroadcast(context, intent);
                        FireReceiver.sendIntentBroadcastWithAction(context, intent, StringTable.stepsActionKey());
                    }
                }
            });
            t.start();
        }
        // In async mode this is just the stored counter; the background result arrives later
        // through the broadcast.
        return Math.max(stepsAppValue, value);
    }

    public int getTheme(Context context) {
        if (context == null) return 2;

        Bundle b = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "b74dcffc-0ead-43b6-ba13-20265f864626", null, null);
        if (b != null) {
            return b.getInt("theme");
        } else {
            return 2;
        }
    }

    public int getThemeBackground(Context context) {
        if (context == null) return Color.BLACK;

        Bundle b = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "223f7751-43de-4c5b-9fd2-e750841b5fed", null, null);
        if (b != null) {
            // Black is also the default when the Bundle has no themeBackground key.
            return b.getInt("themeBackground", Color.BLACK);
        } else {
            return Color.BLACK;
        }
    }

    public int getThemeText(Context context) {
        if (context == null) return Color.BLACK;

        Bundle b = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "435cc23d-a4ff-4d1c-8b10-68d444810b7b", null, null);
        if (b != null) {
            return b.getInt("themeText");
        } else {
            return Color.BLACK;
        }
    }

    public void setLevel(Context context, int value) {
        if (context == null) return;

        Bundle b = new Bundle();
        // Values above 100 are capped at 100. Lower values, including negatives, pass through
        // unchanged.
        b.putInt(ProviderStore.levelKey, Math.min(value, 100));
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "ce8bf5d5-3614-45d8-b0e8-df183556926c", null, b);
    }

    public void setStoredTime(Context context, long value) {
        if (context == null) return;

        Bundle b = new Bundle();
        b.putLong(ProviderStore.timeKey, value);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "d4cf6d74-b6c3-48c1-b437-38de95084e5a", null, b);
    }

    public void saveHeartRate(Context context, int value) {
        saveHeartRateAt(context, value, System.currentTimeMillis());
    }

    /**
     * Sends the reading with its own timestamp under "when". This path does not check the context
     * for null.
     */
    public void saveHeartRateAt(Context context, int value, long timeInMillis) {
        Bundle b = new Bundle();
        b.putInt("heartrate", value);
        b.putLong("when", timeInMillis);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "54399f31-c277-4c62-bfcf-5fe414a9460e", null, b);
    }

    public void updateHeartMonitor(Context context, HeartMonitorData data) {
        // The reading is stored with its own timestamp and broadcast only when the provider
        // answers and the reading is newer than the saved heart-rate time. With no Bundle, nothing
        // is saved.
        Bundle b = ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "94a5252b-3c35-4eb4-8786-8939271a0da3", null, null);
        long heartRateSaved = 0;
        if (b != null) {
            heartRateSaved = b.getLong("heartratesaved");
            if (data.getTimestamp() > heartRateSaved) {
                saveHeartRateAt(context, data
                        .getIntensity(), data.getTimestamp());

                Intent intent = AppUtils.buildActionIntent("4f2c731a-353d-4ff9-bbe0-115bb473122c");
                intent.putExtra("value", data.getIntensity());
                AppUtils.sendAppBroadcast(context, intent);
                FireReceiver.sendIntentBroadcastWithAction(context, intent, StringTable.heartRateActionKey());
            }
        }
    }

    public void saveSteps(Context context, int value) {
        saveStepsCached(context, value, false);
    }

    public synchronized void saveStepsCached(Context context, int value, boolean cached) {
        // A null context or a count above ApplicationMC.maxSteps is dropped without touching the
        // cache.
        if (context == null || value > ApplicationMC.maxSteps) return;

        // Within the same day, never lower the cached value when asked to keep it
        if (cached && AppUtils.isSameDayAs(calendar, System.currentTimeMillis())) {
            if (cachedSteps > value) return;
        }
        // The cache and calendar are updated before the provider write. If that write fails, the
        // error is swallowed below and the cache still holds the new value.
        cachedSteps = value;
        calendar.setTimeInMillis(System.currentTimeMillis());

        Bundle b = new Bundle();
        b.putInt(ProviderStore.stepsKey, value);
        try {
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "63bfa18b-dd33-48af-9195-697bb392f898", null, b);
        } catch (Exception e) {
        }
    }

    public void setTheme(Context context, int value) {
        if (context == null) return;

        Bundle b = new Bundle();
        b.putInt("theme", value);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "253ed4bd-58a2-439c-a1a9-0db386c71085", null, b);
    }

    public void setThemeBackground(Context context, int value) {
        if (context == null) return;

        Bundle b = new Bundle();
        b.putInt("themeBackground", value);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "/set/miband/widgetThemeBackground", null, b);
    }

    public void setThemeText(Context context, int value) {
        if (context == null) return;

        Bundle b = new Bundle();
        b.putInt("themeText", value);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "832c9d95-3ab3-4f2d-b7d7-9007c9a75ee1", null, b);
    }

    /** The band's battery level, as getLevel. */
    public int getBatteryLevel(Context context) {
        return getLevel(context);
    }

    /** When the band was last charged, as getStoredTime. */
    public long getBatteryLastCharge(Context context) {
        return getStoredTime(context);
    }

    public void setBatteryLevel(Context context, int value) {
        // Delegates to setLevel, so the cap at 100 applies.
        setLevel(context, value);
    }

    public void setBatteryLastCharge(Context context, long value) {
        setStoredTime(context, value);
    }
}
