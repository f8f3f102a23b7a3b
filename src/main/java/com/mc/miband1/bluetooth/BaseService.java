package com.mc.miband1.bluetooth;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.core.app.NotificationManagerCompat;
import app.tables37.AlexaClient;
import app.text.AnalyticsTracker;
import com.mc.miband1.NotificationService50;
import com.mc.miband1.helper.ButtonActionHelper;
import com.mc.miband1.helper.CameraTorchController;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.ui.alarms.WakeUpActivity;
import com.mc.mibandlite1.R;
import app.auto.CallManager;
import app.text.StringTable;
import app.text2.CompanionAppHelper;
import app.util.AppUtils;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import app.pedometer.StepCounter;
import app.model2.NotificationRule;
import app.tables17.ByteTables;
import app.config2.WeatherManager;
import app.tables8.WorkoutManager;

/**
 * Android service that hosts the app's broadcast receivers and the periodic refresh. The static
 * fields are shared by every instance of this class in the process.
 */
public class BaseService extends Service {

    public static long startTimestamp;
    @SuppressLint("StaticFieldLeak")
    public static AlexaClient alexaClient;
    public static CameraTorchController torchController;
    public static MediaBrowserCompat mediaBrowser;
    public static MediaControllerCompat mediaController;
    public static int playbackState;
    public static MediaPlayer mediaPlayer;
    public static final String TAG = BaseService.class.getSimpleName();
    public String address = null;
    public boolean running;
    public BLEManager bleManager;
    public CallManager connection;
    public boolean[] flags;
    public boolean[] enabledFlags;
    public PowerManager.WakeLock wakeLock;
    public Future pendingTask;
    public long lastAckTime;
    public long lastConnectTime;
    public long lastReceiveTime;
    public long lastUpdateTime;
    public long lastAlarmTime;
    public long lastCheckTime;
    public AnalyticsTracker miBandHelper;
    public StepCounter profileStore;
    public final HashMap<String, Long> timestamps = new HashMap<>();
    public CountDownLatch connectLatch;

    // 0 = unknown, 1 = screen off, 2 = screen on
    public static int screenState = 0;

    public final BroadcastReceiver stateReceiver = new ActionReceiver(this);

    public final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // Every receiver in this class returns early on intents that AppUtils.isNotFromSelf
            // rejects, before doing any work.
            if (AppUtils.isNotFromSelf(intent)) return;

            final UserPreferences mp = UserPreferences.getInstance(getApplicationContext());
            if (mp == null) return;

            // The work runs on a new thread because onReceive is called on the main thread, and
            // the steps below cancel alarms and may stop a sync.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Returns without doing anything if the last receive time is less than 4000 ms
                    // old.
                    if (new Date().getTime() - getLastReceiveTime(BaseService.this) < 4000) {
                        // Ignore repeated events that arrive within a few seconds
                        return;
                    }
                    AppUtils.sendAction(getApplicationContext(), "9f961ec4-c534-406e-9fc4-32c0314ecd96");


                    AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    // All three alarms are cancelled before anything else, so a dismissed wake-up
                    // cannot fire again from an alarm that was already queued.
                    am.cancel(buildPendingIntent(BaseService.this, false));
                    am.cancel(getDefaultPendingIntent(BaseService.this));
                    am.cancel(createSmartAlarmPendingIntent(getApplicationContext(), 100));

                    // cancel(true) also interrupts the pending task if it is running.
                    if (getPendingTask(BaseService.this) != null) {
                        getPendingTask(BaseService.this).cancel(true);
                    }

                    if (getBleManager(BaseService.this) != null) {
                        getBleManager(BaseService.this).lastPacketTime=0;
                    }
                    // Sets the timestamp 250 s into the past. The 4000 ms check above then lets
                    // the next event through however soon it arrives, unless something else
                    // updates this time first.
                    setLastReceiveTime(BaseService.this, new Date().getTime() - 250000);

                    UserPreferences mp = UserPreferences.getInstance(getApplicationContext());

                    // The sync task is stopped only when all of these hold: a manager exists,
                    // force-stop is on or keep-sync is off, the action mode is STOP_SYNC_MODE, and
                    // the controller is a BandBleController.
                    if (getBleManager(BaseService.this) != null && ((mp.isWakeUpForceStop() || (!mp.isWakeUpKeepSync()))) && mp.getActionMode() == ButtonActionHelper.STOP_SYNC_MODE && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                        ((BandBleController) getBleManager(BaseService.this).bandController).stopSyncTask(getBleManager(BaseService.this));
                    }

                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(14);

