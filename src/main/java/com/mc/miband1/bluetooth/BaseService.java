/*
 * Runs as the Android service that keeps the phone linked to a wearable band and reacts to phone,
 * Bluetooth, alarm and automation events for it. onCreate builds the BLEManager and registers
 * several broadcast receivers: app actions, phone-lost stop, wake-up dismiss and snooze, workout
 * stop, system Bluetooth, battery, screen and time events, automation actions, and the sleep app's
 * watch actions. onStartCommand re-creates the manager if needed, arms every schedule through
 * initAlarms and runs refreshRunnable on a worker thread. The schedules are PendingIntents to
 * RemindReceiver, each told apart by its "type" extra, request code, action or data. Preference
 * changes go to the main process through sendIntentAndWait. Band alerts are built by
 * sendNotification into TaskChain command lists and handed to bleManager.
 */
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
import android.hardware.display.VirtualDisplay;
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
import com.mc.miband1.helper.ByteTables;
import app.config2.WeatherManager;
import app.tables8.WorkoutManager;
import android.text.TextUtils;
import android.widget.Toast;
import app.text2.HeartHelper;
import app.text2.StepsManager;
import app.text2.WeightManager;
import app.model2.QuietHoursRule;
import app.model2.SmartAlarm;
import app.battery.SyncPreferences;
import app.profile.ProfileSync;
import com.mc.miband1.EncodedTables;
import com.mc.miband1.helper.SleepHelper;
import com.mc.miband1.ui.tools.PhoneLostActivity;
import android.app.PendingIntent;
import android.content.IntentFilter;
import com.mc.miband1.receiver.GlobalMainReceiver;
import com.mc.miband1.receiver.RemindReceiver;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import app.text2.SmartAlarmScheduler;
import app.tables36.BiCallback;
import app.tables41.SleepBroadcaster;
import calendar.sync.CalendarReminderSync;
import android.os.Parcelable;
import com.mc.miband1.ApplicationMC;
import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import app.model2.Reminder;
import app.util.FileUtils;
import app.file.BackupStorage;
import app.tables37.AlexaManager;
import com.mc.miband1.EncodedTables;
import checks.PackedTables;
import orm.DataManager;
import android.os.RemoteException;
import app.tables8.BleScanner;
import app.tables8.MessageBuilder;
import app.tables11.ActionItem;
import app.tables11.DelayCommand;
import app.tables11.FirmwareCommand;
import app.tables11.HeaderItem;
import app.tables11.HeartItem;
import app.tables11.Mode2Command;
import app.tables11.Mode3Command;
import app.tables11.Mode4Command;
import app.tables11.NotificationPacket;
import app.tables11.SleepItem;
import app.tables11.StartItem;
import app.tables11.WeatherItem;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import app.model2.IncomingCallAlert;
import app.tables20.ImageRenderer;
import app.tables20.WatchfaceUtils;
import app.tables22.ByteTables2;
import app.text2.BluetoothHelper;
import app.text2.GoogleFitSync;
import miroto.ipc.TimedMessage;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import app.model2.TimerReminder;
import app.reminder.ReminderBaseActivity;
import com.mc.miband1.helper.ByteTables;
import app.tables8.BandCallback1;
import app.tables11.MessageEncoder;
import app.tables8.AppEndpoints;
import app.text2.DriveBackupHelper;
import app.file.FileEntry;
import com.mc.miband1.JsonSerializer;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.ui.button.ButtonDataTables;
import java.io.OutputStream;
import android.content.pm.PackageManager;
import android.net.Uri;
import com.mc.miband1.NotifyLocationService;
import android.app.Notification;
import app.notification.NotificationBuilder2;
import app.database.DatabaseMigrator;
import com.mc.miband1.widget.SwitchModeWidget;
import java.lang.ref.WeakReference;
import android.os.IBinder;
import com.mc.miband1.GenericFileProvider;
import com.mc.miband1.model2.DataDay;
import com.mc.miband1.ui.tasker.ConfigValidator;
import java.io.FileOutputStream;
import java.io.InputStream;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import compat.BandCompatHelper;
import app.text2.TextToSpeechHelper;
import startup.StartupHelper;
import orm.DataManager;
import orm.QueryBuilder;

public class BaseService extends Service {

    public static long startTimestamp;
    @SuppressLint("StaticFieldLeak")
    public static AlexaClient alexaClient;
    public static CameraTorchController torchController;
    public static MediaBrowserCompat mediaBrowser;
    public static MediaControllerCompat mediaController;
    public static int playbackState;
    public static MediaPlayer mediaPlayer;
    /**
     * Simple class name, returned by getTag.
     */
    public static final String TAG = BaseService.class.getSimpleName();
    /**
     * Key of the reminder that triggerReminder fired last; dismissLastReminder dismisses it, and
     * fireReminder sets it back to null.
     */
    public String address = null;
    /**
     * Read through isRunning and written through setRunning by helper classes.
     */
    public boolean running;
    /**
     * Band link manager, created in onCreate and again in onStartCommand when it is null, and set
     * to null in onDestroy. Most handlers check it for null first, because construction is wrapped
     * in a try and the field is cleared on destroy.
     */
    public BLEManager bleManager;
    public CallManager callManager;
    /**
     * One flag per configured high-battery level, set once that level has alerted; the array is
     * dropped when the phone stops charging, so each level alerts once per charge.
     */
    public boolean[] flags;
    /**
     * One flag per configured low-battery level, set once that level has alerted; the array is
     * dropped when charging starts, so each level alerts once per discharge.
     */
    public boolean[] enabledFlags;
    public PowerManager.WakeLock wakeLock;
    /**
     * Task of the running wake-up alert; statusReceiver and wakeUpReceiver cancel it,
     * sendVibrationPattern passes it to the manager, and while it is non-null a screen unlock is
     * handled as a dismissal.
     */
    public Future pendingTask;
    /**
     * lastReceiveTime throttles statusReceiver to one run per 4 s; lastAlarmTime throttles the
     * ACL-connected reconnect to one per 20 s. The other two are reached only through their static
     * accessors.
     */
    public long lastReceiveTime, lastCheckTime, lastAckTime, lastAlarmTime;
    public static long lastSyncTime;

    /**
     * Stamped in onCreate; onStartCommand does not honour skipInit within 10 s of this time.
     */
    public long lastConnectTime = 0;
    public long lastUpdateTime;
    public AnalyticsTracker analyticsTracker;
    public StepCounter stepCounter;
    /**
     * Day stamps of repeating reminders that fireReminder confirmed with forceValidate; each value
     * is the start of the day in millis, and wasFiredToday compares it with today.
     */
    public final HashMap<String, Long> timestamps          = new HashMap<String, Long>();
    public CountDownLatch connectLatch;

    // 0 = unknown, 1 = screen off, 2 = screen on
    public static int screenState = 0;

    /**
     * Handler for the app's own service actions, registered in onCreate with the broadcast
     * permission for the large action filter.
     */
    public final BroadcastReceiver stateReceiver = new ActionReceiver(this);

    /**
     * Stops a running wake-up alarm. It cancels the pre-alarm, the wake-up and the smart-alarm-100
     * alarms and the pending alert task, then re-arms the wake-up alarms only if wake-up is still
     * enabled. Registered for one app action, and also called directly by the unlock branch of
     * bluetoothReceiver while an alert task is pending.
     */
    public final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // Ignores intents that AppUtils reports as not sent by this app.
            if (AppUtils.isNotFromSelf(intent)) return;

            // The instance is read on the receiver thread only to drop the event when no
            // preferences exist; the worker reads it again.
            final UserPreferences mp = UserPreferences.getInstance(getApplicationContext());
            if (mp == null) return;

