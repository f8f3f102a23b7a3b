package com.mc.miband1.bluetooth;

import android.content.Intent;

import app.tables41.SleepBroadcaster;

/**
 * Link between the band and a sleep tracking app that uses the watch protocol of the
 * com.urbandroid.sleep.watch broadcasts: tracking state, movement batches from the band's
 * accelerometer stream to the app, and the app's alarms and hints as band vibrations.
 */
public class SleepAppBridge {

    private static final String ACTION_DATA_UPDATE = "com.urbandroid.sleep.watch.DATA_UPDATE";
    private static final String EXTRA_MAX_RAW_DATA = "MAX_RAW_DATA";

    private final BLEManager manager;
    private volatile boolean tracking;
    private volatile boolean active;
    private volatile boolean suspended;
    private volatile boolean alarmEnabled = true;
    private volatile boolean alarmRunning;
    private volatile int alarmGeneration;
    private volatile boolean autoConnect;
    private volatile boolean autoSync;
    private int batchSize = 10;
    private float[] batch = new float[10];
    private int batchCount;
    private float batchMax;
    private long alarmTimestamp;
    private int alarmHour;
    private int alarmMinute;

    public SleepAppBridge(BLEManager manager) {
        this.manager = manager;
    }

    public boolean isTracking() {
        return tracking;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
        if (tracking) active = true;
        resetBatch();
    }

    /** True while the sleep app uses the band (the accelerometer stream is then forwarded). */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active) tracking = false;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
        manager.setAutoReconnect(autoConnect);
    }

    public void setAutoSync(boolean autoSync) {
        this.autoSync = autoSync;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public synchronized void setBatchSize(int batchSize) {
        this.batchSize = Math.max(1, batchSize);
        resetBatch();
    }

    public void setAlarmEnabled(boolean alarmEnabled) {
        this.alarmEnabled = alarmEnabled;
    }

    /** The app's next alarm, shown to the user by the app; kept for the next alarm start. */
    public void updateAlarm(long timestamp, int hour, int minute) {
        alarmTimestamp = timestamp;
        alarmHour = hour;
        alarmMinute = minute;
    }

    /** Vibrates the band every 2 s, starting after delay ms, until stopAlarm (at most 5 min). */
    public void startAlarm(final int delay) {
        if (!alarmEnabled || alarmRunning) return;
        alarmRunning = true;
        final int generation = ++alarmGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (delay > 0) Thread.sleep(delay);
                    for (int i = 0; i < 150 && alarmRunning && generation == alarmGeneration; i++) {
                        manager.writeValueByUuid(MiBandConstants.uuidAlertLevel, new byte[]{0x02});
                        Thread.sleep(1000);
                        manager.writeValueByUuid(MiBandConstants.uuidAlertLevel, new byte[]{0x00});
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException ignored) {
                }
                if (generation == alarmGeneration) alarmRunning = false;
            }
        }, "SleepAppAlarm").start();
    }

    public void stopAlarm() {
        alarmRunning = false;
        manager.writeValueByUuid(MiBandConstants.uuidAlertLevel, new byte[]{0x00});
    }

    public void startTracking(BLEManager mgr) {
        setTracking(true);
    }

    public void stopTracking(BLEManager mgr) {
        tracking = false;
        resetBatch();
    }

    /** A hint from the app (e.g. "you are snoring"): count vibrations of on ms, off ms apart. */
    public void sendHint(BLEManager mgr, int delay, int on, int off, int count) {
        mgr.vibrate(delay, on, off, count);
    }

    /** Accelerometer samples from the band: signed 16-bit x, y, z triples after a 2-byte header. */
    public synchronized void onData(byte[] raw) {
        if (!tracking || suspended || raw == null) return;
        for (int i = 2; i + 5 < raw.length; i += 6) {
            float x = (short) ((raw[i] & 0xff) | (raw[i + 1] << 8));
            float y = (short) ((raw[i + 2] & 0xff) | (raw[i + 3] << 8));
            float z = (short) ((raw[i + 4] & 0xff) | (raw[i + 5] << 8));
            batchMax = Math.max(batchMax, (float) Math.sqrt(x * x + y * y + z * z));
        }
        batch[batchCount++] = batchMax;
        batchMax = 0;
        if (batchCount >= batchSize) {
            Intent intent = new Intent(ACTION_DATA_UPDATE);
            float[] values = new float[batchCount];
            System.arraycopy(batch, 0, values, 0, batchCount);
            intent.putExtra(EXTRA_MAX_RAW_DATA, values);
            SleepBroadcaster.sendToSleepApp(manager.getContext(), intent);
            batchCount = 0;
        }
    }

    /** The band finished its set-up while the app tracks: its movement stream is switched on. */
    public void continueSetup(BLEManager mgr) {
        if (active) mgr.enableNotificationByUuid(MiBandConstants.uuidXiaomiFf0e);
    }

    private synchronized void resetBatch() {
        batch = new float[batchSize];
        batchCount = 0;
        batchMax = 0;
    }
}
