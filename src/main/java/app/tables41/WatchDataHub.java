/*
 * Relays a wearable's motion and heart-rate data, received through BLEManager, to an external
 * sleep-tracking app as broadcasts. It also turns that app's alarm requests into band alarms,
 * handler-timed vibrations or exact system alarms. handlePacket picks the legacy triple parser or
 * the typed dispatcher by protocolVersion, and the parsed samples reach dispatchSample.
 * dispatchSample either broadcasts and logs each sample or turns it into a magnitude. flushIfDue
 * reduces those magnitudes to one entry about every ten seconds, and flushStats sends batchSize
 * entries at a time. Alarm methods set lastAlarmTime, which the snooze and dismiss checks read
 * together with lastActionTime.
 */
package app.tables41;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import app.text.StringTable;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.SensorType;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.receiver.RemindReceiver;

import app.util.AppUtils;

import com.mc.miband1.helper.ByteTables;

import app.tables8.BleUtils;

import app.model.AccelSample;
import app.model.IndexedValue;
import app.model.OffsetHolder;
import app.model.SizedRecord;

import app.model2.SmartAlarm;
import app.model2.TimedPoint3D;

import app.log.StepLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class WatchDataHub {


    /**
     * Bound to the main looper, so flushRunnable runs on the main thread; cancelPendingVibration
     * removes every callback posted here.
     */
    public final Handler handler;
    public final BLEManager bleManager;

    /**
     * Number of aggregated window entries flushStats collects before sending them; set by
     * setSampleRate.
     */
    public int batchSize = 1;
    public boolean active;
    public boolean forwarding;
    public boolean vibrating;

    /**
     * Time of the current or upcoming alarm; snooze and dismiss are accepted only within 240 s of
     * it, and cancelAlarm's value 0 makes them fail.
     */
    public long lastAlarmTime;
    /**
     * Start of the current aggregation window; flushStats resets it, and handleSasPacket seeds it
     * when it is still 0.
     */
    public long lastFlushTime;
    /**
     * Time of the last accepted snooze or dismiss, used to ignore repeats within 10 s.
     */
    public long lastActionTime;

    /**
     * Previous sample; each new sample is compared with it, so the first sample after startup adds
     * no magnitude.
     */
    public TimedPoint3D lastSample;
    /**
     * Value 2 or any value of 4 and above selects typed packets; other values select the legacy
     * parser. It also gates the bounds check in dispatchSample and the sensor type mapping in
     * handleEventPacket.
     */
    public byte protocolVersion;
    public int packetCounter;

    /**
     * Set by the most recent constructor call; null until a hub is built.
     */
    public static WatchDataHub instance;

    /**
     * Heart-rate values buffered until four are present, then sent together by addHeartRate.
     */
    public ArrayList<Float> heartRateValues = new ArrayList<>();
    /**
     * Four lists kept in step by flushStats: each window appends one value to all of them, and all
     * are cleared together once batchSize is reached.
     */
    public ArrayList<Float> sumValues = new ArrayList<>();
    public ArrayList<Float> minValues = new ArrayList<>();
    public ArrayList<Float> maxValues = new ArrayList<>();
    public ArrayList<Float> peakValues = new ArrayList<>();
    /**
     * Values for the current window only; flushStats clears them after reducing them.
     */
    public ArrayList<Double> magnitudes = new ArrayList<>();
    public ArrayList<Double> peakMagnitudes = new ArrayList<>();

    /**
     * Event headers from type-7 packets, kept until the next data packet of the same sensor type
     * applies one to its first sample.
     */
    public HashMap<SensorType, OffsetHolder> pendingSensorEvents = new HashMap<>();
    /**
     * Last sequence number and arrival time for each sensor type, used to count gaps between
     * packets.
     */
    public HashMap<SensorType, IndexedValue> lastPacketStates = new HashMap<>();

    public WatchDataHub(BLEManager bleManager) {
        this.bleManager = bleManager;
        this.handler = new Handler(Looper.getMainLooper());
        instance = this;
    }

    public static WatchDataHub getInstance() {
        return instance;
    }

    public void setSampleRate(int rate) {
        batchSize = rate;
        // Also marks the hub active, which makes isBusy return true.
        active = true;
    }

    public void setVibrating(boolean vibrating) {
        this.vibrating = vibrating;
    }

    public void updateLastTime(long timestamp, boolean force) {
        // Without force the alarm time only moves forward; e.g. a stored 1000 with timestamp 900
        // keeps 1000.
        if (force || lastAlarmTime < timestamp) {
            lastAlarmTime = timestamp;
        }
    }

    public void setForwarding(boolean forwarding) {
        this.forwarding = forwarding;
    }

    public boolean isForwarding() {
        return forwarding;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Posted for alarms due within 61 s: it records the current time as the alarm time so snooze
     * and dismiss are accepted, then starts a band vibration. It also sets the flag that tells
     * cancelPendingVibration to stop that vibration.
     */
    public final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            updateLastTime(System.currentTimeMillis(), false);
            bleManager.getBehavior().vibrate(bleManager, 0, 300, 300, 20);
            vibrating = true;
        }
    };

    // Number of packets missed between two 8-bit sequence numbers
    public final int countDroppedPackets(int now, int prev) {
        // Consecutive numbers, including the wrap from 255 to 0, give 0. Otherwise prev 10, now 13
        // gives 3; prev 250, now 2 gives (255-250)+2 = 7; equal numbers give 255.
        if (prev + 1 != now && (prev != 255 || now != 0)) {
            if (now > prev) {
                return now - prev;
            }
            return now == prev ? 255 : (255 - prev) + now;
        }
        return 0;
    }

    public boolean snoozeFromWatch() {
        // Accepted only within 4 minutes either side of the alarm time and more than 10 s after
        // the last accepted action, so repeated button presses send one snooze.
        boolean valid = Math.abs(System.currentTimeMillis() - lastAlarmTime) < 240000 &&
                (System.currentTimeMillis() - lastActionTime) > 10000;

        if (valid) {
            // Any pending or running vibration is stopped before the app is told to snooze.
            cancelPendingVibration();
            SleepBroadcaster.sendActionToSleepApp(bleManager.getContext(), "com.urbandroid.sleep.watch.SNOOZE_FROM_WATCH");
            lastActionTime = System.currentTimeMillis();
        }
        return valid;
    }

    public void scheduleAlarm(int delayMs) {

        // With the custom vibration preference on and the ByteTables identity equal to an entry of
        // encodedTableY, an exact system alarm is set for RemindReceiver, one second after the
        // delay. In any other case the alarm is handled by the handler or the band.
        if (UserPreferences.getInstance(bleManager.getContext()).isSleepAsAndroidCustomAlarmVibrationEnabled() &&
                ByteTables.getInstance().getIdentity(bleManager.getContext()) == ByteTables.encodedTableY[109]) {
            AppUtils.scheduleExactAlarm(bleManager.getContext(),
                    System.currentTimeMillis() + delayMs + 1000,
                    buildAlarmIntent(bleManager.getContext()), true);
        } else {
            cancelPendingVibration();
            // Delays under 61 s run on the phone's handler; e.g. 30000 ms vibrates in 30 s. Longer
            // delays become a one-shot band alarm at now plus the delay, and lastAlarmTime takes
            // that alarm's computed time.
            if (delayMs < 61000) {
                this.handler.postDelayed(this.flushRunnable, (long) delayMs);
            } else {
                // Built with the same settings (argument 2, no repeat days, smart wake off, 15
                // minutes) in all three alarm methods.
                SmartAlarm alarm = new SmartAlarm(2);
                alarm.setRepeatDays(0);
                alarm.setSmartAlarm(false);
                alarm.setSmartAlarmMinutes(15);
                alarm.setTimeMillis(System.currentTimeMillis() + ((long) delayMs));
                alarm.setEnabled(true);
                this.lastAlarmTime = alarm.getTime2();
                this.bleManager.setAlarm(alarm);
            }
        }
    }

    public void cancelAlarm() {

        if (UserPreferences.getInstance(bleManager.getContext()).isSleepAsAndroidCustomAlarmVibrationEnabled() &&
                ByteTables.getInstance().getIdentity(bleManager.getContext()) == ByteTables.encodedTableY[15]) {

            // In system-alarm mode only the pending exact alarm is cancelled, which works because
            // buildAlarmIntent returns a matching PendingIntent each time.
            AppUtils.cancelAlarm(bleManager.getContext(), buildAlarmIntent(bleManager.getContext()));
        } else {
            cancelPendingVibration();
            SmartAlarm alarm = new SmartAlarm(2);
            alarm.setRepeatDays(0);
            alarm.setSmartAlarm(false);
            alarm.setSmartAlarmMinutes(15);
            // A disabled alarm one minute ahead is sent to the band, and lastAlarmTime 0 makes
            // later watch snooze and dismiss fail.
            alarm.setTimeMillis(System.currentTimeMillis() + 60000);
            alarm.setEnabled(false);
            this.lastAlarmTime = 0;
            this.bleManager.setAlarm(alarm);
        }
    }

    public void scheduleAlarmAt(long timestamp, int hour, int minute) {
        // Recorded first in both modes, so watch actions are matched against this alarm even if
        // its time has already passed.
        lastAlarmTime = timestamp;
        if (UserPreferences.getInstance(bleManager.getContext()).isSleepAsAndroidCustomAlarmVibrationEnabled() &&
                ByteTables.getInstance().getIdentity(bleManager.getContext()) == ByteTables.encodedTableY[93]) {
            // A time already in the past cancels the exact alarm instead of scheduling one.
            if (System.currentTimeMillis() > timestamp) {
                AppUtils.cancelAlarm(bleManager.getContext(), buildAlarmIntent(bleManager.getContext()));
            } else {
                AppUtils.scheduleExactAlarm(bleManager.getContext(), timestamp, buildAlarmIntent(bleManager.getContext()), true);
            }
        } else {
            SmartAlarm alarm = new SmartAlarm(2);
            alarm.setRepeatDays(0);
            alarm.setSmartAlarm(false);
            alarm.setSmartAlarmMinutes(15);
            alarm.setTimeWithHourMinute(timestamp, hour, minute);

            // A past time sends a disabled alarm. A future time under 61 s away, e.g. 45 s, keeps
            // the band alarm disabled and vibrates from the handler. A later time enables it with
            // the repeat day taken from the timestamp.
            if (System.currentTimeMillis() > timestamp) {
                alarm.setEnabled(false);
            } else {
                cancelPendingVibration();
                if (timestamp - System.currentTimeMillis() < 61000) {
                    alarm.setEnabled(false);
                    this.handler.postDelayed(this.flushRunnable, timestamp - System.currentTimeMillis());
                } else {
                    alarm.setEnabled(true);
                    alarm.setRepeatDayFromTime(timestamp);
                }
            }
            // Sent in every non-system case, including the disabled ones.
            this.bleManager.setAlarm(alarm);
        }
    }

    public void addHeartRate(int heartRate) {
        heartRateValues.add((float) heartRate);
        // Four values per broadcast; e.g. the fourth call sends all four as a float array and
        // empties the buffer.
        if (heartRateValues.size() >= 4) {
            Intent intent = new Intent("com.urbandroid.sleep.watch.HR_DATA_UPDATE");
            intent.putExtra("DATA", AppUtils.toFloatArray(heartRateValues));
            SleepBroadcaster.sendToSleepApp(bleManager.getContext(), intent);
            heartRateValues.clear();
        }
    }

    public final void cancelPendingVibration() {
        // Passing null removes every pending callback and message on the handler, not only
        // flushRunnable.
        this.handler.removeCallbacksAndMessages(null);
        // A short stop vibration is sent only when flushRunnable had started a vibration; the flag
        // is then cleared.
        if (vibrating) {
            bleManager.getBehavior().vibrate(this.bleManager, 0, 100, 200, 1);
            vibrating = false;
        }
    }

    public boolean dismissFromWatch() {
        // Uses the same window and 10 s rule as snoozeFromWatch; both share lastActionTime, so a
        // dismiss within 10 s of a snooze is rejected.
        boolean valid = Math.abs(System.currentTimeMillis() - lastAlarmTime) < 240000 &&
                (System.currentTimeMillis() - lastActionTime) > 10000;
        if (valid) {
            cancelPendingVibration();
            SleepBroadcaster.sendActionToSleepApp(bleManager.getContext(), "com.urbandroid.sleep.watch.DISMISS_FROM_WATCH");
            lastActionTime = System.currentTimeMillis();
        }
        return valid;
    }

    public final PendingIntent buildAlarmIntent(Context context) {
        Intent intent = AppUtils.buildIntentWithPackage(context, RemindReceiver.class);
        intent.setAction("SasCustomAlarm");
        // Request code 46 and the same action and receiver give a matching PendingIntent on each
        // call; FLAG_UPDATE_CURRENT refreshes its extras, and cancel finds what schedule created.
        intent.putExtra("type", 46);
        return PendingIntent.getBroadcast(context.getApplicationContext(), 46, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final void handleTypeOne(byte[] data) {
    }

    public final void handleTypeTen(byte[] data) {
    }

    public final void handleTypeTwo(byte[] data) {

    }

    public final void handleSasPacket(byte[] data) {
        // Valid length is 2 header bytes plus whole 6-byte triples, e.g. 20 bytes gives 3 samples;
        // any other length is dropped.
        if (data == null || data.length < 2 || (data.length - 2) % 6 != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("Sas Wrong data ");
            sb.append(Arrays.toString(data));
            return;
        }
        // Seeds the window on the first legacy packet, so the first flush comes only after a full
        // window.
        if (this.lastFlushTime == 0) {
            this.lastFlushTime = System.currentTimeMillis();
        }

        int packetCount = 0;
        for (int offset = 2; offset < data.length; offset += 6) {
            // Little-endian 16-bit value; shifting left and then right by 16 sign-extends it, e.g.
            // bytes FF FF give -1.
            int x = (((data[offset + 1] & 255) << 8) | (data[offset] & 255)) << 16 >> 16;
            int y = (((data[offset + 2 + 1] & 255) << 8) | (data[offset + 2] & 255)) << 16 >> 16;
            int z = (((data[offset + 4 + 1] & 255) << 8) | (data[offset + 4] & 255)) << 16 >> 16;
            TimedPoint3D point = new TimedPoint3D(x, y, z);
            dispatchSample(point, false);
            packetCount++;
        }

        if (packetCount > 0) {
            flushIfDue();
        }
    }

    public void handlePacket(byte[] data) {
        // Versions 2 and 4+ send typed packets whose first byte selects the handler; other
        // versions send bare triples.
        if (protocolVersion == 2 || protocolVersion >= 4) {
            dispatchPacket(data);
            return;
        } else {
            handleSasPacket(data);
            return;
        }
    }

    public final void dispatchPacket(byte[] data) {
        // Packets shorter than 3 bytes, and type bytes with no case such as 3, are ignored.
        if (data != null && data.length >= 3) {
            switch (data[0] & 255) {
                case 0:
                    handleGSensorPacket(data);
                    break;
                case 1:
                    handleTypeOne(data);
                    break;
                case 2:
                    handleTypeTwo(data);
                    break;
                case 4:
                    handleTypeFour(data);
                    break;
                case 5:
                    handleTypeFive(data);
                    break;
                case 6:
                    handleTypeSix(data);
                    break;
                case 7:
                    handleEventPacket(data);
                    break;
                case 8:
                    handleSpo2Packet(data);
                    break;
                case 9:
                    handleTypeNine(data);
                    break;
                case 10:
                    handleTypeTen(data);
                    break;
            }
        }
    }

    public void handleAccelPacket(byte[] data) {

        if ((data.length - 2) % 6 != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("Wrong data ");
            sb.append(Arrays.toString(data));
            return;
        }
        byte watchStatus = data[0];
        byte batteryLevel = data[1];

        // 12-bit readings, shifted down by 4097 when bits 4-5 of the high byte are set
        for (int offset = 0; offset < (data.length - 2) / 6; offset++) {
            float offsetFactor = (float) offset;
            // Bytes 2-3 of each group form rawX little-endian. The low 12 bits, divided by 1000
            // and multiplied by 9.81, give the reading, e.g. 1000 gives 9.81.
            int rawX = ((data[(int) (offsetFactor * 6.0f) + 2] & 255) | ((data[(int) (offsetFactor * 6.0f) + 3] & 255) << 8));
            int xFlag = (data[(int) (offsetFactor * 6.0f) + 3] & 48) >> 4;
            // With the flag set, e.g. low bits 4000, the result is (4000-4097)/1000*9.81, about
            // -0.95.
            double xG = (((xFlag == 0) ? (double) (rawX & 4095) : (double) ((rawX & 4095) - 4097)) * 1.0d) / 1000.0d * 9.81d;
            int rawY = (data[(int) (offsetFactor * 6.0f) + 4] & 255) | ((data[(int) (offsetFactor * 6.0f) + 5] & 255) << 8);
            int yFlag = (data[(int) (offsetFactor * 6.0f) + 5] & 48) >> 4;
            double yG = ((yFlag == 0 ? (double) (rawY & 4095) : (double) ((rawY & 4095) - 4097)) / 1000.0d) * 9.81d;
            int rawZ = (data[(int) (offsetFactor * 6.0f) + 6] & 255) | ((data[(int) (offsetFactor * 6.0f) + 7] & 255) << 8);
            byte b4 = data[(int) (offsetFactor * 6.0f) + 7];
            int zFlag = (data[(int) (offsetFactor * 6.0f) + 7] & 48) >> 4;
            double zG = (((zFlag == 0 ? (double) (rawZ & 4095) : (double) ((rawZ & 4095) - 4097)) / 1000.0d) * 9.81d);

            TimedPoint3D sample = new TimedPoint3D(xG, yG, zG);

            dispatchSample(sample, false);
        }
        // Runs once per packet, even when the packet held no samples.
        flushIfDue();
    }

    public final void handleTypeFour(byte[] data) {

    }

    public final void resetBuffer() {
    }

    public final void handleTypeFive(byte[] data) {

    }

    public final void handleTypeSix(byte[] data) {

    }

    public final int countDroppedGSensorPackets(int now, int prev) {
        // Applies the same gap rule as countDroppedPackets to G-sensor sequence numbers.
        if (prev + 1 != now && (prev != 255 || now != 0)) {
            if (now > prev) {
                return now - prev;
            }
            return now == prev ? 255 : (255 - prev) + now;
        }
        return 0;
    }

    // G-Sensor: x, y, z accelerometer triples, 6 bytes each

    public final void handleGSensorPacket(byte[] sensorData) {
        SensorType sensorType = SensorType.GSENSOR;
        // Byte 1 is the sequence number, compared with the one stored for the previous G-sensor
        // packet.
        int packetId = sensorData[1] & 255;
        int sensorDataLength = sensorData.length;
        ArrayList<TimedPoint3D> accelSamples = new ArrayList<>();
        IndexedValue previousValue = lastPacketStates.get(sensorType);
        if (previousValue != null) {
            int droppedCount = countDroppedGSensorPackets(packetId, previousValue.getIndex());
            if (droppedCount <= 5) {
                if (droppedCount > 0) {
                    int zeroCounter = 0;
                    while (zeroCounter < droppedCount) {
                        int zeroCount = 0;
                        while (zeroCount < 3) {

                            zeroCount++;
                        }
                        zeroCounter++;
                    }
                }
            }
        }
        // Stored before parsing, so the next packet is compared with this one.
        lastPacketStates.put(sensorType, new IndexedValue(packetId, System.currentTimeMillis()));
        // Forwarding or notify logging makes samples skip aggregation: they are broadcast below
        // instead of being passed to dispatchSample.
        boolean passThrough = this.forwarding || UserPreferences.getInstance(bleManager.getContext()).isEnableNotifyLog();
        int offset = 2;
        // Reads whole 6-byte triples from offset 2; leftover bytes are ignored, e.g. a 15-byte
        // packet yields 2 samples.
        while (offset + 6 <= sensorDataLength) {
            int x = (((sensorData[offset + 1] & 255) << 8) | (sensorData[offset] & 255)) << 16 >> 16;
            int y = (((sensorData[offset + 2 + 1] & 255) << 8) | (sensorData[offset + 2] & 255)) << 16 >> 16;
            int z = (((sensorData[offset + 4 + 1] & 255) << 8) | (sensorData[offset + 4] & 255)) << 16 >> 16;
            AccelSample sample = new AccelSample(x, y, z);
            // A pending event header for this sensor type applies its offset to the first sample
            // only, and is removed once applied.
            if (offset == 2) {
                OffsetHolder offsetHolder = pendingSensorEvents.remove(sensorType);
                if (offsetHolder != null) {
                    sample.applyOffset(offsetHolder.offset);
                }
            }
            TimedPoint3D point = new TimedPoint3D(sample);
            if (!passThrough) {
                // isGSensor true keeps dispatchSample from sending its own per-sample forwarding
                // broadcast.
                dispatchSample(point, true);
            }
            accelSamples.add(point);
            offset += 6;
        }
        if (UserPreferences.getInstance(bleManager.getContext()).isEnableNotifyLog()) {
            Iterator<TimedPoint3D> pointsIterator = accelSamples.iterator();
            while (pointsIterator.hasNext()) {
                TimedPoint3D point = pointsIterator.next();
                StepLogger.logMessage(bleManager.getContext(), "sensor", point.serialize());
            }
        }
        if (this.forwarding) {
            // Forwarding sends every sample of the packet as one Parcelable array in a single
            // broadcast.
            Intent intent = AppUtils.buildActionIntent("1ccfd9ca-dcd6-46f1-832b-98f61da28399");
            intent.putExtra("5767ddcd-c646-42fa-8dcb-f95b9071ef23", (Parcelable[]) AppUtils.toTypedArray(accelSamples, TimedPoint3D.class));
            AppUtils.sendAppBroadcast(bleManager.getContext(), intent);
        }
        // In forward or log mode this returns before flushIfDue. dispatchSample is not called in
        // that mode, so no movement data accumulates.
        if (passThrough) {
            Intent intent = AppUtils.buildActionIntent(StringTable.getSensorBroadcastAction());
            Iterator<TimedPoint3D> pointsIterator = accelSamples.iterator();
            // One intent is reused; its extras are overwritten and it is sent again for each
            // sample.
            while (pointsIterator.hasNext()) {
                TimedPoint3D point = pointsIterator.next();
                intent.putExtra("time", point.getWhen());
                intent.putExtra("x", point.getX());
                intent.putExtra("y", point.getY());
                intent.putExtra("z", point.getZ());
                AppUtils.sendAppBroadcast(bleManager.getContext(), intent);
            }
            return;
        }
        if (accelSamples.size() > 0) {
            flushIfDue();
        }
    }

    public final void handleTypeNine(byte[] data) {
    }

    public final void handleSpo2Packet(byte[] data) {
        SensorType source = SensorType.SPO2;
        // Sequence tracking works as in the G-sensor path: a gap of 1 to 5 adds three -1
        // placeholder records per missing packet, and a larger gap calls resetBuffer.
        int packetId = data[1] & 255;
        int payloadLength = data.length;
        ArrayList<SizedRecord> records = new ArrayList<>();
        IndexedValue previousValue = this.lastPacketStates.get(source);
        if (previousValue != null) {
            int droppedCount = countDroppedPackets(packetId, previousValue.getIndex());
            if (droppedCount <= 5) {
                if (droppedCount > 0) {
                    int sampleNumber = 0;
                    while (sampleNumber < droppedCount) {
                        int offset2 = 0;
                        while (offset2 < 3) {
                            records.add(new SizedRecord(-1, -1, -1));
                            offset2++;
                        }
                        sampleNumber++;
                    }
                }
            } else {
                resetBuffer();
            }
        }
        this.lastPacketStates.put(source, new IndexedValue(packetId, System.currentTimeMillis()));
        int offset = 2;
        boolean isFirstRecord = true;
        // Each record is three little-endian 32-bit values (12 bytes)
        while (offset + 12 <= payloadLength) {
            int highSpo2 = data[offset] & 255;
            int offset2 = offset + 1;
            int highHeartRate = data[offset2] & 255;
            int offset3 = offset2 + 1;
            int lowSpo2 = data[offset3] & 255;
            int offset4 = offset3 + 1;
            int packetId2 = data[offset4] & 255;
            int offset5 = offset4 + 1;
            int lowLowHighHeartRate = data[offset5] & 255;
            int offset6 = offset5 + 1;
            int lowHighHeartRate = data[offset6] & 255;
            int offset7 = offset6 + 1;
            int highHighHeartRate = data[offset7] & 255;
            int offset8 = offset7 + 1;
            int lowHighSpo2 = data[offset8] & 255;
            int offset9 = offset8 + 1;
            int highSpo2_2 = data[offset9] & 255;
            int offset10 = offset9 + 1;
            int lowSpo2_2 = data[offset10] & 255;
            int offset11 = offset10 + 1;
            int packetId3 = data[offset11] & 255;
            int offset12 = offset11 + 1;
            int highHeartRate2 = data[offset12] & 255;
            offset = offset12 + 1;
            // Each value is built little-endian from four bytes in order, e.g. bytes 01 00 00 00
            // give 1.
            SizedRecord record = new SizedRecord(highSpo2 | (highHeartRate << 8) | ((lowSpo2) << 16) | ((packetId2) << 24),
                    ((lowHighHeartRate) << 8) | (lowLowHighHeartRate) | ((highHighHeartRate) << 16) | ((lowHighSpo2) << 24),
                    ((lowSpo2_2) << 8) | (highSpo2_2) | ((packetId3) << 16) | ((highHeartRate2) << 24));
            // Only the first record of the packet takes its size from a pending event header,
            // which is removed once used.
            if (isFirstRecord) {
                OffsetHolder offsetHolder = this.pendingSensorEvents.remove(source);
                if (offsetHolder != null) {
                    record.setSize(offsetHolder.offset);
                }
                isFirstRecord = false;
            }
            records.add(record);
        }
    }

    public final void handleEventPacket(byte[] data) {
        // Layout: byte 1 is the packet id, byte 2 the sensor type, and a long is read by BleUtils
        // from byte 3.
        int packetId = data[1] & 255;
        int rawSensorType = data[2] & 255;
        // From protocol version 2 the raw type is a bit index converted through SensorType; older
        // versions send the value directly.
        int sensorType = this.protocolVersion >= 2 ? SensorType.fromBitIndex(rawSensorType).getValue() : rawSensorType;
        long timestamp = BleUtils.readLong(data, 3);
        OffsetHolder offsetHolder = new OffsetHolder(sensorType, timestamp);
        offsetHolder.setOffset(packetId);
        // Replaces any unconsumed header of the same type; the next data packet of that type
        // applies it.
        this.pendingSensorEvents.put(SensorType.fromValue(sensorType), offsetHolder);
    }

    public final synchronized void flushStats() {
        // Reduces the window to one entry per list: the sum, minimum and maximum of magnitudes and
        // the maximum of peak values. An empty window records zeros.
        double min = Double.MAX_VALUE;
        double max = Double.MIN_VALUE;
        double sum = 0.0;

        Iterator<Double> value = this.magnitudes.iterator();
        while (value.hasNext()) {
            double m = value.next();
            min = Math.min(min, m);
            max = Math.max(max, m);
            sum += m;
        }
        Iterator<Double> peak = this.peakMagnitudes.iterator();
        double peakMax = Double.MIN_VALUE;
        while (peak.hasNext()) {
            double p = peak.next();
            peakMax = Math.max(peakMax, p);
        }
        double minVal = min == Double.MAX_VALUE ? 0.0 : min;
        double maxVal = max == Double.MIN_VALUE ? 0.0 : max;
        double peakMaxVal = peakMax == Double.MIN_VALUE ? 0.0 : peakMax;
        this.sumValues.add((float) sum);
        this.minValues.add((float) minVal);
        this.maxValues.add((float) maxVal);
        this.peakValues.add((float) peakMaxVal);
        this.magnitudes.clear();
        this.peakMagnitudes.clear();
        this.lastFlushTime = System.currentTimeMillis();
        // Once batchSize entries exist, e.g. after three windows with batchSize 3, all four lists
        // are sent as float arrays in one broadcast and cleared; batchSize 1 sends every window.
        if (this.sumValues.size() >= this.batchSize) {
            Intent intent = new Intent("com.urbandroid.sleep.watch.DATA_UPDATE");
            intent.putExtra("MAX_RAW_DATA", AppUtils.toFloatArray(this.peakValues));
            intent.putExtra("MAX_DATA", AppUtils.toFloatArray(this.maxValues));
            intent.putExtra("MIN_DATA", AppUtils.toFloatArray(this.minValues));
            intent.putExtra("SUM_DATA", AppUtils.toFloatArray(this.sumValues));
            SleepBroadcaster.sendToSleepApp(bleManager.getContext(), intent);
            this.peakValues.clear();
            this.sumValues.clear();
            this.maxValues.clear();
            this.minValues.clear();
        }
    }

    public final void flushIfDue() {
        // Flushes once at least 9999 ms have passed since lastFlushTime; while lastFlushTime is 0,
        // the first call flushes at once.
        if (System.currentTimeMillis() - this.lastFlushTime >= 9999 ||
                System.currentTimeMillis() - this.lastFlushTime >= 12000) {
            flushStats();
        }
    }

    public final void dispatchSample(TimedPoint3D sample, boolean isGSensor) {
        // Non-G-sensor samples are forwarded one at a time here; G-sensor packets are forwarded as
        // a batch by their own handler.
        if (!isGSensor && this.forwarding) {
            Intent intent = AppUtils.buildActionIntent("1ccfd9ca-dcd6-46f1-832b-98f61da28399");
            intent.putExtra("52dba2e7-52ff-4cfa-a5ac-e25c554ba544", sample);
            AppUtils.sendAppBroadcast(bleManager.getContext(), intent);
        }
        if (UserPreferences.getInstance(bleManager.getContext()).isEnableNotifyLog()) {
            StepLogger.logMessage(bleManager.getContext(), "sensor", sample.serialize());
        }
        // Forwarded or logged samples are broadcast and the method returns early, so they never
        // add magnitudes.
        if ((!isGSensor && this.forwarding) || UserPreferences.getInstance(bleManager.getContext()).isEnableNotifyLog()) {
            Intent intent = AppUtils.buildActionIntent(StringTable.getSensorBroadcastAction());
            intent.putExtra("time", sample.getWhen());
            intent.putExtra("x", sample.getX());
            intent.putExtra("y", sample.getY());
            intent.putExtra("z", sample.getZ());
            AppUtils.sendAppBroadcast(bleManager.getContext(), intent);
            return;
        }
        if (this.lastSample != null) {
            // Legacy protocols add zero when either sample fails isWithinBounds. Otherwise the
            // Manhattan distance and the dot product with the previous sample are each scaled by
            // 9.806/1000, e.g. a distance of 100 gives 0.9806.
            if (this.protocolVersion != 2 && this.protocolVersion < 4 && (!sample.isWithinBounds() || !this.lastSample.isWithinBounds())) {
                this.magnitudes.add(0.0d);
                this.peakMagnitudes.add(0.0d);
            } else {
                this.magnitudes.add((sample.distanceManhattan(this.lastSample) * 9.806d) / 1000.0d);
                this.peakMagnitudes.add((sample.dot(this.lastSample) * 9.806d) / 1000.0d);
            }
        }
        this.lastSample = sample;
    }

    public void onStateChanged(boolean busy) {

    }

    public boolean isSampleStale() {
        // True when the last sample is more than 30 s old; false while no sample has arrived.
        return this.lastSample != null && System.currentTimeMillis() - this.lastSample.getWhen() > 30000;
    }

    public boolean isBusy() {
        // Busy while the hub is active, or while a vibration started by flushRunnable has not yet
        // been cancelled.
        return isActive() || vibrating;
    }
}
