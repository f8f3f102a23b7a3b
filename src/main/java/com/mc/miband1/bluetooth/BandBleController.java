package com.mc.miband1.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.battery.SyncPreferences;
import app.data2.FileType;
import app.tables25.BandTimeUtil;
import app.model2.Reminder;
import app.tables11.ActionItem;
import app.tables25.ActivityRecord;
import app.text2.ActivitySync2;
import app.text2.BandDataHandler;
import app.text2.BleDataReceiver;
import app.text2.Spo2DataSync;
import app.text2.StressDataCollector;
import app.text2.WorkoutSyncParser;
import app.text2.WorkoutSyncParser2;
import app.util.AppUtils;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.Workout;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Driver for bands reached directly over GATT (Mi Band 2 and later): standard profiles for time,
 * heart rate and alerts, the band's configuration characteristic for its settings, and the sync
 * state the service drives. The companion-app driver extends it.
 */
public class BandBleController extends MiBandDevice {

    // Configuration characteristic commands (vendor 0003).
    private static final byte CMD_DND = 0x09;
    private static final byte CMD_NIGHT_MODE = 0x1a;
    private static final byte CMD_WEAR_LOCATION = 0x20;
    private static final byte CMD_SETTING = 0x06;
    private static final byte SETTING_DISCONNECT_NOTIFY = 0x0c;
    /** Data type of the band's activity records in a fetch. */
    private static final byte FETCH_ACTIVITY = 0x01;
    /**
     * The other data types, the numbers their handlers use: workout summaries and their details (the
     * legacy parser's track 33 and samples 34), PAI, manual and all-day stress, SpO2 spot checks and in sleep.
     */
    private static final byte FETCH_WORKOUT = 0x05, FETCH_WORKOUT_DETAILS = 0x06, FETCH_WORKOUT_TRACK = 0x21, FETCH_WORKOUT_SAMPLES = 0x22,
            FETCH_PAI = 0x0d, FETCH_STRESS_MANUAL = 0x12, FETCH_STRESS = 0x13, FETCH_SPO2 = 0x25, FETCH_SPO2_SLEEP = 0x26;
    private static final long FETCH_TIMEOUT_MS = 60000;
    /** Heart Rate Control Point: one manual measurement. */
    static final byte[] MANUAL_HEART_MEASURE = {0x15, 0x02, 0x01};

    /** Set when the band accepted new firmware and restarts with it. */
    public boolean enabled;
    private BLEManager manager;
    private volatile boolean busy;
    private volatile int progress;
    /** A fetch of the band's records runs. */
    private volatile boolean fetching;
    /** The running fetch's type and, for data other than activity, its handler and the time of its first record. */
    private byte fetchType;
    private BandDataHandler<?> data;
    private ActivityRecord fetchStart;
    /** The workout parser of a workout sync and the workout whose details are fetched. */
    private BandDataHandler<Workout> workouts;
    private Workout workout;
    /** The start of a workout sync asked for while a fetch ran (0: none); it runs when the sync's last step ends. */
    private long queuedWorkoutSync;
    private final Handler fetchHandler = new Handler(Looper.getMainLooper());
    private final Runnable fetchTimeout = new Runnable() {
        @Override
        public void run() {
            onFetchFailed(manager);
        }
    };

    // Settings written to the configuration characteristic.

    private boolean writeConfig(BLEManager mgr, byte[] command) {
        return mgr.writeValueByUuid(MiBandConstants.uuidVendor0003, command);
    }

    /** Mode 1 off, 2 automatic, 3 between start and end (minutes of the day). */
    private static byte[] scheduleCommand(byte command, byte off, byte automatic, byte scheduled, int mode, int start, int end) {
        if (mode == 3) {
            return new byte[]{command, scheduled, (byte) (start / 60), (byte) (start % 60), (byte) (end / 60), (byte) (end % 60)};
        }
        return new byte[]{command, mode == 2 ? automatic : off};
    }

    /** Writes the night mode setting (screen dimmed at night). */
    public boolean writeSchedulePeriods(BLEManager mgr) {
        UserPreferences p = UserPreferences.getInstance(mgr.getContext());
        return writeConfig(mgr, scheduleCommand(CMD_NIGHT_MODE, (byte) 0x00, (byte) 0x02, (byte) 0x01,
                p.getMiBandMenuNightMode(), p.getMiBandMenuNightModeStart(), p.getMiBandMenuNightModeEnd()));
    }

