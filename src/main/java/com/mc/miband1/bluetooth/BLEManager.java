package com.mc.miband1.bluetooth;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.model2.NotificationRule;
import app.model2.Reminder;
import app.model2.SmartAlarm;
import app.tables11.ActionItem;
import app.tables11.AuthKeyItem;
import app.tables8.AppEndpoints;
import app.tables8.AuthKeyHolder;
import app.tables8.BandCallback1;
import app.tables8.BleGattClient;
import app.tables8.BleScanner;
import app.tables8.RequestQueue;
import app.battery.ProviderStore;
import app.text2.ActivitySync;
import app.text2.ActivitySync2;
import app.util.AppUtils;

import com.mc.miband1.ApplicationMC;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.receiver.RemindReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The link to the paired band: connects through Android's BluetoothGatt, discovers its services,
 * runs reads, writes and notification switches one at a time, hands incoming values to the band
 * driver (a {@link BandCallback1}) and keeps the connection and sync state the service shows.
 */
public class BLEManager {

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECTING = 2;

    /** Longest wait for a GATT read/write/descriptor confirmation. */
    private static final long OPERATION_TIMEOUT_MS = 4000;
    private static final long RECONNECT_DELAY_MS = 10000;
    private static final int REQUEST_RECONNECT = 30;
    private static final int REQUEST_OPTIMIZE = 31;
    private static final int REQUEST_HEART_ALIVE = 32;
    private static final int REQUEST_HEART_CHECK = 33;
    private static final int REQUEST_HEART_MEASURE = 36;

    private static BLEManager instance;

    public final Context context;
    public final BaseService service;

    /**
     * The band driver. It is one object; the protocol code reaches it under these names, which
     * {@link #setDriver} keeps pointing at the same instance.
     */
    public BandCallback1 bandCallback;
    public BandCallback1 bandController;
    public BandCallback1 behavior;
    public BandCallback1 callback;
    public BandCallback1 deviceHandler;
    public BandCallback1 deviceBehavior;
    public BandCallback1 device;

    // Helpers and state the service, its receivers and tasks use.

    /** Sleep tracking app link; also the notifier of band set-up while it tracks. */
    public final SleepAppBridge gattCallbackHelper = new SleepAppBridge(this);
    public final SleepAppBridge sleepTracker = gattCallbackHelper;
    public final SleepAppBridge notifier = gattCallbackHelper;
    public final ModeController modeController = new ModeController();
    public final NotificationQueue notificationQueue = new NotificationQueue(this);
    public final ConnectionWatch connectionRunnable = new ConnectionWatch(this);
    public final SyncStatus syncStatus = new SyncStatus();
    public final AutoSyncConfig autoSyncConfig = new AutoSyncConfig();
    public final ReminderHelper reminderHelper = new ReminderHelper();
    /** Companion watch services (bound only when such a watch is used). */
    public WatchServiceBinder notificationBinder;
    public WatchServiceBinder notificationServiceBinder;
    public WatchServiceBinder secondaryServiceBinder;
    /** Last custom vibration pattern sent; 0 lets the next one go out at once. */
    public long lastPatternTime;
    /** Last reset of the link asked for by the service; 0 lets the next one through. */
    public long lastResetTime;
    /** Last sign of life from the app's main screen. */
    public long lastPingTime;
    /** Start of the running band session (workout); 0 when none. */
    public long sessionTime;
    /** Since when a notification waits to be sent; 0 when none waits. */
    public long pendingSince;
    /** While set, notifications other than calls are not sent to the band. */
    public volatile boolean muted;
    /** Start of the wake-up alert on the band; 0 when none runs. */
    public long alarmStartedAt;
    /** Firmware is sent with the second transfer method. */
    public boolean alternativeMethod2;
    private long lastConnectAttempt;
    private long nextCheckAt;
    private int nextCheckLevel;

    /** Keys and capabilities negotiated with the band. */
    public AuthKeyHolder connectionParams = new AuthKeyHolder();
    /** Optional external heart-rate sensor used during workouts. */
    public BleGattClient heartRateDevice;
    public HeartMonitorData lastHeartData;

    public final ExecutorService submitExecutor = Executors.newSingleThreadExecutor();
    public Timer actionTimer = new Timer("BLEManager");

    public volatile CountDownLatch connectLatch = new CountDownLatch(1);
    /** Counted down when the pending GATT operation is confirmed. */
    public volatile CountDownLatch operationLatch;
    /** Notified when a new steps value arrives. */
    public final Object valueLock = new Object();

    // Timestamps (ms) of the last events of each kind.
    public long lastAttemptTime;
    public long connectedAt;
    public long lastCommandTime;
    public long lastActivityTime;
    public long lastPacketTime;
    public long lastSyncTime;
    public long lastSyncTimestamp;
    public long lastWakeTime;
    public long lastAckTime;
    public long lastActionTime;
    public long lastApplyTime;
    public long lastCommandAt;
    public long lastWorkoutTime;
    public long airplaneModeTime;
    public long resetTime;
    /** Difference between the band clock and the phone clock after the last time set. */
    public long timeOffset;