            // The work runs off the main thread; onReceive returns at once.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (new Date().getTime() - getLastReceiveTime(BaseService.this) < 4000) {
                        // Ignore repeated events that arrive within a few seconds
                        return;
                    }
                    // The same action is sent by wakeUpReceiver and when a weekly smart alarm is
                    // switched off.
                    AppUtils.sendAction(getApplicationContext(), "9f961ec4-c534-406e-9fc4-32c0314ecd96");


                    // PendingIntent matching ignores extras, so the false snoozeMode here still
                    // cancels a snooze alarm armed with true: both share the action, component and
                    // request code of getReminderWakeupIntent.
                    AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    am.cancel(buildPendingIntent(BaseService.this, false));
                    am.cancel(getDefaultPendingIntent(BaseService.this));
                    am.cancel(createSmartAlarmPendingIntent(getApplicationContext(), 100));

                    // cancel(true) interrupts the alert loop if it is running.
                    if (getPendingTask(BaseService.this) != null) {
                        getPendingTask(BaseService.this).cancel(true);
                    }

                    if (getBleManager(BaseService.this) != null) {
                        // Zeroing lastPacketTime on the manager resets its packet timing after the
                        // alert.
                        getBleManager(BaseService.this).lastPacketTime=0;
                    }
                    // Stored 250 s in the past rather than now. For an event at t, the stored
                    // value is t-250000, so a second event 1 s later sees a gap of 251000 ms and
                    // passes the 4 s check above.
                    setLastReceiveTime(BaseService.this, new Date().getTime() - 250000);

                    UserPreferences mp = UserPreferences.getInstance(getApplicationContext());

                    // The band sync task is stopped only when the user forces a stop or does not
                    // keep sync, the action mode is STOP_SYNC_MODE, and the controller is a
                    // BandBleController.
                    if (getBleManager(BaseService.this) != null && ((mp.isWakeUpForceStop() || (!mp.isWakeUpKeepSync()))) && mp.getActionMode() == ButtonActionHelper.STOP_SYNC_MODE && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                        ((BandBleController) getBleManager(BaseService.this).bandController).stopSyncTask(getBleManager(BaseService.this));
                    }

                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Removes the notification with id 14.
                    mNotificationManager.cancel(14);

                    // A "disable" extra, or wake-up already off, saves false and pushes the same
                    // value to the main process so both processes agree.
                    if (intent.getBooleanExtra("disable", false) || !mp.isWakeUpEnabled()) {
                        mp.setWakeUpEnabled(false);
                        Intent actionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                        actionIntent.putExtra("type", "40f4391f-1ad5-43e5-95e1-73dab50462ca");
                        actionIntent.putExtra("wakeUpEnabled", false);
                        handleIntent(BaseService.this, actionIntent);
                    }

                    // This reads the preference again after the block above, so the wake-up
                    // alarms are re-armed only if wake-up is still enabled.
                    if (mp.isWakeUpEnabled()) {
                        rescheduleWakeAlarms(BaseService.this);
                    }


                    // Sent last, once the alarms are re-armed and the notification is gone.
                    AppUtils.sendAction(context, "10007");

                }
            }).start();
        }
    };

    /**
     * Ends the running workout session when the workout stop action arrives from this app.
     */
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) return;

            WorkoutManager.getInstance(getBleManager(BaseService.this)).stopSession();
        }
    };

    /**
     * Snooze of the wake-up alarm. It keeps wake-up enabled, cancels the current alarms and the
     * alert task, and re-arms a pre-alarm and the main alarm snooze minutes from now.
     */
    public BroadcastReceiver wakeUpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            if (AppUtils.isNotFromSelf(intent)) return;

            final UserPreferences mp = UserPreferences.getInstance(getApplicationContext());
            if (mp == null) return;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    UserPreferences mp = UserPreferences.getInstance(getApplicationContext());
                    mp.setWakeUpEnabled(true);

                    AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    // snoozeMode true here matches the same alarm slot as false, since
                    // PendingIntent matching ignores extras.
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
                    // Example: with 10 snooze minutes the alarm lands at now+600000 ms; the
                    // pre-alarm is then at now+520000 with the long pre-alarm setting and
                    // now+560000 without it.
                    alarmTime = System.currentTimeMillis() + mp.getSnoozeMinutes() * 1000 * 60;
                    long earlyAlarmTime = alarmTime - (mp.isLongPreAlarm() ? 80000 : 40000);
                    // The pre-alarm uses the latency intent, the same slot rescheduleWakeAlarms
                    // uses for its early alarm.
                    AppUtils.scheduleAlarm(getApplicationContext(), earlyAlarmTime, getDefaultPendingIntent(BaseService.this));
                    // The main alarm carries snoozeMode true in its extras; FLAG_UPDATE_CURRENT
                    // rewrites the extra on the existing slot.
                    AppUtils.scheduleAlarm(getApplicationContext(), alarmTime, buildPendingIntent(BaseService.this, true));
                    // The notification shows the new alarm time.
                    WakeUpActivity.showWakeUpNotification(getApplicationContext(), new Date(alarmTime));
                }
            }).start();
        }
    };

    /**
     * Stop action of the phone-lost alert: it sets phone-lost minutes to 0 locally and in the main
     * process, then suspends the service on a worker thread.
     */
    public BroadcastReceiver phoneLostReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (AppUtils.isNotFromSelf(intent)) return;

            Runnable taskAfterProcess = null;

            // Only the one action registered in onCreate is acted on here.
            if (intent.getAction().equals("d642459a-5576-4f76-8a4f-193cd113739e")) {
                UserPreferences.getInstance(getApplicationContext()).setPhoneLostMinutes(0);
                Intent actionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                actionIntent.putExtra("type", "fb0380e9-fe4f-4ac3-9f16-62761fa4ecae");
                actionIntent.putExtra("phoneLostMinutes", 0);
                handleIntent(BaseService.this, actionIntent);


                // setSuspended(true) also calls applyReminderInterval(true), which with 0 minutes
                // resets phone control and sends the stop action; it runs on its own thread after
                // the update has been sent.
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

    /**
     * System events: Bluetooth adapter, discovery, bond and ACL changes, battery, airplane mode,
     * time and time zone, screen on and off, and unlock. Each event is handled on a new thread,
     * and any Throwable is printed so one failing branch does not crash the process.
     */
    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            final String action = intent.getAction();
            if (action == null) return;
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {

                        // The DFU log broadcast changes no state here.
                        if (action.equals("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG")) {
                            BaseService.getTag();
                            new StringBuilder().append("intentLog = ").append(intent.toString());
                        } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                            // Bluetooth off: the status notification is redrawn, the pending
                            // reconnect scan alarm is cancelled and the manager is told.
                            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {

                                notifyReminderDefault(BaseService.this);
                                updateScanState(BaseService.this);

                                if (getBleManager(BaseService.this) != null) {
                                    getBleManager(BaseService.this).onBluetoothOff();
                                }

                            } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                                // With no manager when Bluetooth comes back, onStartCommand(null,
                                // 0, 0) runs the full start path, which creates and initialises
                                // one. An Error there ends the handling of this event.
                                try {
                                    if (getBleManager(BaseService.this) == null) {
                                        onStartCommand(null, 0, 0);
                                    }
                                } catch (Error e) {
                                    e.printStackTrace();
                                    return;
                                }

                                notifyReminderDefault(BaseService.this);
                                updateScanState(BaseService.this);

                                // A nested thread does the waiting, so the 2 s sleep does not hold
                                // up the rest of this branch.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // When the companion app is installed and the band
                                            // uses BandBleController, an action is sent first and
                                            // 2 s pass before the manager is told Bluetooth is
                                            // ready.
                                            if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController && CompanionAppHelper.isMiFitInstalled(getApplicationContext())) {
                                                AppUtils.sendAction(getApplicationContext(), "45380919-b2a4-48c9-b7c9-a89e0deccdde");
                                                Thread.sleep(2000);
                                            }

                                            if (getBleManager(BaseService.this) != null) {
                                                getBleManager(BaseService.this).onBluetoothReady();
                                            }
                                            // Re-arms all schedules; refreshRunnable skips itself
                                            // if it already ran in the last 20 s.
                                            new Thread(getPendingRunnable(BaseService.this)).start();
                                        } catch (Exception e) {

                                        }
                                    }
                                }).start();

                            }
                        } else if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                            // A found device goes to onBandDeviceFound with delayed true, so a
                            // matching device releases connectLatch after 6 s rather than 200 ms.
                            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            connectDevice(BaseService.this, device, true);
                        } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                            // Discovery-finished events within 1 s of the last handled one are
                            // dropped; discoveryFinishedTime holds that stamp.
                            if (System.currentTimeMillis() - getStartTime(BaseService.this) < 1000) {
                                return;
                            }
                            setStartTime(BaseService.this, System.currentTimeMillis());
                            // 100 ms later, anyone waiting on the manager's connectLatch is
                            // released, so a connect attempt stops waiting once discovery ends.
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
                            // An ACL link is ignored while the manager already reports a
                            // connection.
                            if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).isConnected()) {
                                return;
                            }
                            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            UserPreferences mp = UserPreferences.getInstance(getApplicationContext());
                            if (device != null && mp != null) {
                                // Only the saved band address counts; other devices are ignored.
                                if (mp.getDeviceAddress().equals(device.getAddress())) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getBleManager(BaseService.this) != null && !getBleManager(BaseService.this).isConnected()) {
                                                // Sync state 2 makes the reconnect skip.
                                                if (getBleManager(BaseService.this).getSyncState() == 2) {
                                                    return;
                                                }
                                                long currentTime = System.currentTimeMillis();
                                                // A reset needs 20 s since both the manager's last
                                                // attempt and the last reset from here. Example: an
                                                // attempt at 10:00:00 blocks any reset until
                                                // 10:00:20.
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
                            // Nothing happens until a device has been set up, i.e. the saved
                            // device name is not empty.
                            if (mp == null || mp.getDeviceName().isEmpty()) return;

                            if (device.getAddress().equals(mp.getDeviceAddress())) {
                                // A saved band that has just bonded while the link is down gets a
                                // new connect attempt.
                                if (bondState == BluetoothDevice.BOND_BONDED) {
                                    if (getBleManager(BaseService.this) != null && !getBleManager(BaseService.this).isConnected()) {
                                        getBleManager(BaseService.this).retryConnect();
                                    }

                                }

                            }
                        } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)
                                || action.equals("c7d3edd7-bc63-4013-88a0-7776b8bd2139")) {
                            // Missing extras read as -1; the percent checks below need both level
                            // and scale above -1.
                            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

                            // FULL counts as charging, so a full phone still on the charger takes
                            // the high-battery path.
                            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                                    || status == BatteryManager.BATTERY_STATUS_FULL;


                            UserPreferences mp = UserPreferences.getInstance(getApplicationContext());
                            // Low-battery alerts need the tool enabled and the ByteTables identity
                            // check to match its table entry.
                            if (!mp.getBatteryLowTool(getApplicationContext()).isDisabled() && ByteTables.getInstance().resolveIdentity(getApplicationContext(), false) == ByteTables.encodedTableY[85]) {

                                if (isCharging) {
                                    // Charging drops the low-level flags, so every level can alert
                                    // again on the next discharge.
                                    setEnabledFlags(BaseService.this, null);
                                }
                                if (!isCharging && level > -1 && scale > -1) {
                                    // Example: level 45 of scale 100 gives 45; level 150 of scale
                                    // 200 gives 75.
                                    int percent = (int) ((float) level / (float) scale * 100);
                                    // Thresholds come from the tool's comma-separated values1.
                                    Integer[] temp = AppUtils.parseSortedIntegers(mp.getBatteryLowTool(getApplicationContext()).getValues1().split(","), false);
                                    int index = -1;
                                    // A missing array, or a different number of thresholds, gets a
                                    // fresh all-false array.
                                    if (getEnabledFlags(BaseService.this) == null || getEnabledFlags(BaseService.this).length != temp.length) {
                                        setEnabledFlags(BaseService.this, new boolean[temp.length]);
                                    }
                                    int i = 0;
                                    // index ends as the last position whose threshold is at or
                                    // above the level. Example: thresholds [30,20,10] at 15% give
                                    // index 1, the 20 entry.
                                    for (int t : temp) {
                                        if (t >= percent) {
                                            index = i;
                                        }
                                        i += 1;
                                    }

                                    // Each level alerts once: its flag is set after posting and
                                    // stays set until charging starts.
                                    if (index >= 0 && !getEnabledFlags(BaseService.this)[index]) {
                                        // copy2 gives a copy, so the title and text edits below do
                                        // not change the stored tool.
                                        NotificationRule notificationRule = mp.getBatteryLowTool(getApplicationContext()).copy2();
                                        notificationRule.setDisplayTitle(percent + "% " + context.getString(R.string.tool_phone_battery_low_title));
                                        notificationRule.setDisabled(false);
                                        notificationRule.setRepeatUntilRead(false);

                                        // The percent is put in front of the custom text, or of
                                        // the default title when no text is set.
                                        if (notificationRule.getDisplayText().isEmpty()) {
                                            notificationRule.setDisplayText(percent + "% " + context.getString(R.string.tool_phone_battery_low_title));
                                        } else {
                                            notificationRule.setDisplayText(percent + "% " + notificationRule.getDisplayText());
                                        }
                                        postNotification(BaseService.this, notificationRule);
                                        getEnabledFlags(BaseService.this)[index] = true;
                                    }
                                }
                            }
                            // High-battery alerts need the tool enabled and a second ByteTables
                            // identity check to match its own table entry.
                            if (!mp.getBatteryHighTool(getApplicationContext()).isDisabled() && ByteTables.getInstance().getIdentity(getApplicationContext()) == ByteTables.encodedTableY[98]) {

                                if (!isCharging) {
                                    // Unplugging drops the high-level flags, so the next charge
                                    // alerts again.
                                    setFlags(BaseService.this, null);
                                }
                                if (isCharging && level > -1 && scale > -1) {
                                    int percent = (int) ((float) level / (float) scale * 100);
                                    Integer[] temp = AppUtils.parseSortedIntegers(mp.getBatteryHighTool(getApplicationContext()).getValues1().split(","), true);
                                    int index = -1;
                                    if (getFlags(BaseService.this) == null || getFlags(BaseService.this).length != temp.length) {
                                        setFlags(BaseService.this, new boolean[temp.length]);
                                    }
                                    int i = 0;
                                    // index ends as the last position whose threshold is at or
                                    // below the level. Example: thresholds [80,90,100] at 92% give
                                    // index 1, the 90 entry.
                                    for (int t : temp) {
                                        if (t <= percent) {
                                            index = i;
                                        }
                                        i += 1;
                                    }

                                    if (index >= 0 && !getFlags(BaseService.this)[index]) {
                                        NotificationRule notificationRule = mp.getBatteryHighTool(getApplicationContext()).copy2();
                                        notificationRule.setDisplayTitle(percent + "% " + context.getString(R.string.tool_phone_battery_high_title));
                                        notificationRule.setDisabled(false);
                                        notificationRule.setRepeatUntilRead(false);

                                        if (notificationRule.getDisplayText().isEmpty()) {
                                            notificationRule.setDisplayText(percent + "% " + context.getString(R.string.tool_phone_battery_high_title));
                                        } else {
                                            notificationRule.setDisplayText(percent + "% " + notificationRule.getDisplayText());
                                        }

                                        postNotification(BaseService.this, notificationRule);
                                        getFlags(BaseService.this)[index] = true;
                                    }
                                }
                            }
                        } else if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                            // Only the time of the airplane-mode change is kept, on the manager.
                            if (getBleManager(BaseService.this) != null) {
                                getBleManager(BaseService.this).airplaneModeTime = new Date().getTime();
                            }
                        } else if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)
                                || action.equals(Intent.ACTION_TIME_CHANGED)) {
                            // A clock or time-zone change is written to the band only when the
                            // companion app is absent and the band is connected.
                            if (!CompanionAppHelper.isMiFitInstalled(getApplicationContext())
                                    && getBleManager(BaseService.this).isConnected()) {
                                getBleManager(BaseService.this).dateTimeChanged = true;
                                getBleManager(BaseService.this).bandController.updateDateTime(getBleManager(BaseService.this));
                            }
                        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                            screenState = 2;
                        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                            screenState = 1;
                        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                            UserPreferences mp = UserPreferences.getInstance(getApplicationContext());
                            NotificationService50 s = NotificationService50.getInstance();
                            // On API 19 and up, unlocking stops media playback and removes
                            // notification 10116 when the unlock action is enabled and the
                            // notification listener is active.
                            if (Build.VERSION.SDK_INT >= 19) {
                                if (s != null && mp.isUnlockActionEnabled()) {
                                    if (s.isActive()) {
                                        ButtonActionHelper.getInstance().stopMediaPlayback(context, true);
                                        NotificationManagerCompat.from(getApplicationContext()).cancel(10116);
                                    }
                                }
                            }

                            if (getBleManager(BaseService.this) != null) {
                                getBleManager(BaseService.this).onUserPresent();
                            }
                            if (getPendingTask(BaseService.this) != null) {
                                // The intent is tagged by AppUtils.tagIntentWithPackage before
                                // statusReceiver's isNotFromSelf check, so an unlock during a
                                // wake-up alert runs the dismissal path.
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

    /**
     * Re-arms every schedule in a fixed order with pauses between groups, then lifts the mute and
     * shows disconnected if no band is linked. One run takes about 191 s of sleeps, so it always
     * runs on a worker thread.
     */
    public Runnable refreshRunnable = new Runnable() {
        // Per-instance stamp: calls within 20 s of the last start return at once.
        public long lastRunTime = 0;
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastRunTime < 20000) {
                return;
            }
            lastRunTime = System.currentTimeMillis();

            UserPreferences.getInstance(getApplicationContext());

            try {
                // Wake alarms are armed first and again after the other groups.
                rescheduleWakeAlarms(BaseService.this);
                scheduleAlarms(BaseService.this, false);
                // The sleeps space the groups out; an interrupt ends the run through the empty
                // catch, skipping the later steps and the unmute.
                Thread.sleep(5000);
                rescheduleAllReminders(BaseService.this);
                applyReminderInterval(BaseService.this, false);
                clearNotifications(BaseService.this);
                scheduleAutoBackupAndNextMeasure(BaseService.this);
                scheduleDailyReminder(BaseService.this);
                WeatherManager.getInstance().scheduleUpdates(getApplicationContext());
                Thread.sleep(1000);
                scheduleReminderAlarm(BaseService.this);
                Thread.sleep(5000);
                rescheduleWakeAlarms(BaseService.this);
                // Mute is lifted only 180 s after the wake-up alarms are re-armed.
                Thread.sleep(180000);
                // After this the notifications forwarded to the band are no longer muted.
                setMuted(BaseService.this, false);
                // The status line switches to disconnected only when there is no manager or it is
                // not connected; the notification update is posted to the main looper.
                if (getBleManager(BaseService.this) == null || !getBleManager(BaseService.this).isConnected()) {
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
    public static long                     serviceTimestamp;
    public static CameraTorchController helper;
    @SuppressLint("StaticFieldLeak")
    public static AlexaClient activeHelper;
    public static int                      restartCount       = 0;
    public static int pendingCount = 0;
    public Future                          taskFuture;
    public CountDownLatch                  latch;
    /**
     * Handles actions from automation apps plus the system DND and airplane-mode changes.
     * Registered without a permission, so an optional shared secret is checked before any
     * automation action is applied. Most actions save a preference, push it to the main process
     * through handleIntent, and, where the band supports it, write the new setting to the band.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing at all is handled while the EncodedTables time check equals its table entry.
            if (EncodedTables.getInstance().fetchTimeInt(getApplicationContext()) == EncodedTables.encodedBlock128[0]) {
                return;
            }

            String action = intent.getAction();

            // Phone-based sleep tracking follows the DND / airplane mode state
            if (action.equals(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED) || action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
                if (userPreferences != null) {
                    boolean isPhoneParser = false;
                    boolean isDNDEnabled = false;
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (action.equals(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED)) {
                            // Sleep parser version 7 follows DND; version 6 follows airplane mode.
                            isPhoneParser = (userPreferences.getSleepParserVersion() == 7);
                            NotificationManager notificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // DND counts as on for any filter except ALL and UNKNOWN, e.g.
                            // PRIORITY, ALARMS or NONE.
                            if (notificationManager != null && (notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL && notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_UNKNOWN)) {
                                isDNDEnabled = true;
                            }
                        }
                    }
                    if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                        isPhoneParser = isPhoneParser || (userPreferences.getSleepParserVersion() == 6);
                        // Airplane-mode state comes from the intent's "state" extra.
                        isDNDEnabled = intent.getBooleanExtra("state", false);
                    }

                    // Switching off with a stored start records a manual sleep from that start to
                    // now and clears the start; any other change stores now as the start. Example:
                    // on at 23:00 and off at 07:00 records 8 hours.
                    if (isPhoneParser) {
                        long dndStart = SyncPreferences.getPrefLong(getApplicationContext(), "sleepPhoneStarted");
                        if (!isDNDEnabled && dndStart > 0) {
                            SleepHelper.getInstance().
                                    addManualSleep(getApplicationContext(), dndStart, System.currentTimeMillis());
                            SyncPreferences.setPrefLongIfKeyNotEmpty(getApplicationContext(), "sleepPhoneStarted", 0);
                        } else {
                            SyncPreferences.setPrefLongIfKeyNotEmpty(getApplicationContext(), "sleepPhoneStarted", System.currentTimeMillis());
                        }
                    }
                }
            }
            // The automation actions below are skipped while the ByteTables identity equals this
            // table entry; the DND and airplane handling above has already run.
            if (ByteTables.getInstance().getIdentity(getApplicationContext()) == ByteTables.blob128[98]) {
                return;
            }
            UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
            // Disabled automation only answers actions that contain the package prefix, with a
            // toast.
            if (!preferences.isTaskerEnable() && action.toLowerCase().contains("com.mc.miband")) {
                Toast.makeText(BaseService.this, "Tasker integration disabled!", Toast.LENGTH_SHORT).show();
                return;
            }
            // A configured secret must match the one sent with the intent
            if (!TextUtils.isEmpty(preferences.getTaskerSecret())) {
                // The extra name is built at run time by this object's toString from shifted
                // integers. A missing extra gives null, which never equals a non-empty secret.
                String secret = intent.getStringExtra(new Object() {
                    public int bytes;

                    @Override
                    public String toString() {
                        byte[] buffer = new byte[8];
                        bytes = -423174068;
                        buffer[0] = (byte) (bytes >>> 9);
                        bytes = -505204487;
                        buffer[1] = (byte) (bytes >>> 7);
                        bytes = 1372485904;
                        buffer[2] = (byte) (bytes >>> 13);
                        bytes = -562881881;
                        buffer[3] = (byte) (bytes >>> 16);
                        bytes = -543744786;
                        buffer[4] = (byte) (bytes >>> 1);
                        bytes = -327879236;
                        buffer[5] = (byte) (bytes >>> 2);
                        bytes = 280127945;
                        buffer[6] = (byte) (bytes >>> 2);
                        bytes = -1302466004;
                        buffer[7] = (byte) (bytes >>> 23);
                        return new String(buffer);
                    }
                }.toString());
                if (!preferences.getTaskerSecret().equals(secret)){
                    return;
                }
            }
            // Heart monitor on: the pushed update carries the saved value, then an app broadcast
            // sends code 11 with user presence and the current interval.
            if (action.equals(StringTable.buildSeptenary()) ) {
                preferences.setHeartMonitorEnabled(true);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "8bb23858-ab39-4030-9c2b-d0a7ca55e1b3");
                activeReconnectionIntent.putExtra("enabled", preferences.isHeartMonitorEnabled());

                handleIntent(BaseService.this, activeReconnectionIntent);
                Intent intent1 = AppUtils.buildActionIntent("6afddb33-9ec7-48a5-b644-05f55746cb41");
                intent1.putExtra("enabled", 11);
                intent1.putExtra("userPresence", true);
                intent1.putExtra("interval", preferences.getHeartMonitorInterval());
                AppUtils.sendAppBroadcast(getApplicationContext(), intent1);
            } else if (action.equals(StringTable.buildQuaternary()) ) {
                // Heart monitor off: same flow, with code 10 in the broadcast.
                preferences.setHeartMonitorEnabled(false);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "8bb23858-ab39-4030-9c2b-d0a7ca55e1b3");
                activeReconnectionIntent.putExtra("enabled", preferences.isHeartMonitorEnabled());

                handleIntent(BaseService.this, activeReconnectionIntent);
                Intent intent1 = AppUtils.buildActionIntent("6afddb33-9ec7-48a5-b644-05f55746cb41");
                intent1.putExtra("enabled", 10);
                intent1.putExtra("userPresence", true);
                intent1.putExtra("interval", preferences.getHeartMonitorInterval());
                AppUtils.sendAppBroadcast(getApplicationContext(), intent1);
            } else if (action.equals(StringTable.decodeTableD())) {
                // Night mode 3 over the whole day: start minute 1 and end minute 1439, i.e. 00:01
                // to 23:59.
                preferences.setMiBandMenuNightMode(3);
                preferences.setMiBandMenuNightModeStart(1);
                preferences.setMiBandMenuNightModeEnd(1440 - 1);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "820de00a-44ae-4b18-8762-4ff513bf1a1c");
                activeReconnectionIntent.putExtra("mode", preferences.getMiBandMenuNightMode());
                activeReconnectionIntent.putExtra("start", preferences.getMiBandMenuNightModeStart());
                activeReconnectionIntent.putExtra("end", preferences.getMiBandMenuNightModeEnd());

                handleIntent(BaseService.this, activeReconnectionIntent);
                // The schedule is written to the band only when the controller is a
                // BandBleController.
                if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                    ((BandBleController)getBleManager(BaseService.this).bandController).writeSchedulePeriods(getBleManager(BaseService.this));
                }
            } else if (action.equals(StringTable.decodeBlockD2())) {
                // Mode 1 leaves the stored start and end as they are.
                preferences.setMiBandMenuNightMode(1);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "820de00a-44ae-4b18-8762-4ff513bf1a1c");
                activeReconnectionIntent.putExtra("mode", preferences.getMiBandMenuNightMode());
                activeReconnectionIntent.putExtra("start", preferences.getMiBandMenuNightModeStart());
                activeReconnectionIntent.putExtra("end", preferences.getMiBandMenuNightModeEnd());

                handleIntent(BaseService.this, activeReconnectionIntent);
                if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                    ((BandBleController)getBleManager(BaseService.this).bandController).writeSchedulePeriods(getBleManager(BaseService.this));
                }
            } else if (action.equals(StringTable.decodeText02())) {
                // DND mode 3 over minutes 1 to 1439.
                preferences.setMiBandMenuDND(3);
                preferences.setMiBandMenuDNDStart(1);
                preferences.setMiBandMenuDNDEnd(1440 - 1);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "8c4e01cd-55c5-48ad-b5ac-6e23e34d6f29");
                activeReconnectionIntent.putExtra("mode", preferences.getMiBandMenuDND());
                activeReconnectionIntent.putExtra("start", preferences.getMiBandMenuDNDStart());
                activeReconnectionIntent.putExtra("end", preferences.getMiBandMenuDNDEnd());

                handleIntent(BaseService.this, activeReconnectionIntent);
                if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                    ((BandBleController)getBleManager(BaseService.this).bandController).writeNightMode(getBleManager(BaseService.this));
                }
            } else if (action.equals(StringTable.decodeBlock4())) {
                // DND mode 1 over the same whole-day range.
                preferences.setMiBandMenuDND(1);
                preferences.setMiBandMenuDNDStart(1);
                preferences.setMiBandMenuDNDEnd(1440 - 1);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "8c4e01cd-55c5-48ad-b5ac-6e23e34d6f29");
                activeReconnectionIntent.putExtra("mode", preferences.getMiBandMenuDND());
                activeReconnectionIntent.putExtra("start", preferences.getMiBandMenuDNDStart());
                activeReconnectionIntent.putExtra("end", preferences.getMiBandMenuDNDEnd());

                handleIntent(BaseService.this, activeReconnectionIntent);
                if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                    ((BandBleController)getBleManager(BaseService.this).bandController).writeNightMode(getBleManager(BaseService.this));
                }
            } else if (action.equals(StringTable.makeSalt()) ||
                    action.equals(StringTable.makeFooter()) ) {
                // The "alarm" extra picks smart alarm slot 1 to 8; any other value, or none (-1),
                // leaves alarm null and the action is ignored.
                int pos = intent.getIntExtra("alarm",-1);
                // The action itself says enable or disable.
                boolean enabled = action.equals(StringTable.makeSalt());
                SmartAlarm alarm = null;
                if (pos==1){
                    alarm = preferences.getSmartAlarm1();
                }else if (pos==2){
                    alarm = preferences.getSmartAlarm2();
                }else if (pos==3){
                    alarm = preferences.getSmartAlarm3();
                }else if (pos==4){
                    alarm = preferences.getSmartAlarm4();
                }else if (pos==5){
                    alarm = preferences.getSmartAlarm5();
                }else if (pos==6){
                    alarm = preferences.getSmartAlarm6();
                }else if (pos==7){
                    alarm = preferences.getSmartAlarm7();
                }else if (pos==8){
                    alarm = preferences.getSmartAlarm8();
                }
                if (alarm == null){
                    return;
                }
                alarm.setEnabled(enabled);
                // Switching off a weekly alarm also sends the action statusReceiver sends on
                // dismissal.
                if (!enabled && alarm.isWeekly()){
                    AppUtils.sendAction(getApplicationContext(), "9f961ec4-c534-406e-9fc4-32c0314ecd96");
                }

                // After the change, alarms are re-synced to the band, the smart alarm schedules
                // are handed to the scheduler again, and the UI is told.
                getBleManager(BaseService.this).syncAlarms(false);
                clearNotifications(BaseService.this);
                AppUtils.sendAction(context, "48d27c2f-e3df-4f54-9386-1cef69bb0d9f");
            } else if (action.equals(StringTable.decodeTextE1()) ) {
                String type = intent.getStringExtra("profile");
                // A missing or empty "profile" extra is ignored.
                if (TextUtils.isEmpty(type)) return;
                // An unknown profile key changes nothing.
                UserPreferences profile = ProfileSync.findProfileByKey(UserPreferences.getInstance(getApplicationContext()), type);
                if (profile != null){
                    ProfileSync.pushPreferencesToService(getApplicationContext(), UserPreferences.getInstance(getApplicationContext()), profile);
                    notifyReminderDefault();
                    AppUtils.sendAction(getApplicationContext(), "26e42805-5660-4f15-921d-f5283773c66e");
                }
            } else if (action.equals(StringTable.decodeString34()) ) {
                WeatherManager.getInstance().updateWeatherAsync(getApplicationContext());
            } else if (action.equals(StringTable.decodeG1())) {
                // Automatic connection and sync are switched together, then the band controller is
                // notified.
                getBleManager(BaseService.this).gattCallbackHelper.setAutoConnect(true);
                getBleManager(BaseService.this).gattCallbackHelper.setAutoSync(true);
                getBleManager(BaseService.this).bandController.onNotify(getBleManager(BaseService.this));
            } else if (action.equals(StringTable.decodeFirst2())) {
                getBleManager(BaseService.this).gattCallbackHelper.setAutoConnect(false);
                getBleManager(BaseService.this).gattCallbackHelper.setAutoSync(false);
                getBleManager(BaseService.this).bandController.isPaired(getBleManager(BaseService.this));
            } else if (action.equals(StringTable.decodeTableH())) {
                // "interval" sets phone-lost minutes, 5 when the extra is missing; the value is
                // pushed, broadcast and shown in a notification.
                preferences.setPhoneLostMinutes(intent.getIntExtra("interval", 5));
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "231b6a79-b8fc-479c-a451-373c64eb70e3");
                activeReconnectionIntent.putExtra("ce52a851-d029-4282-beff-a334ab89cafa", preferences.getPhoneLostMinutes());

                handleIntent(BaseService.this, activeReconnectionIntent);
                Intent intent1 = AppUtils.buildActionIntent("d0914ad4-be9e-4112-9911-2ef3a975368e");
                intent1.putExtra("minutes", preferences.getPhoneLostMinutes());
                AppUtils.sendAppBroadcast(getApplicationContext(), intent1);
                PhoneLostActivity.showPhoneLostNotification(getApplicationContext());
            } else if (action.equals(StringTable.decodeTextD1()) ) {
                // Sends the stop action that phoneLostReceiver handles, then removes the
                // notification.
                AppUtils.sendAction(getApplicationContext(), "d642459a-5576-4f76-8a4f-193cd113739e");
                PhoneLostActivity.cancelPhoneLostNotification(getApplicationContext());
            } else if (action.equals(StringTable.decodeNinth())) {
                // Broadcasts code 4 under the shared extra key; the next branch sends 5.
                Intent activeReconnectionIntent = AppUtils.buildActionIntent("6eee4bc7-fa69-46e9-a2d4-2a85178be895");
                activeReconnectionIntent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 4);
                AppUtils.sendAppBroadcast(context, activeReconnectionIntent);
            } else if (action.equals(StringTable.decodeFifth2())) {
                Intent activeReconnectionIntent = AppUtils.buildActionIntent("6eee4bc7-fa69-46e9-a2d4-2a85178be895");
                activeReconnectionIntent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", 5);
                AppUtils.sendAppBroadcast(context, activeReconnectionIntent);
            } else if (action.equals(StringTable.decodeBlock0())) {
                // Mutes the notifications forwarded to the band; refreshRunnable unmutes after its
                // run.
                setMuted(BaseService.this, true);
            } else if (action.equals(StringTable.getTriggerKeyA())
                    || action.equals(StringTable.getBandConnectedKey())
                    || action.equals(StringTable.decodeText0())
                    || action.equals(StringTable.fetchAlphaKey())
                    || action.equals(StringTable.fetchDeltaKey())
                    || action.equals(StringTable.decodePathB())
                    || action.equals(StringTable.decodeKeyB()) ) {
                // Each trigger action maps to an index through QuietHoursRule.idForName, and that
                // getAlexaTrigger entry is switched.
                int ignoreValue = QuietHoursRule.idForName(action);

                boolean wearing = false;
                try{
                    // "status" may be the string "true" or a boolean. A missing extras bundle
                    // throws, which is caught, and leaves the trigger off.
                    if (intent.getExtras().get("status") instanceof String){
                        wearing = "true".equals(intent.getStringExtra("status"));
                    }else {
                        wearing = intent.getBooleanExtra("status", false);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                preferences.getAlexaTrigger(ignoreValue).setEnabled(wearing);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "5ea7554d-ddec-419c-95c3-089b41a600c6");
                activeReconnectionIntent.putExtra("ce52a851-d029-4282-beff-a334ab89cafa", ignoreValue);
                activeReconnectionIntent.putExtra("4436627f-408a-43f1-a12b-983c5b501c01", wearing);

                handleIntent(BaseService.this, activeReconnectionIntent);
            } else if (action.equals(StringTable.buildChunkW0())){
                // The range defaults to the start of today until now; a start after the end skips
                // the export.
                final long start = intent.getLongExtra("start", AppUtils.startOfDayMillis(System.currentTimeMillis()));
                final long end = intent.getLongExtra("end", System.currentTimeMillis());
                if (start <= end) {
                    // The five exports and the done broadcast run on a worker thread, in order.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            StepsManager.getInstance().exportStepsToFile(getApplicationContext(), start, end, true, StringTable.exportAction + "Steps");
                            SleepHelper.getInstance().exportSleepsWith(getApplicationContext(), start, end, true, StringTable.exportAction + "Sleep");
                            SleepHelper.getInstance().exportIntervalsWith(getApplicationContext(), start, end, true, StringTable.exportAction + "SleepDetails");
                            HeartHelper.getInstance().exportHeartData(getApplicationContext(), start, end, true, StringTable.exportAction + "Heart");
                            WeightManager.getInstance().exportWeightsToFile(getApplicationContext(), start, end, true, StringTable.exportAction + "Weight");
                            sendBroadcast(new Intent(StringTable.buildPrimary()));
                        }
                    }).start();
                }
            } else if (action.equals(StringTable.decodeBlockG2()) ) {
                // The sleep heart preference is saved even when the band is not connected; it is
                // pushed and broadcast only while connected.
                preferences.setSleepHeart(true);
                if (getBleManager(BaseService.this).isConnected()) {
                    Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                    activeReconnectionIntent.putExtra("type", "eeb0dcec-8aeb-45cf-87be-efc7380dfc02");
                    activeReconnectionIntent.putExtra("enabled", true);

                    handleIntent(BaseService.this, activeReconnectionIntent);

                    Intent intent1 = AppUtils.buildActionIntent("05cdc106-cdab-48ba-874f-de1739462bbf");
                    intent1.putExtra("enabled", preferences.isSleepHeart());
                    AppUtils.sendAppBroadcast(getApplicationContext(), intent1);
                }
            } else if (action.equals(StringTable.readThirdLabel()) ) {
                preferences.setSleepHeart(false);
                if (getBleManager(BaseService.this).isConnected()) {
                    Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                    activeReconnectionIntent.putExtra("type", "eeb0dcec-8aeb-45cf-87be-efc7380dfc02");
                    activeReconnectionIntent.putExtra("enabled", false);

                    handleIntent(BaseService.this, activeReconnectionIntent);

                    Intent intent1 = AppUtils.buildActionIntent("05cdc106-cdab-48ba-874f-de1739462bbf");
                    intent1.putExtra("enabled", preferences.isSleepHeart());
                    AppUtils.sendAppBroadcast(getApplicationContext(), intent1);
                }
            } else if (action.equals(StringTable.decodeSeparatorText()) ) {
                // Toggle form; its toast shows the new state only when the band is connected.
                preferences.setSleepHeart(!preferences.isSleepHeart());
                if (getBleManager(BaseService.this).isConnected()) {
                    Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                    activeReconnectionIntent.putExtra("type", "eeb0dcec-8aeb-45cf-87be-efc7380dfc02");
                    activeReconnectionIntent.putExtra("enabled", preferences.isSleepHeart());

                    handleIntent(BaseService.this, activeReconnectionIntent);

                    Intent intent1 = AppUtils.buildActionIntent("05cdc106-cdab-48ba-874f-de1739462bbf");
                    intent1.putExtra("enabled", preferences.isSleepHeart());
                    AppUtils.sendAppBroadcast(getApplicationContext(), intent1);

                    if (preferences.isSleepHeart()){
                        Toast.makeText(BaseService.this,
                                BaseService.this.getString(R.string.enabled),
                                Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(BaseService.this,
                                BaseService.this.getString(R.string.disabled),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (action.equals(StringTable.decodeBlockB2()) ) {
                // Gate shared by every action below that starts with resolveStatus: when the
                // status differs from its table entry, a proOnly toast is posted to the main
                // looper, the status line shows proOnly, and nothing else changes.
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[70]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                // Buttons enabled; the status line text is chosen from the saved value, not from
                // the action.
                preferences.setButtonsDisabled(false);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "136ec910-99f1-476f-b30f-faf588e490f4");
                activeReconnectionIntent.putExtra("mode", preferences.isButtonsDisabled());

                handleIntent(BaseService.this, activeReconnectionIntent);

                String modeStatus = BaseService.this.getString(R.string.notification_button_mode_enabled);
                if (preferences.isButtonsDisabled()) {
                    modeStatus = BaseService.this.getString(R.string.notification_button_mode_disabled);
                }

                notifyReminder(modeStatus);
            } else if (action.equals(StringTable.decodeBlockC2()) ) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[71]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                // Same flow with buttons disabled.
                preferences.setButtonsDisabled(true);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "136ec910-99f1-476f-b30f-faf588e490f4");
                activeReconnectionIntent.putExtra("mode", preferences.isButtonsDisabled());

                handleIntent(BaseService.this, activeReconnectionIntent);

                String modeStatus = BaseService.this.getString(R.string.notification_button_mode_enabled);
                if (preferences.isButtonsDisabled()) {
                    modeStatus = BaseService.this.getString(R.string.notification_button_mode_disabled);
                }

                notifyReminder(modeStatus);
            } else if (action.equals(StringTable.decodeKeyA()) ) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[127]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                // Wrist option on is followed by sendSleepSchedule to a BandBleController.
                preferences.setMiBand2Wrist(true);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "0d913b42-b769-4847-87e4-5b35106c416d");
                activeReconnectionIntent.putExtra("miband2Wrist", preferences.isMiBand2Wrist());

                handleIntent(BaseService.this, activeReconnectionIntent);
                if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                    ((BandBleController)getBleManager(BaseService.this).bandController).sendSleepSchedule(getBleManager(BaseService.this));
                }
            } else if (action.equals(StringTable.decodePathA())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[54]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                // Wrist option off is followed by sendEmptyClock.
                preferences.setMiBand2Wrist(false);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "0d913b42-b769-4847-87e4-5b35106c416d");
                activeReconnectionIntent.putExtra("miband2Wrist", preferences.isMiBand2Wrist());

                handleIntent(BaseService.this, activeReconnectionIntent);
                if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                    ((BandBleController)getBleManager(BaseService.this).bandController).sendEmptyClock(getBleManager(BaseService.this));
                }
            } else if (action.equals(StringTable.decodeKeyA2())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[16]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                // Sleeping time off for weekdays and the weekend; only the weekday value is
                // pushed.
                preferences.setSleepingTime(false);
                preferences.setSleepingTimeWeekend(false);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "6ae90996-f0d7-489a-a467-ae405e03c20f");
                activeReconnectionIntent.putExtra("sleepingTime", preferences.isSleepingTime());

                handleIntent(BaseService.this, activeReconnectionIntent);
            } else if (action.equals(StringTable.decodeBlockF2())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[32]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                // Sleeping time on for weekdays and the weekend.
                preferences.setSleepingTime(true);
                preferences.setSleepingTimeWeekend(true);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "6ae90996-f0d7-489a-a467-ae405e03c20f");
                activeReconnectionIntent.putExtra("sleepingTime", preferences.isSleepingTime());

                handleIntent(BaseService.this, activeReconnectionIntent);
            } else if (action.equals(StringTable.getTokenB())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[112]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                // Asks the manager to flush, when there is one.
                if (getBleManager(BaseService.this) != null)
                    getBleManager(BaseService.this).sendFlush();
            } else if (action.equals(StringTable.decodeBlock6())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[70]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                // Sends the forced reminders through ButtonActionHelper.
                ButtonActionHelper.sendForceReminders(getApplicationContext());
            } else if (action.equals(StringTable.decodeString0())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[71]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                // notify false pauses or resumes without speech or vibration; a typed message is
                // sent instead.
                toggleWorkoutPause(false);
            } else if (action.equals(StringTable.decodeNotifyOff())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[127]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                // Disconnection alert off, then the DND schedule is written to a
                // BandBleController.
                preferences.setMiBand2NotificationLost(false);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "d54beb71-8036-4d93-86c0-3e7936b56ac5");
                activeReconnectionIntent.putExtra("miband2Disconnection", preferences.isMiBand2NotificationLost());

                handleIntent(BaseService.this, activeReconnectionIntent);
                if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                    ((BandBleController)getBleManager(BaseService.this).bandController).writeDndSchedule(getBleManager(BaseService.this), preferences);
                }
            } else if (action.equals(StringTable.decodeBlockD3())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[104]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                // Disconnection alert on, with the same write.
                preferences.setMiBand2NotificationLost(true);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "d54beb71-8036-4d93-86c0-3e7936b56ac5");
                activeReconnectionIntent.putExtra("miband2Disconnection", preferences.isMiBand2NotificationLost());

                handleIntent(BaseService.this, activeReconnectionIntent);
                if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).bandController instanceof BandBleController) {
                    ((BandBleController)getBleManager(BaseService.this).bandController).writeDndSchedule(getBleManager(BaseService.this), preferences);
                }
            } else if (action.equals(StringTable.decodeString23())) {
                // Starts a band sync with no gate.
                getBleManager(BaseService.this).startSync(true);
            } else if (action.equals(StringTable.decodeConnectKey()) || action.equals(StringTable.decodeString29())) {
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[54]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                } else {
                    // The connect action does nothing while a connection is in progress; the other
                    // action always resets.
                    if (action.equals(StringTable.decodeConnectKey())) {
                        if (getBleManager(BaseService.this).isConnecting()) {
                            return;
                        }
                        getBleManager(BaseService.this).resetConnection();
                    } else {
                        getBleManager(BaseService.this).resetConnection();
                    }
                }
            } else if (intent.getAction().equals(StringTable.readTableFour())){
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[16]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                // Mode 0, pushed and shown on the status line.
                preferences.setMode(0);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "6cd0b0a0-a6bb-40eb-9a30-a413682be14c");
                activeReconnectionIntent.putExtra("mode", preferences.getMode());

                handleIntent(BaseService.this, activeReconnectionIntent);
                notifyReminderDefault();
            } else if (intent.getAction().equals(StringTable.decodeSeventh())){
                if (EncodedTables.getInstance().resolveStatus(getApplicationContext(), false) != EncodedTables.encodedTableG[104]) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_LONG).show();
                        }
                    });
                    notifyReminder(StringTable.proOnly);
                    return;
                }
                // Mode 3, pushed and shown on the status line.
                preferences.setMode(3);
                Intent activeReconnectionIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                activeReconnectionIntent.putExtra("type", "6cd0b0a0-a6bb-40eb-9a30-a413682be14c");
                activeReconnectionIntent.putExtra("mode", preferences.getMode());

                handleIntent(BaseService.this, activeReconnectionIntent);
                notifyReminderDefault();
            }
        }

    };

    public static int requestCount;
    /**
     * Watch protocol of an external sleep-tracking app: tracking start and stop, suspension, batch
     * size, alarms, notifications and hints. It uses the bleManager field directly.
     */
    public BroadcastReceiver sleepWatchCommandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserPreferences myNewPref = UserPreferences.getInstance(getApplicationContext());
            // With the integration disabled, tracking is stopped and every action is ignored.
            if (myNewPref.isSleepAsAndroidDisable()) {
                bleManager.gattCallbackHelper.setTracking(false);
                return;
            }

            if ("com.urbandroid.sleep.watch.CHECK_CONNECTED".equals(intent.getAction())) {
                // Connection is confirmed only while the band is linked.
                if (bleManager != null && bleManager.isConnected())
                    SleepBroadcaster.sendActionToSleepApp(getApplicationContext(), "com.urbandroid.sleep.watch.CONFIRM_CONNECTED");
            } else if ("com.urbandroid.sleep.watch.START_TRACKING".equals(intent.getAction())) {
                // Tracking starts once; scheduleAlarms(false) then re-evaluates the heart-monitor
                // alarm for the new state.
                if (bleManager != null && !bleManager.gattCallbackHelper.isTracking()) {
                    bleManager.gattCallbackHelper.setTracking(true);
                    scheduleAlarms(false);
                    bleManager.sleepTracker.startTracking(bleManager);
                }
            } else if ("com.urbandroid.sleep.watch.STOP_TRACKING".equals(intent.getAction())) {
                // Stop: tracking off, tracker stopped, heart schedule re-evaluated, then any
                // running alarm stopped.
                if (bleManager != null && bleManager.gattCallbackHelper.isTracking()) {
                    bleManager.gattCallbackHelper.setTracking(false);
                    bleManager.sleepTracker.stopTracking(bleManager);
                    scheduleAlarms(false);
                    bleManager.gattCallbackHelper.stopAlarm();
                }
            } else if ("com.urbandroid.sleep.watch.SET_SUSPENDED".equals(intent.getAction())) {
                // Suspension changes only while not tracking.
                if (bleManager != null && !bleManager.gattCallbackHelper.isTracking()) {
                    boolean suspended = intent.getBooleanExtra("SUSPENDED", false);
                    bleManager.gattCallbackHelper.setSuspended(suspended);
                }
            } else if ("com.urbandroid.sleep.watch.SET_BATCH_SIZE".equals(intent.getAction())) {
                if (bleManager != null) {
                    // The size arrives as a long, default 10, and is narrowed to int.
                    bleManager.gattCallbackHelper.setBatchSize((int) intent.getLongExtra("SIZE", 10));
                }
            } else if ("com.urbandroid.sleep.watch.START_ALARM".equals(intent.getAction())) {
                if (!myNewPref.isSleepAsAndroidDisableAlarms() && bleManager != null) {
                    try {
                        // A 50 ms pause comes before the alarm starts.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                    // DELAY defaults to 60000. -1 turns the alarm off and stops it; any other
                    // value starts it with that duration, or with 0 while the notification
                    // listener is running.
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
                    // A missing TIMESTAMP falls back to one minute from now; hour and minute
                    // default to 0.
                    long realAlarmTimestamp = intent.getLongExtra("TIMESTAMP", System.currentTimeMillis() + 60000);
                    if (bleManager != null)
                        bleManager.gattCallbackHelper.updateAlarm(realAlarmTimestamp, hourSmartWakeup, minuteSmartWakeup);
                }
            } else if ("com.urbandroid.sleep.watch.SHOW_NOTIFICATION".equals(intent.getAction())) {
                if (!myNewPref.isSleepAsAndroidDisableAlarms()) {
                    // The notification is sent as coming from this app, with text display on and
                    // global mode and sleeping time ignored, so it reaches the band during quiet
                    // hours.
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
                    // The count passed is REPEAT plus one, so the default REPEAT of 1 passes 2.
                    bleManager.sleepTracker.sendHint(bleManager,0, 400, 300, intent.getIntExtra("REPEAT", 1) + 1);
                }
            }
        }
    };
    /**
     * Calendar change handler that runs syncSafely with the current manager.
     */
    public BroadcastReceiver calendarSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CalendarReminderSync.getInstance().syncSafely(bleManager);
        }
    };

    // State shared with the receivers, the tasks of ActionReceiver and other parts of the app.

    /** Last time a skipped notification was logged; the log is kept to one line per 20 s. */
    public static long lastIgnoredTaskLog;
    /** Last time an ignored Alexa message was reported; the report is kept to one per 20 s. */
    public static long lastIgnoredMessageTime;
    /** Time of the last band notification; 0 lets the next one go out at once. */
    public static long lastNotifyTime;
    /** Player of the find-my-phone sound while it rings. */
    public static MediaPlayer findPhonePlayer;
    /** Media session controller the band's music buttons drive. */
    public static MediaControllerCompat mediaControllerCompat;
    /** 1 while a command sent through mediaControllerCompat is in effect, else 0. */
    public static int mediaCommandState;
    /** Display of the running screen mirroring, released when mirroring stops. */
    public static VirtualDisplay mediaProjection;

    /** Handles the phone-lost stop action (registered in onCreate). */
    public final BroadcastReceiver commandReceiver = phoneLostReceiver;
    /** Handles the snooze action of the wake-up notification. */
    public final BroadcastReceiver updateReceiver = wakeUpReceiver;
    /** The receivers onDestroy unregisters under these names. */
    public final BroadcastReceiver connectionReceiver = bluetoothReceiver;
    public final BroadcastReceiver alarmReceiver = sleepWatchCommandReceiver;
    public final BroadcastReceiver configReceiver = actionReceiver;
    /** Start-up work: re-arms every schedule of the service. */
    public final Runnable initTask = refreshRunnable;

    /** When the band locker was armed; 0 while it is off. */
    public long lastCommandTime;
    /** Last weather reload asked for from the service. */
    public long lastStartTime;
    /** Last handled end of a Bluetooth discovery. */
    public long discoveryFinishedTime;
    /** The wake-up alert loop while it runs. */
    public Future<?> wakeFuture;
    /** Start of the running wake-up alert loop. */
    public long alarmStartTime;
    /** Object the wake-up flow waits on for the band link. */
    public final Object wakeSignal = new Object();
    /** Held while a workout runs in safe mode. */
    public PowerManager.WakeLock safeWakeLock;
    /** Set by the stop button of find-my-band. */
    public volatile boolean findBandStopped;
    /** Forces the next Google Fit sync regardless of its period. */
    public boolean forceGFitSync;
    /**
     * Set through setSuspended; true also re-applies the phone-lost check.
     */
    public boolean suspended;
    /**
     * firstStart is cleared as soon as onStartCommand's helper thread runs; recentStart 240 s
     * later.
     */
    public boolean firstStart = true;
    public boolean recentStart = true;
    public boolean userPresent;
    /**
     * Mirrored into the manager by setSyncRunning.
     */
    public boolean syncRunning;
    public boolean mirroring;

    // Instance steps the receivers and tasks run.

    /** Sends a preferences update to the app's main process. */
    public void handleIntent(Intent intent) {
        dispatchIntent(intent);
    }

    /** Lights the band in the given colour, with or without a vibration. */
    public void setColor(byte red, byte green, byte blue, boolean vibrate) {
        sendTestColorCommand(red, green, blue, vibrate);
    }

    /**
     * Refreshes the manager's state without a full refresh, then redraws the status notification.
     */
    public void refreshState() {
        if (bleManager != null) bleManager.refreshState(false);
        notifyReminderDefault();
    }

    public void updateState() {
        refreshState();
    }

    /**
     * Workout assistance timer timerId, passed on to rescheduleTimedAlarm.
     */
    public void applyOption(int timerId, boolean latency) {
        rescheduleTimedAlarm(timerId, latency);
    }

    /**
     * Restarts the location service with the battery level and the Wi-Fi/GPS flag as extras.
     */
    public void applySetting(int phoneBatteryLevel, boolean wifiGpsStatus) {
        restartLocationService(phoneBatteryLevel, wifiGpsStatus);
    }

    public void dispatchNotification(NotificationRule rule, boolean force) {
        dispatchWithFlag(rule, force);
    }

    /** skipPicture: the picture was already sent, only the alert is built. */
    public void dispatchNotificationWithOptions(NotificationRule rule, boolean finalCall, boolean skipPicture) {
        sendNotification(rule, finalCall, skipPicture);
    }

    /** Logs an app event through the analytics tracker. */
    public void processEvent(ServiceEvent event) {
        // Does nothing before onCreate has built the tracker, or for a null event.
        if (analyticsTracker != null && event != null) analyticsTracker.logEvent(event.name, event.params);
    }

    public void startHeartRate() {
        // One on-demand heart rate measurement, all options off.
        if (bleManager != null) bleManager.measureHeartRate(false, false, false, 0);
    }

    /**
     * Cancels only the periodic heart monitor alarm; a measurement already running on the band is
     * not stopped.
     */
    public void stopHeartRate() {
        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(getHeartMonitorIntent());
    }

    public void startMonitoring() {
        // Re-evaluates the heart-monitor alarm without measuring now.
        scheduleAlarms(false);
    }

    public void stopMonitoring() {
        // Cancels the heart monitor, alive and manager alarms through cancelBandAlarms.
        cancelBandAlarms();
    }

    /** Asks the mode widget to redraw. */
    public void updateWidget() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), SwitchModeWidget.class);
        intent.setAction(StringTable.decodeBlockC());
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);
    }

    /**
     * Same as initAlarms.
     */
    public void scheduleTasks() {
        initAlarms();
    }

    public void updateNotifications() {
        notifyReminderDefault();
    }

    /** Arms the next heart rate measurement at time. */
    public void scheduleAt(long time) {
        // FLAG_UPDATE_CURRENT on the shared heart monitor intent replaces any earlier time.
        AppUtils.scheduleAlarm(getApplicationContext(), time, getHeartMonitorIntent());
    }

    public void connect() {
        if (bleManager != null) bleManager.connect(false);
    }

    public void disconnect() {
        if (bleManager != null) bleManager.disconnect(false);
    }

    public void reconnect() {
        if (bleManager != null) bleManager.reconnect();
    }

    /**
     * Connects only when a manager exists and is not already connected.
     */
    public void checkConnection() {
        if (bleManager != null && !bleManager.isConnected()) bleManager.connect(false);
    }

    public void initialize() {
        if (bleManager != null) bleManager.initialize();
    }

    public void showMessage(String title, String text) {
        // Sends title and text to the band as a plain message through sendNotification(String,
        // String).
        sendNotification(title, text);
    }

    public void sendText(String text) {
        // Uses the app name as the title.
        sendNotification(getString(R.string.app_name), text);
    }

    public void handleCode(int timerType) {
        // Arms button timer timerType from its TimerReminder, unless that timer is disabled.
        scheduleAlarm(timerType);
    }

    public void handleButton(int timerType) {
        // Clears button timer timerType: next time 0 and its alarm cancelled.
        clearAlarm(timerType);
    }

    public void handleAction(int timerNumber) {
        // Cancels workout assistance timer timerNumber.
        cancelSyncAlarm(timerNumber);
    }

    /** Turns the forwarding of notifications to the band on or off. */
    public void updateEnabled(boolean enabled) {
        if (bleManager != null) bleManager.setNotificationsEnabled(enabled);
    }

    public void updateFlags(boolean silent, boolean driveBackupOnly) {
        // Runs a backup on a worker thread; silent skips the 48-hour check.
        runBackupInBackground(silent, driveBackupOnly);
    }

    /** Pushes the current settings (e.g. of a newly chosen profile) to the band. */
    public void startSync() {
        if (bleManager != null) bleManager.refreshSettings();
        notifyReminderDefault();
    }

    public void stopSync() {
        // Only a BandBleController has a sync task to stop.
        if (bleManager != null && bleManager.bandController instanceof BandBleController) {
            ((BandBleController) bleManager.bandController).stopSyncTask(bleManager);
        }
    }

    public void cancelSync() {
        // Marks the manager as not syncing, which lets sendNotification deliver alerts again.
        if (bleManager != null) bleManager.setSyncing(false);
    }

    public PendingIntent createPendingIntent(boolean snoozeMode) {
        // Same slot for either snoozeMode; only the extra differs.
        return getReminderWakeupIntent(snoozeMode);
    }

    public PendingIntent createServicePendingIntent() {
        // The pre-alarm slot of the wake-up alarm.
        return getReminderLatencyIntent();
    }

    /** The alarm that re-locks the band once the band locker time has passed. */
    public PendingIntent createAlarmIntent() {
        return getBroadcastIntentType55();
    }

    public void playPattern(int[] pattern) {
        // The pattern goes to the manager together with pendingTask.
        sendVibrationPattern(pattern);
    }

    public void connectDevice(BluetoothDevice device, boolean delayed) {
        onBandDeviceFound(device, delayed);
    }

    public void setConnected(boolean connected) {
        // A new connection re-arms the heart-monitor schedule; either way the status line is
        // redrawn.
        if (connected) scheduleAlarms(false);
        notifyReminderDefault();
    }

    public void cancelTasks() {
        // Interrupts the alert task if one is running.
        if (pendingTask != null) pendingTask.cancel(true);
    }

    public void onDeviceReady() {
        // After the band is ready its state is refreshed and the heart-monitor schedule is
        // re-armed.
        if (bleManager != null) bleManager.refreshState(false);
        scheduleAlarms(false);
    }

    public void release() {
        // Same as releaseResources.
        releaseResources();
    }

    /** Sleep tracking by the sleep app through the band. */
    public void setSleeping(boolean sleeping) {
        if (bleManager != null) bleManager.gattCallbackHelper.setTracking(sleeping);
    }

    /** Restores a backup chosen by the user; the intent carries its uri and options. */
    public void processIntent(Intent intent) {
        restoreBackupFromUri(intent);
    }

    public void resetState() {
        // Resets the manager's state, when there is one.
        if (bleManager != null) bleManager.resetState();
    }

    public void showText(String text, boolean refreshAfter) {
        // The text goes to the foreground notification; refreshAfter restores the default status
        // 1.6 s later.
        handleNotification(text, refreshAfter);
    }

    /**
     * The third parameter is not read.
     */
    public void showTextWithOptions(String text, boolean refreshAfter, boolean unused) {
        handleNotification(text, refreshAfter);
    }

    // The status line of the service notification.

    public void showToast(String text) {
        // Sets the text of the foreground notification; no Toast is shown.
        notifyReminder(text);
    }

    public void setStatusText(String text) {
        notifyReminder(text);
    }

    public void updateNotificationStatus(String text) {
        notifyReminder(text);
    }

    public void displayMessage(String text, boolean refreshAfter) {
        handleNotification(text, refreshAfter);
    }

    public void showStatusText(String text, boolean refreshAfter) {
        handleNotification(text, refreshAfter);
    }

    public void refreshUi() {
        // Redraws the status notification with default text; the next four methods do the same.
        notifyReminderDefault();
    }

    public void refreshNotifications() {
        notifyReminderDefault();
    }

    public void handleRefresh() {
        notifyReminderDefault();
    }

    public void onWeatherSynced() {
        notifyReminderDefault();
    }

    /** The workout pause button: pauses or resumes the running workout. */
    public void stopConnection(boolean notify) {
        toggleWorkoutPause(notify);
    }

    /** Mode type 1 is followed by periodic checks. */
    public final void startModeTracking() {
        // Schedules the next mode check 70 s after the last one.
        scheduleNextCheck();
    }

    /** An external app applies the mode; the widget and the notification follow it. */
    public final void runExternalMode() {
        updateWidget();
        notifyReminderDefault();
    }

    /** Arms the mode check (RemindReceiver type 1) at time. */
    public static void scheduleCheck(Context context, long time) {
        // Request code 1 with action "modeCheck" makes a single slot; FLAG_UPDATE_CURRENT and a
        // new time replace any earlier check.
        Intent intent = AppUtils.buildIntentWithPackage(context, RemindReceiver.class);
        intent.putExtra("type", 1);
        intent.setAction("modeCheck");
        AppUtils.scheduleAlarm(context, time, PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /** Drops a reminder: its alarm, its alert on the band (cancelAlert) and its preference entry. */
    public final void removeReminder(String reminderKey, boolean cancelAlert) {
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(getCustomReminderIntent(reminderKey));
        // The alarm for reminderKey is already cancelled at this point, even when no reminder is
        // stored under that key.
        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
        Reminder reminder = preferences != null ? preferences.getMRemindersToNotify().get(reminderKey) : null;
        if (reminder == null) return;
        // With cancelAlert and a manager, the band alert is stopped before the preference entry
        // goes.
        if (cancelAlert && bleManager != null) bleManager.cancelReminderAlert(reminder, false, false);
        preferences.removeReminder(reminder);
    }

    /** Workout assistance timer timerNumber. */
    public final void startSyncTask(int timerNumber, boolean latency) {
        // Timer 1 or 2 of workout assistance, with the 200 ms early start when latency is set.
        rescheduleTimedAlarm(timerNumber, latency);
    }

    /** Workout assistance timer display. */
    public final void startAlarm() {
        // Re-arms the display timer of workout assistance.
        rescheduleStandardAlarm();
    }

    /** Arms every schedule the service keeps. */
    public final void initAlarms() {
        // Order: reminders, wake-up alarms, smart alarms, heart monitor, daily band sync, widget
        // refresh (which also arms Google Fit sync), backup, workout progress.
        rescheduleAllReminders();
        rescheduleWakeAlarms();
        clearNotifications();
        scheduleAlarms(false);
        scheduleDailyReminder(false);
        scheduleNextMeasure();
        scheduleAutoBackup();
        scheduleReminderAlarm();
    }

    /** Lets go of the wake locks and players the service holds. */
    public final void releaseResources() {
        // The service wake lock first, then the safe-mode lock, then the static media player,
        // which is nulled even when release throws.
        releaseWakeLock();
        releaseSafeWakeLock(this);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
            }
            mediaPlayer = null;
        }
    }

    /** Phone GPS for the running workout; with checkRunning a running tracker is left alone. */
    public final void startWorkoutTracking(int mode, boolean checkRunning) {
        // mode is not passed on; the location service always starts with the same extras.
        if (checkRunning && AppUtils.isServiceRunning(getApplicationContext(), NotifyLocationService.class)) {
            return;
        }
        startLocationTracking();
    }

    // Static accessors used by the service's inner and helper classes.

    public static BLEManager getBandManager(BaseService service) {
        // getBandManager, getBandHelper, getDevice and getBleManager all return the same
        // bleManager field. The set* accessors here return the value they store.
        return service.bleManager;
    }

    public static BLEManager getBandHelper(BaseService service) {
        return service.bleManager;
    }

    public static BLEManager getDevice(BaseService service) {
        return service.bleManager;
    }

    public static Future getRunningTask(BaseService service) {
        return service.pendingTask;
    }

    public static StepCounter getStepCounter(BaseService service) {
        return service.stepCounter;
    }

    public static StepCounter setStepCounter(BaseService service, StepCounter value) {
        service.stepCounter = value;
        return value;
    }

    /**
     * When the band locker was armed; 0 while it is off.
     */
    public static long getLastCommandTime(BaseService service) {
        return service.lastCommandTime;
    }

    public static long setLastCommandTime(BaseService service, long value) {
        service.lastCommandTime = value;
        return value;
    }

    public static long getLastStartTime(BaseService service) {
        return service.lastStartTime;
    }

    public static long setLastStartTime(BaseService service, long value) {
        service.lastStartTime = value;
        return value;
    }

    public static long getStartTime(BaseService service) {
        // Returns discoveryFinishedTime, the 1 s debounce stamp of ACTION_DISCOVERY_FINISHED, not
        // a service start time.
        return service.discoveryFinishedTime;
    }

    public static long setStartTime(BaseService service, long value) {
        // Written by bluetoothReceiver when a discovery end is handled.
        service.discoveryFinishedTime = value;
        return value;
    }

    public static CallManager getCallManager(BaseService service) {
        return service.callManager;
    }

    public static CallManager setCallManager(BaseService service, CallManager value) {
        service.callManager = value;
        return value;
    }

    public static Future getWakeFuture(BaseService service) {
        return service.wakeFuture;
    }

    public static Future setWakeFuture(BaseService service, Future<?> value) {
        service.wakeFuture = value;
        return value;
    }

    public static Object getSignal(BaseService service) {
        // Shared lock object, the same instance for the life of the service.
        return service.wakeSignal;
    }

    /** Steps while the wake-up alert runs count as waking up: the same path as a dismissal. */
    public static BroadcastReceiver getWakeReceiver(BaseService service) {
        return service.statusReceiver;
    }

    public static BroadcastReceiver getStatusReceiver(BaseService service) {
        return service.statusReceiver;
    }

    public static Runnable getPendingRunnable(BaseService service) {
        // Returns refreshRunnable, the same object as initTask.
        return service.refreshRunnable;
    }

    public static CountDownLatch getLatch(BaseService service) {
        return service.latch;
    }

    public static CountDownLatch setOperationLatch(BaseService service, CountDownLatch value) {
        service.latch = value;
        return value;
    }

    public static AnalyticsTracker getAnalyticsTracker(BaseService service) {
        return service.analyticsTracker;
    }

    public static PowerManager.WakeLock getSafeWakeLock(BaseService service) {
        return service.safeWakeLock;
    }

    public static PowerManager.WakeLock setSafeWakeLock(BaseService service, PowerManager.WakeLock value) {
        service.safeWakeLock = value;
        return value;
    }

    public static void releaseSafeWakeLock(BaseService service) {
        // The field is cleared before the release, so a second call finds null; an exception from
        // release is swallowed.
        PowerManager.WakeLock lock = service.safeWakeLock;
        service.safeWakeLock = null;
        try {
            if (lock != null && lock.isHeld()) lock.release();
        } catch (Exception e) {
        }
    }

    public static PowerManager.WakeLock getSafetyMonitor(BaseService service) {
        return service.safeWakeLock;
    }

    public static void stopSafetyMonitor(BaseService service) {
        releaseSafeWakeLock(service);
    }

    /** The low and high phone battery alert flags, cleared when their levels change. */
    public static boolean[] setPendingA(BaseService service, boolean[] value) {
        // setPendingA writes enabledFlags (low levels) and setPendingB writes flags (high levels).
        return setEnabledFlags(service, value);
    }

    public static boolean[] setPendingB(BaseService service, boolean[] value) {
        return setFlags(service, value);
    }

    public static boolean isFindBandStopped(BaseService service) {
        return service.findBandStopped;
    }

    public static boolean setWaitCancelled(BaseService service, boolean value) {
        // Written from other threads; the field is volatile so a polling loop sees the stop at
        // once.
        service.findBandStopped = value;
        return value;
    }

    /** The stop button of find-my-band. */
    public static boolean setEnabledFlag(BaseService service, boolean value) {
        return setWaitCancelled(service, value);
    }

    /** One round of find-my-band: the band vibrates for millis. */
    public static void pollReconnect(BaseService service, long millis) {
        // millis is narrowed to int for the vibrate call.
        if (service.bleManager != null) service.bleManager.vibrate(0, (int) millis, 0, 1);
    }

    public static boolean setForceGFitSync(BaseService service, boolean value) {
        service.forceGFitSync = value;
        return value;
    }

    /** Google Fit: syncs what is due and arms the next automatic sync. */
    public static void syncIfNeededAndScheduleGFitSync(BaseService service) {
        service.syncIfNeeded(service.forceGFitSync);
        service.scheduleGFitSync();
    }

    public static boolean setSuspended(BaseService service, boolean value) {
        // true re-applies the phone-lost check with resetPhoneControl; false only clears the flag.
        service.suspended = value;
        if (value) service.applyReminderInterval(true);
        return value;
    }

    /** Mutes or unmutes the notifications forwarded to the band (calls still go through). */
    public static void setMuted(BaseService service, boolean muted) {
        if (service.bleManager != null) service.bleManager.muted = muted;
    }

    public static boolean setFirstStart(BaseService service, boolean value) {
        service.firstStart = value;
        return value;
    }

    public static boolean setRecentStart(BaseService service, boolean value) {
        service.recentStart = value;
        return value;
    }

    public static boolean setMirroring(BaseService service, boolean value) {
        service.mirroring = value;
        return value;
    }

    public static boolean setSyncRunning(BaseService service, boolean value) {
        service.syncRunning = value;
        // The manager is told too, when there is one.
        if (service.bleManager != null) service.bleManager.setSyncActive(value);
        return value;
    }

    public static boolean setPresenceFlag(BaseService service, boolean value) {
        service.userPresent = value;
        return value;
    }

    public static boolean setUserPresence(BaseService service, boolean value) {
        // true also calls onUserPresent on the manager; false only clears the flag.
        setPresenceFlag(service, value);
        if (value) onUserPresence(service);
        return value;
    }

    public static void onUserPresence(BaseService service) {
        if (service.bleManager != null) service.bleManager.onUserPresent();
    }

    public static void setTrackingEnabled(BaseService service, boolean enabled) {
        // Needs a manager; without one nothing happens.
        if (service.bleManager != null) service.bleManager.gattCallbackHelper.setTracking(enabled);
    }

    // Preferences updates for the main process.

    public static void handleIntent(BaseService service, Intent intent) {
        // Every overload here ends in sendIntentWithReply. The service forms and the two-argument
        // Context forms pass disablePing true, so they return without waiting; only the
        // three-argument dispatchIntent lets the caller choose to wait for the reply.
        service.dispatchIntent(intent);
    }

    public static void callDispatchIntent(BaseService service, Intent intent) {
        service.dispatchIntent(intent);
    }

    public static void sendIntentBroadcast(BaseService service, Intent intent) {
        service.dispatchIntent(intent);
    }

    public static void dispatchIntent(Context context, Intent intent) {
        sendBroadcastSafely(context, intent);
    }

    public static void dispatchIntent(Context context, Intent intent, boolean disablePing) {
        // disablePing false blocks for up to 4 s and must not run on the main thread, where the
        // reply receiver and the timeout are delivered.
        sendIntentWithReply(context.getApplicationContext(), intent, disablePing);
    }

    public static void sendIntent(Context context, Intent intent) {
        sendBroadcastSafely(context, intent);
    }

    public static void sendIntentToService(Context context, Intent intent) {
        sendBroadcastSafely(context, intent);
    }

    public static void sendServiceIntent(Context context, Intent intent) {
        sendBroadcastSafely(context, intent);
    }

    public static void sendToService(Context context, Intent intent) {
        sendBroadcastSafely(context, intent);
    }

    public static void sendCommand(Context context, Intent intent) {
        sendBroadcastSafely(context, intent);
    }

    public static void startCommand(Context context, Intent intent) {
        sendBroadcastSafely(context, intent);
    }

    // Notifications to the band.

    public static void postNotification(BaseService service, NotificationRule rule) {
        // Without force; the next method lets the caller choose.
        service.dispatchWithoutForce(rule);
    }

    public static void postNotificationRule(BaseService service, NotificationRule rule, boolean force) {
        service.dispatchWithFlag(rule, force);
    }

    public static void showNotification(BaseService service, NotificationRule rule) {
        service.dispatchWithoutForce(rule);
    }

    public static void showNotification(BaseService service, String title, String text) {
        service.sendNotification(title, text);
    }

    public static void startVibration(BaseService service, NotificationRule rule) {
        service.dispatchWithoutForce(rule);
    }

    public static void startRuleVibration(BaseService service, NotificationRule rule, boolean force) {
        service.dispatchWithFlag(rule, force);
    }

    /** Sends the alert once its picture is on the band (skipPicture). */
    public static void processNotification(BaseService service, NotificationRule rule, boolean finalCall, boolean skipPicture) {
        // skipPicture true skips the picture step and builds the alert at once.
        service.sendNotification(rule, finalCall, skipPicture);
    }

    public static void sendBandPacket(BaseService service, TaskChain task) {
        service.sendBandPacket(task);
    }

    /** A custom vibration pattern, e.g. "[300,200,300]". */
    public static void processText(BaseService service, String pattern) {
        // A null pattern is ignored; otherwise it is parsed with the 200 ms floor unless custom
        // values are enabled.
        if (pattern != null) service.applyVibrationPattern(pattern);
    }

    public static int[] parseVibrationPattern(String pattern, boolean disableOff) {
        // See parseIntList for padding and the 200 ms floor.
        return parseIntList(pattern, disableOff);
    }

    public static void setLedColor(BaseService service, byte red, byte green, byte blue, boolean vibrate) {
        service.setColor(red, green, blue, vibrate);
    }

    public static void sendTestColorV2Command(BaseService service) {
        // Sends one Mode3Command test alert.
        service.sendTestColorV2Command();
    }

    // Reminders, timers and alarms.

    public static PendingIntent buildAlarmIntent(Context context, int num) {
        // Smart alarm id num; each id has its own action and so its own alarm.
        return createSmartAlarmPendingIntent(context, num);
    }

    public static PendingIntent buildPendingIntent(BaseService service, boolean snoozeMode) {
        // Both snoozeMode values map to one alarm slot, since matching ignores extras.
        return service.getReminderWakeupIntent(snoozeMode);
    }

    public static PendingIntent getAlarmIntent(BaseService service, boolean snoozeMode) {
        return service.getReminderWakeupIntent(snoozeMode);
    }

    public static PendingIntent getDefaultPendingIntent(BaseService service) {
        // The pre-alarm (latency) slot.
        return service.getReminderLatencyIntent();
    }

    public static PendingIntent getWakeIntent(BaseService service) {
        return service.getReminderLatencyIntent();
    }

    public static PendingIntent getRequestIntent(Context context, int id) {
        return createSmartAlarmPendingIntent(context, id);
    }

    /** The wake-up alarms follow the wake-up settings just saved. */
    public static void rescheduleWakeAlarms(BaseService service) {
        // Cancels and re-arms the pre-alarm and the main wake-up alarm from the saved wake time.
        service.rescheduleWakeAlarms();
    }

    public static void startSyncTask(BaseService service) {
        service.rescheduleWakeAlarms();
    }

    /** Smart alarms and wake-up after a smart alarm was changed or stopped. */
    public static void finishAlarmSession(BaseService service) {
        // Hands the smart alarm slots to the scheduler again, then re-arms wake-up.
        service.clearNotifications();
        service.rescheduleWakeAlarms();
    }

    public static void clearNotifications(BaseService service) {
        service.clearNotifications();
    }

    /** The phone-lost check follows the minutes just set. */
    public static void applyReminderInterval(BaseService service) {
        // resetPhoneControl false: with 0 minutes phone control is left as it is.
        service.applyReminderInterval(false);
    }

    /** Auto sync of band data was switched on: its alarm is armed (force: recomputed now). */
    public static void scheduleDailyReminder(BaseService service, boolean force) {
        service.scheduleDailyReminder(force);
    }

    /**
     * Vibration of one wake-up alarm cycle as on/off pairs in ms: the level (0-4) sets how long
     * each pulse lasts, the mode how many pulses a cycle has.
     */
    public static int[] getDelayTimes(int mode, int level) {
        // Example: mode 1, level 2 gives 2 pulses of 500 ms, i.e. [500,300,500,1000]. Mode 0,
        // level 0 gives [200,1000]. Mode 9, level 9 is capped at 4 pulses of 800 ms.
        int pulses = Math.max(1, Math.min(mode + 1, 4));
        int on = 200 + 150 * Math.max(0, Math.min(level, 4));
        int[] pattern = new int[pulses * 2];
        for (int i = 0; i < pulses; i++) {
            pattern[i * 2] = on;
            // Pulses are 300 ms apart; the last pair ends with a 1000 ms pause before the next
            // cycle.
            pattern[i * 2 + 1] = i < pulses - 1 ? 300 : 1000;
        }
        return pattern;
    }

    public static long getAlarmStartTime(BaseService service) {
        return service.alarmStartTime;
    }

    public static long setAlarmStartTime(BaseService service, long value) {
        service.alarmStartTime = value;
        // The manager keeps its own copy of the start time.
        if (service.bleManager != null) service.bleManager.alarmStartedAt = value;
        return value;
    }

    public static Future getAlarmFuture(BaseService service) {
        return service.wakeFuture;
    }

    public static Future setAlarmFuture(BaseService service, Future<?> value) {
        service.wakeFuture = value;
        return value;
    }

    public static void playPattern(BaseService service, int[] pattern) {
        service.playPattern(pattern);
    }

    public static void checkReminders(BaseService service) {
        service.rescheduleAllReminders();
    }

    public static void handleReminderWithId(BaseService service, String reminderId, boolean sync, boolean cancelSync) {
        service.rescheduleReminder(reminderId, sync, cancelSync);
    }

    public static void dismissReminder(BaseService service, String reminderId, boolean forceValidate) {
        service.fireReminder(reminderId, forceValidate);
    }

    public static void triggerReminder(BaseService service, String reminderKey, boolean userPresence) {
        // userPresence is not read.
        service.triggerReminder(reminderKey);
    }

    public static void showStatus(BaseService service, String reminderKey) {
        // A null key is ignored.
        if (reminderKey != null) service.triggerReminder(reminderKey);
    }

    /** A fired timer goes to the band before the timer is switched off. */
    public static void dispatchWithoutForce(BaseService service, TimerReminder timer) {
        // The timer is sent to the band without force.
        service.dispatchWithoutForce(timer);
    }

    public static void scheduleAlarm(BaseService service, int timerId) {
        // Arms button timer timerId, unless that timer is disabled.
        service.scheduleAlarm(timerId);
    }

    /** A timer switched off: its alarm is cancelled. */
    public static void handleTimer(BaseService service, int timerId) {
        ((AlarmManager) service.getSystemService(Context.ALARM_SERVICE)).cancel(createTimerPendingIntent(service.getApplicationContext(), timerId));
    }

    public static void rescheduleTimedAlarm(BaseService service, int timerNumber, boolean latency) {
        service.rescheduleTimedAlarm(timerNumber, latency);
    }

    public static void cancelSyncAlarm(BaseService service, int timerNumber) {
        service.cancelSyncAlarm(timerNumber);
    }

    public static void scheduleWorkoutTimer(BaseService service, int timerNumber, boolean latency) {
        service.rescheduleTimedAlarm(timerNumber, latency);
    }

    public static void cancelWorkoutTimer(BaseService service) {
        // Cancels workout timers 1 and 2.
        service.cancelSyncAlarms();
    }

    public static void scheduleTimerDisplay(BaseService service) {
        service.rescheduleStandardAlarm();
    }

    public static void scheduleTimerUpdate(BaseService service) {
        service.rescheduleStandardAlarm();
    }

    public static void cancelTimerDisplay(BaseService service) {
        // Cancels the workout assistance display timer.
        service.cancelDailyAlarm();
    }

    /** The band locker was switched off: its re-lock alarm goes. */
    public static void cancelBleAlarm(BaseService service) {
        // Only while a manager exists.
        service.cancelBleAlarm();
    }

    public static void enableObbeLia(BaseService service) {
        // Starts a power-nap session with its finish alarm.
        service.startNewSession();
    }

    public static void endObbeLia(BaseService service) {
        // Ends the power-nap session and records the sleep.
        service.endObbeLia();
    }

    // Heart rate, sync and the band link.

    public static void autoStart(BaseService service) {
        // Continuous heart rate on the band, without phone-side alarms.
        if (service.bleManager != null) service.bleManager.startHeartMonitorOnBand();
    }

    public static void updateHeartMonitor(BaseService service, boolean measureNow) {
        // measureNow true also takes one measurement right away, if the monitor is enabled.
        service.scheduleAlarms(measureNow);
    }

    public static void scheduleAlarms(BaseService service, boolean measureNow) {
        service.scheduleAlarms(measureNow);
    }

    public static void refreshServiceState(BaseService service) {
        // Re-arms the heart-monitor schedule and redraws the status line.
        service.scheduleAlarms(false);
        service.notifyReminderDefault();
    }

    public static void refreshService(BaseService service) {
        // Settings are written to the band before the schedule is re-armed.
        if (service.bleManager != null) service.bleManager.refreshSettings();
        refreshServiceState(service);
    }

    public static void runRefresh(BaseService service) {
        if (service.bleManager != null) service.bleManager.refreshSettings();
        service.notifyReminderDefault();
    }

    public static void notifyReminderDefault(BaseService service) {
        service.notifyReminderDefault();
    }

    /** Widget auto-refresh was switched on. */
    public static void scheduleNextMeasure(BaseService service) {
        service.scheduleNextMeasure();
    }

    public static void startSyncFlow(BaseService service) {
        if (service.bleManager != null) service.bleManager.startSync(true);
    }

    public static void runAutoSync(BaseService service, boolean silent) {
        // Runs the automatic backup; the name does not mean a band sync.
        service.runBackup(silent);
    }

    public static void runBackupInBackground(BaseService service, boolean silent, boolean driveBackupOnly) {
        service.runBackupInBackground(silent, driveBackupOnly);
    }

    /** After a backup, the next automatic one. */
    public static void scheduleAutoBackup(BaseService service) {
        service.scheduleAutoBackup();
    }

    public static void startWorkoutTracking(BaseService service, int mode, boolean checkRunning) {
        service.startWorkoutTracking(mode, checkRunning);
    }

    public static void startGpsTracking(BaseService service, int mode, boolean checkRunning) {
        service.startWorkoutTracking(mode, checkRunning);
    }

    public static void stopGpsTracking(BaseService service) {
        // Stops the location service started for workouts.
        service.stopService(new Intent(service, NotifyLocationService.class));
    }

    public static void onStopped(BaseService service) {
        stopGpsTracking(service);
    }

    public static void reconnect(BaseService service) {
        service.reconnect();
    }

    public static void disconnectDevice(BaseService service) {
        service.disconnect();
    }

    public static void connectDevice(BaseService service, BluetoothDevice device, boolean delayed) {
        service.connectDevice(device, delayed);
    }

    public static void processIntent(BaseService service, Intent intent) {
        service.processIntent(intent);
    }

    /** Stops the current band output some time after a request. */
    public static void scheduleStop(final BaseService service, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (service.bleManager != null) service.bleManager.resetOutput();
            }
        }, delayMillis);
    }

    /** Drops the queued band work (e.g. while firmware is being sent). */
    public static void cancelAll() {
        BLEManager manager = BLEManager.getInstance();
        if (manager != null) manager.clearPending();
    }

    /** A fresh reconnect cycle starts its retry counts from zero. */
    public static void resetService() {
        retryCount = 0;
        attemptCount = 0;
    }

    public static void releaseResources(BaseService service) {
        service.releaseResources();
    }

    /** Bluetooth went on or off: the status notification follows. */
    public static void updateAdapterState(BaseService service) {
        service.notifyReminderDefault();
    }

    /** Bluetooth went on or off: a pending reconnect scan is dropped. */
    public static void updateScanState(BaseService service) {
        service.cancelBleScanAlarm();
    }

    // Re-arming of the schedules (refreshRunnable).

    public static void stopSleep(BaseService service) {
        service.rescheduleWakeAlarms();
    }

    public static void setMonitoring(BaseService service, boolean measureNow) {
        service.scheduleAlarms(measureNow);
    }

    public static void rescheduleAllReminders(BaseService service) {
        service.rescheduleAllReminders();
    }

    public static void applyReminderInterval(BaseService service, boolean resetPhoneControl) {
        service.applyReminderInterval(resetPhoneControl);
    }

    public static void scheduleAutoBackupAndNextMeasure(BaseService service) {
        // The backup alarm is armed before the widget refresh.
        service.scheduleAutoBackup();
        service.scheduleNextMeasure();
    }

    public static void scheduleDailyReminder(BaseService service) {
        service.scheduleDailyReminder(false);
    }

    public static void scheduleReminderAlarm(BaseService service) {
        service.scheduleReminderAlarm();
    }

    public static void restoreFromCacheDir(Context context, File dir, boolean skipDb, boolean heartEnabled, boolean overwrite) {
        // Named backup files in dir are imported by restoreBackupFiles.
        restoreBackupFiles(context, dir, skipDb, heartEnabled, overwrite);
    }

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
        // Arms the type-31 alarm only when the option is visible, display disabling is set for
        // weekdays or the weekend, and time is above 0.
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

    public static void invokeDispatchNotificationWithOptions(BaseService service, NotificationRule notification, boolean finalCall, boolean skipPicture) {
        service.dispatchNotificationWithOptions(notification, finalCall, skipPicture);
    }

    public static void invokeApplySetting(BaseService service, int value, boolean flag) {
        service.applySetting(value, flag);
    }

    public static void invokeProcessEvent(BaseService service, ServiceEvent event) {
        service.processEvent(event);
    }

    public static void cancelNotification(Context context, int id) {
        // Despite the name, the id is handed to SmartAlarmScheduler.scheduleSmartAlarm, which arms
        // that smart alarm slot.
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
        // Fire-and-forget form: disablePing true, so no wait.
        sendIntentWithReply(context.getApplicationContext(), intent, true);
    }

    public static void invokeUpdateFlags(BaseService service, boolean silent, boolean driveBackupOnly) {
        service.updateFlags(silent, driveBackupOnly);
    }

    public static void sendIntentWithReply(Context context, Intent intent, boolean disablePing) {
        try {
            // A Throwable from the send is printed and swallowed, so the caller never sees a
            // failure.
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
        // Nothing is sent when the preferences report buildNull.
        if (UserPreferences.getInstance(context).buildNull) return;
        // The random id is the one-off reply action, so replies to other calls cannot match.
        String id = UUID.randomUUID().toString();
        // A fresh generation stamp; a later update raises it.
        long waitTs = UserPreferences.getInstance(context).updateTimestampGenerated();
        CountDownLatch waitLatch = new CountDownLatch(1);
        IntentFilter filter = new IntentFilter();
        filter.addAction(id);
        BiCallback<Intent, Boolean> callback = new BiCallback<Intent, Boolean>() {
            @Override
            public void accept(Intent intent, Boolean status) {
                // The local save runs after a timeout, or after a reply when no newer update has
                // been stamped. Example: an update stamped 1000 and a second one stamped 1005
                // before the first reply; the first callback sees 1005 > 1000 and skips the save,
                // and the second one's callback saves.
                if (!status || UserPreferences.getInstance(context).getTimestampGenerated() <= waitTs) {
                    try {
                        UserPreferences.getInstance(context).saveSafely(context);
                    } catch (Exception e) {
                    }
                }
                // With disablePing nobody waits on the latch, so it is left alone.
                if (!disablePing) {
                    try {
                        if (waitLatch != null && waitLatch.getCount() > 0)
                            waitLatch.countDown();
                    } catch (Exception e) {
                    }
                }
            }
        };

        // One-element array so the timeout and the receiver itself can refer to the receiver
        // before it is assigned.
        final BroadcastReceiver receivers[] = new BroadcastReceiver[1];
        Handler handler = new Handler(context.getMainLooper());
        // Timeout after 4 s: pending posts are cleared, the receiver is dropped and the callback
        // runs with status false.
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
                // A reply that AppUtils reports as not from this app is ignored and the timeout
                // still runs.
                if (AppUtils.isNotFromSelf(intent)) return;
                callback.accept(intent, true);
                // A reply cancels the timeout and unregisters the receiver, so the callback runs
                // once.
                handler.removeCallbacksAndMessages(null);
                try {
                    context.unregisterReceiver(receivers[0]);
                } catch (Exception e) {
                }
            }
        };
        // The reply receiver only takes broadcasts from senders that hold the sourceToken
        // permission.
        context.registerReceiver(receivers[0], filter, StringTable.sourceToken, null);
        // The reply id goes under a fixed extra key, and the intent is sent explicitly to
        // GlobalMainReceiver.
        intent.putExtra("8e73ec14-53b0-48ad-8243-5a672a51d269", id);
        intent.setClass(context, GlobalMainReceiver.class);
        AppUtils.sendAppBroadcast(context, intent);

        // Waits at most 4 s; on timeout the call returns even if the callback has not run yet.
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
        return service.stepCounter;
    }

    public static String getTag() {
        return TAG;
    }

    public static StepCounter setProfileStore(BaseService service, StepCounter value) {
        service.stepCounter = value;
        return value;
    }

    public static CountDownLatch setConnectLatch(BaseService service, CountDownLatch value) {
        service.connectLatch = value;
        return value;
    }

    public static AnalyticsTracker getMiBandHelper(BaseService service) {
        return service.analyticsTracker;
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
        // Type 31 under request code 31; one slot, replaced by each new time.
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

    public static int[] parseIntList(String text, boolean disableOff) {
        // Brackets are stripped and the text split on commas. An odd count is padded with a
        // trailing 0, so entries always come in on/off pairs.
        String[] strings = text.replaceAll("\\[", "").replaceAll("\\]", "").split(",");
        int[] result = new int[strings.length % 2 != 0 ? strings.length + 1 : strings.length];
        for (int i = 0; i < strings.length; i++) {
            try {
                // An entry that does not parse, e.g. " 200" with a leading space, stays 0 and
                // skips the floor. Example: "[100,50,300]" without disableOff gives
                // [200,200,300,0].
                result[i] = Integer.parseInt(strings[i]);
                if (!disableOff) {
                    if (result[i] < 200) {
                        // Values under 200 ms are raised to 200 unless disableOff is set.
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
        return service.callManager;
    }

    public static PendingIntent invokeCreateServicePendingIntent(BaseService service) {
        return service.createServicePendingIntent();
    }

    public static CallManager setConnection(BaseService service, CallManager value) {
        service.callManager = value;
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
        // All smart alarms share request code 20; the action "smartAlarmPost"+id makes each id a
        // separate alarm.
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
        timer.setData(Uri.parse("timer://" + id));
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

    public static void invokeShowTextWithOptions(BaseService service, String text, boolean refreshAfter, boolean unused) {
        service.showTextWithOptions(text, refreshAfter, unused);
    }

    public static void invokeConnect(BaseService service) {
        service.connect();
    }

    public static void invokeShowText(BaseService service, String text, boolean flag) {
        service.showText(text, flag);
    }
    public boolean[] keepAliveFlags;

    /**
     * Imports every backup family found in dir. Most work is queued on one single-thread executor,
     * so the queued tasks run one at a time in the order queued. Some base files are imported
     * directly on the calling thread while the directory is scanned. Numbered chunks are read from
     * 0 upward until the first missing number. The call returns when all tasks end, or after 4
     * hours.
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
                        // importBackup gets the second argument false for every file.
                        DataManager.getInstance().importBackup(DataManager.getInstance().parseBackup(AppUtils.readFileAtPath(first.getAbsolutePath())), false);
                    }
                    File next = new File(dir, "logReportActivity" + 0 + ".bak");
                    int count = 0;
                    // Example: logReportActivity0.bak, 1.bak and 3.bak import 0 and 1; 3 is never
                    // reached, since 2 is missing.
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

        // Step chunks are found now on this thread but imported later, one task each.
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

            // The refresh action follows the last step chunk because the tasks run in order.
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
            // Otherwise the base heart file is imported right here on the calling thread, then
            // every chunk is queued.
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
                // The refresh action is sent even when the workout data import fails.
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
            // The base GPS file is imported on the calling thread; its chunks are queued.
            File backup = new File(dir, "logReportGPSData.bak");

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
            // Data-day backups have numbered chunks only, no base file.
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


        // The database file is restored only when skipDb is false and the app is not restricted;
        // overwrite is passed on.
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
                // Button action files, those whose names contain "btn_a_", are copied into the
                // app's data directory; a null listing skips the copy.
                File[] list = dir.listFiles();

                if (list != null) {
                    File target = BackupStorage.getDataDirectory(context);

                    try {
                        for (File f : list) {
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

        // shutdown lets the queued tasks finish but accepts no more.
        executor.shutdown();

        try {
            executor.awaitTermination(4, TimeUnit.HOURS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the mode settings to the band's mode controller when not restricted and a controller
     * exists. External mode only redraws the widget and status. Enabled mode turns the controller
     * on unless the mode filter is both enabled and active. Otherwise types 1 and 2 follow their
     * flag and option, type 1 also schedules checks, and other types turn it off.
     */
    public final void applyModeSettings() {
        if (!ApplicationMC.isRestricted()) {
            BLEManager manager = bleManager;
            if (manager != null && manager.modeController != null) {
                UserPreferences instance = UserPreferences.getInstance(getApplicationContext());
                if (instance.isModeEnabled()) {
                    if (instance.isModeExternal()) {
                        runExternalMode();
                        return;
                    }
                    // Example: filter enabled and active gives false; filter enabled but inactive
                    // gives true.
                    boolean enabled = !instance.isModeFilterEnabled() || !instance.isModeFilterActive();
                    bleManager.modeController.setEnabled(bleManager, enabled);
                } else {
                    if (instance.getModeType() != 2 && instance.getModeType() != 1) {
                        bleManager.modeController.setEnabled(bleManager, false);
                    } else {
                        if (instance.isTypeFlagEnabled()) {
                            bleManager.modeController.setEnabled(bleManager, true);
                        } else {
                            bleManager.modeController.setEnabled(bleManager, false);
                        }
                        if (instance.getModeType() == 1) {
                            startModeTracking();
                        }
                        bleManager.modeController.setOption(bleManager, instance.getTypeOption());
                    }
                    // Primary and secondary values are set on both disabled paths.
                    bleManager.modeController.setValues(bleManager, instance.getPrimaryValue(), instance.getSecondaryValue());
                }
                // The band mode is refreshed after the controller changes.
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
            // Example: a last check at 12:00:00 puts the next one at 12:01:10.
            long time = instance.getLastCheckTime() + 70000L;
            scheduleCheck(getApplicationContext(), time);
        }
    }

    public final void checkAndSync() {
        // Restarts the Alexa service with the saved config only when the EncodedTables check
        // matches its table entry.
        if (EncodedTables.getInstance().refreshValue(BaseService.this.getApplicationContext(), false) == EncodedTables.blockTable128[53]) {
            UserPreferences preferences = UserPreferences.getInstance(BaseService.this.getApplicationContext());
            AlexaManager.getInstance().restartService(BaseService.this.getApplicationContext(), preferences.getAlexaConfig(), false);
        }
    }

    /**
     * Starts a power nap: state 0, start now, active, mode 3 unless a mode was already set, and
     * the finish alarm at now plus the duration. Example: 20 minutes gives now+1,200,000 ms.
     */
    public final void startNewSession() {
        UserPreferences p = UserPreferences.getInstance(getApplicationContext());
        p.setObbeLiaState(0);
        p.setObbeLiaStartTime(new Date().getTime());
        p.setObbeLiaActive(true);
        if(!p.isObbeLiaModeSet()) {
            p.setObbeLiaMode(3);
        }

        long delay = (p.getObbeLiaDuration() * 60 * 1000);

        AppUtils.scheduleAlarm(getApplicationContext(),
            new Date().getTime() + delay,
            getObbeLiaFinishIntent());
        notifyReminderDefault();
    }

    public final boolean wasFiredToday(Reminder mRem) {
        if (mRem == null)
            return false;

        // Only a stamp equal to the start of today counts as fired today; a null reminder or no
        // stamp gives false.
        Long timestamp = timestamps.get(mRem.getId());
        if (timestamp == null)
            return false;

        return AppUtils.startOfDayMillis(System.currentTimeMillis()) ==
            timestamp;
    }

    /**
     * Cancels and re-arms the alarm of each stored reminder. synchronized, so two calls cannot
     * interleave cancel and arm.
     */
    public final synchronized void rescheduleAllReminders() {
        AlarmManager am;
        UserPreferences mPref = UserPreferences.getInstance(getApplicationContext());
        if (mPref == null) {
            return;
        }

        // No reminders are armed while the saved name is "0".
        if (UserPreferences.getInstance(getApplicationContext()).getName().equals("0")) {
            return;
        }

        Map<String, Reminder> reminders = mPref.getMRemindersToNotify();
        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        for (Map.Entry<String, Reminder> entry : reminders.entrySet()) {
            String reminderId = entry.getKey();
            Reminder mRem = entry.getValue();

            // The alarm is always cancelled first, so a reminder skipped below stays unarmed.
            PendingIntent pendingIntent = getCustomReminderIntent(reminderId);
            am.cancel(pendingIntent);
            // Skipped: disabled, completed, or any mode other than 1 while the PackedTables check
            // matches its table entry.
            if (mRem.isDisabled() || mRem.isCompleted() ||
                (mRem.getMode() != 1 && new PackedTables().refreshValue(this, false) == PackedTables.packedBytes128[73]) ) {
                continue;
            }

            long launch = mRem.getNextTime();
            // A missing or past time is computed again, taking into account whether the reminder
            // was already confirmed today.
            if (launch == 0 || launch < System.currentTimeMillis()) {
                launch = mRem.computeNextTime(wasFiredToday(mRem));
                // For repeating reminders the time is adjusted and the updated reminder is pushed
                // to the main process.
                if(mRem.getRepeatCount() > 0) {
                    launch = mRem.adjustTime(getApplicationContext(), launch);

                    Intent launchIntent = AppUtils.buildActionIntent(StringTable.getReminderAction());
                    launchIntent.putExtra("type", "ac297f5f-7359-43e3-8205-a31e789edccf");
                    launchIntent.putExtra("reminderId", mRem.getId());
                    launchIntent.putExtra("reminder", (Parcelable) mRem);

                    dispatchIntent(launchIntent);
                }
            }

            // A time of 0 leaves the reminder unarmed.
            if (launch > 0) {
                AppUtils.scheduleAlarmIfRecent(getApplicationContext(), launch, pendingIntent);
            }
        }
    }

    public final void rescheduleReminder(String reminderId, boolean isSoonAfterLaunch) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        PendingIntent reminderIntent = getCustomReminderIntent(reminderId);
        alarmManager.cancel(reminderIntent);

        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
        Reminder mRem = preferences.getMRemindersToNotify().get(reminderId);
        if (mRem != null) {
            // The manager decides the next time and arms reminderIntent; the alarm has just been
            // cancelled.
            bleManager.scheduleReminder(
                mRem, isSoonAfterLaunch, reminderIntent, wasFiredToday(mRem));
        }
    }

    /**
     * Arms the workout progress alarm at the saved time; 0 leaves it unarmed.
     */
    public final void scheduleReminderAlarm() {
        UserPreferences p = UserPreferences.getInstance(getApplicationContext());
        if (p == null)
            return;

        PendingIntent pi = createWorkoutProgressIntent();

        long date = p.getWorkoutProgressTime();
        if (date > 0) {
            AppUtils.scheduleAlarm(getApplicationContext(), date, pi);
        }
    }

    /**
     * Re-arms the wake-up pre-alarm and main alarm from the saved wake time, after cancelling both
     * and smart alarm slot 100. A wake time of 0 leaves them all off.
     */
    public final void rescheduleWakeAlarms() {
        UserPreferences p = UserPreferences.getInstance(getApplicationContext());
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        PendingIntent pendingIntent1 = getReminderLatencyIntent();
        PendingIntent pendingIntent2 = getReminderWakeupIntent(false);

        am.cancel(pendingIntent1);
        am.cancel(pendingIntent2);
        am.cancel(createSmartAlarmPendingIntent(getApplicationContext(), 100));

        long time1, wake = p.getWakeAlarmTime();
        if (wake == 0)
            return;

        // With the wake notification enabled, slot 100 goes back to the smart alarm scheduler.
        if(p.isWakeNotificationEnabled())
            cancelNotification(getApplicationContext(), 100);

        // The pre-alarm comes 80 s early with the extended lead, else 40 s. Example: wake at
        // 07:00:00 with the extended lead gives 06:58:40.
        if (p.isExtendedLead()) {
            time1 = wake - (40 * 2 * 1000);
        } else {
            time1 = wake - (40 * 1 * 1000);
        }

        times:
        {
            // True when the wake time is over 40 minutes away; it is passed to both exact alarms.
            boolean soonAfter = wake - System.currentTimeMillis() > 40 * 60 * 1000;

            AppUtils.scheduleExactAlarm(getApplicationContext(), time1, pendingIntent1, soonAfter);
            AppUtils.scheduleExactAlarm(getApplicationContext(), wake, pendingIntent2, soonAfter);
        }


    }

    public final void dispatchWithoutForce(NotificationRule rule) {
        // Alerts without force.
        dispatchWithFlag(rule, false);
    }

    public final void dispatchWithFlag(NotificationRule rule, boolean withForce) {
        // The picture step is not skipped.
        sendNotification(rule, withForce, false);
    }
    public static int attemptCount;
    public static int retryCount = 0;
    public CountDownLatch initLatch;

    /**
     * Registered by registerCalendarReceiver only when calendar reminders are on and the
     * permission is granted.
     */
    public BroadcastReceiver calendarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CalendarReminderSync.getInstance().syncIfEnabled(BaseService.getBleManager(BaseService.this));
        }
    };

    /**
     * Turns a notification rule into band commands and sends them. It returns early with no
     * preferences, Bluetooth off or a sync running, and only queues the alert in hidden or
     * locked-custom mode. One band version may first send a picture. The commands are built on one
     * of three paths: advanced alerts, older bands (neither version 3 nor band 5 firmware), or
     * version 3/band 5. The third parameter, useMiFit, skips the picture step.
     */
    public final void sendNotification(NotificationRule n, boolean finalCall, boolean useMiFit) {
        UserPreferences profileData = UserPreferences.getInstance(getApplicationContext());
        if (profileData==null)
            return;
        if (!BleScanner.getInstance().isBluetoothEnabled())
            return;
        if (bleManager!=null && bleManager.isSyncing())
            return;
        if (profileData.isHidden() || (profileData.isLocked() && profileData.isModeNotificationCustomized())){
            // Only queue the notification, no band commands are built in this mode
            if (bleManager != null) {
                // The queued chain is tried remindFixed times; the binders are told when present.
                TaskChain cmd = new TaskChain(n, finalCall);
                cmd.setAttempts(n.getRemindFixed());
                bleManager.notificationQueue.enqueue(cmd);
                if (bleManager.notificationBinder!=null)
                    bleManager.notificationBinder.showNotification(n);
                if (bleManager.notificationServiceBinder!=null)
                    bleManager.notificationServiceBinder.sendConfig(null);
            }
            return;
        }

        // Band version code from ByteTables2, compared with several table entries below.
        int verBand = ByteTables2.getInstance().refreshStatus(this,false);

        if (!useMiFit)
        if (verBand == ByteTables2.tableOne[80] && profileData.isAnyFeatureActive()) {
            if (n.isNotifPicture() && n.hasNotificationPicture()){
                // A notification picture is sent first with a ResumeTask holding this rule and
                // finalCall. The uri is cleared before the result is checked; a failed send falls
                // through to the normal alert.
                boolean result = ((BandBleController) bleManager.deviceHandler).sendFirmwareFile(bleManager, n.getNotificationPictureUri(), new ResumeTask(BaseService.this, n, finalCall));
                n.clearNotificationPictureUri();
                if (result) {
                    return;
                }
            } else {
                if (n.hasCustomPicture()) {
                    // A custom picture is rendered to bytes and sent as a firmware transfer;
                    // DelayedConnectTask gets the rule and finalCall on completion.
                    ImageRenderer imageHandler = WatchfaceUtils.createHandler(profileData, false);

                    if (imageHandler != null) {
                        byte[] content = imageHandler.renderUri(bleManager.getContext(),n.getPictureUri());
                        if (content != null) {
                            final BandBleController deviceHandler = (BandBleController) bleManager.deviceHandler;
                            deviceHandler.firmwareController = FirmwareUpdateBase.createFromBytes(bleManager, content);

                            deviceHandler.firmwareController.setOnComplete(new DelayedConnectTask(this, n, finalCall));

                            // The transfer starts on the main looper; a failure shows a toast.
                            new Handler(Looper.getMainLooper())
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                deviceHandler.firmwareController.start2(true);
                                            } catch (Exception e) {
                                                Toast.makeText(BaseService.this, getString(R.string.failed), Toast.LENGTH_SHORT).show();
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            return;
                        }
                    }
                }
            }
        }

        // endDelay ends vibration and flash groups; callDelay spaces incoming-call rounds.
        long endDelay = profileData.getMinDelay();
        profileData.getNormalDelay();
        long callDelay = profileData.getV2AlertDelay();

        // For this band version the remind interval is set to 0.
        if (verBand == ByteTables2.fifthTable2[37])
            n.setRemindInterval(0,true);

        List<ActionItem> commands = new ArrayList<ActionItem>();

        // The chain is built around commands, which the branches below fill; vibrateRepeat, repeat
        // and remindFixed set its retry, pending and attempt counts.
        TaskChain musicCommands = new TaskChain(n, commands, finalCall);
        musicCommands.setRetryCount(n.getVibrateRepeat());
        musicCommands.setPendingCount(n.getRepeat());
        musicCommands.setAttempts(n.getRemindFixed());

        // The band colour as three quantized bytes, used in every flash packet {14, r, g, b, 1}.
        final byte[] flashColour = AppUtils.rgbToQuantizedBytes(n.getBandColour());

        String firmwareVersion = profileData.getName();

        boolean customAlertString = UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled();

        if (profileData.isAdvancedAlertsEnabled()) {
            // Call path: an incoming call without a custom icon, with sleep tracking on, or on any
            // band version but this one; or a test call.
            if (((n instanceof IncomingCallAlert) &&
                    (!((IncomingCallAlert)n).shouldUseCustomIcon(profileData) || profileData.isSleepTrackingEnabled() ||
                    (verBand != ByteTables2.tableOne[82]))) || n.getPackageName().startsWith("incomingCallTest")) {
                // With sleep tracking on, BluetoothHelper.runIfBandConnected picks which runnable
                // runs; this call returns and the chain is sent, if at all, by that runnable.
                if (profileData.isSleepTrackingEnabled()){
                    final TaskChain musicCommands2 = musicCommands;

                    Runnable runIfConnected = new Runnable() {
                        @Override
                        public void run() {
                            // Only a plain message with the caller name and icon slot 1998 is
                            // written, and only when the companion app is absent.
                            if (!CompanionAppHelper.isMiFitInstalled(BaseService.this.getApplicationContext())) {
                                String name1 = getString(R.string.app_incoming_call);
                                if (n instanceof IncomingCallAlert){
                                    name1 = ((IncomingCallAlert) n).getDisplayName();
                                }
                                NotificationRule notification = new NotificationRule();
                                notification.setIconSlot3(1998);
                                notification.setPackageName("");

                                getBleManager(BaseService.this).writeCommands(NotificationPacket.buildMessages(BaseService.this.getApplicationContext(), name1, "", notification));
                            }
                        }
                    };

                    Runnable runIfDisconnected = new Runnable() {
                        @Override
                        public void run() {
                            if (n instanceof IncomingCallAlert){

                                IncomingCallAlert ica = (IncomingCallAlert) n;

                                n.setDisplayNotificationText(true);
                                n.setNotificationText(((IncomingCallAlert) n).getDisplayName());
                                // Icon repeat is 20, or stopVibrationSeconds/2.5 when the stop
                                // option is set. Example: 10 s gives 4; 1 s gives 0, raised to 1.
                                n.setIconRepeat(20);
                                if (ica.isStopVibrationV2()){
                                    n.setIconRepeat((int) (ica.getStopVibrationSeconds()/2.5));
                                    if (n.getIconRepeat() ==0)
                                        n.setIconRepeat(1);
                                }

                                n.mixTextVibration = true;

                                // Without a custom icon: icon slots 23 and 12 pulses of 300 ms,
                                // 100 ms apart.
                                if (!((IncomingCallAlert) n).shouldUseCustomIcon(profileData)){
                                    n.setIconSlot2(23);
                                    n.setIconSlot3(23);

                                    n.setAddCustomVibration(false);
                                    n.setVibrateNumber(12);
                                    n.setVibrateLength(300,false);
                                    n.setVibrateDelay(100,false);
                                }
                            }
                            MessageBuilder.getInstance().buildMessages(BaseService.this.getApplicationContext(),profileData, n, musicCommands2);
                            sendBandPacket(BaseService.this, musicCommands2);
                        }
                    };

                    BluetoothHelper.runIfBandConnected(getApplicationContext(),runIfConnected,runIfDisconnected);
                    return;
                } else {
                    MessageBuilder.getInstance().buildCallMessages(bleManager,n,musicCommands);
                }
            } else {
                // A custom call icon takes the call's icon slots and the same repeat rule. On one
                // band version the call's vibration is cloned, so the type set to 1 does not
                // change the call's own object.
                if ((n instanceof IncomingCallAlert) && ((IncomingCallAlert)n).shouldUseCustomIcon(profileData)){
                    n.setIconSlots(((IncomingCallAlert)n).getIconCall());

                    n.setIconRepeat(20);
                    n.setAddCustomVibration(false);
                    if (((IncomingCallAlert)n).isStopVibrationV2()){
                        n.setIconRepeat((int) (((IncomingCallAlert)n).getStopVibrationSeconds()/2.5));
                        if (n.getIconRepeat()==0)
                            n.setIconRepeat(1);
                    }

                    if (profileData.isCallerNameShown()) {
                        n.setDisplayNotificationText(true);
                        n.setNotificationText(((IncomingCallAlert) n).getDisplayName());
                    }

                    if (verBand == ByteTables2.tableOne[82]){
                        n.setBandVibration(((IncomingCallAlert)n).getBandVibration().clone());
                        n.getBandVibration().setVibrationType((byte) 1);
                    }
                }
                // What buildMessages returns is kept as the transient text.
                n.setNotificationTextLastCleanTransient(MessageBuilder.getInstance().buildMessages(getApplicationContext(), profileData, n, musicCommands));
            }
        } else {
            if ((!profileData.isMiBandVersion3()) && (!profileData.isBand5Firmware())) {
                if (n.getPackageName().equals("com.mc.miband.incomingCall")) {
                    // 25 rounds for a call on older bands.
                    for (int add = 0; add < 25; add++) {
                        if (AppUtils.compareVersions(firmwareVersion,"5.15.1.1") >= 0) {
                            // Vibrate mode: 0 never, 1 first round only, 2 the first vibrateRepeat
                            // rounds, 3 every round. Example: mode 2 with repeat 3 vibrates in
                            // rounds 0 to 2.
                            if ((n.getVibrateMode() != 0) && (((n.getVibrateMode() == 2) && (add < n.getVibrateRepeat())) || (n.getVibrateMode() == 1 && (add <= 0))
                                    || (n.getVibrateMode() == 3))) {
                                commands.add(FirmwareCommand.forDevice(profileData));
                                commands.add(new DelayCommand(1600));
                                commands.add(HeartItem.forFirmware(firmwareVersion, new byte[]{14, flashColour[0], flashColour[1], flashColour[2],1}));
                                commands.add(new DelayCommand(callDelay));
                            }
                        } else {
                            if ((n.getVibrateMode() != 0) && (((n.getVibrateMode() == 2) && (add < n.getVibrateRepeat())) || (n.getVibrateMode() == 1 && (add <= 0))
                                    || (n.getVibrateMode() == 3))) {
                                commands.add(FirmwareCommand.forDevice(profileData));
                                commands.add(new DelayCommand(1000));
                            }
                            // Older firmware flashes every round even when it does not vibrate.
                            commands.add(HeartItem.forFirmware(firmwareVersion, new byte[]{14, flashColour[0], flashColour[1], flashColour[2],1}));
                            commands.add(new DelayCommand(1600));
                        }
                    }
                } else {
                    if (n.getInitialDelay() > 0) {
                        // Initial delay is in seconds; 3 becomes a 3000 ms header.
                        long additionalDelay = n.getInitialDelay() * 1000;
                        commands.add(new HeaderItem(additionalDelay));
                    }
                    // Vibration is skipped for mode 0, and for mode 2 when the retry count is 0.
                    if ((n.getVibrateMode() != 0) && (((n.getVibrateMode() == 2) && (musicCommands.getRetryCount() == 0)) ? false : true)) {
                        if (n.isFlashFirst()) {
                            commands.add(HeartItem.forFirmware(firmwareVersion, new byte[]{14, flashColour[0], flashColour[1], flashColour[2], 1}));
                            commands.add(new DelayCommand(endDelay));
                        }

                        // A custom pattern is read as on/off pairs; this band version ignores it.
                        if ((n.getVibratePatternMode()==1) && (verBand!=ByteTables2.fifthTable2[114])) {
                            try {
                                int a[] = parseIntList(n.getVibratePatternCustomNormalized(), customAlertString);
                                // Example: [300,200,500,0] gives on 300, off 200, on 500, off 0.
                                for (int index = 0; index < a.length; index = index + 2) {
                                    commands.add(FirmwareCommand.forDevice(profileData));
                                    commands.add(new DelayCommand(a[index]));
                                    commands.add(WeatherItem.forFirmwareVersion(profileData));
                                    commands.add(new DelayCommand(a[index + 1]));
                                }
                            } catch (Exception e){
                                Toast.makeText(this,"Invalid custom vibration pattern",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            for (int add = 0; add < n.getVibrateNumber(); add++) {
                                // This band version gets plain vibrate commands 2000 ms apart,
                                // with no stop command.
                                if (verBand==ByteTables2.fifthTable2[20]) {
                                    commands.add(FirmwareCommand.forDevice(profileData));
                                    if (add < n.getVibrateNumber() - 1) {
                                        commands.add(new DelayCommand(2000));
                                    }
                                } else {
                                    // Otherwise the first pulse opens with StartItem. Example: 3
                                    // pulses of 300 ms with a 200 ms delay give on 300, off 200,
                                    // on 300, off 200, on 300, then endDelay.
                                    if (add == 0) {
                                        commands.add(StartItem.forVersion2(firmwareVersion));
                                    } else {
                                        commands.add(FirmwareCommand.forDevice(profileData));
                                    }
                                    commands.add(new DelayCommand(n.getVibrateLength()));
                                    commands.add(WeatherItem.forFirmwareVersion(profileData));
                                    if (add < n.getVibrateNumber() - 1) {
                                        commands.add(new DelayCommand(n.getVibrateDelay()));
                                    }
                                }
                            }
                            commands.add(new DelayCommand(endDelay));
                        }
                    }

                    // Flash is skipped for mode 0, and for mode 2 when the pending count is 0.
                    if ((n.getFlashMode() != 0) && (((n.getFlashMode() == 2) && (musicCommands.getPendingCount() == 0)) ? false : true)) {
                        for (int add = 0; add < n.getFlashNumber(); add++) {
                            commands.add(HeartItem.forFirmware(firmwareVersion, new byte[]{14, flashColour[0], flashColour[1], flashColour[2], 1}));
                            // This band version flashes every 2400 ms without an off command;
                            // others use flash length, an off command and the flash delay.
                            if (verBand==ByteTables2.fifthTable2[37]){
                                if (add < n.getFlashNumber() - 1) {
                                    commands.add(new DelayCommand(2400));
                                }
                            } else {
                                commands.add(new DelayCommand(n.getFlashLength()));
                                commands.add(SleepItem.forVersion(firmwareVersion));
                                if (add < n.getFlashNumber() - 1) {
                                    commands.add(new DelayCommand(n.getFlashDelay()));
                                }
                            }
                        }
                        commands.add(new DelayCommand(endDelay));
                    }
                }
            } else {
                // Version 3/band 5 calls: 25 rounds, but a test call runs one round.
                if ((n.getPackageName().equals("com.mc.miband.incomingCall") || n.getPackageName().startsWith("incomingCallTest"))) {

                    if (n.getInitialDelay() > 0) {
                        long additionalDelay = n.getInitialDelay() * 1000;
                        commands.add(new HeaderItem(additionalDelay));

                    }

                    // A test call alerts only once
                    int end = 25;
                    if (n.getPackageName().startsWith("incomingCallTest"))
                        end = 1;

                    for (int add = 0; add < end; add++) {
                        // Remind mode: 2 the first remindFixed rounds, 0 only the first round, 1
                        // every round.
                        if (((n.getRemindMode() == 2) && (add < n.getRemindFixed())) || (n.getRemindMode() == 0 && (add <= 0))
                                || (n.getRemindMode() == 1)) {
                            if (n.getMode()==1) {
                                commands.add(new Mode2Command());
                            } else if (n.getMode()==2){
                                commands.add(new Mode4Command());
                            } else {
                                commands.add(new Mode3Command());
                            }
                            commands.add(new DelayCommand(callDelay));
                        }
                    }
                } else {

                    if (n.getInitialDelay() > 0) {
                        long additionalDelay = n.getInitialDelay() * 1000;
                        commands.add(new HeaderItem(additionalDelay));
                    }

                    // Mode 2 skips the repeated alert. Mode 1 repeats every 12 s and other modes
                    // every 2 s, repeatV2 times.
                    if (n.getMode()!=2)
                    for (int add = 0; add < n.getRepeatV2(); add++) {
                        if (n.getMode()==1) {
                            commands.add(new Mode2Command());
                            commands.add(new DelayCommand(12000));
                        } else {
                            commands.add(new Mode3Command());
                            commands.add(new DelayCommand(2000));
                        }
                    }

                    // Custom vibration is added unless this band version is excluded; each pulse
                    // may also light the LED.
                    if (n.isAddCustomVibration() && (verBand != ByteTables2.fifthTable2[72])) {
                        if (n.getVibratePatternMode()==1) {
                            try {
                                int a[] = parseIntList(n.getVibratePatternCustomNormalized(), customAlertString);
                                for (int index = 0; index < a.length; index = index + 2) {
                                    commands.add(FirmwareCommand.forDeviceOption(profileData,n.isVibrateWithLED()));
                                    commands.add(new DelayCommand(a[index]));
                                    commands.add(WeatherItem.forFirmwareVersion(profileData));
                                    commands.add(new DelayCommand(a[index + 1]));
                                }
                            } catch (Exception e){
                                Toast.makeText(this,"Invalid custom vibration pattern",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            for (int add = 0; add < n.getVibrateNumber(); add++) {
                                commands.add(FirmwareCommand.forDeviceOption(profileData,n.isVibrateWithLED()));
                                commands.add(new DelayCommand(n.getVibrateLength()));
                                commands.add(WeatherItem.forFirmwareVersion(profileData));
                                if (add < n.getVibrateNumber() - 1) {
                                    commands.add(new DelayCommand(n.getVibrateDelay()));
                                }
                            }
                        }
                    }

                }
            }
        }
        // All paths that reach here send the chain; a chain lacking key items is dropped.
        sendBandPacket(musicCommands);
    }

    /**
     * Syncs each data type that has Google Fit auto sync on, only while an account is signed in.
     * Each range runs from the type's last sync, or 240 hours back when it never ran, up to now. A
     * failure is printed and the next type still runs.
     */
    public final void syncAllData() {
        UserPreferences profileData = UserPreferences.getInstance(getApplicationContext());
        boolean activeAccount = GoogleFitSync.isSignedIn(getApplicationContext());

        if (profileData.isHeartSyncGFitAuto()) {
            GoogleFitSync googleFitSync = GoogleFitSync.getInstance();
            if (activeAccount) {

                long startTime;
                long lastSync = SyncPreferences.getLastGoogleSyncHeart(getApplicationContext());
                if (lastSync==0)
                    startTime = new Date().getTime()  - 240 * 60 * 60 * 1000;
                else
                    startTime = lastSync;

                long endTime = new Date().getTime();

                try {
                    googleFitSync.syncHeartRate(getApplicationContext(), startTime, endTime, true, true);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }
        if (profileData.isSpo2SyncGFitAuto()) {
            GoogleFitSync googleFitSync = GoogleFitSync.getInstance();
            if (activeAccount) {

                long startTime;
                long lastSync = SyncPreferences.getLastGoogleSyncSpo2(getApplicationContext());
                if (lastSync==0)
                    startTime = new Date().getTime()  - 240 * 60 * 60 * 1000;
                else
                    startTime = lastSync;

                long endTime = new Date().getTime();

                try {
                    googleFitSync.syncSpo2(getApplicationContext(), startTime, endTime, true, true);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }

        if (profileData.isStepsSyncGFitAuto()) {
            GoogleFitSync googleFitSync = GoogleFitSync.getInstance();
            if (activeAccount) {

                long startTime;
                long lastSync = SyncPreferences.getLastGoogleSyncSteps(getApplicationContext());
                if (lastSync==0)
                    startTime = new Date().getTime()  - 240 * 60 * 60 * 1000;
                else
                    startTime = lastSync;

                long endTime = new Date().getTime();

                try {
                    googleFitSync.syncSteps(getApplicationContext(), startTime, endTime, true, true);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }

        if (profileData.isSleepSyncGFitAuto()) {
            // With the morning option, sleep sync waits for the start hour. The return also skips
            // the weight sync and weight import after it.
            if (profileData.isAutoSyncDataBandMorning()){
                Calendar calendar = GregorianCalendar.getInstance();
                int currentHour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
                if (currentHour<profileData.getAutoSyncDataBandMorningHourStart()){
                    return;
                }
            }

            GoogleFitSync googleFitSync = GoogleFitSync.getInstance();
            if (activeAccount) {

                long startTime;
                long lastSync = SyncPreferences.getLastGoogleSyncSleep(getApplicationContext());
                if (lastSync==0)
                    startTime = new Date().getTime()  - 240 * 60 * 60 * 1000;
                else
                    startTime = lastSync;

                long endTime = new Date().getTime();

                try {
                    googleFitSync.syncSleep(getApplicationContext(), startTime, endTime, true, true);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }

        if (profileData.isWeightSyncGFitAuto()) {
            GoogleFitSync googleFitSync = GoogleFitSync.getInstance();
            if (activeAccount) {

                long startTime;
                long lastSync = SyncPreferences.getLastGoogleSyncWeight(getApplicationContext());
                if (lastSync==0)
                    startTime = System.currentTimeMillis()  - 240 * 60 * 60 * 1000;
                else
                    startTime = lastSync;

                long endTime = System.currentTimeMillis();

                try {
                    googleFitSync.syncWeight(getApplicationContext(), startTime, endTime, true, true);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }

        if (profileData.isWeightImportGFitAuto()) {
            GoogleFitSync googleFitSync = GoogleFitSync.getInstance();
            if (activeAccount) {

                long startTime;
                long lastSync = SyncPreferences.getLastGoogleImportWeight(getApplicationContext());
                if (lastSync==0)
                    startTime = System.currentTimeMillis()  - 240 * 60 * 60 * 1000;
                else
                    startTime = lastSync;

                long endTime = System.currentTimeMillis();

                try {
                    googleFitSync.readFitWeight(getApplicationContext(), startTime, endTime, true, true);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * Accepts a found device only when it has a non-empty name and matches the saved MAC address.
     */
    public final void onBandDeviceFound(BluetoothDevice device, boolean delayed) {
        UserPreferences profileData = UserPreferences.getInstance(getApplicationContext());
        if (device != null && device.getName() != null && !device.getName().isEmpty() && device.getAddress() != null
                && profileData != null && profileData.getMacAddress().equals(device.getAddress())) {
            BLEManager manager = bleManager;
            if (manager != null) {
                manager.setDevice(device);
                // Scanning stops once the band is found.
                BleScanner.getInstance().stopScan();
                // Release whoever is waiting for the connection
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getBleManager(BaseService.this) != null && getBleManager(BaseService.this).connectLatch != null) {
                            try {
                                if (getBleManager(BaseService.this).connectLatch.getCount() > 0L) {
                                    getBleManager(BaseService.this).connectLatch.countDown();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }, delayed ? 6000L : 200L);
            }
        }
    }

    /**
     * Unbinds both service binders under this class name, then sends an empty TimedMessage to the
     * notification service. A RemoteException is ignored. bleManager and both binders must be
     * non-null.
     */
    public final void unregisterListeners() {
        bleManager.notificationServiceBinder.unbind(BaseService.class.getSimpleName());
        bleManager.secondaryServiceBinder.unbind(BaseService.class.getSimpleName());
        try {
            bleManager.notificationServiceBinder.service.receiveMessage(new TimedMessage());
        } catch (RemoteException e) {

        }
    }

    /**
     * With a connected band and phone-lost minutes above 0, the handler runs isScanning and then
     * onConnectAttempt.
     */
    public final void resetDeviceState() {
        if (bleManager!=null)
            if (bleManager.isConnected())
                if (UserPreferences.getInstance(getApplicationContext()).getPhoneLostMinutes()>0){
                    bleManager.deviceHandler.isScanning(bleManager);
                    bleManager.deviceHandler.onConnectAttempt(bleManager);
                }
    }

    /**
     * Google Fit sync, at most once per period unless forced; synchronized against itself.
     */
    public final synchronized void syncIfNeeded(boolean forceSync) {
        UserPreferences profileData = UserPreferences.getInstance(getApplicationContext());

        if (ApplicationMC.isRestricted())
            return;

        if (!profileData.isGoogleFitSyncActive())
            return;

        // A 40 s slack lets an alarm fire slightly early. Example: a 3,600,000 ms period runs once
        // 3,560,000 ms have passed.
        if (!forceSync)
            if (System.currentTimeMillis() - SyncPreferences.getLastGFitAutoSync(getApplicationContext())<profileData.getGfitAutoSyncPeriod()-40000){
                return;
            }

        if (bleManager!=null){
            // The stamp is written before the sync, so a failing sync is not retried before the
            // next period.
            SyncPreferences.setLastGFitAutoSync(getApplicationContext(), System.currentTimeMillis());
            syncAllData();
        }
    }

    public final void rescheduleReminder(String reminderKey, boolean sync, boolean cancelSync) {
        // The "test" key also removes notification 16.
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

        // cancelSync stops the band alert even when no reminder is stored under the key.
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
        am.cancel(pi);
        // Everything below needs the ButtonDataTables check to differ from its entry; otherwise
        // only a proOnly toast is shown and the alarm stays cancelled.
        if (new ButtonDataTables().refreshStatus(this, false) != ButtonDataTables.firstBlob[32]) {
            long nextTime = reminder.getNextAlarmTime();
            // A next time above 0 shows the notification (unless silent) and arms the alarm.
            // Without one, reminders with remind mode 1 are set active and all others are removed.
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
            Intent intent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
            intent.putExtra("type", "ac297f5f-7359-43e3-8205-a31e789edccf");
            intent.putExtra("reminderId", UserPreferences.getInstance(getApplicationContext()).getReminderKey(reminder));
            intent.putExtra("reminder", (Parcelable) reminder);
            // The main process gets the reminder in its new state.
            dispatchIntent(intent);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Dismisses a reminder: its band alert stops, notification 16 goes, and then it is set active
     * (remind mode 1) or removed.
     */
    public final void fireReminder(String reminderKey, boolean forceValidate) {
        Reminder reminder = null;
        if (UserPreferences.getInstance(getApplicationContext()) != null) {
            reminder = UserPreferences.getInstance(getApplicationContext()).getMRemindersToNotify().get(reminderKey);
        }

        if (bleManager != null) {
            bleManager.cancelReminderAlert(reminder, false, false);
        }

        boolean updated = false;

        // forceValidate on a repeating reminder stamps today, so wasFiredToday reports it as done
        // for today.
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
        // The last-fired key is cleared, so dismissLastReminder will not repeat this.
        address = null;
        int typeByTable = new ByteTables().resolveWithTable(this);
        // The ByteTables check gates the state change; a match only shows a proOnly toast.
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
                    Toast.makeText(getApplicationContext(), StringTable.proOnly, Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (updated) {
            Intent intent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
            intent.putExtra("type", "ac297f5f-7359-43e3-8205-a31e789edccf");
            intent.putExtra("reminderId", UserPreferences.getInstance(getApplicationContext()).getReminderKey(reminder));
            intent.putExtra("reminder", (Parcelable) reminder);
            dispatchIntent(intent);

            // Only the remind-mode-1 path pushes the reminder and sends this action.
            AppUtils.sendAction(getApplicationContext(), "10015");
        }
    }

    public final void dismissLastReminder() {
        // Dismisses the reminder triggerReminder fired last, if any.
        if (address != null) {
            fireReminder(address, false);
        }
    }

    /**
     * Fires one reminder: it is pushed to the main process when its alarm is enabled, remembered
     * for dismissal, rescheduled if repeating, and sent to the band.
     */
    public final void triggerReminder(String extraAlarmId) {
        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
        if (preferences == null) return;
        Reminder reminder = preferences.getMRemindersToNotify().get(extraAlarmId);
        if (reminder == null) {
            return;
        }
        // The map key is stored on the reminder, so later handling knows it.
        reminder.setKey(extraAlarmId);
        // A reminder already done is not fired.
        if (reminder.isDone())
            return;
        if (reminder.isAlarmEnabled()) {
            Intent intent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
            intent.putExtra("type", "ac297f5f-7359-43e3-8205-a31e789edccf");
            intent.putExtra("reminderId", extraAlarmId);
            intent.putExtra("reminder", (Parcelable) reminder);
            dispatchIntent(intent);
        }
        // remembered so that the next dismissal can target this reminder
        address = extraAlarmId;
        if (reminder.isRepeating()) {
            // sync true, cancelSync false: the next time is armed without stopping the alert being
            // sent now.
            rescheduleReminder(extraAlarmId, true, false);
        }
        // The Reminder itself is the notification rule sent to the band.
        dispatchWithoutForce(reminder);
    }

    public final void scheduleAlarm(int timerType) {
        TimerReminder reminder = TimerReminder.getTimerForButton(getApplicationContext(), timerType);
        // A disabled timer is not armed; one already armed is not cancelled here.
        if (!reminder.isDisabled())
            AppUtils.scheduleAlarm(getApplicationContext(), reminder.getNextTime(), createTimerPendingIntent(getApplicationContext(), timerType));
    }

    /**
     * Cancels every alarm the service arms, after dismissing the last reminder. bleManager must be
     * non-null, since its intents are read without a check.
     */
    public final void cancelAllAlarms() {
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
        // Smart alarm slots 0 to 8 and 100 are cancelled one by one.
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
        // Every createTimerIntent value matches the same slot, so these three calls cancel one
        // alarm.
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
     * Both calls match the same slot, since timerNumber is only an extra.
     */
    public final void cancelSyncAlarms() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = createTimerIntent(1);
        am.cancel(pi);
        pi = createTimerIntent(2);
        am.cancel(pi);
    }

    public final void cancelSyncAlarm(int type) {
        // Any type matches the one workout assistance timer slot.
        PendingIntent pi = createTimerIntent(type);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    public final void dispatchIntent(Intent intent) {
        // Goes out without waiting for the main process reply.
        sendBroadcastSafely(getApplicationContext(), intent);
    }

    /**
     * Sends a plain title and text to the band on one of three paths: a queued, ignored task for
     * one device kind, full message building for another, or direct packets chosen by band
     * capability.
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

        // Icon slots -1 for this message.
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
            // Latches of a BandBleController are reset before direct writes.
            BandCallback1 router = manager.bandCallback;
            if (router instanceof BandBleController) {
                ((BandBleController) router).resetLatches(manager);
            }
            // Workout-capable bands take a command list; Bip-compatible bands take one packet;
            // other bands take one formatted message.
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
     * Type 22 under request code 22, action "autoBackup".
     */
    public final PendingIntent getAutoBackupIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", 22);
        intent.setAction("autoBackup");
        return PendingIntent.getBroadcast(getApplicationContext(), 22, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final void scheduleAutoBackup() {
        // 172800000 ms is 48 hours. The base is the later of the last backup and now minus 48 h,
        // then 48 h are added.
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
        if (nextRunDate.getTimeInMillis() < new Date().getTime()) {
            nextRunDate.add(Calendar.DAY_OF_YEAR, 1);
        }
        // scheduleAlarmIfRecent arms the backup slot at that time.
        AppUtils.scheduleAlarmIfRecent(getApplicationContext(), nextRunDate.getTimeInMillis(), getAutoBackupIntent());
    }

    public final void scheduleGFitSync() {
        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
        // No Google Fit alarm in restricted mode, with sync off, or with a period of 0.
        if (ApplicationMC.isRestrictedMode() || !preferences.isGoogleFitSyncActive() || preferences.getGfitAutoSyncPeriod() == 0) {
            return;
        }
        long nextRunTime = SyncPreferences.getNextAutoGFitSyncTime(getApplicationContext());
        // A stored future time is kept; otherwise the next run is now plus the period.
        if (nextRunTime < new Date().getTime()) {
            nextRunTime = new Date().getTime() + preferences.getGfitAutoSyncPeriod();
            if (preferences.isSleepingTime()) {
                // A run inside the weekday or weekend sleep window moves to the hour after
                // sleeping ends. Example: sleeping ends at 07:00, so the run goes to 08:00, a day
                // later if that has passed.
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
            // The new time is stored, so the next call reuses it.
            SyncPreferences.setNextAutoGFitSyncTime(getApplicationContext(), nextRunTime);
        }

        if (nextRunTime > 0) {
            AppUtils.scheduleAlarmIfRecent(getApplicationContext(), nextRunTime, getAutoSyncGFitIntent());
        }
    }

    public final PendingIntent getAutoSyncGFitIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        // Type 17 under request code 17.
        intent.putExtra("type", 17);
        intent.setAction("autoSyncGFit");
        return PendingIntent.getBroadcast(getApplicationContext(), 17, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final PendingIntent getAutoRefreshWidgetIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        // Type 8 under request code 8.
        intent.putExtra("type", 8);
        intent.setAction("autoRefreshWidget");
        return PendingIntent.getBroadcast(getApplicationContext(), 8, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Backup of settings and data. Without silent it is skipped when backup is off or the last one
     * is under 48 h old; in that case the next one is re-armed unless backup is off.
     */
    public final void runBackupInBackground(boolean silent, boolean driveBackupOnly) {
        if (!silent) {
            UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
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

                // Settings are written only when they differ from the defaults: JSON without local
                // fields, encoded by JsonSerializer, into settingsv2.bak. Any failure is
                // swallowed.
                if (preferences.hasNonDefaultSettings(getApplicationContext())) {
                    try {
                        encryptionHelper = new JsonSerializer();
                        FileEntry file = BackupStorage.refreshDocument(getApplicationContext(), "settingsv2.bak");

                        String backupContent = UserPreferences.getGsonExcludeLocalFields().toJson(preferences);
                        os = getContentResolver().openOutputStream(file.getUri());
                        try {
                            backupContent = encryptionHelper.encode(new String(backupContent.getBytes()));
                            // A null or empty encoding leaves the file empty.
                            if (backupContent != null && !backupContent.equals("")) {
                                os.write(backupContent.getBytes());
                            }
                        } finally {
                            os.close();
                        }
                    } catch (Exception e) {
                    }
                }

                Bundle extras = new Bundle();
                extras.putInt("mode", 3);
                // The content provider call with mode 3 runs on the worker thread.
                ContentProviderDB.callWithRetry(getApplicationContext(), ContentProviderDB.contentUri, "7ab30fc9-8c51-4ce1-9067-d2bd30192053", null, extras);

                // Stamped after the backup, so the 48-hour check counts from here; the next alarm
                // is armed from this stamp.
                SyncPreferences.setLastAutoBackup(getApplicationContext(), System.currentTimeMillis());
                AppUtils.sendAction(getApplicationContext(), "3d836646-14ce-4ce9-8e09-686f29b997f7");
                scheduleAutoBackup(BaseService.this);
                // Drive upload needs a signed-in account; otherwise a toast asks the user to sign
                // in.
                if (preferences.isEnableBackupGDrive2()) {
                    if (!DriveBackupHelper.getInstance().isSignedIn(getApplicationContext())) {
                        try {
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
        // Not silent and not Drive-only.
        runBackupInBackground(silent, false);
    }

    public final void resetBle() {
        if (bleManager != null) {
            // Used while a workout takes heart rate from the band.
            bleManager.startNotifications();
        }
    }

    public final void cancelDailyAlarm() {
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(createTimerDisplayIntent());
    }

    public final void cancelBleAlarm() {
        // The band locker re-lock alarm is cancelled only when a manager exists.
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

    /**
     * Cancels the heart monitor and alive alarms, and the manager's optimize and heart check
     * alarms when a manager exists.
     */
    public final void cancelBandAlarms() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(getHeartMonitorIntent());
        am.cancel(getHeartMonitorAliveIntent());
        if (bleManager != null) {
            am.cancel(bleManager.createOptimizeIntent());
            am.cancel(bleManager.createHeartCheckIntent(0L, 0));
        }
    }

    public final void registerCalendarReceiver() {
        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
        if (preferences != null && preferences.isCalendarReminderEnabled()
                && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_CALENDAR") == 0) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PROVIDER_CHANGED");
            filter.addDataScheme("content");
            filter.addDataAuthority("com.android.calendar", null);
            try {
                registerReceiver(calendarReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks whether the notification listener runs in this process; if it does not, its component
     * is disabled and enabled again.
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
            ComponentName serviceName = new ComponentName(this, NotificationService50.class);
            // Only an entry in this process counts.
            if (serviceInfo.service.equals(serviceName) && serviceInfo.pid == android.os.Process.myPid()) {
                running = true;
            }
        }
        if (!running) {
            toggleNotificationService();
        }
    }

    /**
     * Ends the power nap and records it as sleep. A nap started within the last 30 minutes records
     * its real length when over 4 minutes; otherwise the configured nap minutes ending now are
     * recorded.
     */
    public final void endObbeLia() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(getObbeLiaFinishIntent());

        UserPreferences preferences = UserPreferences.getInstance(getApplicationContext());
        if (preferences.getLastObbeLiaStart() > (System.currentTimeMillis() - 1800000L)) {
            // Example: a start 20 minutes ago gives 20 and is recorded; 3 minutes is not.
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

        if (!preferences.isObbeLiaSilenceModeDisable()) {
            // Silence mode returns to 0 unless that option is disabled.
            preferences.setMode(0);
        }

        Intent intent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
        intent.putExtra("type", "cd20329b-c0ac-44ad-927d-e8375bf8c77b");
        intent.putExtra("obbeLia", preferences.isObbeLia());
        intent.putExtra("mode", preferences.getMode());
        dispatchIntent(intent);

        AppUtils.sendAction(getApplicationContext(), "6ac89796-deec-4c45-8cce-0bdbc55e86fe");
        AppUtils.sendAction(getApplicationContext(), "282c7d6c-bde4-4811-b849-81f41c14cff2");
        notifyReminderDefault();

        // An extra action is sent when this ByteTables value matches its table entry.
        if (new com.mc.miband1.helper.ByteTables().getValue(getApplicationContext()) == com.mc.miband1.helper.ByteTables.firstTable[80]) {
            AppUtils.sendAction(getApplicationContext(), AppEndpoints.decodeString3());
        }
    }

    /**
     * Resets the button timer: enabled, next time 0, alarm cancelled.
     */
    public final void clearAlarm(int type) {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        TimerReminder timerReminder = TimerReminder.getTimerForButton(getApplicationContext(), type);
        timerReminder.setDisabled(false);
        timerReminder.setNextTime(0L);
        PendingIntent pb = createTimerPendingIntent(getApplicationContext(), type);
        am.cancel(pb);
    }

    public final void sendBandPacket(TaskChain task) {
        // A chain lacking key items is dropped; any exception from the manager is swallowed.
        if (task.lacksKeyItems()) {
            return;
        }
        try {
            bleManager.shouldNotify(task);
        } catch (Exception e) {
        }
    }
    /**
     * Base interval of the heart monitor alive check, in ms.
     */
    protected static final long SCHEDULE_DURATION_HEARTBEAT = 10000;

    /**
     * A second manager reference, separate from bleManager, read by scheduleHeartMonitorCheck,
     * applyReminderInterval and restartLocationService.
     */
    public BLEManager mBleManager;

    /**
     * Each constant below is both the "type" extra and the request code of its PendingIntent.
     */
    private static final int REMINDER_ID = 7;

    private static final int REMINDER_LATENCY_ID = 4;

    private static final int PHONE_LOST_ID = 5;

    protected static final int HEART_MONITOR_ID = 9;

    protected static final int HEART_MONITOR_ALIVE_ID = 10;

    private static final int TYPE_33_ID = 33;

    private static final int TYPE_55_ID = 55;

    public static final int POWER_NAP_FINISH = 16;

    public static final int REMINDER_WAKEUP = 56;

    /**
     * Arms the alive check 10 s from now minus the manager's last write time. Example: a 3 s write
     * gives 7 s.
     */
    public final void scheduleHeartMonitorCheck(){
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if(ApplicationMC.isRestrictedMode()) {
            return;
        }

        PendingIntent aliveSender = getHeartMonitorAliveIntent();
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Turning the alive check off also cancels one already armed.
        if (!userPreferences.isHeartMonitorAliveEnabled())
        {
            am.cancel(aliveSender);
            return;
        }

        long lastDuration = 0;
        // A known manager that is not connected leaves the check unarmed; with no manager it is
        // armed at the full 10 s.
        if(mBleManager != null) {
            lastDuration = mBleManager.getLastWriteDuration();
            if(mBleManager != null){
                if(!mBleManager.isConnected()){
                    return;
                }
            }
        }
        AppUtils.scheduleAlarm(getApplicationContext(), System.currentTimeMillis() + SCHEDULE_DURATION_HEARTBEAT - lastDuration, aliveSender);
    }

    public final PendingIntent getHeartMonitorAliveIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", HEART_MONITOR_ALIVE_ID);
        intent.setAction("heartMonitorAlive");
        return PendingIntent.getBroadcast(getApplicationContext(), HEART_MONITOR_ALIVE_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final PendingIntent getHeartMonitorIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", HEART_MONITOR_ID);
        intent.setAction("heartMonitor");
        return PendingIntent.getBroadcast(getApplicationContext(), HEART_MONITOR_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final PendingIntent getBroadcastIntentType33() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", TYPE_33_ID);
        intent.setAction("5c157a32-c21d-4cca-b8cf-418c8144919d");
        return PendingIntent.getBroadcast(getApplicationContext(), TYPE_33_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent getBroadcastIntentType55() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", TYPE_55_ID);
        intent.setAction("fb2dab3c-e2a5-49f9-b22e-fe1ed4da0314");
        return PendingIntent.getBroadcast(getApplicationContext(), TYPE_55_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * snoozeMode is only an extra, so both values share one slot.
     */
    public final PendingIntent getReminderWakeupIntent(boolean snoozeMode) {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", REMINDER_WAKEUP);
        intent.putExtra("snoozeMode", snoozeMode);
        intent.setAction("reminderWakeup");
        return PendingIntent.getBroadcast(getApplicationContext(), REMINDER_WAKEUP, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Pre-alarm slot; the extra marks it as the latency alarm.
     */
    public final PendingIntent getReminderLatencyIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", REMINDER_LATENCY_ID);
        intent.putExtra("wakeUpLatency", true);
        intent.setAction("reminderLatency");
        return PendingIntent.getBroadcast(getApplicationContext(), REMINDER_LATENCY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final PendingIntent getObbeLiaFinishIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", POWER_NAP_FINISH);
        intent.setAction("obbeLiaFinish");
        return PendingIntent.getBroadcast(getApplicationContext(), POWER_NAP_FINISH, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final PendingIntent getPhoneLostIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", PHONE_LOST_ID);
        intent.setAction("phoneLost");
        return PendingIntent.getBroadcast(getApplicationContext(), PHONE_LOST_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final PendingIntent getCustomReminderIntent(String reminder){
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        intent.putExtra("type", REMINDER_ID);
        intent.putExtra("reminder", reminder);

        intent.setData(Uri.parse("custom://" + reminder));

        intent.setAction("reminder " + reminder);
        return PendingIntent.getBroadcast(getApplicationContext(), REMINDER_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final void startLocationTracking(){
        // Started as a foreground service with a boolean flag extra.
        Intent intentBle = new Intent(this, NotifyLocationService.class);
        intentBle.putExtra("be13221b-cbc0-4d0c-adf2-1425ca0884b6", true);
        ContextCompat.startForegroundService(BaseService.this, intentBle);
    }

    public void notifyReminder(String reminder)
    {
        // null shows the default status text.
        handleNotification(reminder, false);
    }

    public void notifyReminderDefault()
    {
        notifyReminder(null);
    }

    public final void restartLocationService(int phoneBatteryLevel, boolean wifiGpsStatus){

        WorkoutManager.getInstance(mBleManager);
        // The location service restarts with the battery level and the Wi-Fi/GPS flag.
        Intent intentBle = new Intent(this, NotifyLocationService.class);
        intentBle.putExtra("7b09203f-1a62-40e4-9c39-d1df6f527ed0", phoneBatteryLevel);
        intentBle.putExtra("9b3fe8b2-30e6-4f78-8e68-7179cadb7858", wifiGpsStatus);
        ContextCompat.startForegroundService(BaseService.this, intentBle);
    }

    /**
     * Disables and re-enables the notification listener component without killing the app.
     */
    public final void toggleNotificationService() {
        ComponentName receiver = new ComponentName(this, NotificationService50.class);
        PackageManager pm = getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Applies the phone-lost check. With 0 minutes it may reset phone control and sends the stop
     * action. Otherwise it schedules a band read and arms the check alarm, and the minutes are
     * always broadcast.
     */
    public final void applyReminderInterval(boolean resetPhoneControl){
        PendingIntent phoneLostSender = getPhoneLostIntent();
        int timeInMinutes = UserPreferences.getInstance(getApplicationContext()).getPhoneLostMinutes();
        if (timeInMinutes == 0)
        {
            if (resetPhoneControl)
            {
                if(mBleManager != null) {
                    mBleManager.resetPhoneControl();
                }
            }
            AppUtils.sendAction(getApplicationContext(), "e1fa6006-3e32-44f4-9205-d04946650a9d");
        }
        else
        {
            int m = timeInMinutes;
            long lastSteps = 0;
            if(mBleManager != null){
                lastSteps = mBleManager.getLastSteps();
            }
            // The read is one minute after the alarm, less lastSteps. Example: 5 minutes and
            // lastSteps 0 give a read at +6 min and the alarm at +5 min.
            long scheduledAt = new Date().getTime() + ((m + 1) * 60 * 1000) - lastSteps;

            if(mBleManager != null){
                mBleManager.readAt(scheduledAt);
            }

            int seconds = 60 * timeInMinutes;
            long l = System.currentTimeMillis() + seconds * 1000;
            AppUtils.scheduleAlarm(getApplicationContext(), l, phoneLostSender);
        }

        Intent intent = AppUtils.buildActionIntent("7f0d3495-4a8f-4fc7-b6ca-08f7bafe6a59");
        intent.putExtra("minutes", timeInMinutes);
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);
    }

    public final void sendTestColorCommand(byte iconId, byte colorId, byte mode4_0, boolean isVibration)
    {
        List<ActionItem> tasks = new ArrayList<>();
        ActionItem task;
        // Packet {14, red, green, blue, vibrate 1 or 0}; setColor passes the colour bytes in that
        // order.
        task = HeartItem.forFirmware(UserPreferences.getInstance(getApplicationContext()).getName(), new byte[]{14, iconId, colorId, mode4_0, isVibration?(byte) 1:(byte) 0});
        tasks.add(task);
        NotificationRule rule = new NotificationRule();
        // A one-off test rule that never repeats.
        rule.setRemindMode(NotificationRule.MODE_NEVER);
        rule.setIconSlots(1);
        rule.setAppName("testColor");
        rule.setDisplayTitle("testColor");
        rule.setType(0);
        rule.setDisabled(false);
        TaskChain taskChain = new TaskChain(rule, tasks);

        // A null bleManager raises NullPointerException here and is shown as "not paired". An NPE
        // thrown inside shouldNotify gets the same toast.
        try {
            bleManager.shouldNotify(taskChain);
        }
        catch (NullPointerException exception)
        {
            Toast.makeText(getApplicationContext(), "MiBand not paired", Toast.LENGTH_SHORT).show();
        }
    }

    public final void sendTestColorV2Command()
    {
        List<ActionItem> tasks = new ArrayList<>();
        Mode3Command task;
        task = new Mode3Command();
        tasks.add(task);
        NotificationRule rule = new NotificationRule();
        rule.setAppName("testColorV2");
        rule.setDisplayTitle("testColorV2");
        rule.setType(1);
        rule.setDisabled(false);
        // Same test flow for the type-1 command; a null manager shows a toast.
        TaskChain taskChain = new TaskChain(rule, tasks);

        try {
            bleManager.shouldNotify(taskChain);
        }
        catch (NullPointerException exception)
        {
            Toast.makeText(getApplicationContext(), "Xiaomi MiBand not paired", Toast.LENGTH_SHORT).show();
        }
    }

    public final void rescheduleTimedAlarm(int groundTimerId, boolean groundTimerLatency) {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (userPreferences == null) {
            return;
        }
        // With timers off it returns before the cancel, so an armed timer stays.
        if (!userPreferences.isTimerEnabled()) {
            return;
        }

        PendingIntent groundTimerSender = createTimerIntent(groundTimerId);

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(groundTimerSender);

        long nextGroundTimer = userPreferences.getNextTimerTime();
        // Timer 2 reads its own next time; any other id reads the first timer's.
        if(groundTimerId == 2){
            nextGroundTimer = userPreferences.getNextSecondTimerTime();
        }

        // Fire slightly early to compensate for alarm latency
        if (groundTimerLatency && !userPreferences.isTimerExact()) nextGroundTimer -= 200L;

        if (nextGroundTimer > 0)
        {
            AppUtils.scheduleAlarm(getApplicationContext(), nextGroundTimer, groundTimerSender);
        }
    }

    /**
     * Re-arms the display timer from its saved time; 0 leaves it cancelled.
     */
    public final void rescheduleStandardAlarm() {
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (userPreferences == null) {
            return;
        }
        if (!userPreferences.isTimerEnabled()) {
            return;
        }

        PendingIntent groundTimerSender = createTimerDisplayIntent();

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(groundTimerSender);

        long nextGroundTimer = userPreferences.getNextStandardTimerTime();

        if (nextGroundTimer > 0)
        {
            AppUtils.scheduleAlarm(getApplicationContext(), nextGroundTimer, groundTimerSender);
        }
    }

    /**
     * Releases the service wake lock if held; errors are ignored.
     */
    public final void releaseWakeLock()
    {
        try {
            if(wakeLock != null){
                if(wakeLock.isHeld()){
                    wakeLock.release();
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate() {
        // Sets the app context reference, loads purchase strings and applies the foreground choice
        // before the manager is built. Then registers every receiver and creates the analytics
        // tracker last.
        super.onCreate();

        ApplicationMC.contextReference = new WeakReference<>(getApplicationContext());

        StringTable.loadPurchaseStrings(this);

        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

        // Run as foreground service unless it is disabled in the preferences
        if (userPreferences == null || userPreferences.isForegroundService()) {
            Notification notification = NotificationBuilder2.getInstance().buildNotification(getApplicationContext(), null, null);
            if (notification == null)
                notification = NotificationBuilder2.getInstance().buildGenericNotification(getApplicationContext());
            startForeground(15, notification);
        } else {
            stopForeground(true);
        }

        if (userPreferences != null)
            ApplicationMC.stepsMaxDaily = userPreferences.getStepsMaxDaily();

        try {
            // Migrations run only when none are running and the database is not ready; failures
            // are swallowed.
            if (!DatabaseMigrator.getInstance().isRunning() && !DatabaseMigrator.getInstance().isDatabaseReady())
                DatabaseMigrator.getInstance().runMigrations(getApplicationContext(), true);
        } catch (Exception ex) {
        }

        lastConnectTime = System.currentTimeMillis();

        try {
            // A failed construction leaves bleManager null; onStartCommand tries again.
            bleManager = new BLEManager(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        IntentFilter intentMainServiceFilter = new IntentFilter();
        intentMainServiceFilter.addAction("96cee6ec-9615-486f-a1c8-d2c2b91a30a9");
        intentMainServiceFilter.addAction("17cf8df6-0727-4b0c-acd9-94d989ce88e7");
        intentMainServiceFilter.addAction("9628d5bd-77e6-4554-bdc8-b20df6ea2694");
        intentMainServiceFilter.addAction("f2fdb19c-3f9b-493e-9d3d-7596cb134017");
        intentMainServiceFilter.addAction("cfffc601-57cd-4c74-9074-b2048ad0f653");
        intentMainServiceFilter.addAction("87b24061-40b3-46f3-9713-cc4a58c5abdb");
        intentMainServiceFilter.addAction("cd660b8a-b49e-4635-bdff-7a0d8272f940");
        intentMainServiceFilter.addAction("eb87d409-78f7-4c02-ba7b-65aafbe2d14f");
        intentMainServiceFilter.addAction("610f6425-d886-4603-a643-127b5b2fc981");
        intentMainServiceFilter.addAction("25e2dc3e-a50e-422d-bd2b-0006e4e5c992");
        intentMainServiceFilter.addAction("7c0b7c66-a145-4610-b988-bc2a1c1879bf");
        intentMainServiceFilter.addAction("88ccb088-2f8f-4f5c-9d48-48badc4b492d");
        intentMainServiceFilter.addAction("0c458614-a548-44e5-8fb0-aaf44be947c4");
        intentMainServiceFilter.addAction("a57aeef5-1a99-4874-a126-1f2de948240f");
        intentMainServiceFilter.addAction("dd654927-c6ab-4439-a55f-13ce7e4c0534");
        intentMainServiceFilter.addAction("227d42d5-9da0-4436-b838-caf2d599f2f9");
        intentMainServiceFilter.addAction("7c1675bd-6d19-4cf4-9d6e-366bb3efd255");
        intentMainServiceFilter.addAction("5533acf8-a035-45c2-bd70-ed7546552523");
        intentMainServiceFilter.addAction("9054be3e-a621-4d06-ad21-3a2203340c6a");
        intentMainServiceFilter.addAction("ef2491ea-f6d6-4f4c-9efa-bdcafe7f6a2a");
        intentMainServiceFilter.addAction("1ea48d42-3e4d-4417-96af-7eb61dca94cf");
        intentMainServiceFilter.addAction("48719a3b-c475-45d0-b9f0-608369ff9891");
        intentMainServiceFilter.addAction("0e5c18cd-4802-44e1-a493-a52fe814f6e6");
        intentMainServiceFilter.addAction("c8de6438-206e-4dc7-83ba-e402c7a1d2b4");
        intentMainServiceFilter.addAction("10661422-608e-4bfb-834b-d81444406c6c");
        intentMainServiceFilter.addAction("4148cf14-f03e-4f27-916c-9cd4d404ef50");
        intentMainServiceFilter.addAction("b889f1fc-d637-4d7b-b1c9-e719d0a51e04");
        intentMainServiceFilter.addAction("998806ff-c8ea-45cb-8e07-57f899f77cbe");
        intentMainServiceFilter.addAction(StringTable.getServiceAction1());
        intentMainServiceFilter.addAction("86e57da5-cbf5-4122-b9ea-00f8d8cbf368");
        intentMainServiceFilter.addAction("efc10361-35af-4bcf-b0ae-93530b14d1a4");
        intentMainServiceFilter.addAction("d0914ad4-be9e-4112-9911-2ef3a975368e");
        intentMainServiceFilter.addAction("3ab83e9a-1c3a-4dd8-9915-94cf5ef1e06e");
        intentMainServiceFilter.addAction("42ab80f8-ab82-48eb-b584-4db2f4f6a3a3");
        intentMainServiceFilter.addAction("377ac2ff-1a6d-4d00-a78e-f3742684f03b");
        intentMainServiceFilter.addAction("88dbb40c-51c7-4ea6-8b3a-90fa37d2e97a");
        intentMainServiceFilter.addAction("75785c74-c6d4-44b4-82f1-a70f483fecf6");
        intentMainServiceFilter.addAction("b36bdad2-6eaa-49a2-956e-9f6eef1f013a");
        intentMainServiceFilter.addAction("02ebb727-ee04-4038-ae30-510646336fa7");
        intentMainServiceFilter.addAction("6afddb33-9ec7-48a5-b644-05f55746cb41");
        intentMainServiceFilter.addAction("8712ac63-1003-4bd1-b457-16e5ce5596ca");
        intentMainServiceFilter.addAction("9907f9fc-a09f-48ca-aca4-87acbe88d254");
        intentMainServiceFilter.addAction("4f2c731a-353d-4ff9-bbe0-115bb473122c");
        intentMainServiceFilter.addAction("0ff8f49d-a789-446b-8e43-4eba80128662");
        intentMainServiceFilter.addAction("31c0b9ed-26c6-4e70-92e8-248740cc8b6e");
        intentMainServiceFilter.addAction("a3d650c2-4af1-4805-bc60-b71e6db0f765");
        intentMainServiceFilter.addAction("1872046a-f570-474d-bc92-7eb92a692330");
        intentMainServiceFilter.addAction("a24389ea-8304-47e8-a98c-297e257a9543");
        intentMainServiceFilter.addAction("ef7bbed1-9618-49d4-9355-fb8132b5551a");
        intentMainServiceFilter.addAction("199f1c71-201b-4416-9ee3-3143d217fe1e");
        intentMainServiceFilter.addAction("3a77e6fd-55b8-4fcf-91be-c68ec57617e2");
        intentMainServiceFilter.addAction("c76c9f65-1e7a-473b-84c7-cad3d338c765");
        intentMainServiceFilter.addAction("0a0a2b5f-cfb3-4f5b-8e99-9d5f986d00ac");
        intentMainServiceFilter.addAction("30b95bac-e1ae-422f-bb1c-aa0c783e22a0");
        intentMainServiceFilter.addAction("0ca3e437-f277-4dca-bf64-1115d4f3f4e6");
        intentMainServiceFilter.addAction("2d91b314-a0b6-47e3-ba9f-672afaf076b4");
        intentMainServiceFilter.addAction("b7649611-1040-4d7a-87da-f74b6cc32c4c");
        intentMainServiceFilter.addAction("b510b092-10fd-424c-828c-7d2dfebed3d6");
        intentMainServiceFilter.addAction("506b06ba-d11b-468d-8933-17dd8e0e589b");
        intentMainServiceFilter.addAction("78e3e130-6554-44f9-ba18-599d217b23e5");
        intentMainServiceFilter.addAction("b4524645-cbeb-443b-baf7-77e2aa17bf02");
        intentMainServiceFilter.addAction("3e03d29c-f701-4738-8665-2883d16b58d4");
        intentMainServiceFilter.addAction("e1404245-18e9-462d-8434-5bb13f6ef4ac");
        intentMainServiceFilter.addAction("e60efbbd-90c9-4595-b941-7f022f66a8d3");
        intentMainServiceFilter.addAction("2666bb07-d535-4500-b528-700ffb0eab36");
        intentMainServiceFilter.addAction("0941dae2-4232-43e2-892f-98c94124cf8e");
        intentMainServiceFilter.addAction("825bec5e-453d-449d-920c-f93f26e81d44");
        intentMainServiceFilter.addAction("7920dfc5-f412-43aa-a0cb-8514c9b2693a");
        intentMainServiceFilter.addAction("5844661a-5d96-4dc8-b95d-68df19568a3e");
        intentMainServiceFilter.addAction("1d4a4264-4550-4bf9-b7fa-7019f967054d");
        intentMainServiceFilter.addAction("d4586e7f-5f60-4052-9af7-f3fe682a242d");
        intentMainServiceFilter.addAction("a7cbd353-79b9-4dd7-ab92-431be2f27fdb");
        intentMainServiceFilter.addAction("a0014b55-271c-4227-95f1-2930d4c0641d");
        intentMainServiceFilter.addAction("ba9e1de4-242f-4866-be44-41d01e7db3b9");
        intentMainServiceFilter.addAction("b860f6bf-5ef4-4d93-9479-1461dc2e41ff");
        intentMainServiceFilter.addAction("538ac622-143d-400d-8c45-96f9c75e84c7");
        intentMainServiceFilter.addAction("8e7b1312-54da-4994-96ef-cb3aa44efd41");
        intentMainServiceFilter.addAction("e2264656-9d46-458b-9968-29c2b169a17a");
        intentMainServiceFilter.addAction("2bc18c84-9bb1-44bf-bc1a-8628bf52342b");
        intentMainServiceFilter.addAction("3274c811-0477-444d-be23-e8e7dae06ec4");
        intentMainServiceFilter.addAction("a46fd16a-7a69-4b89-b078-8be710273db0");
        intentMainServiceFilter.addAction("4b98eb04-9c5c-4f22-bdb2-4a63165d48f6");
        intentMainServiceFilter.addAction("80f5c61b-4088-4cf0-b73e-aa198d8f2933");
        intentMainServiceFilter.addAction("2ca92a35-8a87-44df-9557-079a0860d60d");
        intentMainServiceFilter.addAction("5a405229-b804-4997-8e20-38f99df54b61");
        intentMainServiceFilter.addAction("ebf80051-bb70-4fab-b4f8-544cd12f22ef");
        intentMainServiceFilter.addAction("c7861a51-819e-4c92-8d1b-ca2d96575f2a");
        intentMainServiceFilter.addAction("e8548d59-d580-4cb0-be53-6204fe2d1d65");
        intentMainServiceFilter.addAction("da7c18ad-a9f8-4c02-a1d5-ac71ed0fa0d4");
        intentMainServiceFilter.addAction("44bab626-d864-4f39-982f-c458fcd3a854");
        intentMainServiceFilter.addAction("a13743ed-3bed-4dc0-b8b1-6eba038f4606");
        intentMainServiceFilter.addAction("8d055475-0959-4f27-9b1d-3539a2313c63");
        intentMainServiceFilter.addAction("86f46e25-85cd-4766-9064-c1a73f9e4766");
        intentMainServiceFilter.addAction("5e99213c-085d-4359-bc2a-9337d6820748");
        intentMainServiceFilter.addAction("eb01aa07-770b-4f1c-b945-88d9ceb72e7f");
        intentMainServiceFilter.addAction("432bc0bb-9b03-4085-8f52-c3d41116a985");
        intentMainServiceFilter.addAction(StringTable.decodeBlockC());
        intentMainServiceFilter.addAction("d96bf359-490b-4034-8d93-4d27a0913ce3");
        intentMainServiceFilter.addAction("e7c99855-45e3-4293-ab1c-fe02b1ea4b44");
        intentMainServiceFilter.addAction("068093fa-0464-4260-b540-6aab5802e92c");
        intentMainServiceFilter.addAction("108f5841-e828-4f66-b0b2-9f0d55603de4");
        intentMainServiceFilter.addAction("ee0ddf90-e7bc-4fa2-be57-478ebf2db037");
        intentMainServiceFilter.addAction("074a9d51-bac5-45f3-81c7-ebde74300502");
        intentMainServiceFilter.addAction("59f286cc-2d66-4473-b1d0-cd72035631e7");
        intentMainServiceFilter.addAction("1abd2224-65f9-4c5d-a6df-d72acc4b493c");
        intentMainServiceFilter.addAction("e42ec2c6-8c99-4249-b99e-42b20ca22dbb");
        intentMainServiceFilter.addAction("4d03da76-7001-40b2-a007-c3031ff18bba");
        intentMainServiceFilter.addAction("0475675a-b207-4a89-9ebb-fe4a9660955a");
        intentMainServiceFilter.addAction("b5825b3e-7fd0-4c2a-89b3-38dc583024b5");
        intentMainServiceFilter.addAction("b780d33a-0fc3-401f-bfff-95943cfe9f66");
        intentMainServiceFilter.addAction("995c5a9a-52c2-481e-a4e6-35417a5fc2a7");
        intentMainServiceFilter.addAction("302ff3b3-953f-4a3c-8c3e-b8451f20fe53");
        intentMainServiceFilter.addAction("fc53784d-e0be-463a-924d-bd6c1d8a11a3");
        intentMainServiceFilter.addAction("1ac09986-e43c-4c48-b9e0-4fecfb63d74f");
        intentMainServiceFilter.addAction("e7486945-fce9-4142-8f09-99920d3727c9");
        intentMainServiceFilter.addAction("4b24bdbb-d70f-45c0-8425-6b90cdd1816f");
        intentMainServiceFilter.addAction("8c8554de-c26d-423e-a726-50ce35f82448");
        intentMainServiceFilter.addAction(StringTable.getServiceAction2());
        intentMainServiceFilter.addAction(StringTable.SERVICE_ACTION);
        intentMainServiceFilter.addAction("48e84641-8e20-4bee-a194-6255eb242897");
        intentMainServiceFilter.addAction(StringTable.getServiceAction3());
        intentMainServiceFilter.addAction("efe88245-51f6-4e01-aefc-b43790fcd84f");
        intentMainServiceFilter.addAction("20110552-fb03-4d00-9445-6ce327581993");
        intentMainServiceFilter.addAction("394e4c65-933e-4d60-abf9-71737d9f931f");
        intentMainServiceFilter.addAction("9cc394ee-ccb5-46ce-bc08-11553ad57576");
        intentMainServiceFilter.addAction("37042435-7106-479e-9583-b54dd3ae5308");
        intentMainServiceFilter.addAction("5be6410e-82db-48b2-aea5-f1b398e2a136");
        intentMainServiceFilter.addAction("ca06705b-bdbb-4d83-af77-204241b72a4e");
        intentMainServiceFilter.addAction("8c639ee0-9ca0-4405-a0fe-21865d5aea92");
        intentMainServiceFilter.addAction("84dcd03d-a5ac-4204-99c6-e845f5b66854");
        intentMainServiceFilter.addAction("69770de5-56ab-4402-9090-1716de993f06");
        intentMainServiceFilter.addAction("da561deb-2ce6-4912-ba9a-7ff99f59e960");
        intentMainServiceFilter.addAction("05722ef6-3b6d-4593-a530-d6afd5256405");
        intentMainServiceFilter.addAction("eddbdcb0-5aee-4db8-a41e-58a83c65cc1e");
        intentMainServiceFilter.addAction("3cf499d6-9a23-40b5-97c6-120e8aebcc5b");
        intentMainServiceFilter.addAction("3fdab696-6097-4f8a-86d8-9ed09baf0730");
        intentMainServiceFilter.addAction("46166f65-e183-4aae-9228-95d93da98722");
        intentMainServiceFilter.addAction("2cf7aa6a-3c3b-4107-b27b-b5ac77f4f4b7");
        intentMainServiceFilter.addAction("86cefea9-fc16-410d-8429-4833cc22d57e");
        intentMainServiceFilter.addAction("2eba594a-4628-4fea-961a-21afcea79e3a");
        intentMainServiceFilter.addAction("57914e43-3b97-4cca-a402-30dd1bd459dd");
        intentMainServiceFilter.addAction(StringTable.getServiceAction4());
        intentMainServiceFilter.addAction("429bd5f8-16c0-42a0-bbd9-d049bcd83e58");
        intentMainServiceFilter.addAction("97a6410c-8769-4915-89dc-728bf7cd50ef");
        intentMainServiceFilter.addAction("7d4b8f65-0f13-40c9-a358-4b5022ee24c4");
        intentMainServiceFilter.addAction("ff935a3c-c140-4535-a284-521dbcc7991e");
        intentMainServiceFilter.addAction("178f2106-1ffa-11e9-ab14-d663bd873d93");
        intentMainServiceFilter.addAction("3d73c383-023a-448b-a451-30a04647fa2c");
        intentMainServiceFilter.addAction("e2cadd4c-959a-4a1b-914c-2a69aeb1bda7");
        intentMainServiceFilter.addAction("3875218e-c02d-4475-9863-7bb567063ec7");
        intentMainServiceFilter.addAction("cae25663-30a1-4a91-91d4-08bccc36d6a0");
        intentMainServiceFilter.addAction("6c88820d-54e9-4aaa-abfc-ee2c38a5da99");
        intentMainServiceFilter.addAction("b89d114d-c256-4c73-bafd-2fd1f0c3821b");
        intentMainServiceFilter.addAction("6d345e57-31af-4f2c-840b-a52a7e0151ba");
        intentMainServiceFilter.addAction("cffdd001-9c96-4da6-9e11-aa3949428eb4");
        intentMainServiceFilter.addAction("b78af3cc-dda1-4db4-a8ba-e99af1c4c3c4");
        intentMainServiceFilter.addAction("ce35fc4d-b361-4c67-8e0a-0f0957414070");
        intentMainServiceFilter.addAction("672e40cb-6442-4e5e-ab6f-35e8385265c7");
        intentMainServiceFilter.addAction("5d039bbc-af2a-455c-959d-0b72e3956f56");
        intentMainServiceFilter.addAction("2ffe092c-8f7f-45f5-afc7-9504aee6454f");
        intentMainServiceFilter.addAction("f0949eaf-2293-4402-ad89-d6f0fbe198f2");
        intentMainServiceFilter.addAction("7cc44d07-5594-45dd-8636-5eaa1c054dd1");
        intentMainServiceFilter.addAction("4bd9980d-fe0e-48f7-9338-6ab2c008a881");
        intentMainServiceFilter.addAction("e049b395-5d46-4745-865f-9ce1454a81e6");
        intentMainServiceFilter.addAction("012fd287-c26a-4402-9780-573d8cefd190");
        intentMainServiceFilter.addAction("3a7f8957-13dd-4b0a-a1ba-4ee72c68e919");
        intentMainServiceFilter.addAction("ad5622d5-3262-4327-84ec-1fc4a9ecfba0");
        intentMainServiceFilter.addAction("047d7566-c676-45e0-82d9-db3a97bda99b");
        intentMainServiceFilter.addAction("6eee4bc7-fa69-46e9-a2d4-2a85178be895");
        intentMainServiceFilter.addAction("f5c6afcd-ad13-4376-9161-b4c242040859");
        intentMainServiceFilter.addAction("f013a576-20ad-471b-85ff-0caee19c7081");
        intentMainServiceFilter.addAction("21159446-1bc4-4334-9708-a5c89eb34f2c");
        intentMainServiceFilter.addAction("5f8611f6-1284-4a62-95f8-ed4a50bbec68");
        intentMainServiceFilter.addAction("44ee4cec-0b6e-42b7-9ed6-257e8744673e");
        intentMainServiceFilter.addAction("1be9c7d5-a7f9-43b0-b6cf-27be94b7c5c2");
        intentMainServiceFilter.addAction("891926e7-6522-41ef-bb17-2633a3f5f0da");
        intentMainServiceFilter.addAction("73bdaf4e-6c5d-4b86-a8ce-6fc02d523bd6");
        intentMainServiceFilter.addAction("28bf50b3-5bf3-4a7f-97ca-128c830804e4");
        intentMainServiceFilter.addAction("1051a7b6-52e7-4882-934f-523edd54059a");
        intentMainServiceFilter.addAction("5c3ef9bc-0242-42c3-969f-9cf3ad509c1f");
        intentMainServiceFilter.addAction("b22acfee-edc6-4bbc-82a7-d031f458b739");
        intentMainServiceFilter.addAction("348f4da6-4e44-4893-9268-fe1da6e97f67");
        intentMainServiceFilter.addAction("5ae2492a-3fc1-41aa-bc78-afaed68e155c");
        intentMainServiceFilter.addAction("2dc19233-078f-4f54-8fda-7559a2cb18a9");
        intentMainServiceFilter.addAction("a8405c7c-e049-416c-89ae-51c1982b50aa");
        intentMainServiceFilter.addAction("5aa6b1fa-7604-4ec8-ba36-a54fbd842290");

        // Only senders holding broadcastPermission can reach these app actions.
        registerReceiver(stateReceiver, intentMainServiceFilter, StringTable.broadcastPermission, null);

        IntentFilter intentMainServiceFilter2 = new IntentFilter();
        intentMainServiceFilter2.addAction("d642459a-5576-4f76-8a4f-193cd113739e");
        registerReceiver(commandReceiver, intentMainServiceFilter2, StringTable.broadcastPermission, null);

        IntentFilter intentMainServiceFilter3 = new IntentFilter();
        intentMainServiceFilter3.addAction("53702d5c-90b2-4770-9156-1b1c19ca77d9");
        registerReceiver(statusReceiver, intentMainServiceFilter3, StringTable.broadcastPermission, null);

        IntentFilter intentMainServiceFilter4 = new IntentFilter();
        intentMainServiceFilter4.addAction("2d47be8c-a3a7-4e01-bb48-a3895874ece1");
        registerReceiver(updateReceiver, intentMainServiceFilter4, StringTable.broadcastPermission, null);

        IntentFilter intentMainServiceFilter5 = new IntentFilter();
        intentMainServiceFilter5.addAction("52979004-3811-473d-9705-247772849d7e");
        registerReceiver(syncReceiver, intentMainServiceFilter5, StringTable.broadcastPermission, null);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction("c7d3edd7-bc63-4013-88a0-7776b8bd2139");
        intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // System broadcasts take no permission; the extra battery action shares this receiver.
        registerReceiver(bluetoothReceiver, intentFilter);

        // Update switch mode widget
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), SwitchModeWidget.class);
        intent.setAction(StringTable.decodeBlockC());
        AppUtils.sendAppBroadcast(getApplicationContext(), intent);

        IntentFilter filter = new IntentFilter();
        filter.addAction(StringTable.getReceiverAction1());
        filter.addAction(StringTable.getReceiverAction2());
        filter.addAction(StringTable.getReceiverAction3());
        filter.addAction(StringTable.getReceiverAction4());
        filter.addAction(StringTable.getReceiverAction5());
        filter.addAction(StringTable.getReceiverAction6());
        filter.addAction(StringTable.getReceiverAction7());
        filter.addAction(StringTable.getReceiverAction8());
        filter.addAction(StringTable.getReceiverAction9());
        filter.addAction(StringTable.getReceiverAction10());
        filter.addAction(StringTable.getReceiverAction11());
        filter.addAction(StringTable.getReceiverAction12());
        filter.addAction(StringTable.getReceiverAction13());
        filter.addAction(StringTable.getReceiverAction14());
        filter.addAction(StringTable.getReceiverAction15());
        filter.addAction(StringTable.getReceiverAction16());
        filter.addAction(StringTable.getReceiverAction17());
        filter.addAction(StringTable.getReceiverAction18());
        filter.addAction(StringTable.getReceiverAction19());
        filter.addAction(StringTable.getReceiverAction20());
        filter.addAction(StringTable.getReceiverAction21());
        filter.addAction(StringTable.getReceiverAction22());
        filter.addAction(StringTable.getReceiverAction23());
        filter.addAction(StringTable.getReceiverAction24());
        filter.addAction(StringTable.getReceiverAction25());
        filter.addAction(StringTable.getReceiverAction26());
        filter.addAction(StringTable.getReceiverAction27());
        filter.addAction(StringTable.getReceiverAction28());
        filter.addAction(StringTable.getReceiverAction29());
        filter.addAction(StringTable.getReceiverAction30());
        filter.addAction(StringTable.getReceiverAction31());
        filter.addAction(StringTable.getReceiverAction32());
        filter.addAction(StringTable.getReceiverAction33());
        filter.addAction(StringTable.getReceiverAction34());
        filter.addAction(StringTable.getReceiverAction35());
        filter.addAction(StringTable.getReceiverAction36());
        filter.addAction(StringTable.getReceiverAction37());
        filter.addAction(StringTable.getReceiverAction38());
        filter.addAction(StringTable.getReceiverAction39());
        filter.addAction(StringTable.getReceiverAction40());
        filter.addAction(StringTable.getReceiverAction41());
        filter.addAction(StringTable.getReceiverAction42());
        filter.addAction(StringTable.getReceiverAction43());
        filter.addAction(StringTable.getReceiverAction44());
        // DND changes exist from API 23; airplane mode is added on every version.
        if (Build.VERSION.SDK_INT >= 23) {
            filter.addAction("android.app.action.INTERRUPTION_FILTER_CHANGED");
        }
        filter.addAction("android.intent.action.AIRPLANE_MODE");
        // No permission, so outside automation apps can send; actionReceiver checks the secret.
        registerReceiver(actionReceiver, filter);

        IntentFilter intentFilterReceiver = new IntentFilter();
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.CHECK_CONNECTED");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.START_TRACKING");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.STOP_TRACKING");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.SET_SUSPENDED");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.SET_BATCH_SIZE");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.START_ALARM");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.STOP_ALARM");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.UPDATE_ALARM");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.SHOW_NOTIFICATION");
        intentFilterReceiver.addAction("com.urbandroid.sleep.watch.HINT");

        // The sleep app's watch actions are received without a permission.
        registerReceiver(sleepWatchCommandReceiver, intentFilterReceiver);

        registerCalendarReceiver();

        // When this package is enabled, the notification binders are unbound.
        if (AppUtils.isPackageEnabled(getApplicationContext(), StringTable.decodeFirst())) {
            unregisterListeners();
        }

        // Created last; processEvent checks for null until then.
        analyticsTracker = new AnalyticsTracker(getApplicationContext());
    }

    /**
     * Created in onStartCommand for band N1 on API 19 and up.
     */
    public BandCompatHelper compatHelper;

    public CountDownLatch connectDelay;

    public boolean[] stateFlags;

    /**
     * Ends the running workout session on an action from this app.
     */
    public BroadcastReceiver workoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppUtils.isNotFromSelf(intent)) {
                return;
            }
            WorkoutManager.getInstance(BaseService.getBleManager(BaseService.this)).stopSession();
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters the receivers, stops phone state listening, disconnects, releases locks and
        // the player, and drops the manager.
        super.onDestroy();
        unregisterReceiver(statusReceiver);
        unregisterReceiver(connectionReceiver);
        unregisterReceiver(alarmReceiver);
        unregisterReceiver(configReceiver);
        unregisterReceiver(stateReceiver);
        unregisterReceiver(commandReceiver);
        unregisterReceiver(updateReceiver);
        // The calendar receiver may never have been registered, so its failure is caught.
        try {
            unregisterReceiver(calendarReceiver);
        } catch (Exception e) {
        }
        unregisterReceiver(syncReceiver);
        CallManager callManager = this.callManager;
        if (callManager != null) {
            callManager.stopListening();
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
        // The foreground state is set before the work with a status-less notification, and again
        // at the end with the manager's state.
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (userPreferences != null && !userPreferences.isForegroundService()) {
            stopForeground(true);
        } else {
            Notification notification = NotificationBuilder2.getInstance().buildNotification(getApplicationContext(), null, null);
            if (notification != null) {
                startForeground(15, notification);
            } else {
                stopForeground(true);
            }
        }
        StartupHelper.init(getApplicationContext());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(AppUtils.buildActionIntent("40728f3a-e5d3-4ff1-8d29-a045830a9f5f"));
        // A null intent, as sent by the Bluetooth-on path or a sticky restart, reads as mode 0
        // with no skip.
        int exitAppMode = intent != null ? intent.getIntExtra("exitAppMode", 0) : 0;
        boolean skipInit = intent != null && intent.getBooleanExtra("skipInit", false);
        // Initialization is not skipped shortly after a connection
        if (skipInit && System.currentTimeMillis() - lastConnectTime < 10000L) {
            skipInit = false;
        }
        // Phone state listening starts once.
        if (callManager == null) {
            (callManager = CallManager.getInstance(this)).listenToPhoneStates(this);
        }
        boolean wasExited;
        // exitAppMode 2 after an app exit holds heart monitoring for 2 minutes, forces full init,
        // reconnects below and clears the exit flag.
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
            // A newly created manager has nothing to resume, so the reconnect below is skipped.
            if (bleManager == null) {
                bleManager = new BLEManager(this);
                wasExited = false;
            }
            bleManager.initialize();
        } catch (Exception e) {
        }
        // Still exited here means the service stays idle and is not restarted by the system.
        if (ApplicationMC.appExited) {
            return START_NOT_STICKY;
        }
        initAlarms();
        if (wasExited) {
            // Auto reconnect is set when the companion app is not usable.
            if (!CompanionAppHelper.isMiFitUsable(getApplicationContext())) {
                bleManager.setAutoReconnect(true);
            }
            bleManager.connect(true);
        }
        // Full init runs on a worker thread; with skipInit only the Google Fit alarm is armed.
        if (!skipInit) {
            new Thread(initTask).start();
        } else {
            scheduleGFitSync();
        }
        if (userPreferences != null && !userPreferences.isForegroundService()) {
            stopForeground(true);
        } else {
            Notification notification = NotificationBuilder2.getInstance().buildNotification(getApplicationContext(), bleManager, null);
            if (notification != null) {
                startForeground(15, notification);
            } else {
                stopForeground(true);
            }
        }
        ApplicationMC.checkPreferences(userPreferences);
        // A running workout with tracking resumes GPS, unless the location service already runs.
        if (userPreferences != null && userPreferences.isWorkoutSession() && userPreferences.isWorkoutTrackingEnabled()) {
            startWorkoutTracking(userPreferences.getWorkoutTrackingType(), true);
        }
        BLEManager manager = bleManager;
        if (manager != null && manager.isReady()) {
            bleManager.refreshState(false);
        }
        // Built once for band N1 on API 19 and up.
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

        // Sticky, so the system restarts the service with a null intent.
        return START_STICKY;
    }

    /**
     * Updates the foreground notification with title, or the default text when null. It does
     * nothing outside foreground mode, or while the app has exited and a manager exists.
     */
    public void handleNotification(final String title, final boolean hasCounterBarIcons) {
        if (UserPreferences.getInstance(getApplicationContext()) != null
                && UserPreferences.getInstance(getApplicationContext()).isForegroundService()) {
            if (bleManager != null && ApplicationMC.appExited) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Built on a worker thread, then posted to the main looper under id 15.
                    final Notification notification = NotificationBuilder2.getInstance()
                            .buildNotification(BaseService.this.getApplicationContext(), BaseService.getBleManager(BaseService.this), title);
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
                            // hasCounterBarIcons restores the default status 1.6 s later.
                            if (hasCounterBarIcons) {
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

    /**
     * millis is not read; one vibrate command is sent with a test rule that ignores global mode.
     */
    public final void testVibrate(long millis) {
        final List<ActionItem> actions = new ArrayList<>();
        actions.add(FirmwareCommand.forDevice(UserPreferences.getInstance(getApplicationContext())));

        NotificationRule notificationRule = new NotificationRule();
        notificationRule.setPackageName("testvibrate");
        notificationRule.setAppName("testVibrate");
        notificationRule.setVibrateMode(1);
        notificationRule.setRemindMode(0);
        notificationRule.setIgnoreGlobalMode(true);

        TaskChain remindContext = new TaskChain(notificationRule, actions);

        try {
            bleManager.shouldNotify(remindContext);
        } catch (NullPointerException e) {
            Toast.makeText(getApplicationContext(), "Vibrate: Xiaomi MiBand not paired", Toast.LENGTH_SHORT).show();
        }
    }

    public final PendingIntent createTimerDisplayIntent() {
        Intent intent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        // Type 30 under request code 30.
        intent.putExtra("type", 30);
        intent.setAction("workoutAssistanceTimerDisplay");

        return PendingIntent.getBroadcast(getApplicationContext(), 30, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final synchronized void applyVibrationPattern(String pattern) {
        // With custom values enabled the 200 ms floor is off.
        sendVibrationPattern(parseIntList(pattern, UserPreferences.getInstance(getApplicationContext()).isCustomValuesEnabled()));
    }

    public final PendingIntent createTimerIntent(int hours) {
        // hours is the timer number; it is only an extra, so all timers share request code 13 and
        // one slot.
        Intent remoteAlarmIntent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        remoteAlarmIntent.putExtra("type", 13);
        remoteAlarmIntent.setAction("workoutAssistanceTimer");
        remoteAlarmIntent.putExtra("timerNumber", hours);

        return PendingIntent.getBroadcast(getApplicationContext(), 13, remoteAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final synchronized void sendVibrationPattern(int[] pattern) {
        // The pattern goes to the manager together with pendingTask.
        bleManager.trackFuture(pattern, pendingTask);
    }

    /**
     * Build a pending alarm intent used for workout progress updates.
     *
     * @return a broadcast pending intent tagged for workoutProgress updates
     */
    public final PendingIntent createWorkoutProgressIntent() {
        // Type 11 under request code 11.
        Intent remoteAlarmIntent = AppUtils.buildIntentWithPackage(getApplicationContext(), RemindReceiver.class);
        remoteAlarmIntent.putExtra("type", 11);
        remoteAlarmIntent.setAction("workoutProgress");

        return PendingIntent.getBroadcast(getApplicationContext(), 11, remoteAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Toggle workout pause state and notify connected UI and band status.
     */
    public void toggleWorkoutPause(boolean notify) {
        // No effect outside a workout session.
        UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        if (userPreferences != null && userPreferences.isWorkoutSession()) {
            if (userPreferences.isWorkoutPause()) {
                // The paused time is added only when a pause start above 946684800 is stored.
                // Example: paused at T and resumed at T+90 s adds 90 seconds.
                if (userPreferences.getWorkoutPauseLast() > 946684800L) {
                    userPreferences.addWorkoutPauseTotalSeconds((int) ((System.currentTimeMillis() - userPreferences.getWorkoutPauseLast()) / 1000L));
                }
                userPreferences.setWorkoutPause(false);
                // Resuming re-arms timer 1 and the display timer when they are set and above 0.
                if (userPreferences.isWorkoutAssistanceTimerSet() && userPreferences.getWorkoutAssistanceTimer() > 0) {
                    startSyncTask(1, true);
                }
                if (userPreferences.isWorkoutAssistanceTimerDisplaySet() && userPreferences.getWorkoutAssistanceTimerDisplay() > 0) {
                    startAlarm();
                }
                // Band commands go out when the heart alert is on and the band lock screen is off.
                if (userPreferences.hasHeartAlertEnabled() && !userPreferences.isWorkoutBandLockScreen()) {
                    BLEManager manager = bleManager;
                    ((BandBleController) manager.deviceHandler).sendWatchfaceTime(manager);
                }
                // notify picks speech and vibration; otherwise a typed message is sent.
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
                userPreferences.setWorkoutPauseLast(System.currentTimeMillis());
                userPreferences.setWorkoutPause(true);
                // Pausing cancels the timers and the display timer.
                cancelSyncAlarms();
                cancelDailyAlarm();
                if (userPreferences.hasHeartAlertEnabled() && !userPreferences.isWorkoutBandLockScreen()) {
                    BLEManager manager = bleManager;
                    ((BandBleController) manager.deviceHandler).sendPauseCommand(manager);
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

            // The main process gets the pause flag, the pause start and the total paused seconds.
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
        // No uri is reported as an error.
        Uri backupUri = (Uri) commandIntent.getParcelableExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544");
        if (backupUri == null) {
            resultIntent.putExtra("error", true);
            AppUtils.sendAppBroadcast(getApplicationContext(), resultIntent);
            return;
        }

        boolean backupDb = commandIntent.getBooleanExtra("e9f1c05d-9865-4cac-89fd-762f844ec200", false);
        commandIntent.getBooleanExtra("de6e6e40-d576-4d40-a3ce-e8c2e068b865", false);
        // The key string ends in a newline character, so a sender must use the identical string.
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

        // Unzips into the cache directory, then deletes any temporary copy.
        if (AppUtils.unzipFromUri(getApplicationContext(), backupUri, getCacheDir())) {
            if (backupFile != null) {
                try {
                    backupFile.delete();
                } catch (Exception e) {
                    // Do nothing
                }
            }
            // Every DataDay's cached values are reset before the import.
            List<DataDay> dataDayList = new QueryBuilder().findAll(DataDay.class);
            for (DataDay dataDay : dataDayList) {
                dataDay.resetCached();
            }
            DataManager.getInstance().updateAll(dataDayList);
            // The two extras are passed as heartEnabled and overwrite; skipDb is false.
            restoreBackupFiles(getApplicationContext(), getCacheDir(), false, backupDb, backupPreferences);
            DatabaseMigrator.getInstance().initialize(getApplicationContext());
            DatabaseMigrator.getInstance().refreshTableInfo();

            // The result broadcast carries no error extra on success.
            AppUtils.sendAppBroadcast(getApplicationContext(), resultIntent);
        } else {
            resultIntent.putExtra("error", true);
            AppUtils.sendAppBroadcast(getApplicationContext(), resultIntent);
        }
    }

    /**
     * Hands smart alarm slots 0, 1 and 3 to 8 to the scheduler unless restricted, and slot 100
     * always; slot 2 is not included.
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

            // Widget refresh within at most 10 minutes. Example: 30 minutes gives 10 minutes; 5
            // gives 5.
            long ians = userPreferences.getAutoRefreshWidgetMinutes() * 60000;
            long logicTime = new Date().getTime() + Math.min(ians, 600000L);

            AppUtils.scheduleAlarmIfRecent(getApplicationContext(), logicTime, pendingIntent2);

            // The Google Fit alarm is armed together with the widget refresh.
            scheduleGFitSync();
        }
    }

    public final void scheduleDailyReminder(boolean forceAlarm) {
        final UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
        // Auto band sync needs the app not restricted, no band N1, the option on and the
        // ConfigValidator check matching its entry.
        if (!ApplicationMC.isRestricted() && !userPreferences.isBandN1() && userPreferences.isAutoSyncDataMiBand()) {
            if (new ConfigValidator().primaryTable01(getApplicationContext()) != ConfigValidator.primaryTable[42])
                return;

            PendingIntent pendingIntent2 = getBroadcastIntentType33();

            long scheduledTime = SyncPreferences.getPrefLong(getApplicationContext(), "8b74c278-f26f-48d9-954c-7d13db96b6ed");

            // The stored time is reused unless forced or past.
            if (forceAlarm || System.currentTimeMillis() > scheduledTime) {
                long nextTime = System.currentTimeMillis() + userPreferences.getAutoSyncDataMiBandMinutes() * 60000;

                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTimeInMillis(nextTime);

                // Example: now 23:30 plus 60 minutes gives 00:30, before a start hour of 7, so
                // 07:00 the same date, which is still ahead.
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

            // The time is stored so later calls reuse it.
            SyncPreferences.setPrefLong(getApplicationContext(), "8b74c278-f26f-48d9-954c-7d13db96b6ed", scheduledTime);

            AppUtils.scheduleAlarmIfRecent(getApplicationContext(), scheduledTime, pendingIntent2);
        }
    }

    /**
     * Arms the heart monitor measurement. clearAlarm true also measures at once when the monitor
     * is enabled.
     */
    public final void scheduleAlarms(boolean clearAlarm) {
        if (bleManager != null && !ApplicationMC.isRestricted()) {
            UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());

            // A workout with the heart rate taken from the band only restarts notifications.
            if (userPreferences.isWorkoutSession() && userPreferences.isWorkoutHRDevice()) {
                resetBle();
                return;
            }

            if (userPreferences.isSmartFeatureEnabled()) {
                return;
            }

            // External sleep tracking with its heart monitor allowed uses its own interval below.
            boolean isSleepAsAndroid = bleManager.gattCallbackHelper.isActive() && !userPreferences.isSleepAsAndroidHeartMonitorDisable();

            // Otherwise it stops with Bluetooth off, in a workout without the app, or outside a
            // workout with on-band mode 1 and an interval other than 1.
            if (!isSleepAsAndroid && (!BleScanner.getInstance().isBluetoothEnabled()
                    || userPreferences.isWorkoutSession() && userPreferences.isWorkoutWithoutApp()
                    // On band is already HR measurement
                    || !userPreferences.isWorkoutSession() && userPreferences.getHeartMonitorMode() == 1
                    && userPreferences.getHeartMonitorInterval() != 1)) {
                return;
            }

            PendingIntent pendingIntent = getHeartMonitorIntent();
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

            // A disabled monitor cancels all four heart alarms.
            if (alarmManager != null && !userPreferences.isHeartMonitorEnabled() && !isSleepAsAndroid) {
                alarmManager.cancel(pendingIntent);
                alarmManager.cancel(getHeartMonitorAliveIntent());
                alarmManager.cancel(bleManager.getHeartAliveIntent());
                alarmManager.cancel(bleManager.getHeartMeasureIntent(0L, 0));
                return;
            }

            // Interval 1 means continuous measuring on the band plus the alive check.
            if (!isSleepAsAndroid && userPreferences.getHeartMonitorInterval() == 1) {
                bleManager.startHeartMonitorOnBand();
                scheduleHeartMonitorCheck();
                return;
            }

            long scheduledTime;
            if (isSleepAsAndroid) {
                scheduledTime = System.currentTimeMillis() + userPreferences.getSleepAsAndroidHeartMonitorInterval() * 60000;
            } else {
                scheduledTime = userPreferences.getHeartMonitorNextAlarm();
            }

            Intent intent = AppUtils.buildActionIntent(StringTable.getStateAction());

            intent.putExtra("type", "d8b44e37-a459-42fe-b4f1-be962daaffae");
            intent.putExtra("nextAlarm", userPreferences.getHeartMonitorNextAlarm2());
            intent.putExtra("lastMeasureStart", userPreferences.getHeartLastMeasureStart());
            // The main process is told the next alarm and the last measure start.
            dispatchIntent(intent);

            if (scheduledTime > 0L) {
                // scheduleAlarmIfRecent is used without power mode ten when running below API 23
                // (M) or the alarm is at least 890 s away; otherwise scheduleAlarm.
                if (!userPreferences.isPowerModeTen() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        || scheduledTime - System.currentTimeMillis() >= 890000L)) {
                    AppUtils.scheduleAlarmIfRecent(getApplicationContext(), scheduledTime, pendingIntent);
                } else {
                    AppUtils.scheduleAlarm(getApplicationContext(), scheduledTime, pendingIntent);
                }
            }
            if (clearAlarm && userPreferences.isHeartMonitorEnabled()) {
                bleManager.measureHeartRate(false, false, false, 0);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