                    // Wake-up is turned off either by the "disable" extra or when it is already
                    // disabled in the preferences. The new state is also sent through
                    // handleIntent.
                    if (intent.getBooleanExtra("disable", false) || !mp.isWakeUpEnabled()) {
                        mp.setWakeUpEnabled(false);
                        Intent actionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                        actionIntent.putExtra("type", "40f4391f-1ad5-43e5-95e1-73dab50462ca");
                        actionIntent.putExtra("wakeUpEnabled", false);
                        handleIntent(BaseService.this, actionIntent);
                    }

                    // This reads the preference again after the block above, so the sync task
                    // restarts only if wake-up is still enabled.
                    if (mp.isWakeUpEnabled()) {
                        startSyncTask(BaseService.this);
                    }


                    AppUtils.sendAction(context, "10007");

                }
            }).start();
        }
    };

    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) return;

            WorkoutManager.getInstance(getBleManager(BaseService.this)).stopSession();
        }
    };

    public BroadcastReceiver wakeUpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            if (AppUtils.isNotFromSelf(intent)) return;

            final UserPreferences mp = UserPreferences.getInstance(getApplicationContext());
            if (mp == null) return;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Snoozing always turns wake-up back on before the alarms are rescheduled.
                    UserPreferences mp = UserPreferences.getInstance(getApplicationContext());
                    mp.setWakeUpEnabled(true);

                    AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    // Alarms are cancelled first, so repeated snoozes replace the scheduled alarms
                    // instead of adding more.
                    am.cancel(buildPendingIntent(BaseService.this, true));
                    am.cancel(getDefaultPendingIntent(BaseService.this));
                    am.cancel(createSmartAlarmPendingIntent(getApplicationContext(), 100));

                    AppUtils.sendAction(getApplicationContext(), "9f961ec4-c534-406e-9fc4-32c0314ecd96");

                    if (getPendingTask(BaseService.this) != null) {
                        getPendingTask(BaseService.this).cancel(true);
                    }
                    if (getBleManager(BaseService.this) != null) {
                        getBleManager(BaseService.this).lastPacketTime = 0;
                    }

                    long alarmTime;
                    // Example: 10 snooze minutes gives an alarm at now + 600000 ms. With a long
                    // pre-alarm, the early alarm fires at now + 520000 ms; without it, at now +
                    // 560000 ms.
                    alarmTime = System.currentTimeMillis() + mp.getSnoozeMinutes() * 1000 * 60;
                    long earlyAlarmTime = alarmTime - (mp.isLongPreAlarm() ? 80000 : 40000);
                    // Two alarms are scheduled: an early alarm through the default PendingIntent,
                    // and the main alarm through buildPendingIntent(true).
                    AppUtils.scheduleAlarm(getApplicationContext(), earlyAlarmTime, getDefaultPendingIntent(BaseService.this));
                    AppUtils.scheduleAlarm(getApplicationContext(), alarmTime, buildPendingIntent(BaseService.this, true));
                    WakeUpActivity.updateAlarmTime(getApplicationContext(), new Date(alarmTime));
                }
            }).start();
        }
    };

    public BroadcastReceiver phoneLostReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (AppUtils.isNotFromSelf(intent)) return;

            Runnable taskAfterProcess = null;

            // Only this action resets the phone-lost minutes to 0. The state goes out through
            // handleIntent first, and then the service is suspended on a separate thread.
            if (intent.getAction().equals("d642459a-5576-4f76-8a4f-193cd113739e")) {
                UserPreferences.getInstance(getApplicationContext()).setPhoneLostMinutes(0);
                Intent actionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                actionIntent.putExtra("type", "fb0380e9-fe4f-4ac3-9f16-62761fa4ecae");
                actionIntent.putExtra("phoneLostMinutes", 0);
                handleIntent(BaseService.this, actionIntent);


                taskAfterProcess = new Runnable() {
                    @Override
                    public void run() {
                        setSuspended(BaseService.this, true);
                    }
                };
            }
            if (taskAfterProcess != null) {
                new Thread(taskAfterProcess).start();
            }
        }
    };

    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            final String action = intent.getAction();
            // Broadcasts that carry no action are ignored. Every branch below compares against
            // this action.
            if (action == null) return;
            // All broadcast handling runs on a background thread, so this receiver never blocks
            // the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {

                        if (action.equals("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG")) {
                            BaseService.getTag();
                            new StringBuilder().append("intentLog = ").append(intent.toString());
                        } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                            // A missing EXTRA_STATE gives -1, which matches neither STATE_OFF nor
                            // STATE_ON, so nothing happens.
                            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {

                                updateAdapterState(BaseService.this);
                                updateScanState(BaseService.this);

                                if (getBleManager(BaseService.this) != null) {
                                    getBleManager(BaseService.this).onBluetoothOff();
                                }

                            } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                                // If Bluetooth comes on while no manager exists,
                                // onStartCommand(null, 0, 0) is called to set things up. If that
                                // throws an Error, the adapter and scan state updates are skipped.
                                try {
                                    if (getBleManager(BaseService.this) == null) {
                                        onStartCommand(null, 0, 0);
                                    }
                                } catch (Error e) {
                                    e.printStackTrace();
                                    return;
                                }

                                updateAdapterState(BaseService.this);
                                updateScanState(BaseService.this);

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // When a BandBleController is in use and Mi Fit is
                                            // installed, an action is sent first, followed by a 2
                                            // s wait before the manager is told Bluetooth is
                                            // ready.
                                            if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController && CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                                                AppUtils.sendAction(getApplicationContext(), "45380919-b2a4-48c9-b7c9-a89e0deccdde");
                                                Thread.sleep(2000);
                                            }

                                            if (getBleManager(BaseService.this) != null) {
                                                getBleManager(BaseService.this).onBluetoothReady();
                                            }
                                            // The pending runnable always gets its own thread,
                                            // even when no manager exists.
                                            new Thread(getPendingRunnable(BaseService.this)).start();
                                        } catch (Exception e) {

                                        }
                                    }
                                }).start();

                            }
                        } else if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            connectDevice(BaseService.this, device, true);
                        } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                            // Discovery-finished events less than 1000 ms after the last handled
                            // one are dropped.
                            if (System.currentTimeMillis() - getStartTime(BaseService.this) < 1000) {
                                return;
                            }
                            setStartTime(BaseService.this, System.currentTimeMillis());
                            // After a 100 ms delay on the main thread, counts down the manager's
                            // connectLatch once, which releases whatever is waiting on it. The
                            // count is checked first so a latch already at zero is left alone.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).connectLatch != null) {
                                        try {
                                            if (getBleManager(BaseService.this).connectLatch.getCount() > 0) {
                                                getBleManager(BaseService.this).connectLatch.countDown();
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            }, 100);

                        } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                            // An ACL connection is ignored while the manager already reports a
                            // connection. Otherwise only the device matching the saved address is
                            // handled.
                            if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).isConnected()) {
                                return;
                            }
                            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            UserPreferences mp = UserPreferences.getInstance(getApplicationContext());
                            if (device != null && mp != null) {
                                if (mp.getDeviceAddress().equals(device.getAddress())) {
                                    // Waits 1 s, then checks again whether the manager is still
                                    // disconnected before acting.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getBleManager(BaseService.this) != null && !getBleManager(BaseService.this).isConnected()) {
                                                // Does nothing while the sync state is 2.
                                                if (getBleManager(BaseService.this).getSyncState() == 2) {
                                                    return;
                                                }
                                                long currentTime = System.currentTimeMillis();
                                                // Both the manager's last attempt and the last reset
                                                // from here must be more than 20000 ms old. This
                                                // limits resets to at most one every 20 s.
                                                if (currentTime - getBleManager(BaseService.this).lastAttemptTime > 20000
                                                        && currentTime - getLastAlarmTime(BaseService.this) > 20000) {
                                                    setLastAlarmTime(BaseService.this, currentTime);
                                                    getBleManager(BaseService.this).resetConnection();
                                                }
                                            }

                                        }
                                    }, 1000);
                                }
                            }
                        } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                            intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);

                            UserPreferences mp = UserPreferences.getInstance(getApplicationContext());
                            // Bond changes are ignored when no device name is saved.
                            if (mp == null || mp.getDeviceName().isEmpty()) return;

                            if (device.getAddress().equals(mp.getDeviceAddress())) {
                                // Only a transition to BOND_BONDED for the saved device triggers a
                                // retry, and only while not connected.
                                if (bondState == BluetoothDevice.BOND_BONDED) {
                                    if (getBleManager(BaseService.this) != null && !getBleManager(BaseService.this).isConnected()) {
                                        getBleManager(BaseService.this).retryConnect();
                                    }

                                }

                            }
                        } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)
                                || action.equals("c7d3edd7-bc63-4013-88a0-7776b8bd2139")) {
                            // The extras default to -1 when missing. The percentage is computed
                            // only when both level and scale are present.
                            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

                            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                                    || status == BatteryManager.BATTERY_STATUS_FULL;


                            UserPreferences mp = UserPreferences.getInstance(getApplicationContext());
                            if (!mp.getBatteryLowTool(getApplicationContext()).isDisabled() && ByteTables.getInstance().resolveIdentity(getApplicationContext(), false) == ByteTables.encodedTableY[85]) {

                                if (isCharging) {
                                    // While charging, the low-battery flags are cleared so each
                                    // threshold can notify again during the next discharge.
                                    setEnabledFlags(BaseService.this, null);
                                }
                                if (!isCharging && level > -1 && scale > -1) {
                                    // Float division followed by truncation. Example: level 45,
                                    // scale 200 gives 22.
                                    int percent = (int) ((float) level / (float) scale * 100);
                                    Integer[] temp = AppUtils.parseSortedIntegers(mp.getBatteryLowTool(getApplicationContext()).getLevels().split(","), false);
                                    int index = -1;
                                    // The flag array is recreated whenever the number of
                                    // configured levels changes, which also clears all flags.
                                    if (getEnabledFlags(BaseService.this) == null || getEnabledFlags(BaseService.this).length != temp.length) {
                                        setEnabledFlags(BaseService.this, new boolean[temp.length]);
                                    }
                                    int i = 0;
                                    // index ends up at the last entry in temp that is >= percent.
                                    // Example: temp [30, 20, 10] with percent 15 gives index 1.
                                    for (int t : temp) {
                                        if (t >= percent) {
                                            index = i;
                                        }
                                        i += 1;
                                    }

                                    // Each threshold posts at most one notification until the
                                    // flags are cleared.
                                    if (index >= 0 && !getEnabledFlags(BaseService.this)[index]) {
                                        NotificationRule notificationRule = mp.getBatteryLowTool(getApplicationContext()).createNotificationRule();
                                        notificationRule.setTitle(percent + "% " + context.getString(R.string.tool_phone_battery_low_title));
                                        notificationRule.setEnabled(true);
                                        notificationRule.setRepeat(false);

                                        if (notificationRule.getMessage().isEmpty()) {
                                            notificationRule.setMessage(percent + "% " + context.getString(R.string.tool_phone_battery_low_title));
                                        } else {
                                            notificationRule.setMessage(percent + "% " + notificationRule.getMessage());
                                        }
                                        postNotification(BaseService.this, notificationRule);
                                        getEnabledFlags(BaseService.this)[index] = true;
                                    }
                                }
                            }
                            if (!mp.getBatteryHighTool(getApplicationContext()).isDisabled() && ByteTables.getInstance().getIdentity(getApplicationContext()) == ByteTables.encodedTableY[98]) {

                                if (!isCharging) {
                                    // While not charging, the high-battery flags are cleared so
                                    // thresholds can fire again during the next charge.
                                    setFlags(BaseService.this, null);
                                }
                                if (isCharging && level > -1 && scale > -1) {
                                    int percent = (int) ((float) level / (float) scale * 100);
                                    Integer[] temp = AppUtils.parseSortedIntegers(mp.getBatteryHighTool(getApplicationContext()).getLevels().split(","), true);
                                    int index = -1;
                                    if (getFlags(BaseService.this) == null || getFlags(BaseService.this).length != temp.length) {
                                        setFlags(BaseService.this, new boolean[temp.length]);
                                    }
                                    int i = 0;
                                    // index ends up at the last entry in temp that is <= percent.
                                    // Example: temp [80, 90, 100] with percent 92 gives index 1.
                                    for (int t : temp) {
                                        if (t <= percent) {
                                            index = i;
                                        }
                                        i += 1;
                                    }

                                    if (index >= 0 && !getFlags(BaseService.this)[index]) {
                                        NotificationRule notificationRule = mp.getBatteryHighTool(getApplicationContext()).createNotificationRule();
                                        notificationRule.setTitle(percent + "% " + context.getString(R.string.tool_phone_battery_high_title));
                                        notificationRule.setEnabled(true);
                                        notificationRule.setRepeat(false);

                                        if (notificationRule.getMessage().isEmpty()) {
                                            notificationRule.setMessage(percent + "% " + context.getString(R.string.tool_phone_battery_high_title));
                                        } else {
                                            notificationRule.setMessage(percent + "% " + notificationRule.getMessage());
                                        }

                                        postNotification(BaseService.this, notificationRule);
                                        getFlags(BaseService.this)[index] = true;
                                    }
                                }
                            }
                        } else if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                            if (getBleManager(BaseService.this) != null) {
                                getBleManager(BaseService.this).airplaneModeTime = new Date().getTime();
                            }
                        } else if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)
                                || action.equals(Intent.ACTION_TIME_CHANGED)) {
                            // When Mi Fit is not installed and the band is connected, a time or
                            // timezone change is pushed to the band.
                            if (!CompanionAppHelper.isMiFitInstalled(getApplicationContext())
                                    && getBleManager(BaseService.this).isConnected()) {
                                getBleManager(BaseService.this).dateTimeChanged = true;
                                getBleManager(BaseService.this).bandController.updateDateTime(getBleManager(BaseService.this));
                            }
                        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                            // The values follow the screenState field: 2 means on and 1 means off.
                            screenState = 2;
                        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                            screenState = 1;
                        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                            UserPreferences mp = UserPreferences.getInstance(getApplicationContext());
                            NotificationService50 s = NotificationService50.getInstance();
                            // The unlock action requires API 19 or higher, an active notification
                            // service, and the preference being enabled.
                            if (Build.VERSION.SDK_INT >= 19) {
                                if (s != null && mp.isUnlockActionEnabled()) {
                                    if (s.isActive()) {
                                        ButtonActionHelper.getInstance().handleUserPresent(context, true);
                                        NotificationManagerCompat.from(getApplicationContext()).cancel(10116);
                                    }
                                }
                            }

                            if (getBleManager(BaseService.this) != null) {
                                getBleManager(BaseService.this).onUserPresent();
                            }
                            // While a task is pending, an unlock is handed to statusReceiver so it
                            // is handled like a dismissal. The intent is tagged first because
                            // statusReceiver drops intents that AppUtils.isNotFromSelf rejects.
                            if (getPendingTask(BaseService.this) != null) {
                                Intent taggedIntent = AppUtils.tagIntentWithPackage(intent);
                                getStatusReceiver(BaseService.this).onReceive(getApplicationContext(), taggedIntent);
                            }

                        }


                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }).start();
        }
    };

    public Runnable refreshRunnable = new Runnable() {
        // Per-instance timestamp that throttles runs to at most one every 20000 ms.
        public long lastRunTime = 0;
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastRunTime < 20000) {
                return;
            }
            lastRunTime = System.currentTimeMillis();

            UserPreferences.getInstance(getApplicationContext());

            // The steps run in this fixed order, with pauses between them. The sleeps add up to
            // 191000 ms, so this runnable must not run on the main thread.
            try {
                stopSleep(BaseService.this);
                setMonitoring(BaseService.this, false);
                Thread.sleep(5000);
                cleanup(BaseService.this);
                setTracking(BaseService.this, false);
                unregisterReceivers(BaseService.this);
                restartHelpers(BaseService.this);
                startRefresh(BaseService.this);
                WeatherManager.getInstance().scheduleUpdates(getApplicationContext());
                Thread.sleep(1000);
                cancelTimers(BaseService.this);
                Thread.sleep(5000);
                startSyncTask(BaseService.this);
                // Mute is lifted only after a 180 s wait following the restart of the sync task.
                Thread.sleep(180000);
                setMuted(BaseService.this, false);
                if (getBleManager(BaseService.this) == null || !getBleManager(BaseService.this).isConnected()) {
                    // The status notification text is set on the main thread, and only when no
                    // connected manager exists.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            updateNotificationStatus(getString(R.string.notification_status_disconnected));
                        }
                    });
                }

            } catch (Exception e) {

            }
        }
    };

}
