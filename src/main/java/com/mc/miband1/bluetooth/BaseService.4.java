package com.mc.miband1.bluetooth;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import app.text.StringTable;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.model2.NotificationRule;
import app.model2.Reminder;
import app.util.AppUtils;
import app.util.FileUtils;
import app.file.BackupStorage;
import app.tables37.AlexaManager;
import tables.EncodedTables;
import checks.PackedTables;
import data.DataManager;

/**
 * Background service holding the BLE manager and the alarm, reminder and mode scheduling that runs
 * against the current user preferences.
 */
public class BaseService extends Service {

    public BLEManager bleManager;
    public boolean running;
    public boolean[] keepAliveFlags;
    /**
     * Maps a reminder id to a start-of-day time in millis; wasFiredToday compares it with today's
     * start of day, so values that are not day starts never match.
     */
    public final HashMap<String, Long> timestamps = new HashMap<>();

    public long lastAckTime;

    public final BroadcastReceiver stateReceiver = new ActionReceiver(this);

    /**
     * Restores every backup group found in dir and blocks until all queued work ends or four hours
     * pass. The executor has a single thread, so queued tasks run one at a time in submission
     * order, and each sendAction runs only after the imports queued before it. Failures inside
     * tasks are printed and skipped; the returned futures are never checked, so one bad file never
     * stops the others.
     */
    public static void restoreBackupFiles(final Context context, final File dir, final boolean skipDb, boolean heartEnabled, final boolean overwrite) {
        ExecutorService executor = Executors.newSingleThreadExecutor();

        Collection<Future<?>> collection = new LinkedList<>();

        // --- Activity ---
        collection.add(executor.submit(new Runnable() {
            public void run() {
                try {
                    File first = new File(dir, "logReportActivity.bak");
                    if (first.exists()) {
                        DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(first.getAbsolutePath())), false);
                    }
                    // Numbered chunks start at index 0 and are read until the first missing index,
                    // so a gap in the numbering leaves every later chunk unread. The unnumbered
                    // file, if present, is imported before them.
                    File next = new File(dir, "logReportActivity" + 0 + ".bak");
                    int count = 0;
                    while (next.exists()) {
                        DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(next.getAbsolutePath())), false);
                        count++;
                        next = new File(dir, "logReportActivity" + count + ".bak");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        // --- Steps ---
        collection.add(executor.submit(new Runnable() {
            public void run() {
                try {
                    File first = new File(dir, "logReportSteps.bak");
                    if (first.exists()) {
                        DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(first.getAbsolutePath())), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        // Each steps chunk gets its own task, so chunks import in index order, with the
        // notification queued after the last one.
        try {
            File next = new File(dir, "logReportSteps" + 0 + ".bak");
            int count = 0;
            while (next.exists()) {
                final File chunk = next;
                collection.add(executor.submit(new Runnable() {
                    public void run() {
                        try {
                            DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(chunk.getAbsolutePath())), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
                count++;
                next = new File(dir, "logReportSteps" + count + ".bak");
            }

            collection.add(executor.submit(new Runnable() {
                public void run() {
                    AppUtils.sendAction(context, "aa56e35a-422a-403a-9c64-c24eb6dcbcf5");
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // --- Heart rate ---
        if (heartEnabled) {
            // With heart enabled, the unnumbered file is used only when no numbered chunk exists.
            // Otherwise the highest contiguous index wins, e.g. chunks 0, 1 and 2 import only
            // chunk 2.
            File heartFile = null;
            try {
                File first = new File(dir, "logReportHeart.bak");
                if (first.exists()) {
                    heartFile = first;
                }

                File next = new File(dir, "logReportHeart" + 0 + ".bak");
                int count = 0;

                // only the newest existing heart backup is imported
                while (next.exists()) {
                    heartFile = next;
                    count++;
                    next = new File(dir, "logReportHeart" + count + ".bak");
                }

                // Nothing is queued and no notification is sent when no heart backup exists.
                if (heartFile != null) {
                    final File file = heartFile;
                    collection.add(executor.submit(new Runnable() {
                        public void run() {
                            try {
                                DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(file.getAbsolutePath())), false);
                                AppUtils.sendAction(context, "aa56e35a-422a-403a-9c64-c24eb6dcbcf5");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // This base heart import and the GPS one below run on the calling thread, not through
            // the executor, so they can overlap with tasks already queued.
            try {
                File backup = new File(dir, "logReportHeart.bak");
                if (backup.exists()) {
                    DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(backup.getAbsolutePath())), false);
                }

                File next = new File(dir, "logReportHeart" + 0 + ".bak");
                int count = 0;

                while (next.exists()) {
                    final File file = next;
                    collection.add(executor.submit(new Runnable() {
                        public void run() {
                            try {
                                DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(file.getAbsolutePath())), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
                    count++;
                    next = new File(dir, "logReportHeart" + count + ".bak");
                }

                // Queued after all heart chunks, so the notification follows the last chunk
                // import.
                collection.add(executor.submit(new Runnable() {
                    public void run() {
                        AppUtils.sendAction(context, "aa56e35a-422a-403a-9c64-c24eb6dcbcf5");
                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // --- Weight ---
        collection.add(executor.submit(new Runnable() {
            public void run() {
                try {
                    File backup = new File(dir, "logReportWeight.bak");
                    if (backup.exists()) {
                        DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(backup.getAbsolutePath())), false);
                    }

                    File next = new File(dir, "logReportWeight" + 0 + ".bak");
                    int count = 0;

                    while (next.exists()) {
                        DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(next.getAbsolutePath())), false);
                        count++;
                        next = new File(dir, "logReportWeight" + count + ".bak");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        // --- Workout ---
        collection.add(executor.submit(new Runnable() {
            public void run() {
                try {
                    File backup = new File(dir, "logReportWorkout.bak");
                    if (backup.exists()) {
                        DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(backup.getAbsolutePath())), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        collection.add(executor.submit(new Runnable() {
            public void run() {
                try {
                    File backup = new File(dir, "logReportWorkoutData.bak");
                    if (backup.exists()) {
                        DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(backup.getAbsolutePath())), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent even when the workout data import failed, because the catch ends before
                // this call.
                AppUtils.sendAction(context, "aa56e35a-422a-403a-9c64-c24eb6dcbcf5");
            }
        }));


        collection.add(executor.submit(new Runnable() {
            public void run() {
                try {
                    File backup = new File(dir, "logReportSleep.bak");
                    if (backup.exists()) {
                        DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(backup.getAbsolutePath())), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        collection.add(executor.submit(new Runnable() {
            public void run() {
                try {
                    File backup = new File(dir, "logReportSleepDay.bak");
                    if (backup.exists()) {
                        DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(backup.getAbsolutePath())), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));


        // --- Sleep Interval ---
        collection.add(executor.submit(new Runnable() {
            public void run() {
                try {
                    File backup = new File(dir, "logReportSleepInterval.bak");
                    if (backup.exists()) {
                        DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(backup.getAbsolutePath())), false);
                    }

                    File next = new File(dir, "logReportSleepInterval" + 0 + ".bak");
                    int count = 0;

                    while (next.exists()) {
                        DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(next.getAbsolutePath())), false);
                        count++;
                        next = new File(dir, "logReportSleepInterval" + count + ".bak");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        // --- GPS ---
        try {
            File backup = new File(dir, "logReportGPSData.bak");

            // Runs synchronously before the numbered GPS chunks are queued.
            if (backup.exists()) {
                DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(backup.getAbsolutePath())), false);
            }

            File next = new File(dir, "logReportGPSData" + 0 + ".bak");
            int count = 0;

            while (next.exists()) {
                final File cur = next;
                collection.add(executor.submit(new Runnable() {
                    public void run() {
                        try {
                            DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(cur.getAbsolutePath())), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
                count++;
                next = new File(dir, "logReportGPSData" + count + ".bak");
            }

            collection.add(executor.submit(new Runnable() {
                public void run() {
                    AppUtils.sendAction(context, "aa56e35a-422a-403a-9c64-c24eb6dcbcf5");
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // --- Data Day ---
        try {
            // Data-day backups have no unnumbered file, only chunks from index 0 up.
            File current = new File(dir, "logReportDataDay" + 0 + ".bak");
            int count = 0;

            while (current.exists()) {
                final File snapshot = current;

                collection.add(executor.submit(new Runnable() {
                    public void run() {
                        try {
                            DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(snapshot.getAbsolutePath())), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

                count++;
                current = new File(dir, "logReportDataDay" + count + ".bak");
            }

            collection.add(executor.submit(new Runnable() {
                public void run() {
                    AppUtils.sendAction(context, "aa56e35a-422a-403a-9c64-c24eb6dcbcf5");
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The database is restored only when skipDb is false and the app is not restricted;
        // overwrite is passed through to restoreDatabase.
        if (!skipDb && !ApplicationMC.isRestricted()) {
            // --- Database ---
            collection.add(executor.submit(new Runnable() {
                public void run() {
                    File dbFile = new File(dir, "backup.db");
                    if (dbFile.exists()) {
                        DataManager.getInstance().restoreDatabase(context, StringTable.getRestoreTag(), dbFile, overwrite);
                    }

                    AppUtils.sendAction(context, "aa56e35a-422a-403a-9c64-c24eb6dcbcf5");
                }
            }));
        }


        // --- Button actions ---
        collection.add(executor.submit(new Runnable() {
            public void run() {
                // listFiles returns null when dir is not a readable directory; the copy is then
                // skipped, but the notification is still sent.
                File[] list = dir.listFiles();

                if (list != null) {
                    File target = BackupStorage.getDataDirectory(context);

                    // One try covers the whole loop, so a failed copy stops every later button
                    // file from being copied.
                    try {
                        for (File f : list) {
                            // Matches "btn_a_" anywhere in the name, not only as a prefix.
                            if (f.getName().contains("btn_a_")) {
                                File out = BackupStorage.getChildFile(target, f.getName());
                                FileUtils.copyFile(f, out);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                AppUtils.sendAction(context, "aa56e35a-422a-403a-9c64-c24eb6dcbcf5");
            }
        }));

        // No tasks can be added after shutdown; already queued tasks still run.
        executor.shutdown();

        try {
            // Returns after four hours even if tasks are still running. Any interrupt is printed
            // and not re-raised.
            executor.awaitTermination(4, TimeUnit.HOURS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the mode settings to the mode controller. It does nothing when restricted or when no
     * controller exists yet.
     */
    public final void applyModeSettings() {
        if (!ApplicationMC.isRestricted()) {
            BLEManager manager = bleManager;
            if (manager != null && manager.modeController != null) {
                UserPreferences instance = UserPreferences.getInstance(getApplicationContext());
                if (instance.isModeEnabled()) {
                    // External mode returns early, so refreshMode and notifyReminderDefault are
                    // skipped on this path.
                    if (instance.isModeExternal()) {
                        runExternalMode();
                        return;
                    }
                    // The mode is turned on unless the filter is both enabled and currently
                    // active.
                    boolean enabled = !instance.isModeFilterEnabled() || !instance.isModeFilterActive();
                    bleManager.modeController.setEnabled(bleManager, enabled);
                } else {
                    // Only types 1 and 2 use the flag and option. Any other type turns the mode
                    // off but still sends the values.
                    if (instance.getModeType() != 2 && instance.getModeType() != 1) {
                        bleManager.modeController.setEnabled(bleManager, false);
                    } else {
                        if (instance.isTypeFlagEnabled()) {
                            bleManager.modeController.setEnabled(bleManager, true);
                        } else {
                            bleManager.modeController.setEnabled(bleManager, false);
                        }
                        // Only type 1 starts tracking; type 2 does not.
                        if (instance.getModeType() == 1) {
                            startModeTracking();
                        }
                        bleManager.modeController.setOption(bleManager, instance.getTypeOption());
                    }
                    bleManager.modeController.setValues(bleManager, instance.getPrimaryValue(), instance.getSecondaryValue());
                }
                bleManager.refreshMode();
                notifyReminderDefault();
            }
        }
    }

    public final void scheduleNextCheck() {
        if (ApplicationMC.isRestricted()) {
            return;
        }
        UserPreferences instance = UserPreferences.getInstance(getApplicationContext());
        if (instance != null) {
            // Next check is 70 000 ms (70 s) after the stored last-check time. If that time is
            // long past, the alarm time is already in the past.
            long time = instance.getLastCheckTime() + 70000L;
            scheduleCheck(getApplicationContext(), time);
        }
    }

    public final void checkAndSync() {
        // The Alexa service is restarted only when the refreshed value equals that table entry.
        if (EncodedTables.getInstance().refreshValue(BaseService.this.getApplicationContext(), false) == EncodedTables.blockTable128[53]) {
            UserPreferences preferences = UserPreferences.getInstance(BaseService.this.getApplicationContext());
            AlexaManager.getInstance().restartService(BaseService.this.getApplicationContext(), preferences.getAlexaConfig(), false);
        }
    }

    public final void startNewSession() {
        UserPreferences p = UserPreferences.getInstance(getApplicationContext());
        p.setObbeLiaState(0);
        p.setObbeLiaStartTime(new Date().getTime());
        p.setObbeLiaActive(true);
        // Mode 3 is applied only when no mode has been chosen, so an explicit user choice is kept.
        if(!p.isObbeLiaModeSet()) {
            p.setObbeLiaMode(3);
        }

        // The duration is in minutes, e.g. 20 gives 20 * 60 * 1000 = 1 200 000 ms until the finish
        // alarm.
        long delay = (p.getObbeLiaDuration() * 60 * 1000);

        AppUtils.scheduleAlarm(getApplicationContext(),
            new Date().getTime() + delay,
            getObbeLiaFinishIntent());
        notifyReminderDefault();
    }

    /**
     * True only when the stored time for this reminder equals today's start of day. It is false
     * for a null reminder or one with no entry.
     */
    public final boolean wasFiredToday(Reminder mRem) {
        if (mRem == null)
            return false;

        Long timestamp = timestamps.get(mRem.getId());
        if (timestamp == null)
            return false;

        return AppUtils.startOfDayMillis(System.currentTimeMillis()) ==
            timestamp;
    }

    /**
     * Synchronized so two concurrent passes cannot cancel and re-arm the same reminder alarms in
     * between each other.
     */
    public final synchronized void rescheduleAllReminders() {
        AlarmManager am;
        UserPreferences mPref = UserPreferences.getInstance(getApplicationContext());
        if (mPref == null) {
            return;
        }

        // An account named "0" schedules no reminders.
        if (UserPreferences.getInstance(getApplicationContext()).getName().equals("0")) {
            return;
        }

        Map<String, Reminder> reminders = mPref.getMRemindersToNotify();
        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        for (Map.Entry<String, Reminder> entry : reminders.entrySet()) {
            String reminderId = entry.getKey();
            Reminder mRem = entry.getValue();

            PendingIntent pendingIntent = getCustomReminderIntent(reminderId);
            // The alarm is cancelled before the skip checks, so a disabled or completed reminder
            // is left with no alarm.
            am.cancel(pendingIntent);
            if (mRem.isDisabled() || mRem.isCompleted() ||
                (mRem.getMode() != 1 && new PackedTables().refreshValue(this, false) == PackedTables.packedBytes128[73]) ) {
                continue;
            }

            long launch = mRem.getNextTime();
            // A missing (0) or past trigger time is recomputed, taking whether the reminder
            // already fired today into account.
            if (launch == 0 || launch < System.currentTimeMillis()) {
                launch = mRem.computeNextTime(wasFiredToday(mRem));
                // Repeating reminders get an adjusted time and the reminder intent is dispatched
                // at once with the reminder attached.
                if(mRem.getRepeatCount() > 0) {
                    launch = mRem.adjustTime(getApplicationContext(), launch);

                    Intent launchIntent = AppUtils.buildActionIntent(StringTable.getReminderAction());
                    launchIntent.putExtra("type", "ac297f5f-7359-43e3-8205-a31e789edccf");
                    launchIntent.putExtra("reminderId", mRem.getId());
                    launchIntent.putExtra("reminder", (Parcelable) mRem);

                    dispatchIntent(launchIntent);
                }
            }

            // A computed time of 0 or less leaves the reminder unscheduled.
            if (launch > 0) {
                AppUtils.scheduleAlarmIfRecent(getApplicationContext(), launch, pendingIntent);
            }
        }
    }

    public final void rescheduleReminder(String reminderId, boolean isSoonAfterLaunch) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        PendingIntent reminderIntent = getCustomReminderIntent(reminderId);
        // The old alarm is always cancelled. If the reminder is no longer in the preferences, none
        // is set again.
        alarmManager.cancel(reminderIntent);

        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
        Reminder mRem = preferences.getMRemindersToNotify().get(reminderId);
        if (mRem != null) {
            bleManager.scheduleReminder(
                mRem, isSoonAfterLaunch, reminderIntent, wasFiredToday(mRem));
        }
    }

    public final void scheduleReminderAlarm() {
        UserPreferences p = UserPreferences.getInstance(getApplicationContext());
        if (p == null)
            return;

        PendingIntent pi = createWorkoutProgressIntent();

        long date = p.getWorkoutProgressTime();
        // A zero or negative stored time means no workout-progress alarm is set.
        if (date > 0) {
            AppUtils.scheduleAlarm(getApplicationContext(), date, pi);
        }
    }

    public final void rescheduleWakeAlarms() {
        UserPreferences p = UserPreferences.getInstance(getApplicationContext());
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        PendingIntent pendingIntent1 = getReminderLatencyIntent();
        PendingIntent pendingIntent2 = getReminderWakeupIntent(false);

        // All three alarms are cancelled first, so a cleared wake time (0) leaves none of them
        // armed.
        am.cancel(pendingIntent1);
        am.cancel(pendingIntent2);
        // The smart-alarm intent with id 100 is only cancelled here and never re-armed by this
        // method.
        am.cancel(createSmartAlarmPendingIntent(getApplicationContext(), 100));

        long time1, wake = p.getWakeAlarmTime();
        if (wake == 0)
            return;

        if(p.isWakeNotificationEnabled())
            cancelNotification(getApplicationContext(), 100);

        // The first alarm leads the wake time by 80 s with the extended lead or by 40 s without
        // it. For example, a wake at 07:00:00 gives 06:58:40 or 06:59:20.
        if (p.isExtendedLead()) {
            time1 = wake - (40 * 2 * 1000);
        } else {
            time1 = wake - (40 * 1 * 1000);
        }

        times:
        {
            // True when the wake time is more than 40 min (2 400 000 ms) away.
            boolean soonAfter = wake - System.currentTimeMillis() > 40 * 60 * 1000;

            AppUtils.scheduleExactAlarm(getApplicationContext(), time1, pendingIntent1, soonAfter);
            AppUtils.scheduleExactAlarm(getApplicationContext(), wake, pendingIntent2, soonAfter);
        }


    }

    public final void dispatchWithoutForce(NotificationRule rule) {
        dispatchWithFlag(rule, false);
    }

    public final void dispatchWithFlag(NotificationRule rule, boolean withForce) {
        // The third argument is always false on this path.
        sendNotification(rule, withForce, false);
    }

}
