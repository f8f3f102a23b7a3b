package com.mc.miband1.bluetooth;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.model2.NotificationRule;
import app.model2.Reminder;
import app.model2.TimerReminder;
import app.reminder.ReminderBaseActivity;
import app.tables45.ByteTables;
import app.tables8.BandCallback;
import app.tables8.MessageBuilder;
import app.tables8.WorkoutManager;
import app.tables11.ActionItem;
import app.tables11.MessageEncoder;
import app.tables11.NotificationPacket;
import app.text.AppEndpoints;
import app.text2.DriveBackupHelper;
import app.battery.SyncPreferences;
import app.file.BackupStorage;
import app.file.FileEntry;
import app.auto.CallManager;
import app.config2.WeatherManager;
import app.util.AppUtils;
import calendar.sync.CalendarReminderSync;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.JsonSerializer;
import com.mc.miband1.NotificationService50;
import com.mc.miband1.helper.CameraTorchController;
import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.receiver.RemindReceiver;
import com.mc.miband1.ui.button.ButtonDataTables;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class BaseService extends Service {
    public String address = null;
    public CallManager connection;
    public long lastCheckTime;
    public long lastUpdateTime;
    public long lastAckTime;
    public long lastAlarmTime;
    /**
     * Maps a reminder key to the start-of-day time stored by a forced fireReminder.
     */
    public final HashMap<String, Long> timestamps = new HashMap<String, Long>();
    public boolean running;
    public BLEManager bleManager;
    public CountDownLatch connectLatch;
    public static MediaPlayer mediaPlayer;
    public static CameraTorchController helper;

    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents that AppUtils.isNotFromSelf flags are ignored. The rest stop the current
            // workout session.
            if (AppUtils.isNotFromSelf(intent)) return;
            WorkoutManager.getInstance(getBleManager(BaseService.this)).stopSession();
        }
    };

    public BroadcastReceiver calendarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each calendar provider change triggers a sync, and syncIfEnabled decides whether it
            // runs.
            CalendarReminderSync.getInstance().syncIfEnabled(getBleManager(BaseService.this));
        }
    };

    public final void rescheduleReminder(String reminderKey, boolean sync, boolean cancelSync) {
        // The "test" key clears notification 16 even when no reminder is stored under it.
        if ("test".equals(reminderKey)) {
            NotificationManager testNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (testNotificationManager != null) {
                testNotificationManager.cancel(16);
            }
        }
        Reminder reminder = null;
        if (UserPreferences.getInstance(getApplicationContext()) != null) {
            reminder = UserPreferences.getInstance(getApplicationContext()).getMRemindersToNotify().get(reminderKey);
        }

        // The band alert is cancelled before the null check, so an unknown key still passes null
        // to cancelReminderAlert.
        if (cancelSync) {
            if (bleManager != null) {
                bleManager.cancelReminderAlert(reminder, false, false);
            }
        }

        if (reminder == null) return;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(16);

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = getCustomReminderIntent(reminderKey);
        // The old alarm is cancelled first, so an exhausted or removed reminder never leaves a
        // pending alarm behind.
        am.cancel(pi);
        // When refreshStatus equals this table entry, nothing is scheduled or broadcast and only
        // the AppEndpoints.proOnly toast appears.
        if (new ButtonDataTables().refreshStatus(this, false) != ButtonDataTables.firstBlob[32]) {
            long nextTime = reminder.getNextAlarmTime();
            // A non-positive next time means there is no further occurrence. Mode 1 reminders are
            // kept and reactivated, and all others are removed.
            if (nextTime > 0) {
                if (!reminder.isNotificationSilent()) {
                    ReminderBaseActivity.showReminderNotification(getApplicationContext(), reminderKey, reminder.getName(), reminder.getText());
                }
                AppUtils.scheduleAlarm(getApplicationContext(), nextTime, pi);
            } else if (reminder.getRemindMode() != 1) {
                removeReminder(reminderKey, false);
            } else {
                reminder.setActive(true);
            }
            Intent intent = AppUtils.buildActionIntent(AppEndpoints.decodeFourthPart());
            intent.putExtra("type", "ac297f5f-7359-43e3-8205-a31e789edccf");
            intent.putExtra("reminderId", UserPreferences.getInstance(getApplicationContext()).getReminderKey(reminder));
            intent.putExtra("reminder", (Parcelable) reminder);
            dispatchIntent(intent);
        } else {
            // Toast needs a Looper thread, so it is posted to the main looper whatever thread
            // calls this.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), AppEndpoints.proOnly, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public final void fireReminder(String reminderKey, boolean forceValidate) {
        Reminder reminder = null;
        if (UserPreferences.getInstance(getApplicationContext()) != null) {
            reminder = UserPreferences.getInstance(getApplicationContext()).getMRemindersToNotify().get(reminderKey);
        }

        if (bleManager != null) {
            bleManager.cancelReminderAlert(reminder, false, false);
        }

        boolean updated = false;

        // This records the start of today for the reminder key, as computed by
        // AppUtils.startOfDayMillis. It happens only on a forced validation of a reminder with a
        // repeat count.
        if (forceValidate && reminder != null && reminder.getRepeatCount() > 0) {
            long countEntryKey = AppUtils.startOfDayMillis(System.currentTimeMillis());
            timestamps.put(reminder.getKey(), countEntryKey);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null)
            notificationManager.cancel(16);

        if (reminder == null) {
            return;
        }
        // Clearing address makes dismissLastReminder a no-op until triggerReminder records a new
        // key. This also stops dismissLastReminder from firing the same reminder twice.
        address = null;
        int typeByTable = new ByteTables().resolveWithTable(this);
        if (typeByTable != ByteTables.encodedTableB[81]) {
            if (reminder.getRemindMode() == 1) {
                reminder.setActive(true);
                updated = true;
            } else {
                removeReminder(reminderKey, false);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), AppEndpoints.proOnly, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // updated is set only in the mode 1 branch, so only kept reminders cause the broadcast and
        // action. Removed reminders do not.
        if (updated) {
            Intent intent = AppUtils.buildActionIntent(AppEndpoints.decodeFourthPart());
            intent.putExtra("type", "ac297f5f-7359-43e3-8205-a31e789edccf");
            intent.putExtra("reminderId", UserPreferences.getInstance(getApplicationContext()).getReminderKey(reminder));
            intent.putExtra("reminder", (Parcelable) reminder);
            dispatchIntent(intent);

            AppUtils.sendAction(getApplicationContext(), "10015");
        }
    }

    /**
     * Fires the reminder last recorded by triggerReminder. Nothing happens when none is pending.
     */
    public final void dismissLastReminder() {
        if (address != null) {
            fireReminder(address, false);
        }
    }

    /**
     * The map key is copied into the reminder before use. Done reminders are ignored. The key is
     * remembered even when no broadcast was sent.
     */
    public final void triggerReminder(String extraAlarmId) {
        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
        if (preferences == null) return;
        Reminder reminder = preferences.getMRemindersToNotify().get(extraAlarmId);
        if (reminder == null) {
            return;
        }
        reminder.setKey(extraAlarmId);
        if (reminder.isDone())
            return;
        if (reminder.isAlarmEnabled()) {
            Intent intent = AppUtils.buildActionIntent(AppEndpoints.decodeFourthPart());
            intent.putExtra("type", "ac297f5f-7359-43e3-8205-a31e789edccf");
            intent.putExtra("reminderId", extraAlarmId);
            intent.putExtra("reminder", (Parcelable) reminder);
            dispatchIntent(intent);
        }
        // remembered so that the next dismissal can target this reminder
        address = extraAlarmId;
        // Repeating reminders get their next alarm right away, without cancelling the band alert.
        if (reminder.isRepeating()) {
            rescheduleReminder(extraAlarmId, true, false);
        }
        dispatchWithoutForce(reminder);
    }

    /**
     * A timer that is done is not scheduled. The PendingIntent is keyed by timerType, so each
     * timer button has its own alarm.
     */
    public final void scheduleAlarm(int timerType) {
        TimerReminder reminder = TimerReminder.getTimerForButton(getApplicationContext(), timerType);
        if (!reminder.isDone())
            AppUtils.scheduleAlarm(getApplicationContext(), reminder.getNextTime(), createTimerPendingIntent(getApplicationContext(), timerType));
    }

    /**
     * Every PendingIntent here must be rebuilt with the same request code and action used when it
     * was scheduled, or AlarmManager won't match it. A new smart-alarm slot or timer type has to
     * be added to this list, or a full cancel misses it. bleManager must be set, because it is
     * dereferenced without a check.
     */
    public final void cancelAllAlarms() {
        // The last triggered reminder is handled before its alarms are cancelled.
        dismissLastReminder();
        cancelBandAlarms();

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(getAutoBackupIntent());
        am.cancel(getAutoRefreshWidgetIntent());
        am.cancel(getAutoSyncGFitIntent());
        am.cancel(getBroadcastIntentType33());
        am.cancel(getHeartMonitorAliveIntent());
        am.cancel(getHeartMonitorIntent());
        am.cancel(createRemindPendingIntent(getApplicationContext()));
        am.cancel(getObbeLiaFinishIntent());
        am.cancel(getReminderWakeupIntent(false));
        am.cancel(getReminderLatencyIntent());
        am.cancel(getPhoneLostIntent());
        am.cancel(createSmartAlarmPendingIntent(getApplicationContext(), 0));
        am.cancel(createSmartAlarmPendingIntent(getApplicationContext(), 1));
        am.cancel(createSmartAlarmPendingIntent(getApplicationContext(), 3));
        am.cancel(createSmartAlarmPendingIntent(getApplicationContext(), 4));
        am.cancel(createSmartAlarmPendingIntent(getApplicationContext(), 5));
        am.cancel(createSmartAlarmPendingIntent(getApplicationContext(), 6));
        am.cancel(createSmartAlarmPendingIntent(getApplicationContext(), 7));
        am.cancel(createSmartAlarmPendingIntent(getApplicationContext(), 8));
        am.cancel(createSmartAlarmPendingIntent(getApplicationContext(), 100));
        am.cancel(createSmartAlarmPendingIntent(getApplicationContext(), 2));
        am.cancel(createTimerPendingIntent(getApplicationContext(), 0));
        am.cancel(createTimerDisplayIntent());
        am.cancel(createTimerIntent(0));
        am.cancel(createTimerIntent(1));
        am.cancel(createTimerIntent(2));
        am.cancel(bleManager.createHeartCheckIntent(0L, 0));
        am.cancel(bleManager.createHeartCheckIntent(0L, 1));
        am.cancel(bleManager.createHeartCheckIntent(0L, 2));
        am.cancel(bleManager.createOptimizeIntent());
        am.cancel(bleManager.createReconnectIntent());
        am.cancel(bleManager.connectionRunnable.createRetryIntent(bleManager.context));
        am.cancel(bleManager.connectionRunnable.createTimeoutIntent(bleManager.context));
        WeatherManager.cancelAlarms(getApplicationContext());
    }

    /**
     * Only timer intents 1 and 2 are cancelled here, and timer 0 is left pending.
     */
    public final void cancelSyncAlarms() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = createTimerIntent(1);
        am.cancel(pi);
        pi = createTimerIntent(2);
        am.cancel(pi);
    }

    public final void cancelSyncAlarm(int type) {
        PendingIntent pi = createTimerIntent(type);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    /**
     * Broadcasts always go through the application context, not the service context.
     */
    public final void dispatchIntent(Intent intent) {
        sendBroadcastSafely(getApplicationContext(), intent);
    }

    /**
     * The band is chosen in this order: the isSelected queue, then the Mi color watch builder,
     * then direct writes. preferences and bleManager must be non-null.
     */
    public final void sendNotification(String title, String message) {
        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());

        NotificationRule notificationRule = new NotificationRule("com.mc.mibandlite1");
        notificationRule.setNotificationTitle(title);
        notificationRule.setNotificationText(message);

        notificationRule.setDisplayTitle(title);
        notificationRule.setDisplayText(message);

        notificationRule.setDisplayTextEnabled(true);
        notificationRule.setDisplayNotificationText(true);

        // -1 is passed for both icon slots.
        notificationRule.setIconSlot2(-1);
        notificationRule.setIconSlot3(-1);

        if (preferences.isSelected()) {
            TaskChain task = new TaskChain(notificationRule, true);
            task.setIgnored(true);
            bleManager.notificationQueue.enqueue(task);
        } else if (preferences.isMiColorWatch()) {
            ArrayList<ActionItem> actions = new ArrayList<>();
            TaskChain task = new TaskChain(notificationRule, actions, true);
            MessageBuilder.getInstance().buildMessages(getApplicationContext(), preferences, notificationRule, task);
            sendBandPacket(task);
        } else {
            BLEManager manager = bleManager;
            BandCallback router = manager.bandCallback;
            if (router instanceof BandBleController) {
                ((BandBleController) router).resetLatches(manager);
            }
            // Direct writes pick the richest format the band supports, and plain formatted text is
            // the last resort.
            if (preferences.isWorkoutCapable()) {
                List<ActionItem> commands = new ArrayList<>();
                commands.addAll(NotificationPacket.buildMessageList(getApplicationContext(), title, message, notificationRule, true));
                bleManager.writeCommands(commands);
            } else if (preferences.isBipCompatibleBand()) {
                bleManager.writeCommand(NotificationPacket.createPacket(getApplicationContext(), title, message, -1));
            } else {
                bleManager.writeCommand(MessageEncoder.createFormatted(getApplicationContext(), message, 1, null));
            }
        }
    }

    /**
     * Request code 22 matches the type extra. FLAG_UPDATE_CURRENT reuses and updates any existing
     * PendingIntent, so the cancel calls match this same one.
     */
    public final PendingIntent getAutoBackupIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", 22);
        intent.setAction("autoBackup");
        return PendingIntent.getBroadcast(getApplicationContext(), 22, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Both 172800000L values are 48 hours. The base is the later of now minus 48 h and the last
     * backup, so the first candidate is never earlier than now. Example: last backup Monday 10:00
     * gives Wednesday 10:00, then Wednesday 02:00, then Thursday 02:00 if Wednesday 02:00 has
     * passed.
     */
    public final void scheduleAutoBackup() {
        long nextTime = new Date().getTime() - 172800000L;
        long lastBackupTime = SyncPreferences.getLastAutoBackup(getApplicationContext());
        long lastBackupDateExpected = nextTime;
        lastBackupDateExpected = Math.max(lastBackupDateExpected, lastBackupTime);
        Calendar nextRunDate = GregorianCalendar.getInstance();
        nextRunDate.setTimeInMillis(lastBackupDateExpected + 172800000L);
        // backups run at night: late slots are moved to 2:00
        if (nextRunDate.get(Calendar.HOUR_OF_DAY) > 5) {
            nextRunDate.set(Calendar.HOUR_OF_DAY, 2);
            nextRunDate.set(Calendar.MINUTE, 0);
        }
        // One added day is enough, because only the move back to 02:00 can put the slot in the
        // past. Slots already between 00:00 and 05:59 keep their minutes and are never in the
        // past.
        if (nextRunDate.getTimeInMillis() < new Date().getTime()) {
            nextRunDate.add(Calendar.DAY_OF_YEAR, 1);
        }
        AppUtils.scheduleAlarmIfRecent(getApplicationContext(), nextRunDate.getTimeInMillis(), getAutoBackupIntent());
    }

    public final void scheduleGFitSync() {
        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
        if (ApplicationMC.isRestrictedMode() || !preferences.isGoogleFitSyncActive() || preferences.getGfitAutoSyncPeriod() == 0) {
            return;
        }
        // A stored time still in the future is reused as is. A new time is computed and stored
        // only once the old one has passed.
        long nextRunTime = SyncPreferences.getNextAutoGFitSyncTime(getApplicationContext());
        if (nextRunTime < new Date().getTime()) {
            nextRunTime = new Date().getTime() + preferences.getGfitAutoSyncPeriod();
            // Only the hour of the sleep end is used, and its minutes are dropped. Example: period
            // 1 h, sleep 23:00 to 07:00, now 22:30. The run at 23:30 lies in the window, so it
            // moves to 08:00 that day, which has passed, so it becomes 08:00 the next day.
            if (preferences.isSleepingTime()) {
                if (preferences.isInSleepWindow(nextRunTime) || preferences.isInWeekendSleepWindow(nextRunTime)) {
                    // postpone to one hour after the end of the sleeping time
                    Calendar nextRunDate = GregorianCalendar.getInstance();
                    nextRunDate.setTimeInMillis(nextRunTime);

                    Calendar endHour = GregorianCalendar.getInstance();
                    endHour.setTimeInMillis(preferences.getSleepingTimeEnd().getTimeInMillis());
                    nextRunDate.set(Calendar.HOUR_OF_DAY, endHour.get(Calendar.HOUR_OF_DAY));
                    nextRunDate.add(Calendar.HOUR_OF_DAY, 1);
                    nextRunDate.set(Calendar.MINUTE, 0);
                    nextRunDate.set(Calendar.SECOND, 0);

                    if (nextRunDate.getTimeInMillis() < new Date().getTime()) {
                        nextRunDate.add(Calendar.DAY_OF_YEAR, 1);
                    }

                    nextRunTime = nextRunDate.getTimeInMillis();
                }
            }
            SyncPreferences.setNextAutoGFitSyncTime(getApplicationContext(), nextRunTime);
        }

        if (nextRunTime > 0) {
            AppUtils.scheduleAlarmIfRecent(getApplicationContext(), nextRunTime, getAutoSyncGFitIntent());
        }
    }

    /**
     * Request code 17 and the action autoSyncGFit must stay equal to what scheduling uses, so that
     * cancelAllAlarms can match.
     */
    public final PendingIntent getAutoSyncGFitIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", 17);
        intent.setAction("autoSyncGFit");
        return PendingIntent.getBroadcast(getApplicationContext(), 17, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Request code 8 pairs with type 8 in the same way as the other RemindReceiver intents.
     */
    public final PendingIntent getAutoRefreshWidgetIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", 8);
        intent.setAction("autoRefreshWidget");
        return PendingIntent.getBroadcast(getApplicationContext(), 8, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final void runBackupInBackground(boolean silent, boolean driveBackupOnly) {
        if (!silent) {
            UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
            // A non-silent call is skipped when auto backup is disabled or the last backup is
            // under 48 h old. In the second case the next backup is scheduled instead. Silent
            // calls bypass both checks.
            if (preferences.isDisableAutoBackup() || ((System.currentTimeMillis() - SyncPreferences.getLastAutoBackup(getApplicationContext())) < 172800000L)) {
                if (!preferences.isDisableAutoBackup()) {
                    scheduleAutoBackup();
                }
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());

                JsonSerializer encryptionHelper;
                OutputStream os;

                // Settings are written only when they differ from the defaults. Any failure here
                // is swallowed, and the database backup below still runs.
                if (preferences.hasNonDefaultSettings(getApplicationContext())) {
                    try {
                        encryptionHelper = new JsonSerializer();
                        FileEntry file = BackupStorage.refreshDocument(getApplicationContext(), "settingsv2.bak");

                        String backupContent = UserPreferences.getGsonExcludeLocalFields().toJson(preferences);
                        os = getContentResolver().openOutputStream(file.getUri());
                        backupContent = encryptionHelper.encode(new String(backupContent.getBytes()));
                        // Nothing is written when the encoder returns null or an empty string.
                        if (backupContent != null && !backupContent.equals("")) {
                            os.write(backupContent.getBytes());
                            os.close();
                        }
                    } catch (Exception e) {
                    }
                }

                Bundle extras = new Bundle();
                extras.putInt("mode", 3);
                ContentProviderDB.callWithRetry(getApplicationContext(), ContentProviderDB.contentUri, "7ab30fc9-8c51-4ce1-9067-d2bd30192053", null, extras);

                // The backup time is stored even if the settings write failed, because the
                // exception is caught above.
                SyncPreferences.setLastAutoBackup(getApplicationContext(), System.currentTimeMillis());
                AppUtils.sendAction(getApplicationContext(), "3d836646-14ce-4ce9-8e09-686f29b997f7");
                startHeartbeat(BaseService.this);
                if (preferences.isEnableBackupGDrive2()) {
                    if (!DriveBackupHelper.getInstance().isSignedIn(getApplicationContext())) {
                        try {
                            // This runs on the worker thread, so the toast is posted to the main
                            // looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Please login to Google Drive or disable backup", Toast.LENGTH_LONG).show();
                                }
                            });
                        } catch (Exception e) {
                        }
                    } else {
                        DriveBackupHelper.getInstance().uploadBackup(getApplicationContext(), driveBackupOnly);
                    }
                }
            }
        }).start();
    }

    public final void runBackup(boolean silent) {
        runBackupInBackground(silent, false);
    }

    public final void resetBle() {
        if (bleManager != null) {
            bleManager.startNotifications();
        }
    }

    public final void cancelDailyAlarm() {
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(createTimerDisplayIntent());
    }

    public final void cancelBleAlarm() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (bleManager != null) {
            am.cancel(getBroadcastIntentType55());
        }
    }

    public final void cancelBleScanAlarm() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (bleManager != null) {
            am.cancel(bleManager.createReconnectIntent());
        }
    }

    public final void cancelBandAlarms() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(getHeartMonitorIntent());
        am.cancel(getHeartMonitorAliveIntent());
        if (bleManager != null) {
            am.cancel(bleManager.createOptimizeIntent());
            am.cancel(bleManager.createHeartCheckIntent(0L, 0));
        }
    }

    /**
     * This registers only when the feature is on and READ_CALENDAR is granted, since 0 equals
     * PERMISSION_GRANTED. It listens for provider changes on the content authority
     * com.android.calendar.
     */
    public final void registerCalendarReceiver() {
        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
        if (preferences != null && preferences.isCalendarReminderEnabled()
                && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_CALENDAR") == 0) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PROVIDER_CHANGED");
            filter.addDataScheme("content");
            filter.addDataAuthority("com.android.calendar", null);
            try {
                // A failed registration is printed and never thrown, so the service keeps running
                // without calendar sync.
                registerReceiver(calendarReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A NotificationService50 entry only counts when it runs in this process's pid. The
     * notification service is toggled when no such entry is found.
     */
    public final void restartIfNotRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        boolean running = false;
        List<ActivityManager.RunningServiceInfo> runningServiceInfoList = manager.getRunningServices(Integer.MAX_VALUE);

        if (runningServiceInfoList == null) {
            return;
        }
        for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfoList) {
            // The ComponentName is rebuilt on every pass, but it is the same value each time.
            ComponentName serviceName = new ComponentName(this, NotificationService50.class);
            if (serviceInfo.service.equals(serviceName) && serviceInfo.pid == android.os.Process.myPid()) {
                running = true;
            }
        }
        if (!running) {
            toggleNotificationService();
        }
    }

    /**
     * Both 1800000L values are 30 minutes. A nap started within the last 30 minutes is recorded
     * with its real length, but only from 5 minutes up. For example, 12 minutes gives a 12-minute
     * sleep and 4 minutes gives none. An older or zero start records the configured nap length
     * ending now.
     */
    public final void endObbeLia() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(getObbeLiaFinishIntent());

        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
        if (preferences.getLastObbeLiaStart() > (System.currentTimeMillis() - 1800000L)) {
            int duration = (int) ((new Date().getTime() - preferences.getLastObbeLiaStart()) / 60000L);
            if (duration > 4) {
                SleepHelper.getInstance().addManualSleep(getApplicationContext(), preferences.getLastObbeLiaStart(), duration);
            }
        } else {
            SleepHelper.getInstance().addManualSleep(getApplicationContext(), new Date().getTime() - UserPreferences.getInstance(getApplicationContext()).getObbeLiaMinutes() * 60000, UserPreferences.getInstance(getApplicationContext()).getObbeLiaMinutes());
        }

        // The state is cleared before the broadcast, so the extras always carry obbeLia false and
        // the updated mode.
        preferences.setObbeLia(false);
        preferences.setLastObbeLiaStart(0L);

        // The mode is reset to 0 unless the silence-mode flag disables that.
        if (!preferences.isObbeLiaSilenceModeDisable()) {
            preferences.setMode(0);
        }

        Intent intent = AppUtils.buildActionIntent(AppEndpoints.decodeFourthPart());
        intent.putExtra("type", "cd20329b-c0ac-44ad-927d-e8375bf8c77b");
        intent.putExtra("obbeLia", preferences.isObbeLia());
        intent.putExtra("mode", preferences.getMode());
        dispatchIntent(intent);

        AppUtils.sendAction(getApplicationContext(), "6ac89796-deec-4c45-8cce-0bdbc55e86fe");
        AppUtils.sendAction(getApplicationContext(), "282c7d6c-bde4-4811-b849-81f41c14cff2");
        notifyReminderDefault();

        if (new com.mc.miband1.ui.workouts.ByteTables().getValue(getApplicationContext()) == com.mc.miband1.ui.workouts.ByteTables.firstTable[80]) {
            AppUtils.sendAction(getApplicationContext(), AppEndpoints.decodeString3());
        }
    }

    /**
     * The timer is reactivated with next time 0 and its alarm cancelled. Nothing new is scheduled.
     */
    public final void clearAlarm(int type) {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        TimerReminder timerReminder = TimerReminder.getTimerForButton(getApplicationContext(), type);
        timerReminder.setActive(true);
        timerReminder.setNextTime(0L);
        PendingIntent pb = createTimerPendingIntent(getApplicationContext(), type);
        am.cancel(pb);
    }

    /**
     * Tasks that lack key items are dropped silently. Any exception from shouldNotify is
     * swallowed, so the caller is never told whether sending failed.
     */
    public final void sendBandPacket(TaskChain task) {
        if (task.lacksKeyItems()) {
            return;
        }
        try {
            bleManager.shouldNotify(task);
        } catch (Exception e) {
        }
    }

}
