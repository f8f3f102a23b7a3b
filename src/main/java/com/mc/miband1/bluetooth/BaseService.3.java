package com.mc.miband1.bluetooth;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import app.text.AnalyticsTracker;
import app.text.StringTable;
import com.mc.miband1.NotificationService50;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.receiver.GlobalMainReceiver;
import com.mc.miband1.receiver.RemindReceiver;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.text2.SmartAlarmScheduler;

import app.tables36.BiCallback;
import app.util.AppUtils;
import app.tables8.WorkoutManager;
import app.tables37.AlexaClient;
import app.tables41.SleepBroadcaster;
import calendar.sync.CalendarReminderSync;
import app.pedometer.StepCounter;
import app.auto.CallManager;
import app.model2.NotificationRule;
import com.mc.miband1.helper.CameraTorchController;

public class BaseService extends Service {

    public static final String TAG = BaseService.class.getSimpleName();

    public PowerManager.WakeLock wakeLock;

    public static MediaBrowserCompat mediaBrowser;
    public static MediaControllerCompat mediaController;

    public long lastConnectTime, lastCheckTime, lastUpdateTime, lastAckTime, lastReceiveTime, lastAlarmTime;

    public AnalyticsTracker miBandHelper;
    public CallManager connection;
    public BLEManager bleManager;

    public boolean running;

    public boolean[] flags;
    public boolean[] enabledFlags;
    public StepCounter profileStore;
    public String address = null;
    public Future pendingTask;
    public CountDownLatch connectLatch;

    public static int requestCount;
    public static int pendingCount = 0;

    public static MediaPlayer mediaPlayer;
    public static CameraTorchController helper;
    @SuppressLint("StaticFieldLeak")
    public static AlexaClient activeHelper;
    public static long lastSyncTime;