    /** Writes the do-not-disturb setting. */
    public boolean writeNightMode(BLEManager mgr) {
        UserPreferences p = UserPreferences.getInstance(mgr.getContext());
        return writeConfig(mgr, scheduleCommand(CMD_DND, (byte) 0x82, (byte) 0x83, (byte) 0x81,
                p.getMiBandMenuDND(), p.getMiBandMenuDNDStart(), p.getMiBandMenuDNDEnd()));
    }

    public boolean sendDndSchedule(BLEManager mgr) {
        return writeNightMode(mgr);
    }

    /** Writes which wrist the band is worn on. */
    public boolean sendSleepSchedule(BLEManager mgr) {
        boolean right = UserPreferences.getInstance(mgr.getContext()).isMiBand2Wrist();
        return writeConfig(mgr, new byte[]{CMD_WEAR_LOCATION, 0x00, 0x00, (byte) (right ? 0x82 : 0x02)});
    }

    public boolean sendEmptyClock(BLEManager mgr) {
        return sendSleepSchedule(mgr);
    }

    /** Writes whether the band vibrates when the phone connection is lost. */
    public boolean writeDndSchedule(BLEManager mgr, UserPreferences prefs) {
        boolean on = prefs.isMiBand2NotificationLost();
        return writeConfig(mgr, new byte[]{CMD_SETTING, SETTING_DISCONNECT_NOTIFY, 0x00, (byte) (on ? 1 : 0), 0, 0, 0, 0});
    }

    /** Sends a payload in chunks on the data characteristic (vendor 0020). */
    public boolean writeDataChunks(BLEManager mgr, int type, byte[] data, boolean fitMtu) {
        List<ActionItem> chunks = buildChunks(mgr, mgr.getContext(), MiBandConstants.uuidVendor0020, type, data, fitMtu);
        return mgr.writeCommands(chunks);
    }

    /** Vibrates with the standard alert level "high". */
    public boolean sendVibrationPattern(BLEManager mgr, boolean repeat, boolean force) {
        return mgr.writeValueByUuid(MiBandConstants.uuidAlertLevel, new byte[]{0x02});
    }

    /** Activity sync; the companion-app driver also fetches time zone and workouts. */
    public boolean startSync(BLEManager mgr, boolean activityOnly, BandTimeUtil bandTime, boolean fetchTimeZone, boolean full) {
        return mgr.startSync(full);
    }

    /** Upload of a notification picture while it runs. */
    public FirmwareUpdateBase firmwareController;

    /** Workout resumed: the band's workout goes on. */
    public void sendWatchfaceTime(BLEManager mgr) {
        onWorkoutStart(mgr);
    }

    /** Workout paused. */
    public void sendPauseCommand(BLEManager mgr) {
        onStop(mgr);
    }

    /** Rewrites the band's alarm list (first or second half). */
    public boolean sendEmptyAlarmA(BLEManager mgr) {
        return isAlarmSet(mgr);
    }

    public boolean sendEmptyAlarmB(BLEManager mgr) {
        return isAlarmSet(mgr);
    }

    /** Band locker: the band asks for pairing again before it is used. */
    public void sendPairingKey(BLEManager mgr) {
        onPairing(mgr);
    }

    /** Steps goal (and its mode) to the band. */
    public void sendGoalFrames(BLEManager mgr, byte mode) {
        applySettings(mgr, true, false, false);
    }

