/*
 * Keeps battery and notification statistics rows in the content provider. updateBatteryStats
 * splits usage into battery periods. The row named current holds the running period; when the
 * level rises, that row is copied into the row named last, a fresh period starts, and a query for
 * entries older than 90 days is sent. createStatisticsUpdater builds a Runnable that, for one
 * fired action, adds flash, vibration and notification counts to the rows named all, current and
 * user, then logs the package with the battery level. getSortedApps filters the per-app counts and
 * orders them.
 */
package app.text2;

import android.content.Context;

import app.battery.ProviderStore;
import app.query.SelectQuery;
import app.tables11.ActionItem;
import app.tables11.FirmwareCommand;
import app.tables11.FlashItem;
import app.tables11.FlashVibrateItem;
import app.tables11.HeartItem;
import app.tables11.StartItem;
import app.tables11.VibrateItem;
import app.util.AppUtils;
import com.mc.miband1.bluetooth.TaskChain;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model2.AppStatistics;
import com.mc.miband1.model2.StatLogs;
import com.mc.miband1.model2.Statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class StatisticsManager {
    public static StatisticsManager instance;

    /**
     * Created lazily on the first call and shared afterwards.
     */
    public static StatisticsManager getInstance() {
        if(instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /**
     * Reads the rows named current and last and updates them for a new battery reading. If the
     * read of current fails or finds no row, the method returns without writing anything.
     */
    public void updateBatteryStats(final Context context, final int batteryPercentage) {
        Statistics currentState = null;
        Statistics lastState = null;

        try {
            currentState = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                    "176b0cec-a6c6-47c9-98ab-d241de4610c9", null, ContentProviderDB.queryBundle(
                            new SelectQuery().whereEquals("statName", "current"))), Statistics.class);
            lastState = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                    "176b0cec-a6c6-47c9-98ab-d241de4610c9", null, ContentProviderDB.queryBundle(
                            new SelectQuery().whereEquals("statName", "last"))), Statistics.class);
        } catch (Exception e) {
            currentState = null;
        }
        // A missing last row is created in memory so that the rollover branch has a target to copy
        // into.
        if(lastState == null) {
            lastState = new Statistics();
            lastState.setStatName("last");
        }
        if(currentState == null) {
            return;
        }
        // A start level of 0 marks a period with no readings yet, so only the start level and
        // start time are recorded.
        if(currentState.getBatteryLevelStart() == 0) {
            currentState.setBatteryLevelStart(batteryPercentage);
            currentState.setPeriodStart(new Date().getTime());
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(currentState));
        } else if(currentState.getBatteryLevelEnd() < batteryPercentage) {
            // Reached when the new reading is above the stored end level, for example an end of 40
            // followed by a reading of 90. The finished period is copied into last, with its end
            // time set to now and its end level set to the new reading.
            lastState.setStatistics(context, currentState);
            lastState.setStatName("last");
            lastState.setPeriodEnd(new Date().getTime());
            lastState.setBatteryLevelEnd(batteryPercentage);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(lastState));

            // The current row restarts with empty counters, starting and ending at the new level;
            // the next reading at or below that level goes to the final else branch.
            currentState.setStatistics(context, new Statistics());
            currentState.setStatName("current");
            currentState.setPeriodStart(new Date().getTime());
            currentState.setBatteryLevelStart(batteryPercentage);
            currentState.setBatteryLevelEnd(batteryPercentage);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(currentState));

            // Entries added more than 90 days ago
            long limitDate = System.currentTimeMillis() - (90 * 24 * 60 * 60 * 1000L);
            // The cutoff is 90 × 86,400,000 = 7,776,000,000 ms, which exceeds int range, hence the
            // long literal. Rows whose added value is before the cutoff are passed to the provider
            // in one query bundle.
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                    "c8a93c7c-c6d5-4a50-8636-58174481d9bf", null,
                    ContentProviderDB.queryBundle(new SelectQuery().whereLessThan("added", limitDate)));
        } else {
            // The reading is at or below the stored end level, so the running period is extended
            // to this reading.
            currentState.setBatteryLevelEnd(batteryPercentage);
            currentState.setPeriodEnd(new Date().getTime());
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(currentState));
        }
    }

    /**
     * Runs the update on a new thread so the provider calls stay off the caller's thread; any
     * exception thrown there is caught and dropped.
     */
    public void updateBatteryStatsAsync(final Context context, final int batteryPercentage) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateBatteryStats(context, batteryPercentage);
                } catch (Exception ex) {
                }
            }
        });
        thread.start();
    }

    /**
     * Returns a new list, ordered by AppCountComparator from the fewest total notifications to the
     * most.
     */
    public List<AppStatistics> getSortedApps(Context context, Statistics statistics) {
        List<AppStatistics> listApp = new ArrayList<>();

        // Skip apps whose label resolves to the package name itself
        for(AppStatistics appStatistics : statistics.getListApp(context)) {
            String appName = appStatistics.getNameApp();
            if(AppUtils.getAppLabel(context, appName).equals(appName)) {
                continue;
            }
            listApp.add(appStatistics);
        }
        Collections.sort(listApp, new AppCountComparator());
        return listApp;
    }

    /**
     * Builds the update but does not run it; the caller decides where it executes. taskChain and
     * its rule are read unconditionally for the final log entry, so both must be non-null.
     */
    public Runnable createStatisticsUpdater(final Context context, final int type, final ActionItem basicActionItem, final TaskChain taskChain) {
        Runnable runnableStatistics = new Runnable() {
            @Override
            public void run() {
                // Read once before the lookups and used only in the log entry written at the end.
                final int batteryPercentage = ProviderStore.getInstance().getBatteryLevel(context);
                Statistics globalStatistics = null;
                Statistics boundaryStatistics = null;
                Statistics appByNameStatistics = null;
                try {
                    // Three rows are looked up by statName; each row that is found gets the same
                    // increments below and is written back on its own.
                    globalStatistics = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                            "176b0cec-a6c6-47c9-98ab-d241de4610c9", null, ContentProviderDB.queryBundle(
                                    new SelectQuery().whereEquals("statName", "all"))), Statistics.class);
                    boundaryStatistics = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                            "176b0cec-a6c6-47c9-98ab-d241de4610c9", null, ContentProviderDB.queryBundle(
                                    new SelectQuery().whereEquals("statName", "current"))), Statistics.class);
                    appByNameStatistics = ContentProviderDB.extractData(ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                            "176b0cec-a6c6-47c9-98ab-d241de4610c9", null, ContentProviderDB.queryBundle(
                                    new SelectQuery().whereEquals("statName", "user"))), Statistics.class);
                } catch (Exception e) {
                    globalStatistics = null;
                    boundaryStatistics = null;
                }

                // Determine flash and vibration counts based on action type
                int flashCount = 0;
                int vibrationCount = 0;

                // Flash and flash-vibrate actions count one flash and one vibration. Vibrate,
                // start and firmware commands count one vibration, and heart counts one flash. Any
                // other action adds nothing.
                if(basicActionItem instanceof FlashItem || basicActionItem instanceof FlashVibrateItem) {
                    flashCount = 1;
                    vibrationCount = 1;
                } else if (basicActionItem instanceof VibrateItem || basicActionItem instanceof StartItem) {
                    vibrationCount = 1;
                } else if (basicActionItem instanceof HeartItem) {
                    flashCount = 1;
                } else if (basicActionItem instanceof FirmwareCommand) {
                    vibrationCount = 1;
                }

                if(globalStatistics != null) {
                    globalStatistics.incTotalFlashes((short)flashCount);
                    globalStatistics.incTotalVibrations((short)vibrationCount);
                    // Type 0 is counted as a notification, both overall and for the rule's
                    // package.
                    if(type == 0) {
                        globalStatistics.incTotalNotifications((short)1);
                        globalStatistics.incAppNotificationTotalCounter(context, taskChain.getRule().getPackageName());
                    }
                    // The unique counters move only when needsSaving is false; the total counters
                    // move on every call.
                    if(!taskChain.needsSaving()) {
                        globalStatistics.incUniqueFlashes((short)flashCount);
                        globalStatistics.incUniqueVibrations((short)vibrationCount);
                        if(type == 0) {
                            globalStatistics.incUniqueNotifications((short)1);
                            globalStatistics.incAppNotificationCounter(context, taskChain.getRule().getPackageName());
                        }
                    }
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                            "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(globalStatistics));
                }
                if(boundaryStatistics != null) {
                    // Only this row has its period end moved to now, which extends the current
                    // battery period.
                    boundaryStatistics.setPeriodEnd(new Date().getTime());
                    boundaryStatistics.incTotalFlashes((short)flashCount);
                    boundaryStatistics.incTotalVibrations((short)vibrationCount);
                    if(type == 0) {
                        boundaryStatistics.incTotalNotifications((short)1);
                        boundaryStatistics.incAppNotificationTotalCounter(context, taskChain.getRule().getPackageName());
                    }

                    if(!taskChain.needsSaving()) {
                        boundaryStatistics.incUniqueFlashes((short)flashCount);
                        boundaryStatistics.incUniqueVibrations((short)vibrationCount);
                        if(type == 0) {
                            boundaryStatistics.incUniqueNotifications((short)1);
                            boundaryStatistics.incAppNotificationCounter(context, taskChain.getRule().getPackageName());
                        }
                    }

                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                            "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(boundaryStatistics));
                }
                if(appByNameStatistics != null) {
                    // The user row receives exactly the same increments as the two rows above.
                    appByNameStatistics.incTotalFlashes((short)flashCount);
                    appByNameStatistics.incTotalVibrations((short)vibrationCount);
                    if(type == 0) {
                        appByNameStatistics.incTotalNotifications((short)1);
                        appByNameStatistics.incAppNotificationTotalCounter(context, taskChain.getRule().getPackageName());
                    }

                    if(!taskChain.needsSaving()) {
                        appByNameStatistics.incUniqueFlashes((short)flashCount);
                        appByNameStatistics.incUniqueVibrations((short)vibrationCount);
                        if(type == 0) {
                            appByNameStatistics.incUniqueNotifications((short)1);
                            appByNameStatistics.incAppNotificationCounter(context, taskChain.getRule().getPackageName());
                        }
                    }

                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                            "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(appByNameStatistics));
                }

                // Written after the three rows even when none of them was found; it records the
                // package and the battery level read at the start of run.
                final StatLogs statLogs = new StatLogs(taskChain.getRule().getPackageName(), batteryPercentage);
                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri,
                        "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(statLogs));
            }
        };
        return runnableStatistics;
    }

    /**
     * Orders apps by total notification counter, smallest first.
     */
    public static class AppCountComparator implements Comparator<AppStatistics> {
        @Override
        public int compare(AppStatistics first, AppStatistics second) {
            return first.getNotificationTotalCounter() - second.getNotificationTotalCounter();
        }
    }
}