    public int lastHeartRate;
    public int stepsValue;
    public int workoutInterval;
    public int mtu = 23;

    public boolean dateTimeChanged;
    public boolean forceSync;
    public boolean pendingRefresh;
    public boolean busy;
    public boolean callNotificationActive;
    public boolean commandAcked;
    public boolean sendSucceeded;
    public boolean workoutSyncPending;
    /** Band traffic of transfers is written to the app log (the notify-log setting). */
    public boolean debugEnabled;
    public boolean logEnabled;

    private final AppEndpoints sender;
    private final Handler mainHandler;
    private final Semaphore operationLock = new Semaphore(1, true);
    private final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();
    private final List<Future<?>> trackedFutures = new ArrayList<>();

    private BluetoothDevice bluetoothDevice;
    private BluetoothGatt gatt;
    private volatile int connectionState = STATE_DISCONNECTED;
    private volatile boolean servicesReady;
    private volatile boolean autoReconnect = true;
    private volatile boolean running = true;
    private volatile boolean syncing;
    private volatile boolean syncActive;
    private volatile boolean syncPending;
    /** Smart alarm whose check the running sync is (-1: an ordinary sync). */
    private volatile int alarmSyncNum = -1;
    private volatile boolean firmwareMode;
    private volatile boolean refreshing;
    private volatile boolean batchMode;
    private volatile boolean notificationsEnabled = true;
    private volatile boolean scanFlag;
    private FirmwareUpdateBase listener;
    private String statusText = "";
    private int statusCode;
    private int alarmCount;
    private int numberValue;
    private int initialDelay = 200;
    private int vibrationDuration = 400;
    private int lastSteps;
    private long lastReadAt;
    private long lastWriteDuration;
    private long scheduledReadAt;
    private int connectionPriority = BluetoothGatt.CONNECTION_PRIORITY_BALANCED;

    public BLEManager(BaseService service) {
        this.service = service;
        this.context = service.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
        instance = this;
        this.sender = new AppEndpoints(this);
        Thread senderThread = new Thread(sender, "BandNotifications");
        senderThread.setDaemon(true);
        senderThread.start();
        setDriver(createDriver(UserPreferences.getInstance(context)));
        // The shared sync sessions still name an earlier manager.
        ActivitySync.instance = null;
        ActivitySync2.clearInstance();
        notificationBinder = new WatchServiceBinder(context);
        notificationServiceBinder = notificationBinder;
        secondaryServiceBinder = new WatchServiceBinder(context);
    }

    /** The manager of the running service, or null before the service made one. */
    public static BLEManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    // Driver.

    /** The paired band is of the first generation (versions 2-5, FF0x). */
    private static boolean isFirstGeneration(UserPreferences prefs) {
        int version = prefs.detectMiBandVersion();
        return version >= 2 && version <= 5;
    }

    /** The driver for the paired band: the first generation or the later bands. */
    private BandCallback1 createDriver(UserPreferences prefs) {
        return isFirstGeneration(prefs) ? new BandCommandHandler() : new BandBleController();
    }

    public final void setDriver(BandCallback1 driver) {
        bandCallback = driver;
        bandController = driver;
        behavior = driver;
        callback = driver;
        deviceHandler = driver;
        deviceBehavior = driver;
        device = driver;
    }

    public BandCallback1 getBehavior() {
        return behavior;
    }

    public BandCallback1 getBandCallback() {
        return bandCallback;
    }

    public BandCallback1 getDevice() {
        return bandCallback;
    }

    public BandCallback1 getActiveTask() {
        return bandCallback;
    }

    // Connection.

    /** Prepares the adapter and the band address; connecting is left to connect(). */
    public void initialize() {
        applyPreferences();
        running = true;
        if (heartRateDevice == null) heartRateDevice = new BleGattClient(this);
    }

    /** Re-reads the band address and the notification options. */
    public void applyPreferences() {
        UserPreferences prefs = UserPreferences.getInstance(context);
        if (prefs == null) return;
        sender.loadPreferences();
        debugEnabled = prefs.isEnableNotifyLog();
        logEnabled = debugEnabled;
        String mac = prefs.getMiBandMACUpper();
        if (bluetoothDevice != null && !bluetoothDevice.getAddress().equalsIgnoreCase(mac)) {
            disconnect(false);
            bluetoothDevice = null;
        }
        if (isFirstGeneration(prefs) != bandCallback instanceof BandCommandHandler) setDriver(createDriver(prefs));
        lastApplyTime = System.currentTimeMillis();
    }

    private BluetoothAdapter getAdapter() {
        return BleScanner.getInstance().getAdapter();
    }

    public void setDevice(BluetoothDevice device) {
        this.bluetoothDevice = device;
    }

    private BluetoothDevice resolveDevice() {
        if (bluetoothDevice != null) return bluetoothDevice;
        UserPreferences prefs = UserPreferences.getInstance(context);
        BluetoothAdapter adapter = getAdapter();
        if (prefs == null || adapter == null) return null;
        String mac = prefs.getMiBandMACUpper();
        if (TextUtils.isEmpty(mac) || !BluetoothAdapter.checkBluetoothAddress(mac)) return null;
        bluetoothDevice = adapter.getRemoteDevice(mac);
        return bluetoothDevice;
    }

