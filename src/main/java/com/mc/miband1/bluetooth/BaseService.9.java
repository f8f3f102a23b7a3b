package com.mc.miband1.bluetooth;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.media.session.MediaControllerCompat;
import android.widget.Toast;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.DataDay;
import com.mc.miband1.receiver.RemindReceiver;
import com.mc.miband1.ui.tasker.ConfigValidator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import app.tables11.ActionItem;
import app.tables11.FirmwareCommand;
import app.tables8.BleScanner;
import app.tables8.WorkoutManager;
import broadcast.LocalBroadcastHelper;
import app.auto.CallManager;
import compat.BandCompatHelper;
import app.database.DatabaseMigrator;
import app.util.AppUtils;
import app.file.BackupStorage;
import app.notification.NotificationBuilder2;
import app.battery.SyncPreferences;
import app.model2.NotificationRule;
import app.text2.CompanionAppHelper;
import app.text2.TextToSpeechHelper;
import startup.StartupHelper;
import storage.DataManager;
import storage.QueryBuilder;
import app.text.StringTable;

public class BaseService extends Service {

    public static MediaControllerCompat mediaController;
    public static MediaPlayer mediaPlayer;

    public BandCompatHelper compatHelper;

    public BLEManager bleManager;

    // Each Task block is sent in series as is. One task can have repeated commands with time pause between commands.
    public Future pendingTask;

    public CallManager connection;

    public CountDownLatch connectDelay;

    public long lastConnectTime;
    public long lastReceiveTime;

    public boolean[] stateFlags;

    public final BroadcastReceiver statusReceiver = new ActionReceiver(this);