    /** Sensor values as 16-bit little-endian numbers in a typed data packet. */
    public boolean sendTypedPacket(BLEManager mgr, byte type, int[] values, boolean fitMtu) {
        byte[] data = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            data[i * 2] = (byte) values[i];
            data[i * 2 + 1] = (byte) (values[i] >> 8);
        }
        return writeDataChunks(mgr, type & 0xff, data, fitMtu);
    }

    /** Shows a workout timer value on the band. */
    public boolean sendTimer(BLEManager mgr, int value) {
        return sendMessageNoStamp(mgr, String.valueOf(value));
    }

    /** Sends a resource file held in memory. */
    public boolean loadBytes(BLEManager mgr, byte[] data, boolean writeQuality, boolean periodicReset, boolean verifyCrc, FileType type, boolean reset) {
        FirmwareUpdateBase upload = FirmwareUpdateBase.createFromBytesWithOptions(mgr, data, writeQuality, periodicReset, verifyCrc, type);
        if (upload == null) return false;
        if (reset) resetLatches(mgr);
        mgr.setListener(upload);
        return upload.start2(false);
    }

    /** Protocol version the band reported when it connected (0 when unknown). */
    public int getMode() {
        BLEManager mgr = manager != null ? manager : BLEManager.getInstance();
        if (mgr == null || mgr.connectionParams.gattSession == null) return 0;
        return mgr.connectionParams.gattSession.protocolVersion;
    }

    // Sync state.

    /** Releases every wait on a pending GATT operation. */
    public void resetLatches(BLEManager mgr) {
        CountDownLatch latch = mgr.operationLatch;
        if (latch != null) {
            while (latch.getCount() > 0) latch.countDown();
        }
    }

    public void resetAndWait(BLEManager mgr) {
        resetLatches(mgr);
        try {
            mgr.waitForOperation(2);
        } catch (InterruptedException ignored) {
        }
    }

    public void resetSyncState(BLEManager mgr) {
        lastCheckTime = 0;
        mgr.setSyncing(false);
    }

    public boolean startSync(BLEManager mgr) {
        return mgr.startSync(true);
    }

    public boolean startFileSync(BLEManager mgr, boolean showSteps, boolean full, int fromTime) {
        return fromTime > 0 ? mgr.syncFromTimestamp(fromTime * 1000L) : mgr.startSync(full || showSteps);
    }

    public void stopSyncTask(BLEManager mgr) {
        mgr.setSyncing(false);
        mgr.setSyncActive(false);
    }

    public void onReconnect(BLEManager mgr) {
        mgr.connect(true);
    }

    /** Starts Android bonding with the band. */
    public boolean pairDevice(BLEManager mgr) {
        BluetoothGatt gatt = mgr.getGatt();
        BluetoothDevice device = gatt != null ? gatt.getDevice() : null;
        return device != null && (device.getBondState() == BluetoothDevice.BOND_BONDED || device.createBond());
    }

    /** Whether the band's status was read within the last minute. */
    public boolean isStatusFresh() {
        return System.currentTimeMillis() - lastCheckTime < 60000;
    }

    public boolean isReady(BLEManager mgr) {
        return mgr.isReady();
    }

    /** Turns the band's data notifications back on after a reconnect. */
    public void resetSubscriptions(BLEManager mgr) {
        onServiceStart(mgr);
    }

    /** Turns off the live streams not needed outside a sync or workout. */
    public void disableUnusedCharacteristics(BLEManager mgr) {
        mgr.disableNotification(mgr.getCharacteristic(MiBandConstants.uuidVendor0007));
    }

    // Fetch of the band's records: the request, the answer and the end of the transfer go on vendor
    // 0004, the records on 0005.

    /**
     * Asks the band for its records of a data type since a time: 01, type, year (LE), month, day, hour, minute, zone.
     * handler takes the records of a type other than activity (null: ActivitySync2).
     */
    public void fetch(BLEManager mgr, byte type, BandDataHandler<?> handler, long since) {
        manager = mgr;
        fetchType = type;
        data = handler;
        BandTimeUtil time = new BandTimeUtil(mgr.getContext(), since);
        int year = time.getField(Calendar.YEAR);
        byte[] request = {0x01, type, (byte) year, (byte) (year >> 8), (byte) (time.getField(Calendar.MONTH) + 1),
                (byte) time.getField(Calendar.DAY_OF_MONTH), (byte) time.getField(Calendar.HOUR_OF_DAY), (byte) time.getField(Calendar.MINUTE), time.getZoneOffset()};
        fetching = true;
        awaitBand();
        if (!mgr.enableNotification(mgr.getCharacteristic(MiBandConstants.uuidVendor0004))
                || !mgr.enableNotification(mgr.getCharacteristic(MiBandConstants.uuidVendor0005))
                || !mgr.writeValueByUuid(MiBandConstants.uuidVendor0004, request)) {
            onFetchFailed(mgr);
        }
    }

    /**
     * The band's answer: 10 01 01, the record count (4 bytes LE) and the first record's time (year LE,
     * month, day, hour, minute, second, zone); 02 starts the transfer. With no activity records the sync ends;
     * other data the band lacks or refuses goes on to the next step.
     */
    private void onFetchAnswer(BLEManager mgr, byte[] v) {
        boolean refused = v[2] != 0x01 || v.length < 15;
        if (refused && data == null) {
            onFetchFailed(mgr);
            return;
        }
        int count = refused ? 0 : (v[3] & 0xff) | (v[4] & 0xff) << 8 | (v[5] & 0xff) << 16 | (v[6] & 0xff) << 24;
        if (count == 0) {
            endFetch();
            if (data == null) ActivitySync2.getInstance(mgr).startSync(true);
            if (fetchType != FETCH_WORKOUT) fetchNext(mgr);
            return;
        }
        if (data == null) {
            ActivitySync2.getInstance(mgr).startSession(new BandTimeUtil(mgr.getContext(), (v[7] & 0xff) | (v[8] & 0xff) << 8,
                    v[9], v[10], v[11], v[12], v[13], v[14], 0), count);
        } else {
            fetchStart = new ActivityRecord((v[7] & 0xff) | (v[8] & 0xff) << 8, v[9], v[10], v[11], v[12], v[13], v[14]);
            data.setProgress(fetchType);
            data.setSettings(fetchStart);
            data.setState(count);
        }
        awaitBand();
        if (!mgr.writeValueByUuid(MiBandConstants.uuidVendor0004, new byte[]{0x02})) onFetchFailed(mgr);
    }

    /** A data packet: a counter byte, then whole records. */
    private void onFetchPacket(BLEManager mgr, byte[] v) {
        awaitBand();
        if (data != null) data.sendPacket(mgr, fetchType, null, v);
        else ActivitySync2.getInstance(mgr).onDataReceived(v);
    }

    /**
     * End of the transfer (10 02 01): the records are saved and processed, unless the last one is
     * older than the band's newest; then the records after it are fetched. Other data is saved (a
     * workout summary builds the workout and the workout list reloads) and the next step follows; PAI,
     * one day a transfer, is fetched again after this transfer's first record until the band has none.
     */
    private void onFetchEnd(BLEManager mgr, byte[] v) {
        if (v[2] != 0x01) {
            onFetchFailed(mgr);
            return;
        }
        endFetch();
        if (data == null) {
            ActivitySync2 sync = ActivitySync2.getInstance(mgr);
            if (!sync.startSync(false)) {
                fetch(mgr, FETCH_ACTIVITY, null, sync.getState().getMillis() + 60000);
                return;
            }
        } else if (fetchType == FETCH_WORKOUT) {
            workout = workouts.buildPayload(mgr.getContext(), fetchStart, true);
            SyncPreferences.setLastWorkoutSyncDevice(mgr.getContext(), fetchStart.toCalendar(false).getTimeInMillis() + 60000, false);
            AppUtils.sendAppBroadcast(mgr.getContext(), AppUtils.buildActionIntent("10019").putExtra("forceRefresh", true));
        } else if (data == workouts) {
            workouts.saveData(mgr.getContext(), workout);
        } else {
            data.saveData(mgr.getContext(), null);
            if (fetchType == FETCH_PAI) {
                fetch(mgr, FETCH_PAI, data, fetchStart.toCalendar(true).getTimeInMillis() + 60000);
                return;
            }
        }
        fetchNext(mgr);
    }

    /**
     * The step after a transfer: the activity records are followed by all-day and manual stress, SpO2
     * and PAI, each since its handler last stored, then by a workout sync asked for meanwhile; a workout
     * summary by its details, those by the next summary.
     */
    private void fetchNext(BLEManager mgr) {
        Context c = mgr.getContext();
        long next = fetchStart == null ? 0 : fetchStart.toCalendar(false).getTimeInMillis();
        switch (fetchType) {
            case FETCH_ACTIVITY: fetch(mgr, FETCH_STRESS, new StressDataCollector(c), SyncPreferences.getSecondaryTrackedSyncTime(c)); break;
            case FETCH_STRESS: fetch(mgr, FETCH_STRESS_MANUAL, new StressDataCollector(c), SyncPreferences.getTertiaryTrackedSyncTime(c)); break;
            case FETCH_STRESS_MANUAL: fetch(mgr, FETCH_SPO2, new Spo2DataSync(c), SyncPreferences.getTrackedSyncTimeByIndex(c, FETCH_SPO2)); break;
            case FETCH_SPO2: fetch(mgr, FETCH_SPO2_SLEEP, new Spo2DataSync(c), SyncPreferences.getTrackedSyncTimeByIndex(c, FETCH_SPO2_SLEEP)); break;
            case FETCH_SPO2_SLEEP: fetch(mgr, FETCH_PAI, new BleDataReceiver(c), SyncPreferences.getPrimaryTrackedSyncTime(c)); break;
            case FETCH_PAI: if (queuedWorkoutSync > 0) requestSync(mgr, queuedWorkoutSync, false, true); break;
            case FETCH_WORKOUT:
                if (workout != null) {
                    fetch(mgr, workouts instanceof WorkoutSyncParser2 ? FETCH_WORKOUT_TRACK : FETCH_WORKOUT_DETAILS, workouts, next);
                    break;
                }
            case FETCH_WORKOUT_DETAILS:
            case FETCH_WORKOUT_SAMPLES: fetch(mgr, FETCH_WORKOUT, workouts, next + 60000); break;
            case FETCH_WORKOUT_TRACK: fetch(mgr, FETCH_WORKOUT_SAMPLES, workouts, next); break;
        }
    }

    /**
     * Workouts recorded on the band: each summary since start, then its details (legacy sync: the older parser's).
     * Asked for while a fetch runs, it waits for the end of that sync's PAI step.
     */
    @Override
    public boolean requestSync(BLEManager manager, long start, boolean explicitStart, boolean silent) {
        queuedWorkoutSync = fetching ? start : 0;
        if (fetching) return true;
        workouts = UserPreferences.getInstance(manager.getContext()).isLegacySync() ? new WorkoutSyncParser2() : new WorkoutSyncParser();
        fetch(manager, FETCH_WORKOUT, workouts, start);
        return true;
    }

    /** Gives the band a minute for its next answer; without one the fetch fails. */
    private void awaitBand() {
        fetchHandler.removeCallbacks(fetchTimeout);
        fetchHandler.postDelayed(fetchTimeout, FETCH_TIMEOUT_MS);
    }

    /** Ends the running fetch; false when none ran. */
    private boolean endFetch() {
        fetchHandler.removeCallbacks(fetchTimeout);
        boolean was = fetching;
        fetching = false;
        return was;
    }

    /** The fetch failed, timed out or lost the band: the sync ends and the screens are told. */
    private void onFetchFailed(BLEManager mgr) {
        if (endFetch()) {
            mgr.onSyncEnded();
            mgr.sendAction("9a25ced8-f6a6-40eb-9030-69844d2a41c7");
        }
    }

    /** A step failed: the sync ends and the screens are told. */
    public void onError(BLEManager mgr, int number) {
        busy = false;
        mgr.setSyncing(false);
    }

    // BandCallback1.

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isTimedOut(BLEManager self, long time) {
        return System.currentTimeMillis() - time > 60000;
    }

    @Override
    public void onConnect(BLEManager self) {
        manager = self;
    }

    @Override
    public boolean isEnabled(BLEManager self) {
        return self.isConnected();
    }

    @Override
    public boolean isValidState(BLEManager self, int state) {
        return self.getConnectionState() == state;
    }

    @Override
    public void onNotify(BLEManager self) {
        lastCheckTime = System.currentTimeMillis();
    }

    @Override
    public boolean isFirmwareUpdating(BLEManager self) {
        return listener != null;
    }

    /** Reads the user profile characteristic (vendor 0008). */
    @Override
    public void readUserInfo(BLEManager self) {
        self.readCharacteristic(self.getCharacteristic(MiBandConstants.uuidVendor0008));
    }

    @Override
    public void onFirmwareVersion(BLEManager self, byte version) {
        UserPreferences prefs = UserPreferences.getInstance(self.getContext());
        if (prefs != null) prefs.setMiBandVersion(version & 0xff);
    }

    /** Sets the band clock through the standard Current Time characteristic. */
    @Override
    public boolean setTime(BLEManager self, byte b, byte b2, Calendar calendar, byte b3, byte b4, byte b5, byte b6, boolean z, boolean z2) {
        Calendar c = calendar != null ? calendar : Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : c.get(Calendar.DAY_OF_WEEK) - 1;
        int tzQuarters = TimeZone.getDefault().getOffset(c.getTimeInMillis()) / (15 * 60 * 1000);
        byte[] value = {(byte) year, (byte) (year >> 8), (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
                (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND),
                (byte) dayOfWeek, 0, (byte) CtsAdjustReason.CTS_AR_MANUAL_TIME_UPDATE.getCode(), (byte) tzQuarters};
        return self.writeValueByUuid(MiBandConstants.uuidCurrentTime, value);
    }

    @Override
    public boolean isAlarmSet(BLEManager self) {
        return self.isConnected();
    }

    @Override
    public boolean isBusy(BLEManager self) {
        return busy;
    }

    /** Switches the live data notifications (steps, heart rate) on or off. */
    @Override
    public boolean setNotifications(BLEManager self, boolean enable, boolean setBusy) {
        if (setBusy) busy = enable;
        boolean ok = self.setNotificationEnabled(self.getCharacteristic(MiBandConstants.uuidVendor0007), enable);
        return self.setNotificationEnabled(self.getCharacteristic(MiBandConstants.uuidHeartRateMeasurement), enable) && ok;
    }

    @Override
    public boolean handleWorkout(BLEManager self, Reminder reminder) {
        return false;
    }

    /** Connection setup: notifications on, then the clock when asked. */
    @Override
    public void applySettings(BLEManager self, boolean updateGoal, boolean reload, boolean setTime) {
        onServiceStart(self);
        if (updateGoal) readUserInfo(self);
        if (setTime) setTime(self, (byte) 0, (byte) 0, Calendar.getInstance(), (byte) 0, (byte) 0, (byte) 0, (byte) 0, false, false);
    }

    @Override
    public boolean isPaired(BLEManager self) {
        BluetoothGatt gatt = self.getGatt();
        return gatt != null && gatt.getDevice().getBondState() == BluetoothDevice.BOND_BONDED;
    }

    @Override
    public void onPairing(BLEManager self) {
        pairDevice(self);
    }

    @Override
    public boolean isGoalReached(BLEManager self, int steps, int heartRate, int sleep, int goal) {
        return goal > 0 && steps >= goal;
    }

    @Override
    public void onDataReceived(BLEManager self, int[] values) {
    }

    @Override
    public int getConnectionState() {
        return manager != null ? manager.getConnectionState() : BLEManager.STATE_DISCONNECTED;
    }

    @Override
    public void onSleepSync(BLEManager self) {
    }

    @Override
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public void resetNotifyTime(BLEManager self) {
        lastCheckTime = 0;
    }

    /** Asks the band for one heart-rate measurement (Heart Rate Control Point, manual mode). */
    @Override
    public boolean isHeartRateEnabled(BLEManager self) {
        BluetoothGattCharacteristic control = self.getCharacteristic(MiBandConstants.uuidHeartRateControlPoint);
        return control != null && self.writeValue(control, MANUAL_HEART_MEASURE);
    }

    @Override
    public void onActivityRecord(BLEManager self, GattCharacteristicData data) {
        lastCheckTime = System.currentTimeMillis();
        byte[] v = data.getValue();
        if (MiBandConstants.uuidVendor0005.equals(data.getUuid())) {
            onFetchPacket(self, v);
        } else if (MiBandConstants.uuidVendor0004.equals(data.getUuid()) && v.length >= 3 && v[0] == 0x10) {
            if (v[1] == 0x01) onFetchAnswer(self, v);
            else if (v[1] == 0x02) onFetchEnd(self, v);
        }
    }

    @Override
    public void onStop(BLEManager self) {
        busy = false;
    }

    @Override
    public void onCleanup(BLEManager self) {
        listener = null;
    }

    @Override
    public void onTaskScheduled(BLEManager self, int[] intervals, Future f) {
    }

    @Override
    public boolean isSyncing(BLEManager self) {
        return self.isSyncing();
    }

    /** Whether the current minute of the day lies between begin and end (across midnight too). */
    @Override
    public boolean isTimeInRange(BLEManager self, int begin, int end) {
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        return begin <= end ? now >= begin && now <= end : now >= begin || now <= end;
    }

    @Override
    public void onHeartRateRecord(BLEManager self, GattCharacteristicData data) {
        self.onHeartBytes(data.getValue());
    }

    @Override
    public boolean isCommandSent(BLEManager self, byte b, int i) {
        return self.isConnected();
    }

    @Override
    public boolean isConnected(BLEManager self) {
        return self.isConnected();
    }

    /** Live steps: the first two bytes after the flag byte, little endian. */
    @Override
    public void onActivityUpdate(BLEManager self, GattCharacteristicData data) {
        byte[] v = data.getValue();
        if (v.length >= 3) {
            self.onStepsValue((v[1] & 0xff) | (v[2] & 0xff) << 8, true);
        }
    }

    @Override
    public void onProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void syncActivity(BLEManager self, int i) {
        self.startSync(i != 0);
    }

    @Override
    public void onStepsSync(BLEManager self) {
        self.readCharacteristic(self.getCharacteristic(MiBandConstants.uuidVendor0007));
    }

    @Override
    public void startActivitySync(BLEManager self, int now, boolean b, int data) {
        lastCheckTime = System.currentTimeMillis();
        ActivitySync2.getInstance(self).reset();
        fetch(self, FETCH_ACTIVITY, null, Math.min(data * 1000L, SyncPreferences.getLastActivityDataParsed(self.getContext())));
    }

    /** Reads the band's current steps, which also tells whether it answers. */
    @Override
    public boolean isScanning(BLEManager self) {
        return self.readCharacteristic(self.getCharacteristic(MiBandConstants.uuidVendor0007));
    }

    @Override
    public void onReset(BLEManager self) {
        busy = false;
        commandIndex = 0;
    }

    @Override
    public void onWorkoutStart(BLEManager self) {
        self.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH, false);
    }

    @Override
    public boolean isWorkoutSaved(BLEManager self, Reminder reminder) {
        return false;
    }

    @Override
    public void onUserInfoSaved(BLEManager self, boolean enable) {
        readUserInfo(self);
    }

    @Override
    public void onDisconnect(BLEManager self) {
        busy = false;
        onFetchFailed(self);
    }

    @Override
    public boolean isLocked(BLEManager self) {
        return busy;
    }

    @Override
    public boolean handleBondRequest(BLEManager self, boolean direct) {
        return pairDevice(self);
    }

    @Override
    public boolean isAuthorized(BLEManager self) {
        return active;
    }

    @Override
    public void onAlarmChanged(BLEManager self, boolean enabled, int alarmId) {
    }

    @Override
    public void onFindPhone(BLEManager self, boolean enabled) {
    }

    /** Turns on the notifications the driver listens to. */
    @Override
    public void onServiceStart(BLEManager self) {
        manager = self;
        self.enableNotification(self.getCharacteristic(MiBandConstants.uuidVendor0003));
        self.enableNotification(self.getCharacteristic(MiBandConstants.uuidVendor0010));
        self.enableNotification(self.getCharacteristic(MiBandConstants.uuidHeartRateMeasurement));
    }

    @Override
    public void onDeviceReady(BLEManager self) {
        manager = self;
        lastCheckTime = System.currentTimeMillis();
    }

    @Override
    public void onDeviceDisconnected(BLEManager self) {
        busy = false;
        onFetchFailed(self);
    }

    @Override
    public void onSyncFinished(BLEManager self) {
        lastCheckTime = System.currentTimeMillis();
    }

    /** Reads the band's software revision again (device info refresh) before a long message send. */
    public boolean sendDeviceInfo(BLEManager mgr) {
        BluetoothGattCharacteristic revision = mgr.getCharacteristic(MiBandConstants.uuidSoftwareRevision);
        return revision != null && mgr.readCharacteristic(revision);
    }

    /** Sends the user data again after a long send: notifications, then user info and the clock as asked. */
    public void sendUserDataList(BLEManager mgr, boolean userInfo, boolean setTime) {
        applySettings(mgr, userInfo, false, setTime);
    }
}