    /** Opens the GATT link to the band; with force, an open link is dropped first. */
    public synchronized boolean connect(boolean force) {
        if (ApplicationMC.bleSuspended || !running) return false;
        if (!BleScanner.getInstance().isBluetoothEnabled()) return false;
        if (!force && (connectionState == STATE_CONNECTED || connectionState == STATE_CONNECTING)) return true;
        if (force || gatt != null) closeGatt();
        BluetoothDevice target = resolveDevice();
        if (target == null) return false;
        lastAttemptTime = System.currentTimeMillis();
        connectLatch = new CountDownLatch(1);
        setConnectionState(STATE_CONNECTING);
        bandCallback.onConnectAttempt(this);
        GattCallback gattCallback = new GattCallback();
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                gatt = target.connectGatt(context, autoReconnect, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = target.connectGatt(context, autoReconnect, gattCallback);
            }
        } catch (Exception e) {
            gatt = null;
        }
        if (gatt == null) {
            setConnectionState(STATE_DISCONNECTED);
            return false;
        }
        return true;
    }

    public void disconnect(boolean notify) {
        closeGatt();
        if (notify) {
            bandCallback.onDisconnect(this);
            broadcastConnection();
        }
    }

    /** Drops the link without telling the driver or the screens. */
    public void disconnectQuietly() {
        closeGatt();
    }

    public void disconnectAndConnect(boolean force) {
        closeGatt();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connect(force);
            }
        }, 1000);
    }

    public void resetConnection() {
        disconnectAndConnect(true);
    }

    public void restartConnection() {
        resetConnection();
    }

    public void reconnect() {
        connect(true);
    }

    public void retryConnect() {
        if (!isConnected()) connect(false);
    }

    /** Connects after the reconnect delay, unless already connected by then. */
    public void scheduleConnect(final boolean force) {
        try {
            actionTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (force || !isConnected()) connect(force);
                }
            }, RECONNECT_DELAY_MS);
        } catch (IllegalStateException cancelled) {
            actionTimer = new Timer("BLEManager");
            scheduleConnect(force);
        }
    }

    public void scheduleReconnect() {
        scheduleConnect(false);
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public void setRunning(boolean running) {
        this.running = running;
        if (!running) {
            actionTimer.cancel();
            closeGatt();
        }
    }

    private synchronized void closeGatt() {
        servicesReady = false;
        synchronized (characteristics) {
            characteristics.clear();
        }
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (Exception ignored) {
            }
            gatt = null;
        }
        CountDownLatch latch = operationLatch;
        if (latch != null) latch.countDown();
        setConnectionState(STATE_DISCONNECTED);
    }

    private void setConnectionState(int state) {
        connectionState = state;
        if (state == STATE_CONNECTED) connectedAt = System.currentTimeMillis();
    }

    private void broadcastConnection() {
        Intent intent = AppUtils.buildActionIntent("155d1261-bbe8-4c6f-bdb6-9893bb3d9687");
        intent.putExtra("connected", isConnected());
        sendIntent(intent);
    }

    /** 0 disconnected, 1 connected, 2 connecting. */
    public int getConnectionState() {
        return connectionState;
    }

    /** Link stage as the sync logic sees it: same values as getConnectionState(). */
    public int getSyncState() {
        return connectionState;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public boolean isConnected() {
        return connectionState == STATE_CONNECTED;
    }

    public boolean isConnecting() {
        return connectionState == STATE_CONNECTING;
    }

    public boolean isConnectedToBand() {
        return isConnected() && servicesReady;
    }

    /** The running sync is a smart alarm's check. */
    public boolean isBoundToGatt() {
        return syncing && alarmSyncNum >= 0;
    }

    public boolean isInitialized() {
        return servicesReady;
    }

    public boolean isReady() {
        return isConnected() && servicesReady;
    }

    public boolean isDeviceReady() {
        return isReady() && !busy;
    }

    /** Connected and busy with the band (sync, measurement or firmware). */
    public boolean isActive() {
        return isConnected() && (syncing || busy || firmwareMode);
    }

    /** A packet arrived within the last minute. */
    public boolean isConnectionFresh() {
        return isConnected() && System.currentTimeMillis() - lastPacketTime < 60000;
    }

    /** Waits up to 10 s for the link to come up; the signal object is not needed. */
    public boolean waitForSignal(Object signal) {
        try {
            return connectLatch.await(10, TimeUnit.SECONDS) && isConnected();
        } catch (InterruptedException e) {
            return false;
        }
    }

    public void onBluetoothOff() {
        closeGatt();
        bandCallback.onDeviceDisconnected(this);
    }

    public void onBluetoothReady() {
        if (running && !isConnected()) connect(false);
    }

    public void onUserPresent() {
        if (running && !isConnected() && !isConnecting()) connect(false);
    }

    public void setScanFlag(boolean scanFlag) {
        this.scanFlag = scanFlag;
    }

    public void resetScan() {
        scanFlag = false;
        BleScanner.getInstance().stopScan();
        onSyncEnded();
    }

    public int getConnectionPriority() {
        return connectionPriority;
    }

    /** Asks for a connection interval (BluetoothGatt.CONNECTION_PRIORITY_*); keep makes it the default. */
    public boolean requestConnectionPriority(int priority, boolean keep) {
        if (keep) connectionPriority = priority;
        BluetoothGatt g = gatt;
        return g != null && g.requestConnectionPriority(priority);
    }

    // GATT operations, one at a time.

    public BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        synchronized (characteristics) {
            BluetoothGattCharacteristic c = characteristics.get(uuid);
            if (c != null) return c;
        }
        BluetoothGatt g = gatt;
        if (g == null) return null;
        for (BluetoothGattService s : g.getServices()) {
            BluetoothGattCharacteristic c = s.getCharacteristic(uuid);
            if (c != null) {
                synchronized (characteristics) {
                    characteristics.put(uuid, c);
                }
                return c;
            }
        }
        return null;
    }

    public CountDownLatch getOperationLatch() {
        CountDownLatch latch = operationLatch;
        return latch != null ? latch : new CountDownLatch(0);
    }

    private interface GattCall {
        boolean start(BluetoothGatt g);
    }

    /** Runs one GATT call and waits for its callback (or the timeout) before the next may start. */
    private boolean runOperation(GattCall call, boolean waitForCallback) {
        BluetoothGatt g = gatt;
        if (g == null) return false;
        try {
            if (!operationLock.tryAcquire(OPERATION_TIMEOUT_MS, TimeUnit.MILLISECONDS)) return false;
        } catch (InterruptedException e) {
            return false;
        }
        long start = System.currentTimeMillis();
        try {
            CountDownLatch latch = new CountDownLatch(1);
            operationLatch = latch;
            if (!call.start(g)) return false;
            if (waitForCallback) {
                return latch.await(OPERATION_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            lastWriteDuration = System.currentTimeMillis() - start;
            operationLock.release();
        }
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        return writeCharacteristicWithType(characteristic, 1);
    }

    /** withResponse 1 waits for the band's confirmation, 0 writes without response. */
    public boolean writeCharacteristicWithType(final BluetoothGattCharacteristic characteristic, int withResponse) {
        if (characteristic == null) return false;
        final boolean confirm = withResponse == 1 && !batchMode;
        characteristic.setWriteType(withResponse == 1 ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        lastCommandTime = System.currentTimeMillis();
        return runOperation(new GattCall() {
            @Override
            public boolean start(BluetoothGatt g) {
                return g.writeCharacteristic(characteristic);
            }
        }, confirm);
    }

    public boolean writeValue(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic == null) return false;
        characteristic.setValue(value);
        return writeCharacteristic(characteristic);
    }

    public boolean writeValueByUuid(UUID uuid, byte[] value) {
        return writeValue(getCharacteristic(uuid), value);
    }

    public boolean readCharacteristic(final BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) return false;
        return runOperation(new GattCall() {
            @Override
            public boolean start(BluetoothGatt g) {
                return g.readCharacteristic(characteristic);
            }
        }, true);
    }

    /** Waits until the pending operation is confirmed (up to 4 s). */
    public boolean waitForWrite() throws InterruptedException {
        return getOperationLatch().await(OPERATION_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    public boolean waitForOperation(int seconds) throws InterruptedException {
        return getOperationLatch().await(seconds, TimeUnit.SECONDS);
    }

    public long getLastWriteDuration() {
        return lastWriteDuration;
    }

    public long getLastReadAt() {
        return lastReadAt;
    }

    /** In batch mode writes go out back to back without waiting for confirmations. */
    public void setBatchMode(boolean batchMode) {
        this.batchMode = batchMode;
    }

    /** Switches notifications of a characteristic on or off (locally and in its CCC descriptor). */
    public boolean setNotificationEnabled(final BluetoothGattCharacteristic characteristic, final boolean enable) {
        if (characteristic == null) return false;
        BluetoothGatt g = gatt;
        if (g == null || !g.setCharacteristicNotification(characteristic, enable)) return false;
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(MiBandConstants.uuidClientConfig);
        if (descriptor == null) return true;
        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return runOperation(new GattCall() {
            @Override
            public boolean start(BluetoothGatt g) {
                return g.writeDescriptor(descriptor);
            }
        }, true);
    }

    public boolean enableNotification(BluetoothGattCharacteristic characteristic) {
        return setNotificationEnabled(characteristic, true);
    }

    public boolean disableNotification(BluetoothGattCharacteristic characteristic) {
        return setNotificationEnabled(characteristic, false);
    }

    public boolean setNotify(BluetoothGattCharacteristic characteristic, boolean enable) {
        return setNotificationEnabled(characteristic, enable);
    }

    public boolean enableNotificationByUuid(UUID uuid) {
        return setNotificationEnabled(getCharacteristic(uuid), true);
    }

    /** Whether incoming band values are passed on (off during firmware transfers). */
    public void setNotificationsEnabled(boolean enabled) {
        notificationsEnabled = enabled;
    }

    public boolean getNotificationFlag() {
        return isBoundToGatt();
    }

    public void startNotifications() {
        notificationsEnabled = true;
        bandCallback.setNotifications(this, true, false);
    }

    public void stopNotifications() {
        bandCallback.setNotifications(this, false, false);
    }

    /** Sends the band's firmware-transfer notifications to this updater (null to stop). */
    public void setListener(FirmwareUpdateBase listener) {
        this.listener = listener;
    }

    public void setFirmwareMode(boolean firmwareMode) {
        this.firmwareMode = firmwareMode;
    }

    /** Records that a long transfer is still progressing, so the link is not treated as idle. */
    public void markActivity() {
        lastActivityTime = System.currentTimeMillis();
    }

    // Commands.

    /** Writes the command's payload to its characteristic. */
    public boolean writeCommand(AuthKeyItem item) {
        if (item == null) return false;
        return writeValue(getCharacteristic(item.getUuid()), item.getPayload());
    }

    /** Writes each command in order; other steps (delays, markers) are run in place. */
    public boolean writeCommands(List<ActionItem> items) {
        boolean ok = true;
        for (ActionItem item : items) {
            if (item instanceof AuthKeyItem) {
                ok &= writeCommand((AuthKeyItem) item);
            } else {
                item.run();
            }
        }
        return ok;
    }

    public boolean sendScreenCommand(AuthKeyItem command) {
        return writeCommand(command);
    }

    /** Queues a notification task for the band (calls interrupt what is being shown). */
    public void shouldNotify(TaskChain task) {
        if (task == null) return;
        String pkg = task.getPackageName();
        boolean call = "com.mc.miband.incomingCall".equals(pkg) || "com.mc.miband.missedCall".equals(pkg);
        if (muted && !call) return;
        sender.enqueueTask(task, call);
    }

    /** Sends the notification waiting for a reminder repeat, if any. */
    public void sendThrottled() {
        sender.scheduleFollowUp();
    }

    /** Drops queued notification tasks. */
    public void clearPending() {
        sender.handleCallEvent(null, true, false);
    }

    /** Re-sends the first notification of the current task (reminder repeat). */
    public void processPending() {
        sender.cancelPendingTask();
    }

    public void resetOutput() {
        sender.handleCallEvent(null, true, false);
    }

    public void resetPhoneControl() {
        callNotificationActive = false;
    }

    /** Keeps the handle of a running vibration so it can be cancelled with the next one. */
    public void trackFuture(int[] pattern, Future<?> future) {
        synchronized (trackedFutures) {
            for (Future<?> f : trackedFutures) f.cancel(true);
            trackedFutures.clear();
            if (future != null) trackedFutures.add(future);
        }
        bandCallback.onTaskScheduled(this, pattern, future);
    }

    /**
     * Vibrates count times (standard Immediate Alert: level 2 on, level 0 off), starting after
     * delay ms, each vibration on for on ms and followed by off ms.
     */
    public void vibrate(final int delay, final int on, final int off, final int count) {
        submitExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (delay > 0) Thread.sleep(delay);
                    for (int i = 0; i < count; i++) {
                        writeValueByUuid(MiBandConstants.uuidAlertLevel, new byte[]{0x02});
                        Thread.sleep(on);
                        writeValueByUuid(MiBandConstants.uuidAlertLevel, new byte[]{0x00});
                        if (i < count - 1) Thread.sleep(off);
                    }
                } catch (InterruptedException ignored) {
                }
            }
        });
    }

    /** One short vibration of duration ms after delay ms. */
    public void sendBatch(int delay, int duration) {
        vibrate(delay, duration, 0, 1);
    }

    /** Sends the notification waiting for its repeat now. */
    public void sendFlush() {
        sender.scheduleFollowUp();
    }

    /** Delay and length (ms) used for notification vibrations. */
    public void setDelays(int initialDelay, int duration) {
        this.initialDelay = initialDelay;
        this.vibrationDuration = duration;
    }

    public void setNumberValue(int number) {
        this.numberValue = number;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText != null ? statusText : "";
    }

    public void sendIntent(Intent intent) {
        AppUtils.sendAppBroadcast(context, intent);
    }

    public void sendAction(String action) {
        AppUtils.sendAction(context, action);
    }

    // Alarms and reminders.

    public int calcAlarmCount(int count) {
        return Math.max(0, Math.min(count, 10));
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    /** Hands a changed smart alarm to the driver, which writes the band's alarm list. */
    public boolean setAlarm(SmartAlarm alarm) {
        if (alarm == null || !isConnected()) return false;
        return bandCallback.isAlarmSet(this);
    }

    public boolean syncAlarms(boolean force) {
        if (!isConnected()) return false;
        return bandCallback.isAlarmSet(this);
    }

    /** The band was reached for smart alarm alarmNum (or just woken up): a sync checks the alarm. */
    public void onReady(boolean wake, int alarmNum) {
        lastWakeTime = System.currentTimeMillis();
        if (alarmNum >= 0) {
            bandCallback.onAlarmChanged(this, true, alarmNum);
            if (startSync(true)) alarmSyncNum = alarmNum;
        }
    }

    public void scheduleReminder(Reminder reminder, boolean soonAfterLaunch, PendingIntent intent, boolean firedToday) {
        if (reminder == null) return;
        if (!bandCallback.isWorkoutSaved(this, reminder) && !soonAfterLaunch && !firedToday) {
            bandCallback.handleWorkout(this, reminder);
        }
    }

    public void cancelReminderAlert(Reminder reminder, boolean notify, boolean force) {
        sender.handleCallEvent(reminder, force, !notify);
    }

    // Sync and measurements.

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
        if (!syncing) lastSyncTime = System.currentTimeMillis();
    }

    public boolean isSyncing() {
        return syncing;
    }

    public boolean isSyncBusy() {
        return syncing || bandCallback.isSyncing(this);
    }

    public boolean isSyncPending() {
        return syncPending;
    }

    public void setSyncActive(boolean active) {
        syncActive = active;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean canSyncNow() {
        return isConnected() && !syncing && !firmwareMode;
    }

    public boolean canStartObbeLia() {
        return isConnected() && !syncing;
    }

    public boolean startSync(boolean full) {
        if (!canSyncNow()) {
            syncPending = true;
            return false;
        }
        syncPending = false;
        setSyncing(true);
        alarmSyncNum = -1;
        if (bandCallback instanceof BandCommandHandler) {
            bandCallback.syncActivity(this, UserPreferences.getInstance(context).getBandTypeFlag());
            boolean asked = bandCallback.setNotifications(this, true, false);
            if (!asked) onSyncEnded();
            return asked;
        }
        bandCallback.startActivitySync(this, full ? 1 : 0, false, (int) (System.currentTimeMillis() / 1000));
        return true;
    }

    public boolean startSyncMode(boolean full) {
        return startSync(full);
    }

    public boolean syncFromTimestamp(long timestamp) {
        if (bandCallback instanceof BandCommandHandler) return startSync(true);
        if (!canSyncNow()) return false;
        setSyncing(true);
        alarmSyncNum = -1;
        bandCallback.startActivitySync(this, 1, false, (int) (timestamp / 1000));
        return true;
    }

    public void syncIfNeeded() {
        if (syncPending || forceSync) {
            forceSync = false;
            startSync(true);
        }
    }

    public void onSyncEnded() {
        setSyncing(false);
        bandCallback.onSyncFinished(this);
    }

    /** A late end after a sync's own end: a sync started since then goes on. */
    public void onSyncEndedDelayed() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!syncing) onSyncEnded();
            }
        }, 2000);
    }

    public void notifyActivityDataSaved() {
        lastSyncTimestamp = System.currentTimeMillis();
        sendAction("44bab626-d864-4f39-982f-c458fcd3a854");
    }

    public boolean measureHeartRate(boolean test, boolean ignoreMode, boolean optimize, int retry) {
        return startMeasure(test, ignoreMode, optimize, retry);
    }

    public boolean startMeasure(boolean test, boolean ignoreMode, boolean optimize, int retry) {
        if (!isConnected()) {
            connect(false);
            return false;
        }
        // The first generation's driver only takes the confirmation of this manual measurement (0x15).
        if (bandCallback instanceof BandCommandHandler) return writeValueByUuid(MiBandConstants.uuidHeartRateControlPoint, BandBleController.MANUAL_HEART_MEASURE);
        return bandCallback.isHeartRateEnabled(this);
    }

    public void startHeartMonitorOnBand() {
        bandCallback.applySettings(this, false, false, false);
    }

    public void onHeartBytes(byte[] value) {
        if (value == null || value.length < 2) return;
        int format = value[0] & 1;
        int bpm = format == 0 ? value[1] & 0xff : (value[1] & 0xff) | ((value.length > 2 ? value[2] & 0xff : 0) << 8);
        onHeartValue(bpm);
    }

    public void onHeartValue(Integer bpm) {
        if (bpm == null) return;
        lastHeartRate = bpm;
        lastHeartData = new HeartMonitorData(System.currentTimeMillis(), bpm);
        if (bpm > 0) ProviderStore.getInstance().updateHeartMonitor(context, lastHeartData);
    }

    public void onStepsValue(int steps, boolean live) {
        stepsValue = steps;
        lastSteps = steps;
        ProviderStore.getInstance().saveStepsCached(context, steps, live);
        synchronized (valueLock) {
            valueLock.notifyAll();
        }
    }

    public int getStepsValue() {
        return stepsValue;
    }

    public int getLastSteps() {
        return lastSteps;
    }

    public void setStepsGoal(int goal) {
        UserPreferences prefs = UserPreferences.getInstance(context);
        if (prefs != null) bandCallback.isGoalReached(this, stepsValue, lastHeartRate, 0, goal);
    }

    /** Time the next steps read is due. */
    public void readAt(long time) {
        scheduledReadAt = time;
    }

    /** Periodic check from the service: reconnect when the link dropped, read steps when due. */
    public void onTick() {
        if (!running) return;
        if (!isConnected() && !isConnecting()) {
            connect(false);
        } else if (scheduledReadAt > 0 && System.currentTimeMillis() >= scheduledReadAt) {
            scheduledReadAt = 0;
            bandCallback.onStepsSync(this);
        }
    }

    public void refreshMode() {
        bandCallback.applySettings(this, false, true, false);
    }

    public void refreshSettings() {
        bandCallback.applySettings(this, false, true, false);
    }

    public void refreshState(boolean full) {
        refreshState(null, full, false);
    }

    public void refreshState(Intent intent, boolean full, boolean silent) {
        if (!isConnected()) return;
        bandCallback.onDeviceReady(this);
        if (full) startSync(false);
    }

    public void resetState() {
        syncing = false;
        busy = false;
        syncPending = false;
        firmwareMode = false;
        pendingRefresh = false;
        statusCode = 0;
        bandCallback.onReset(this);
    }

    public void resetState(UserPreferences prefs) {
        resetState();
    }

    /** Runs the band action bound to the button press that just arrived. */
    public void handleAction() {
        lastActionTime = System.currentTimeMillis();
        bandCallback.onNotify(this);
    }

    /** The smart alarm whose check the running sync is. */
    public int getVersion() {
        return alarmSyncNum;
    }

    // Steps the service's receivers and tasks ask for.

    public Context getAppContext() {
        return context;
    }

    /** The band driver that runs the current work (sync, transfer or plain link). */
    public BandCallback1 getCurrentTask() {
        return bandCallback;
    }

    public boolean connect() {
        return connect(false);
    }

    public void forceReconnect(boolean force) {
        disconnectAndConnect(force);
    }

    public void resync() {
        startSync(true);
    }

    public void refresh() {
        refreshState(true);
    }

    public void reinitialize() {
        initialize();
        bandCallback.applySettings(this, true, true, true);
    }

    public void updateDevice() {
        bandCallback.applySettings(this, true, false, false);
    }

    public void applyPreferences(UserPreferences prefs) {
        applyPreferences();
        if (isConnected()) refreshSettings();
    }

    public void releaseBand() {
        disconnect(true);
    }

    public void stopBand() {
        bandCallback.onStop(this);
    }

    public void stopCurrent() {
        clearPending();
    }

    public void cancelPending() {
        clearPending();
        pendingSince = 0;
    }

    public void stopSyncing() {
        if (bandCallback instanceof BandBleController) ((BandBleController) bandCallback).stopSyncTask(this);
        setSyncing(false);
    }

    public void checkStatus() {
        refreshState(false);
    }

    /** Reconnecting failed for good: the driver and the screens are told the link is down. */
    public void connectFailed(boolean notify) {
        disconnect(notify);
    }

    public void setLastConnectAttempt(long time) {
        lastConnectAttempt = time;
        lastAttemptTime = time;
    }

    public boolean isFirmwareRunning() {
        return firmwareMode || listener != null;
    }

    public boolean isPendingSend() {
        return pendingSince > 0;
    }

    public long getLastDataTime() {
        return lastPacketTime;
    }

    public boolean startHeartRateMeasure(boolean test, boolean ignoreMode, boolean optimize, int retry) {
        return measureHeartRate(test, ignoreMode, optimize, retry);
    }

    /** Heart monitoring after a workout change: the band measures by itself or is asked now. */
    public void checkHeartMonitor() {
        UserPreferences prefs = UserPreferences.getInstance(context);
        if (prefs == null || !prefs.isHeartMonitorEnabled()) return;
        if (prefs.getHeartMonitorInterval() == 1) {
            startHeartMonitorOnBand();
        } else {
            measureHeartRate(false, false, false, 0);
        }
    }

    public void resetSession() {
        sessionTime = 0;
        bandCallback.onReset(this);
    }

    /** Sync after a workout: full and from the start when asked. */
    public boolean syncInternal(boolean full, boolean fromTimestamp, boolean force) {
        if (force) forceSync = true;
        return fromTimestamp && sessionTime > 0 ? syncFromTimestamp(sessionTime) : startSync(full);
    }

    public void onAlarmSet() {
        syncAlarms(false);
    }

    public boolean sendCommands(List<ActionItem> commands) {
        return writeCommands(commands);
    }

    /** A notification for the band: a rule is queued, without one the waiting one goes out. */
    public void handleNotification(NotificationRule rule, boolean force, boolean followUp) {
        if (rule != null) {
            shouldNotify(new TaskChain(rule, force));
        } else if (force || followUp) {
            sendThrottled();
        }
    }

    /** One alert on the band: the rule's notification, or a plain vibration without one. */
    public void sendAlert(NotificationRule rule) {
        if (rule != null) {
            shouldNotify(new TaskChain(rule, true));
        } else {
            writeValueByUuid(MiBandConstants.uuidAlertLevel, new byte[]{0x02});
        }
    }

    /** Writes a command the app hands to the band as is. */
    public void handleAction(AuthKeyItem item) {
        lastActionTime = System.currentTimeMillis();
        writeCommand(item);
    }

    public void dismissNotification() {
        resetOutput();
    }

    public void activateListener(boolean enable) {
        if (enable) startNotifications(); else stopNotifications();
    }

    public void deactivateListener() {
        stopNotifications();
    }

    /** A check of the day's activity at time (level: the goal step it is about). */
    public void scheduleCheck(long time, int level) {
        nextCheckAt = time;
        nextCheckLevel = level;
        readAt(time);
    }

    /** Refreshes the band state after seconds s plus millis ms. */
    public void scheduleRefresh(int seconds, int millis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshState(false);
            }
        }, seconds * 1000L + millis);
    }

    // Pending intents the service schedules and cancels.

    private PendingIntent remindBroadcast(int requestCode, String action, long time, int type) {
        Intent intent = new Intent(context, RemindReceiver.class);
        intent.setAction(action);
        intent.putExtra("time", time);
        intent.putExtra("mode", type);
        return PendingIntent.getBroadcast(context, requestCode * 10 + type, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public PendingIntent createReconnectIntent() {
        return remindBroadcast(REQUEST_RECONNECT, "reconnect", 0L, 0);
    }

    public PendingIntent createOptimizeIntent() {
        return remindBroadcast(REQUEST_OPTIMIZE, "optimize", 0L, 0);
    }

    public PendingIntent getHeartAliveIntent() {
        return remindBroadcast(REQUEST_HEART_ALIVE, "heartAlive", 0L, 0);
    }

    public PendingIntent createHeartCheckIntent(long time, int mode) {
        return remindBroadcast(REQUEST_HEART_CHECK, "heartCheck" + mode, time, mode);
    }

    public PendingIntent getHeartMeasureIntent(long time, int mode) {
        return remindBroadcast(REQUEST_HEART_MEASURE, "heartMeasure" + mode, time, mode);
    }

    // Incoming GATT events.

    private void onValue(BluetoothGattCharacteristic characteristic, boolean read) {
        lastPacketTime = System.currentTimeMillis();
        FirmwareUpdateBase updater = listener;
        if (updater == null && behavior instanceof BandBleController) updater = ((BandBleController) behavior).listener;
        if (updater != null) {
            updater.onNotification(new GattCharacteristicData(characteristic));
            return;
        }
        if (!notificationsEnabled) return;
        GattCharacteristicData n = new GattCharacteristicData(characteristic);
        UUID uuid = characteristic.getUuid();
        if (behavior instanceof BandCommandHandler) {
            if (read || MiBandConstants.uuidXiaomiFf0c.equals(uuid)) bandCallback.onActivityRecord(this, n);
            else bandCallback.onHeartRateRecord(this, n);
        } else if (MiBandConstants.uuidHeartRateMeasurement.equals(uuid)) {
            onHeartBytes(n.getValue());
            bandCallback.onHeartRateRecord(this, n);
        } else if (MiBandConstants.uuidXiaomiFf06.equals(uuid) || MiBandConstants.uuidVendor0007.equals(uuid)) {
            bandCallback.onActivityUpdate(this, n);
        } else {
            bandCallback.onActivityRecord(this, n);
        }
    }

    private void onLinkUp() {
        servicesReady = true;
        setConnectionState(STATE_CONNECTED);
        connectLatch.countDown();
        bandCallback.applySettings(this, true, false, true);
        bandCallback.onDeviceReady(this);
        broadcastConnection();
        if (forceSync || syncPending) syncIfNeeded();
    }

    private class GattCallback extends RequestQueue {

        GattCallback() {
            super(context, false);
        }

        @Override
        public void handleConnectionState(BluetoothGatt g, int status, int newState) {
            if (g != gatt) return;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                setConnectionState(STATE_CONNECTING);
                if (!g.discoverServices()) closeGatt();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                servicesReady = false;
                setConnectionState(STATE_DISCONNECTED);
                CountDownLatch latch = operationLatch;
                if (latch != null) latch.countDown();
                bandCallback.onDeviceDisconnected(BLEManager.this);
                broadcastConnection();
                if (running && autoReconnect) scheduleReconnect();
            }
        }

        @Override
        public void handleServicesDiscovered(BluetoothGatt g, int status) {
            if (g != gatt) return;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                synchronized (characteristics) {
                    characteristics.clear();
                }
                onLinkUp();
            } else {
                statusCode = status;
                closeGatt();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(g, characteristic);
            if (isNewCharacteristicChange(characteristic)) onValue(characteristic, false);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(g, characteristic, status);
            lastReadAt = System.currentTimeMillis();
            if (status == BluetoothGatt.GATT_SUCCESS && isNewValueRead(characteristic, null)) onValue(characteristic, true);
            CountDownLatch latch = operationLatch;
            if (latch != null) latch.countDown();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(g, characteristic, status);
            statusCode = status;
            lastAckTime = System.currentTimeMillis();
            if (behavior instanceof BandCommandHandler) bandCallback.onActivityUpdate(BLEManager.this, new GattCharacteristicData(characteristic));
            CountDownLatch latch = operationLatch;
            if (latch != null) latch.countDown();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(g, descriptor, status);
            CountDownLatch latch = operationLatch;
            if (latch != null) latch.countDown();
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            super.onMtuChanged(g, newMtu, status);
            if (status == BluetoothGatt.GATT_SUCCESS) mtu = newMtu;
        }
    }
}