    public final HashMap<String, Long> timestamps = new HashMap<>();
    public final BroadcastReceiver stateReceiver = new ActionReceiver(this);
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) return;
            WorkoutManager.getInstance(bleManager).stopSession();
        }
    };
    public BroadcastReceiver sleepWatchCommandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserPreferences myNewPref = UserPreferences.getInstance(getApplicationContext());
            if (myNewPref.isSleepAsAndroidDisable()) {
                bleManager.gattCallbackHelper.setTracking(false);
                return;
            }

            if ("com.urbandroid.sleep.watch.CHECK_CONNECTED".equals(intent.getAction())) {
                if (bleManager != null && bleManager.isConnected())
                    SleepBroadcaster.sendActionToSleepApp(getApplicationContext(), "com.urbandroid.sleep.watch.CONFIRM_CONNECTED");
            } else if ("com.urbandroid.sleep.watch.START_TRACKING".equals(intent.getAction())) {
                if (bleManager != null && !bleManager.gattCallbackHelper.isTracking()) {
                    bleManager.gattCallbackHelper.setTracking(true);
                    scheduleAlarms(false);
                    bleManager.sleepTracker.startTracking(bleManager);
                }
            } else if ("com.urbandroid.sleep.watch.STOP_TRACKING".equals(intent.getAction())) {
                if (bleManager != null && !bleManager.gattCallbackHelper.isTracking()) {
                    bleManager.gattCallbackHelper.setTracking(false);
                    bleManager.sleepTracker.stopTracking(bleManager);
                    scheduleAlarms(false);
                    bleManager.gattCallbackHelper.stopAlarm();
                }
            } else if ("com.urbandroid.sleep.watch.SET_SUSPENDED".equals(intent.getAction())) {
                if (bleManager != null && !bleManager.gattCallbackHelper.isTracking()) {
                    boolean suspended = intent.getBooleanExtra("SUSPENDED", false);
                    bleManager.gattCallbackHelper.setSuspended(suspended);
                }
            } else if ("com.urbandroid.sleep.watch.SET_BATCH_SIZE".equals(intent.getAction())) {
                if (bleManager != null) {
                    bleManager.gattCallbackHelper.setBatchSize((int) intent.getLongExtra("SIZE", 10));
                }
            } else if ("com.urbandroid.sleep.watch.START_ALARM".equals(intent.getAction())) {
                if (!myNewPref.isSleepAsAndroidDisableAlarms() && bleManager != null) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                    int duration = intent.getIntExtra("DELAY", 60000);
                    if (duration == -1) {
                            bleManager.gattCallbackHelper.setAlarmEnabled(false);
                            bleManager.gattCallbackHelper.stopAlarm();
                    } else {
                        NotificationService50 ss = NotificationService50.getInstance();
                        if (ss == null || !ss.isRunning()) {
                            bleManager.gattCallbackHelper.startAlarm(duration);
                        } else {
                            bleManager.gattCallbackHelper.startAlarm(0);
                        }
                    }
                }
            } else if ("com.urbandroid.sleep.watch.STOP_ALARM".equals(intent.getAction())) {
                if (!myNewPref.isSleepAsAndroidDisableAlarms() && bleManager != null)
                    bleManager.gattCallbackHelper.stopAlarm();
            } else if ("com.urbandroid.sleep.watch.UPDATE_ALARM".equals(intent.getAction())) {
                if (!myNewPref.isSleepAsAndroidDisableAlarms()) {
                    int hourSmartWakeup = intent.getIntExtra("HOUR", 0);
                    int minuteSmartWakeup = intent.getIntExtra("MINUTE", 0);
                    long realAlarmTimestamp = intent.getLongExtra("TIMESTAMP", System.currentTimeMillis() + 60000);
                    if (bleManager != null)
                        bleManager.gattCallbackHelper.updateAlarm(realAlarmTimestamp, hourSmartWakeup, minuteSmartWakeup);
                }
            } else if ("com.urbandroid.sleep.watch.SHOW_NOTIFICATION".equals(intent.getAction())) {
                if (!myNewPref.isSleepAsAndroidDisableAlarms()) {
                    NotificationRule notification = new NotificationRule("com.mc.mibandlite1", "Sleep as Android");
                    notification.setDisplayTextEnabled(true);
                    notification.setDisplayNotificationText(true);
                    notification.setNotificationText(intent.getStringExtra("TEXT"));
                    notification.setNotificationTitle(intent.getStringExtra("TITLE"));
                    notification.setIgnoreGlobalMode(true);
                    notification.setIgnoreSleepingTime(true);
                    notification.setIconSlot2(999);
                    dispatchWithoutForce(notification);
                }
            } else if ("com.urbandroid.sleep.watch.HINT".equals(intent.getAction())) {
                if (!myNewPref.isSleepAsAndroidDisableAlarms()) {
                    bleManager.sleepTracker.sendHint(bleManager,0, 400, 300, intent.getIntExtra("REPEAT", 1) + 1);
                }
            }
        }
    };
    public BroadcastReceiver calendarSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CalendarReminderSync.getInstance().sync(bleManager);
        }
    };

    // Static accessors used by the service's inner and helper classes.

    public static void invokeStopMonitoring(BaseService service) {
        service.stopMonitoring();
    }

    public static long getLastAckTime(BaseService service) {
        return service.lastAckTime;
    }

    public static void invokeStartMonitoring(BaseService service) {
        service.startMonitoring();
    }

    public static long setLastAckTime(BaseService service, long value) {
        service.lastAckTime = value;
        return value;
    }

    public static void invokeHandleIntent(BaseService service, Intent intent) {
        service.handleIntent(intent);
    }

    public static void invokeSetColor(BaseService service, byte red, byte green, byte blue, boolean flag) {
        service.setColor(red, green, blue, flag);
    }

    public static void scheduleReminder(Context context, long time) {
        UserPreferences myNewPref = UserPreferences.getInstance(context);
        if (myNewPref != null && myNewPref.isVisible() && (myNewPref.isSleepingTimeDisableDisplay() || myNewPref.isSleepingTimeDisableDisplayWeekend())) {
            PendingIntent pendingIntent = createRemindPendingIntent(context);
            if (time > 0) {
                AppUtils.scheduleAlarmIfRecent(context, time, pendingIntent);
            }
        }
    }

    public static void invokeRefreshState(BaseService service) {
        service.refreshState();
    }

    public static long getLastUpdateTime(BaseService service) {
        return service.lastUpdateTime;
    }

    public static void invokeScheduleAlarms(BaseService service, boolean flag) {
        service.scheduleAlarms(flag);
    }

    public static long setLastUpdateTime(BaseService service, long value) {
        service.lastUpdateTime = value;
        return value;
    }

    public static void invokeApplyOption(BaseService service, int value, boolean flag) {
        service.applyOption(value, flag);
    }

    public static void invokeDispatchNotificationWithOptions(BaseService service, NotificationRule notification, boolean flag1, boolean flag2) {
        service.dispatchNotificationWithOptions(notification, flag1, flag2);
    }

    public static void invokeApplySetting(BaseService service, int value, boolean flag) {
        service.applySetting(value, flag);
    }

    public static void invokeProcessEvent(BaseService service, ServiceEvent event) {
        service.processEvent(event);
    }

    public static void cancelNotification(Context context, int id) {
        SmartAlarmScheduler.getInstance().scheduleSmartAlarm(context, id);
    }

    public static void invokeStartHeartRate(BaseService service) {
        service.startHeartRate();
    }

    public static void invokeUpdateWidget(BaseService service) {
        service.updateWidget();
    }

    public static void invokeStopHeartRate(BaseService service) {
        service.stopHeartRate();
    }

    public static void invokeDispatchNotification(BaseService service, NotificationRule notification, boolean flag) {
        service.dispatchNotification(notification, flag);
    }

    public static PowerManager.WakeLock getWakeLock(BaseService service) {
        return service.wakeLock;
    }

    public static void invokeDispatchWithoutForce(BaseService service, NotificationRule notification) {
        service.dispatchWithoutForce(notification);
    }

    public static PowerManager.WakeLock setWakeLock(BaseService service, PowerManager.WakeLock value) {
        service.wakeLock = value;
        return value;
    }

    public static void invokeScheduleTasks(BaseService service) {
        service.scheduleTasks();
    }

    public static void invokeUpdateNotifications(BaseService service) {
        service.updateNotifications();
    }

    public static void invokeScheduleAt(BaseService service, long time) {
        service.scheduleAt(time);
    }

    public static void invokeClearNotifications(BaseService service) {
        service.clearNotifications();
    }

    public static void invokeDisconnect(BaseService service) {
        service.disconnect();
    }

    public static void invokeShowMessage(BaseService service, String first, String second) {
        service.showMessage(first, second);
    }

    public static void invokeInitialize(BaseService service) {
        service.initialize();
    }

    public static void invokeUpdateState(BaseService service) {
        service.updateState();
    }

    public static void invokeHandleCode(BaseService service, int value) {
        service.handleCode(value);
    }

    public static void invokeHandleButton(BaseService service, int value) {
        service.handleButton(value);
    }

    public static void invokeReconnect(BaseService service) {
        service.reconnect();
    }

    public static void invokeUpdateEnabled(BaseService service, boolean flag) {
        service.updateEnabled(flag);
    }

    public static void sendBroadcastSafely(Context context, Intent intent) {
        sendIntentWithReply(context.getApplicationContext(), intent, true);
    }

    public static void invokeUpdateFlags(BaseService service, boolean flag1, boolean flag2) {
        service.updateFlags(flag1, flag2);
    }

    public static void sendIntentWithReply(Context context, Intent intent, boolean disablePing) {
        try {
            sendIntentAndWait(context.getApplicationContext(), intent, disablePing);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean isRunning(BaseService service) {
        return service.running;
    }

    public static long getLastReceiveTime(BaseService service) {
        return service.lastReceiveTime;
    }

    // Sends the intent to GlobalMainReceiver with a one-off reply action; unless disablePing
    // is set, blocks for up to 4 seconds until the reply arrives or the timeout fires.
    public static void sendIntentAndWait(Context context, Intent intent, boolean disablePing) {
        if (UserPreferences.getInstance(context).buildNull) return;
        String id = UUID.randomUUID().toString();
        long waitTs = UserPreferences.getInstance(context).updateTimestampGenerated();
        CountDownLatch waitLatch = new CountDownLatch(1);
        IntentFilter filter = new IntentFilter();
        filter.addAction(id);
        BiCallback<Intent, Boolean> callback = new BiCallback<Intent, Boolean>() {
            @Override
            public void accept(Intent intent, Boolean status) {
                if (!status || UserPreferences.getInstance(context).getTimestampGenerated() <= waitTs) {
                    try {
                        UserPreferences.getInstance(context).saveSafely(context);
                    } catch (Exception e) {
                    }
                }
                if (!disablePing) {
                    try {
                        if (waitLatch != null && waitLatch.getCount() > 0)
                            waitLatch.countDown();
                    } catch (Exception e) {
                    }
                }
            }
        };

        final BroadcastReceiver receivers[] = new BroadcastReceiver[1];
        Handler handler = new Handler(context.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacksAndMessages(null);
                try {
                    context.unregisterReceiver(receivers[0]);
                } catch (Exception e) {
                }
                callback.accept(new Intent(), false);
            }
        }, 4000);

        receivers[0] = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AppUtils.isNotFromSelf(intent)) return;
                callback.accept(intent, true);
                handler.removeCallbacksAndMessages(null);
                try {
                    context.unregisterReceiver(receivers[0]);
                } catch (Exception e) {
                }
            }
        };
        context.registerReceiver(receivers[0], filter, StringTable.sourceToken, null);
        intent.putExtra("8e73ec14-53b0-48ad-8243-5a672a51d269", id);
        intent.setClass(context, GlobalMainReceiver.class);
        AppUtils.sendAppBroadcast(context, intent);

        if (!disablePing) {
            try {
                waitLatch.await(4000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static BLEManager getBleManager(BaseService service) {
        return service.bleManager;
    }

    public static long setLastReceiveTime(BaseService service, long value) {
        service.lastReceiveTime = value;
        return value;
    }

    public static BLEManager setBleManager(BaseService service, BLEManager value) {
        service.bleManager = value;
        return value;
    }

    public static boolean setRunning(BaseService service, boolean value) {
        service.running = value;
        return value;
    }

    public static CountDownLatch getConnectLatch(BaseService service) {
        return service.connectLatch;
    }

    public static StepCounter getProfileStore(BaseService service) {
        return service.profileStore;
    }

    public static String getTag() {
        return TAG;
    }

    public static StepCounter setProfileStore(BaseService service, StepCounter value) {
        service.profileStore = value;
        return value;
    }

    public static CountDownLatch setConnectLatch(BaseService service, CountDownLatch value) {
        service.connectLatch = value;
        return value;
    }

    public static AnalyticsTracker getMiBandHelper(BaseService service) {
        return service.miBandHelper;
    }

    public static void invokeStartSync(BaseService service) {
        service.startSync();
    }

    public static boolean[] getEnabledFlags(BaseService service) {
        return service.enabledFlags;
    }

    public static Future getPendingTask(BaseService service) {
        return service.pendingTask;
    }

    public static boolean[] setEnabledFlags(BaseService service, boolean[] value) {
        service.enabledFlags = value;
        return value;
    }

    public static Future setPendingTask(BaseService service, Future value) {
        service.pendingTask = value;
        return value;
    }

    public static boolean[] getFlags(BaseService service) {
        return service.flags;
    }

    public static void invokeSendText(BaseService service, String text) {
        service.sendText(text);
    }

    public static boolean[] setFlags(BaseService service, boolean[] value) {
        service.flags = value;
        return value;
    }

    public static PendingIntent createRemindPendingIntent(Context context) {
        PendingIntent reminderPIntent;
        Intent reminderIntent = AppUtils.buildIntentWithPackage(context, RemindReceiver.class);
        reminderIntent.putExtra("type", 31);
        reminderPIntent = PendingIntent.getBroadcast(context, 31, reminderIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return reminderPIntent;
    }

    public static void invokeCheckConnection(BaseService service) {
        service.checkConnection();
    }

    public static void invokeStopSync(BaseService service) {
        service.stopSync();
    }

    public static int[] parseIntList(String str, boolean disableOff) {
        String[] strings = str.replaceAll("\\[", "").replaceAll("\\]", "").split(",");
        int[] result = new int[strings.length % 2 != 0 ? strings.length + 1 : strings.length];
        for (int i = 0; i < strings.length; i++) {
            try {
                result[i] = Integer.parseInt(strings[i]);
                if (!disableOff) {
                    if (result[i] < 200) {
                        result[i] = 200;
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static PendingIntent invokeCreatePendingIntent(BaseService service, boolean flag) {
        return service.createPendingIntent(flag);
    }

    public static CallManager getConnection(BaseService service) {
        return service.connection;
    }

    public static PendingIntent invokeCreateServicePendingIntent(BaseService service) {
        return service.createServicePendingIntent();
    }

    public static CallManager setConnection(BaseService service, CallManager value) {
        service.connection = value;
        return value;
    }

    public static BroadcastReceiver getStateReceiver(BaseService service) {
        return service.stateReceiver;
    }

    public static long getLastAlarmTime(BaseService service) {
        return service.lastAlarmTime;
    }

    public static long getLastCheckTime(BaseService service) {
        return service.lastCheckTime;
    }

    public static long setLastAlarmTime(BaseService service, long value) {
        service.lastAlarmTime = value;
        return value;
    }

    public static long setLastCheckTime(BaseService service, long value) {
        service.lastCheckTime = value;
        return value;
    }

    public static void invokeCancelSync(BaseService service) {
        service.cancelSync();
    }

    public static void invokePlayPattern(BaseService service, int[] pattern) {
        service.playPattern(pattern);
    }

    public static void invokeConnectDevice(BaseService service, BluetoothDevice device, boolean flag) {
        service.connectDevice(device, flag);
    }

    public static PendingIntent createSmartAlarmPendingIntent(Context context, int id) {
        PendingIntent result;
        Intent smartAlarmRemindIntent = AppUtils.buildIntentWithPackage(context, RemindReceiver.class);
        smartAlarmRemindIntent.putExtra("type", 20);
        smartAlarmRemindIntent.putExtra("alarmNum", id);
        smartAlarmRemindIntent.setAction("smartAlarmPost" + id);
        result = PendingIntent.getBroadcast(context, 20, smartAlarmRemindIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        return result;
    }

    public static void invokeSetConnected(BaseService service, boolean flag) {
        service.setConnected(flag);
    }

    public static void invokeCancelTasks(BaseService service) {
        service.cancelTasks();
    }

    public static PendingIntent createTimerPendingIntent(Context context, int id) {
        PendingIntent result;
        Intent timer = AppUtils.buildIntentWithPackage(context, RemindReceiver.class);
        timer.putExtra("type", 21);
        timer.putExtra("timerID", id);
        timer.setAction("REMIND_TIMER");
        result = PendingIntent.getBroadcast(context, 21, timer,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return result;
    }

    public static BroadcastReceiver getCommandReceiver(BaseService service) {
        return service.commandReceiver;
    }

    public static void invokeHandleAction(BaseService service, int value) {
        service.handleAction(value);
    }

    public static void invokeOnDeviceReady(BaseService service) {
        service.onDeviceReady();
    }

    public static void invokeRelease(BaseService service) {
        service.release();
    }

    public static void invokeSetSleeping(BaseService service, boolean flag) {
        service.setSleeping(flag);
    }

    public static void invokeProcessIntent(BaseService service, Intent intent) {
        service.processIntent(intent);
    }

    public static void invokeResetState(BaseService service) {
        service.resetState();
    }

    public static void invokeShowTextWithOptions(BaseService service, String text, boolean flag1, boolean flag2) {
        service.showTextWithOptions(text, flag1, flag2);
    }

    public static void invokeConnect(BaseService service) {
        service.connect();
    }

    public static void invokeShowText(BaseService service, String text, boolean flag) {
        service.showText(text, flag);
    }

}