    public BroadcastReceiver workoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts not sent by this app are ignored.
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }
            WorkoutManager.getInstance(BaseService.getBleManager(BaseService.this)).stopSession();
        }
    };

    public BroadcastReceiver calendarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CalendarReminderSync.getInstance().syncIfEnabled(BaseService.getBleManager(BaseService.this));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(statusReceiver);
        unregisterReceiver(connectionReceiver);
        unregisterReceiver(alarmReceiver);
        unregisterReceiver(configReceiver);
        unregisterReceiver(stateReceiver);
        unregisterReceiver(commandReceiver);
        unregisterReceiver(workoutReceiver);
        // Only the calendar receiver is guarded. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, and here that is ignored.
        try {
            unregisterReceiver(calendarReceiver);
        } catch (Exception e) {
        }
        unregisterReceiver(syncReceiver);
        // Teardown order: receivers first, then the call manager, then a disconnect without
        // auto-reconnect, then releasing resources. The manager reference is cleared last.
        CallManager callManager = connection;
        if (callManager != null) {
            callManager.unregister();
        }
        BLEManager manager = bleManager;
        if (manager != null) {
            manager.disconnect(false);
        }
        releaseResources();
        bleManager = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The foreground notification is posted before the BLE manager exists, keeping the service
        // in the foreground during startup. It is rebuilt with the manager further down.
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (userPreferences != null && !userPreferences.isForegroundService()) {
            stopForeground(true);
        } else {
            Notification notification = NotificationBuilder2.getInstance().build(getApplicationContext(), null, null);
            if (notification != null) {
                startForeground(15, notification);
            } else {
                stopForeground(true);
            }
        }
        StartupHelper.init(getApplicationContext());
        LocalBroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(AppUtils.buildActionIntent("40728f3a-e5d3-4ff1-8d29-a045830a9f5f"));
        // A sticky restart can deliver a null intent; both extras then fall back to mode 0 and a
        // full init.
        int exitAppMode = intent != null ? intent.getIntExtra("exitAppMode", 0) : 0;
        boolean skipInit = intent != null && intent.getBooleanExtra("skipInit", false);
        // Initialization is not skipped shortly after a connection
        if (skipInit && System.currentTimeMillis() - lastConnectTime < 10000L) {
            skipInit = false;
        }
        // The call manager is registered once per service instance and unregistered in onDestroy.
        if (connection == null) {
            (connection = CallManager.getInstance(this)).register(this);
        }
        boolean wasExited;
        // Mode 2 consumes the exited flag. When the app had exited, init is forced and heart
        // monitoring resumes 120000 ms (2 minutes) from now.
        if (exitAppMode == 2) {
            wasExited = ApplicationMC.appExited;
            if (wasExited) {
                if (userPreferences != null && userPreferences.isHeartMonitorEnabled()) {
                    userPreferences.setHeartMonitorResumeTime(System.currentTimeMillis() + 120000L);
                }
                skipInit = false;
            }
            ApplicationMC.appExited = false;
        } else {
            wasExited = false;
        }
        try {
            // A freshly built manager clears wasExited, so the reconnect below only runs when an
            // existing manager survived the exit. Failures in construction or initialize are
            // swallowed, and startup carries on.
            if (bleManager == null) {
                bleManager = new BLEManager(this);
                wasExited = false;
            }
            bleManager.initialize();
        } catch (Exception e) {
        }
        // In modes other than 2, an exited app stops here with START_NOT_STICKY, before any alarms
        // or init work, so the system will not recreate the service.
        if (ApplicationMC.appExited) {
            return START_NOT_STICKY;
        }
        initAlarms();
        if (wasExited) {
            if (!CompanionAppHelper.isActive(getApplicationContext())) {
                bleManager.setAutoReconnect(true);
            }
            bleManager.connect(true);
        }
        if (!skipInit) {
            new Thread(initTask).start();
        } else {
            scheduleGFitSync();
        }
        // Same id 15 as the first post and as handleNotification, so each post replaces the
        // previous notification.
        if (userPreferences != null && !userPreferences.isForegroundService()) {
            stopForeground(true);
        } else {
            Notification notification = NotificationBuilder2.getInstance().build(getApplicationContext(), bleManager, null);
            if (notification != null) {
                startForeground(15, notification);
            } else {
                stopForeground(true);
            }
        }
        ApplicationMC.checkPreferences(userPreferences);
        // An ongoing tracked workout resumes after the service restarts.
        if (userPreferences != null && userPreferences.isWorkoutSession() && userPreferences.isWorkoutTrackingEnabled()) {
            startWorkoutTracking(userPreferences.getWorkoutTrackingType(), true);
        }
        BLEManager manager = bleManager;
        // A state refresh is sent only to a manager that reports ready.
        if (manager != null && manager.isReady()) {
            bleManager.refreshState(false);
        }
        // The compat helper is created once, on API 19 and later, and only for N1 bands.
        if (Build.VERSION.SDK_INT >= 19 && userPreferences != null && userPreferences.isBandN1() && compatHelper == null) {
            compatHelper = new BandCompatHelper(bleManager);
        }
        // Clears the first startup flag now and the second one after four minutes
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseService.setFirstStart(BaseService.this, false);
                try {
                    Thread.sleep(240000L);
                } catch (Exception e) {
                }
                BaseService.setRecentStart(BaseService.this, false);
            }
        }).start();
        AppUtils.sendActionBroadcast(getApplicationContext(), StringTable.SERVICE_START_ACTION);

        // START_STICKY lets the system recreate the service after it is killed. It then arrives
        // with a null intent.
        return START_STICKY;
    }

    public void handleNotification(final String title, final boolean hasCounterBarIcons) {
        if (UserPreferences.getInstance(getApplicationContext()) != null
                && UserPreferences.getInstance(getApplicationContext()).isForegroundService()) {
            // Nothing is rebuilt once the app has exited while a manager still exists.
            if (bleManager != null && ApplicationMC.appExited) {
                return;
            }
            // The notification is built off the main thread and posted back on the main looper.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Notification notification = NotificationBuilder2.getInstance()
                            .build(BaseService.this.getApplicationContext(), BaseService.getBleManager(BaseService.this), title);
                    if (notification == null) {
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            NotificationManager notificationManager = (NotificationManager) BaseService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                            if (notificationManager != null) {
                                notificationManager.notify(15, notification);
                            }
                            if (hasCounterBarIcons) {
                                // The reminder refresh runs 1600 ms after the notification update.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BaseService.this.notifyReminderDefault();
                                    }
                                }, 1600L);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    public final void testVibrate(long millis) {
        final List<ActionItem> actions = new ArrayList<>();
        actions.add(FirmwareCommand.forDevice(UserPreferences.getInstance(getApplicationContext())));

        NotificationRule notificationRule = new NotificationRule();
        notificationRule.setPackageName("testvibrate");
        notificationRule.setAppName("testVibrate");
        notificationRule.setVibrateMode(1);
        notificationRule.setRemindMode(0);
        notificationRule.setIgnoreGlobalMode(true);

        RemindContext remindContext = new RemindContext(notificationRule, actions);

        // A missing BLE manager surfaces as NullPointerException and is reported with a toast.
        try {
            bleManager.shouldNotify(remindContext);
        } catch (NullPointerException e) {
            Toast.makeText(getApplicationContext(), "Vibrate: Xiaomi MiBand not paired", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The request code equals the "type" extra. With FLAG_UPDATE_CURRENT, repeated calls return
     * the same PendingIntent with refreshed extras.
     */
    public final PendingIntent createTimerDisplayIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", 30);
        intent.setAction("workoutAssistanceTimerDisplay");

        return PendingIntent.getBroadcast(getApplicationContext(), 30, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Synchronized on the service, so parsing and sending of one pattern finish before another
     * pattern starts.
     */
    public final synchronized void applyVibrationPattern(String pattern) {
        sendVibrationPattern(parseIntList(pattern, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled()));
    }

    /**
     * Each call replaces timerNumber on the single shared PendingIntent, so only one timer alarm
     * of this kind exists at a time.
     */
    public final PendingIntent createTimerIntent(int hours) {
        Intent remoteAlarmIntent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        remoteAlarmIntent.putExtra("type", 13);
        remoteAlarmIntent.setAction("workoutAssistanceTimer");
        remoteAlarmIntent.putExtra("timerNumber", hours);

        return PendingIntent.getBroadcast(getApplicationContext(), 13, remoteAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final synchronized void sendVibrationPattern(int[] pattern) {
        bleManager.trackFuture(pattern, pendingTask);
    }

    /**
     * Build a pending alarm intent used for workout progress updates.
     *
     * @return a broadcast pending intent tagged for workoutProgress updates
     */
    public final PendingIntent createWorkoutProgressIntent() {
        Intent remoteAlarmIntent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        remoteAlarmIntent.putExtra("type", 11);
        remoteAlarmIntent.setAction("workoutProgress");

        return PendingIntent.getBroadcast(getApplicationContext(), 11, remoteAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Toggle workout pause state and notify connected UI and band status.
     */
    public void toggleWorkoutPause(boolean notify) {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (userPreferences != null && userPreferences.isWorkoutSession()) {
            if (userPreferences.isWorkoutPause()) {
                // A pause start at or below this threshold, including 0 when none was recorded,
                // adds nothing. Example: resuming 90500 ms after the pause start adds 90 seconds,
                // because the division truncates.
                if (userPreferences.getWorkoutPauseLast() > 946684800L) {
                    userPreferences.addWorkoutPauseTotalSeconds((int) ((System.currentTimeMillis() - userPreferences.getWorkoutPauseLast()) / 1000L));
                }
                userPreferences.setWorkoutPause(false);
                if (userPreferences.isWorkoutAssistanceTimerSet() && userPreferences.getWorkoutAssistanceTimer() > 0) {
                    startSyncTask(1, true);
                }
                if (userPreferences.isWorkoutAssistanceTimerDisplaySet() && userPreferences.getWorkoutAssistanceTimerDisplay() > 0) {
                    startAlarm();
                }
                if (userPreferences.hasHeartAlertEnabled() && !userPreferences.isWorkoutBandLockScreen()) {
                    BLEManager manager = bleManager;
                    ((BandDeviceHandler) manager.deviceHandler).sendWatchfaceTime(manager);
                }
                // With notify, feedback goes out as speech and vibration. Without it, the same
                // text is sent as a message instead.
                if (notify) {
                    if (userPreferences.isWorkoutAutoPauseTTS()) {
                        TextToSpeechHelper.getInstance().speak(getApplicationContext(), getString(com.mc.mibandlite1.R.string.workout_tts_resumed));
                    }
                    if (userPreferences.getWorkoutAutoPauseVibr().isEnabled()) {
                        Intent resumeIntent = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
                        resumeIntent.putExtra("workoutNotification", true);
                        resumeIntent.putExtra("customVibration", (Parcelable) userPreferences.getWorkoutAutoPauseVibr());
                        AppUtils.sendAppBroadcast(getApplicationContext(), resumeIntent);
                    }
                } else {
                    AppUtils.sendTypedMessageAlt(getApplicationContext(), getString(com.mc.mibandlite1.R.string.workout_tts_resumed), -1);
                }
            } else {
                // The pause start is stored before the flag, so the resume branch always finds a
                // start time for a pause begun here.
                userPreferences.setWorkoutPauseLast(System.currentTimeMillis());
                userPreferences.setWorkoutPause(true);
                // Pausing cancels the assistance alarms. Resuming re-arms them only when their
                // timers are set and positive.
                cancelSyncAlarms();
                cancelDailyAlarm();
                if (userPreferences.hasHeartAlertEnabled() && !userPreferences.isWorkoutBandLockScreen()) {
                    BLEManager manager = bleManager;
                    ((BandDeviceHandler) manager.deviceHandler).sendPauseCommand(manager);
                }
                if (notify) {
                    if (userPreferences.isWorkoutAutoPauseTTS()) {
                        TextToSpeechHelper.getInstance().speak(getApplicationContext(), getString(com.mc.mibandlite1.R.string.workout_tts_paused));
                    }
                    if (userPreferences.getWorkoutAutoPauseVibr().isEnabled()) {
                        Intent pauseIntent = AppUtils.buildActionIntent("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
                        pauseIntent.putExtra("workoutNotification", true);
                        pauseIntent.putExtra("customVibration", (Parcelable) userPreferences.getWorkoutAutoPauseVibr());
                        AppUtils.sendAppBroadcast(getApplicationContext(), pauseIntent);
                    }
                } else {
                    AppUtils.sendTypedMessageAlt(getApplicationContext(), getString(com.mc.mibandlite1.R.string.workout_tts_paused), -1);
                }
            }
            notifyReminderDefault();

            // Sent after the toggle, so receivers see the final pause flag, pause start and
            // accumulated seconds.
            Intent intent = AppUtils.buildActionIntent(StringTable.getStateAction());

            intent.putExtra("type", "4d0bc01f-47a8-46be-a013-69f8fc861042");
            intent.putExtra("pause", userPreferences.isWorkoutPause());
            intent.putExtra("workoutPauseLast", userPreferences.getWorkoutPauseLast());
            intent.putExtra("totalSeconds", userPreferences.getWorkoutPauseTotalSeconds());
            dispatchIntent(intent);
        }
    }

    /**
     * Restore backups from a provided URI and notify the UI upon completion.
     */
    public final void restoreBackupFromUri(Intent commandIntent) {
        Intent resultIntent = AppUtils.buildActionIntent("5af31857-0194-4199-bbf1-40c0318b28a9");
        Uri backupUri = (Uri) commandIntent.getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
        if (backupUri == null) {
            resultIntent.putExtra("error", true);
            AppUtils.sendAppBroadcast(getApplicationContext(), resultIntent);
            return;
        }

        boolean backupDb = commandIntent.getBooleanExtra("e9f1c05d-9865-4cac-89fd-762f844ec200", false);
        commandIntent.getBooleanExtra("de6e6e40-d576-4d40-a3ce-e8c2e068b865", false);
        boolean backupPreferences = commandIntent.getBooleanExtra("5bf0e513-cea0-4186-9734-6a353abbcfc2\n", false);
        File backupFile = null;

        // Drive documents are first copied into a local cache file
        if (backupUri.toString().contains("content://com.google.android.apps.docs.storage/document/")) {
            try {
                InputStream is = getContentResolver().openInputStream(backupUri);
                try {
                    backupFile = BackupStorage.getChildFile(getCacheDir(), "backupDrive.nak");
                    OutputStream fileOut = new FileOutputStream(backupFile);
                    try {
                        try {
                            byte[] buffer = new byte[4096];
                            int length;
                            while ((length = is.read(buffer)) != -1) {
                                fileOut.write(buffer, 0, length);
                            }
                            fileOut.flush();
                        } finally {
                            fileOut.close();
                        }
                        // The URI is swapped for the provider URI only after the copy completes. A
                        // failure while copying is only printed, and the original URI is used for
                        // the unzip.
                        backupUri = GenericFileProvider.getUri(getApplicationContext(), backupFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    is.close();
                }
            } catch (Exception e) {
                resultIntent.putExtra("error", true);
                AppUtils.sendAppBroadcast(getApplicationContext(), resultIntent);
                return;
            }
        }

        // The temporary Drive copy is deleted only after a successful unzip.
        if (AppUtils.unzipFromUri(getApplicationContext(), backupUri, getCacheDir())) {
            if (backupFile != null) {
                try {
                    backupFile.delete();
                } catch (Exception e) {
                    // Do nothing
                }
            }
            // Cached values of every stored day are reset before the files are restored. After
            // that the migrator is reloaded and change listeners are notified.
            List<DataDay> dataDayList = new QueryBuilder().findAll(DataDay.class);
            for (DataDay dataDay : dataDayList) {
                dataDay.resetCached();
            }
            DataManager.getInstance().updateAll(dataDayList);
            restoreBackupFiles(getApplicationContext(), getCacheDir(), false, backupDb, backupPreferences);
            DatabaseMigrator.getInstance().reload(getApplicationContext());
            DatabaseMigrator.getInstance().notifyChanged();

            // A success broadcast carries no "error" extra; receivers tell the outcomes apart by
            // that extra alone.
            AppUtils.sendAppBroadcast(getApplicationContext(), resultIntent);
        } else {
            resultIntent.putExtra("error", true);
            AppUtils.sendAppBroadcast(getApplicationContext(), resultIntent);
        }
    }

    /**
     * In restricted mode only notification 100 is cleared.
     */
    public final void clearNotifications() {
        if (!ApplicationMC.isRestricted()) {
            cancelNotification(getApplicationContext(), 0);
            cancelNotification(getApplicationContext(), 1);
            cancelNotification(getApplicationContext(), 3);
            cancelNotification(getApplicationContext(), 4);
            cancelNotification(getApplicationContext(), 5);
            cancelNotification(getApplicationContext(), 6);
            cancelNotification(getApplicationContext(), 7);
            cancelNotification(getApplicationContext(), 8);
        }
        cancelNotification(getApplicationContext(), 100);
    }

    public final void scheduleNextMeasure() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (userPreferences != null && !userPreferences.isIgnoreSyncMiBandData()) {
            PendingIntent pendingIntent2 = getAutoRefreshWidgetIntent();

            // Capped at 600000 ms. Example: a 30 minute setting gives 1800000 ms, so the alarm
            // fires in 10 minutes.
            long ians = userPreferences.getAutoRefreshWidgetMinutes() * 60000;
            long logicTime = new Date().getTime() + Math.min(ians, 600000L);

            AppUtils.scheduleAlarmIfRecent(getApplicationContext(), logicTime, pendingIntent2);

            scheduleGFitSync();
        }
    }

    public final void scheduleDailyReminder(boolean forceAlarm) {
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (!ApplicationMC.isRestricted() && !userPreferences.isBandN1() && userPreferences.isAutoSyncDataMiBand()) {
            if (new ConfigValidator().primaryTable01(getApplicationContext()) != ConfigValidator.primaryTable[42])
                return;

            PendingIntent pendingIntent2 = getBroadcastIntentType33();

            long scheduledTime = SyncPreferences.getPrefLong(getApplicationContext(), "8b74c278-f26f-48d9-954c-7d13db96b6ed");

            // The schedule is recomputed only when forced or when the stored time has passed.
            // Otherwise the same stored time is armed again, so repeated calls do not keep pushing
            // the alarm later.
            if (forceAlarm || System.currentTimeMillis() > scheduledTime) {
                long nextTime = System.currentTimeMillis() + userPreferences.getAutoSyncDataMiBandMinutes() * 60000;

                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTimeInMillis(nextTime);

                // Only a time before the start hour is moved, to the start hour sharp. Example: 60
                // minute interval, now 05:30, start hour 7 gives 06:30, which becomes 07:00. Times
                // after the start hour are left alone at any hour of the night.
                if (calendar.get(Calendar.HOUR_OF_DAY) < userPreferences.getAutoSyncDataBandDayHourStart()) {
                    calendar.set(Calendar.HOUR_OF_DAY, userPreferences.getAutoSyncDataBandDayHourStart());
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                    }
                }
                scheduledTime = calendar.getTimeInMillis();
            }

            // Written back even when unchanged, so the next call compares against the armed time.
            SyncPreferences.setPrefLong(getApplicationContext(), "8b74c278-f26f-48d9-954c-7d13db96b6ed", scheduledTime);

            AppUtils.scheduleAlarmIfRecent(getApplicationContext(), scheduledTime, pendingIntent2);
        }
    }

    public final void scheduleAlarms(boolean clearAlarm) {
        if (bleManager != null && !ApplicationMC.isRestricted()) {
            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

            // A workout using an external HR device resets BLE and schedules no band measurements.
            if (userPreferences.isWorkoutSession() && userPreferences.isWorkoutHRDevice()) {
                resetBle();
                return;
            }

            if (userPreferences.isSmartFeatureEnabled()) {
                return;
            }

            // An active Sleep as Android session overrides the scanner and band-side gates below
            // and uses its own interval.
            boolean isSleepAsAndroid = bleManager.gattCallbackHelper.isActive() && !userPreferences.isSleepAsAndroidHeartMonitorDisable();

            if (!isSleepAsAndroid && (!BleScanner.getInstance().isEnabled()
                    || userPreferences.isWorkoutSession() && userPreferences.isWorkoutWithoutApp()
                    // On band is already HR measurement
                    || !userPreferences.isWorkoutSession() && userPreferences.getHeartMonitorMode() == 1
                    && userPreferences.getHeartMonitorInterval() != 1)) {
                return;
            }

            PendingIntent pendingIntent = getHeartMonitorIntent();
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

            // With monitoring disabled, all four heart pending intents are cancelled so that no
            // stale measurement or keep-alive fires.
            if (alarmManager != null && !userPreferences.isHeartMonitorEnabled() && !isSleepAsAndroid) {
                alarmManager.cancel(pendingIntent);
                alarmManager.cancel(getHeartMonitorAliveIntent());
                alarmManager.cancel(bleManager.getHeartAliveIntent());
                alarmManager.cancel(bleManager.getHeartMeasureIntent(0L, 0));
                return;
            }

            // Interval 1 means the band measures by itself. Only a periodic check is scheduled,
            // and no per-measure alarm.
            if (!isSleepAsAndroid && userPreferences.getHeartMonitorInterval() == 1) {
                bleManager.startHeartMonitorOnBand();
                scheduleHeartMonitorCheck();
                return;
            }

            long scheduledTime;
            // The Sleep as Android interval is in minutes from now; otherwise the stored next
            // alarm time is used.
            if (isSleepAsAndroid) {
                scheduledTime = System.currentTimeMillis() + userPreferences.getSleepAsAndroidHeartMonitorInterval() * 60000;
            } else {
                scheduledTime = userPreferences.getHeartMonitorNextAlarm();
            }

            Intent intent = AppUtils.buildActionIntent(StringTable.getStateAction());

            intent.putExtra("type", "d8b44e37-a459-42fe-b4f1-be962daaffae");
            intent.putExtra("nextAlarm", userPreferences.getHeartMonitorNextAlarm2());
            intent.putExtra("lastMeasureStart", userPreferences.getHeartLastMeasureStart());
            dispatchIntent(intent);

            // A next alarm of 0 or less arms nothing; the state broadcast above has already gone
            // out.
            if (scheduledTime > 0L) {
                // The conditional scheduler is used before API 23, or when the alarm is at least
                // 890000 ms (14 min 50 s) away and power mode ten is off. Every other case goes
                // through scheduleAlarm.
                if (!userPreferences.isPowerModeTen() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        || scheduledTime - System.currentTimeMillis() >= 890000L)) {
                    AppUtils.scheduleAlarmIfRecent(getApplicationContext(), scheduledTime, pendingIntent);
                } else {
                    AppUtils.scheduleAlarm(getApplicationContext(), scheduledTime, pendingIntent);
                }
            }
            // clearAlarm also starts a measurement right away, in addition to arming the next one.
            if (clearAlarm && userPreferences.isHeartMonitorEnabled()) {
                bleManager.measureHeartRate(false, false, false, 0);
            }
        }
    }

    /**
     * Binding is not supported; clients interact through intents and broadcasts.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
