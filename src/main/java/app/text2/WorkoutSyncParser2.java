/*
 * Collects workout data that a band sends in packets and turns it into stored workouts, GPS tracks
 * and heart-rate series. sendPacket appends each packet, minus its first byte, to a shared buffer
 * and broadcasts progress against expectedSize; setProgress clears all state and picks the mode
 * before a transfer. buildPayload parses a buffered summary into a new Workout and stores it.
 * saveData later reads the buffer for that workout as fixed-size records: 10 bytes in mode 33 for
 * GPS, and 11 bytes in mode 34 for heart, split, lap and pause details. The record lists the
 * readers fill are flattened into delta series, encoded as comma and semicolon strings, and sent
 * to a content provider, with parsing and saving run under the instance lock.
 */
package app.text2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import app.model3.Margins;
import app.model3.PersonalBests;
import app.model3.StatRecord;
import app.model3.SwimData;
import app.model3.SwimTarget;
import app.tables25.ActivityRecord;
import app.tables31.DoublePairParser;
import app.tables22.ByteTables2;
import app.util.AppUtils;

import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.model2.WorkoutData;
import com.mc.mibandlite1.R;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkoutSyncParser2 implements BandDataHandler<Workout> {

    /**
     * Shared by all instances; holds the band start in milliseconds of the last summary
     * parseSummary saved, so a later summary with the same start is not stored a second time.
     */
    public static long lastWorkoutStart = 0;

    /**
     * Chooses how saveData reads the buffer: 33 parses GPS records, 34 parses detail records, and
     * any other value parses nothing. Set by setProgress and setRetryCount.
     */
    public int mode;
    /**
     * Payload bytes appended by sendPacket since the last setProgress; divided by expectedSize for
     * the progress broadcast.
     */
    public int bytesReceived;
    /**
     * Total payload size announced through setState; zero or below turns off the progress
     * broadcast.
     */
    public int expectedSize;
    /**
     * GPS sessions from mode 33. A header record opens each session, and the records after it are
     * added to the last one.
     */
    public List<SessionRecord> sessions;
    /**
     * Heart blocks from mode 34, filled the same way: a header record opens a block and sample
     * records join the newest one.
     */
    public List<SampleGroup> heartBlocks;
    public List<MarkerRecord> markers;
    public List<PauseRecord> pauses;
    public List<DistanceRecord> distances;
    public List<LapRecord> laps;
    /**
     * Final but reused: each parse path reads it with toByteArray, and reset clears it for the
     * next transfer.
     */
    public final ByteArrayOutputStream buffer;
    /**
     * Sent as the "newMode" flag in each batch from saveParcels; set through setEnabled and true
     * by default.
     */
    public boolean newMode;
    /**
     * GPS parcels waiting to be sent; queueParcel flushes them in batches of 800 and saveGpsData
     * flushes the rest.
     */
    public final ArrayList<Parcelable> pendingParcels;

    static {
        new Object() {
            public int state;

            @Override
            public String toString() {
                byte[] bytes = new byte[36];
                state = 1913636211;
                bytes[0] = (byte) (1913636211 >>> 19);
                state = -865355512;
                bytes[1] = (byte) (-865355512 >>> 21);
                state = -1173759169;
                bytes[2] = (byte) (-1173759169 >>> 23);
                state = -1265534068;
                bytes[3] = (byte) (-1265534068 >>> 23);
                state = 619081420;
                bytes[4] = (byte) (619081420 >>> 5);
                state = -629521381;
                bytes[5] = (byte) (-629521381 >>> 22);
                state = -1056118278;
                bytes[6] = (byte) (-1056118278 >>> 9);
                state = -1763460274;
                bytes[7] = (byte) (-1763460274 >>> 3);
                state = -1398303944;
                bytes[8] = (byte) (-1398303944 >>> 21);
                state = 301021649;
                bytes[9] = (byte) (301021649 >>> 7);
                state = -1782373670;
                bytes[10] = (byte) (-1782373670 >>> 22);
                state = 1875056406;
                bytes[11] = (byte) (1875056406 >>> 24);
                state = -2133031569;
                bytes[12] = (byte) (-2133031569 >>> 14);
                state = -1855221555;
                bytes[13] = (byte) (-1855221555 >>> 16);
                state = 1067211642;
                bytes[14] = (byte) (1067211642 >>> 3);
                state = 1262777651;
                bytes[15] = (byte) (1262777651 >>> 8);
                state = 976158912;
                bytes[16] = (byte) (976158912 >>> 23);
                state = -1411084953;
                bytes[17] = (byte) (-1411084953 >>> 9);
                state = 1160956843;
                bytes[18] = (byte) (1160956843 >>> 9);
                state = -2051007581;
                bytes[19] = (byte) (-2051007581 >>> 3);
                state = 291719373;
                bytes[20] = (byte) (291719373 >>> 16);
                state = 1582966825;
                bytes[21] = (byte) (1582966825 >>> 14);
                state = -1192995969;
                bytes[22] = (byte) (-1192995969 >>> 8);
                state = -316861124;
                bytes[23] = (byte) (-316861124 >>> 14);
                state = -1896116662;
                bytes[24] = (byte) (-1896116662 >>> 5);
                state = -1508652207;
                bytes[25] = (byte) (-1508652207 >>> 20);
                state = 99006286;
                bytes[26] = (byte) (99006286 >>> 4);
                state = -2051549114;
                bytes[27] = (byte) (-2051549114 >>> 15);
                state = -1260856090;
                bytes[28] = (byte) (-1260856090 >>> 1);
                state = -1174612377;
                bytes[29] = (byte) (-1174612377 >>> 1);
                state = -1169944276;
                bytes[30] = (byte) (-1169944276 >>> 19);
                state = -861614465;
                bytes[31] = (byte) (-861614465 >>> 21);
                state = 390383298;
                bytes[32] = (byte) (390383298 >>> 4);
                state = 1217149012;
                bytes[33] = (byte) (1217149012 >>> 7);
                state = 1521263713;
                bytes[34] = (byte) (1521263713 >>> 13);
                state = -475585323;
                bytes[35] = (byte) (-475585323 >>> 12);
                return new String(bytes);
            }
        }.toString();
    }

    /**
     * The lists start empty and newMode starts true; mode, bytesReceived and expectedSize stay
     * zero until setProgress or the setters assign them.
     */
    public WorkoutSyncParser2() {
        sessions = new ArrayList<>();
        heartBlocks = new ArrayList<>();
        markers = new ArrayList<>();
        pauses = new ArrayList<>();
        distances = new ArrayList<>();
        laps = new ArrayList<>();
        buffer = new ByteArrayOutputStream();
        pendingParcels = new ArrayList<>();
        newMode = true;
    }

    /**
     * One GPS segment: an absolute time offset, position and altitude, a first sample filled from
     * the header records, and delta samples from the records after them.
     */
    public class SessionRecord {
        public int timeOffset;
        public int latitudeRaw;
        public int longitudeRaw;
        public short altitude;
        public List<SampleRecord> samples;

        public SessionRecord() {
            samples = new ArrayList<>();
        }

        public String toString() {
            return super.toString();
        }
    }

    /**
     * A delta step within a session. timeDelta and altitudeDelta come from the two bytes that
     * would otherwise hold a record tag, which is why only records whose first byte is below 128
     * become samples.
     */
    public class SampleRecord {
        public byte timeDelta;
        public byte altitudeDelta;
        public short latDelta;
        public short lonDelta;
        public short paceRaw;
        public short cadenceRaw;

        public String toString() {
            return super.toString();
        }
    }

    /**
     * One heart block: an absolute start time and the samples that follow it, the first built from
     * the header records.
     */
    public class SampleGroup {
        public int startTime;
        public List<SegmentSample> samples;

        public SampleGroup() {
            samples = new ArrayList<>();
        }

        public String toString() {
            return super.toString();
        }
    }

    /**
     * One detail sample; heartBytes[1] holds the heart rate and heartBytes[0] the flag byte
     * checked by hasValidFlag.
     */
    public class SegmentSample {
        public byte timeDelta;
        public short rawValue;
        public short paceRaw;
        public byte[] heartBytes;
        public byte contactTime;
        public byte strideLength;
        public byte distance;

        public SegmentSample() {
            heartBytes = new byte[2];
        }

        public String toString() {
            return super.toString();
        }
    }

    /**
     * A pause span given as two offsets and a type byte; buildPauseMap turns the offsets into a
     * start and a duration.
     */
    public class PauseRecord {
        public int startOffset;
        public int endOffset;
        public byte markerType;

        public String toString() {
            return super.toString();
        }
    }

    /**
     * Carries no data; readDetailRecord reads past the marker bytes and only counts the record.
     */
    public class MarkerRecord {
        public String toString() {
            return super.toString();
        }
    }

    /**
     * One distance split. Cumulative distance and elapsed time come from a header record;
     * position, speed, heart rate and unit flag come from two follow-up records.
     */
    public class DistanceRecord {
        public int distanceRaw;
        public int elapsed;
        public int longitudeRaw;
        public int latitudeRaw;
        public short speedRaw;
        public byte heartRate;
        public byte unitFlag;

        public String toString() {
            return super.toString();
        }
    }

    /**
     * One lap, filled by up to five records with tags 41205 to 42229. elapsedTotal, distanceTotal
     * and scaledValue are running totals that formatLaps turns into per-lap deltas.
     */
    public class LapRecord {
        public int startTime;
        public int elapsedTotal;
        public byte flags;
        public int longitudeRaw;
        public int latitudeRaw;
        public short lapNumber;
        public byte groupId;
        public byte lapType;
        public short scaledValue;
        public short cadence;
        public short rawDistance;
        public short category;
        public short heartRateRaw;
        public short speedRaw;
        public int distanceTotal;
        public int distance;

        public String toString() {
            return super.toString();
        }
    }

    /**
     * A flattened GPS step in which every field is a delta from the previous point, including the
     * first point of each session, as built by buildGpsPoints.
     */
    public class GpsPoint {
        public int timeDelta;
        public long latitudeRaw;
        public long longitudeRaw;
        public int altitude;
        public short paceRaw;
        public short cadenceRaw;
    }

    /**
     * A flattened detail sample whose timeDelta is relative to the previous sample across all
     * blocks; the byte fields are widened to unsigned ints.
     */
    public class HeartSample {
        public int timeDelta;
        public short paceRaw;
        public byte[] heartBytes;
        public int distance;
        public int strideLength;
        public int contactTime;
        public short rawValue;

        public HeartSample() {
            heartBytes = new byte[2];
        }
    }

    /**
     * Parses the buffer for a workout that buildPayload already created. A null workout or an
     * empty buffer returns without clearing the buffer, so the bytes stay for a later call.
     * Otherwise the buffer is reset at the end, whatever the mode.
     */
    @Override
    public synchronized void saveData(Context context, Workout workout) {
        if (workout == null) {
            return;
        }

        if (buffer.size() == 0) {
            return;
        }

        byte[] data = buffer.toByteArray();

        if (mode == 33) {
            ByteBuffer wrapped = ByteBuffer.wrap(data);
            wrapped.order(ByteOrder.LITTLE_ENDIAN);
            // Only whole 10-byte records are read, so a 25-byte buffer gives two records and its
            // last 5 bytes are dropped.
            for (int i = 0; i < data.length / 10; i++) {
                // Each record starts at i * 10 however many bytes its reader used; the cadence
                // record, for one, reads only 4 of its 10 bytes.
                if (i > 0) {
                    ((Buffer) wrapped).position(i * 10);
                }

                readSessionRecord(wrapped);
            }
            saveGpsData(context, workout);
        } else if (mode == 34) {
            ByteBuffer wrapped = ByteBuffer.wrap(data);
            wrapped.order(ByteOrder.LITTLE_ENDIAN);
            // Same fixed stride with 11-byte records. Most detail readers use fewer than 11 bytes,
            // and the next position skips the rest.
            for (int i = 0; i < data.length / 11; i++) {
                if (i > 0) {
                    ((Buffer) wrapped).position(i * 11);
                }

                readDetailRecord(wrapped);
            }
            // Detail series are written into the workout data before saveWorkout stores the
            // workout and its data.
            saveHeartData(context, workout);
            saveWorkout(context, workout);
        }

        buffer.reset();
    }

    /**
     * Reads one GPS record. Its first two bytes form a big-endian tag: 61605 opens a session with
     * a time offset and longitude, 61861 adds latitude, altitude and the first sample's pace, and
     * 62117 adds that sample's cadence. Any other record whose first byte is below 128 is a delta
     * sample for the newest session. Follow-ups and samples that arrive before any session are
     * dropped.
     */
    public final void readSessionRecord(ByteBuffer buf) {
        byte first = buf.get();
        byte second = buf.get();
        int firstByte = first & 0xFF;
        int tag = ((firstByte << 8) | (second & 0xFF));
        SessionRecord session;
        if (tag == 61605) {
            // The three time bytes arrive low byte first, so bytes 16, 1 and 0 give 16 + 256 =
            // 272.
            byte[] temp = new byte[4];
            temp[3] = buf.get();
            temp[2] = buf.get();
            temp[1] = buf.get();
            // The fourth byte is skipped, so the high byte stays zero
            buf.get();

            session = new SessionRecord();
            session.timeOffset =
                    ((temp[3] & 0xFF)
                            | ((temp[2] & 0xFF) << 8)
                            | ((temp[1] & 0xFF) << 16)
                            | ((temp[0] & 0xFF) << 24));
            // Longitude belongs to the opening record; latitude only arrives with a 61861 record,
            // so a session without one keeps latitude and altitude at 0.
            session.longitudeRaw = buf.getInt();

            // The first sample holds zero deltas; buildGpsPoints takes its position and time from
            // the session fields, and only its pace and cadence are filled in later.
            SampleRecord dummy = new SampleRecord();
            dummy.timeDelta = 0;
            dummy.altitudeDelta = 0;
            dummy.lonDelta = 0;
            dummy.latDelta = 0;
            session.samples.add(dummy);
            sessions.add(session);
            return;
        }

        session = null;
        if (sessions.size() > 0) {
            session = sessions.get(sessions.size() - 1);
        }

        if (tag == 61861) {
            if (session != null) {
                session.latitudeRaw = buf.getInt();
                session.altitude = buf.getShort();
                short paceValue = buf.getShort();
                // Pace reaches the first sample only while it is the session's sole sample, so a
                // 61861 record that arrives after delta samples still sets the position but drops
                // the pace.
                if (session.samples.size() == 1) {
                    session.samples.get(0).paceRaw = paceValue;
                }
            }
            return;
        }

        if (tag == 62117) {
            if (session != null) {
                short cadenceValue = buf.getShort();
                if (session.samples.size() == 1) {
                    session.samples.get(0).cadenceRaw = cadenceValue;
                }
            }
            return;
        }

        // Every tag has a first byte of 128 or more, so a first byte below 128 marks a sample
        // whose two leading bytes are signed time and altitude deltas. Unknown tags fall through
        // here and are ignored.
        if (firstByte < 128 && session != null) {
            SampleRecord sample = new SampleRecord();
            sample.timeDelta = first;
            sample.altitudeDelta = second;
            sample.lonDelta = buf.getShort();
            sample.latDelta = buf.getShort();
            sample.paceRaw = buf.getShort();
            sample.cadenceRaw = buf.getShort();
            session.samples.add(sample);
        }
    }

    /**
     * Reads one detail record, dispatching on the big-endian tag in its first two bytes. Header
     * tags open a heart block, distance split, lap, pause or marker, and follow-up tags fill the
     * newest entry of their kind; follow-ups that arrive before any header are skipped. The lap
     * and marker branches do not return, but their tags have a first byte of 128 or more, so the
     * closing sample branch passes over them.
     */
    public final void readDetailRecord(ByteBuffer buf) {
        int firstByte = buf.get() & 0xFF;
        int tag = (firstByte << 8 | buf.get() & 0xFF);
        if (tag == 61610) {
            SampleGroup group = new SampleGroup();
            // Three-byte little-endian offset through readInt; the short after rawValue is read
            // and discarded.
            group.startTime = readInt(buf);
            short rawValue = buf.getShort();
            buf.getShort();
            SegmentSample seg = new SegmentSample();
            seg.timeDelta = 0;
            seg.rawValue = rawValue;
            group.samples.add(seg);
            heartBlocks.add(group);
            return;
        }

        if (tag == 61866) {
            if (heartBlocks.size() > 0) {
                SampleGroup group = heartBlocks.get(heartBlocks.size() - 1);
                short paceValue = buf.getShort();
                byte heartRate = buf.get();
                byte heartFlags = buf.get();
                byte contactTime = buf.get();
                byte strideLength = buf.get();
                // One byte between stride length and distance is skipped.
                buf.get();
                byte distanceByte = buf.get();

                // Only the header sample is completed, and only while it is still the block's sole
                // sample.
                if (group.samples.size() == 1) {
                    SegmentSample seg = group.samples.get(0);
                    seg.paceRaw = paceValue;
                    seg.heartBytes[1] = heartRate;
                    seg.heartBytes[0] = heartFlags;
                    seg.contactTime = contactTime;
                    seg.strideLength = strideLength;
                    seg.distance = distanceByte;
                }
            }
            return;
        }

        if (tag == 61690) {
            DistanceRecord split = new DistanceRecord();
            split.distanceRaw = buf.getInt();
            // elapsed uses the three-byte readInt, while distanceRaw is a full four-byte
            // little-endian int.
            split.elapsed = readInt(buf);
            distances.add(split);
            return;
        }

        if (tag == 61946) {
            if (distances.size() > 0) {
                DistanceRecord split = distances.get(distances.size() - 1);
                split.longitudeRaw = buf.getInt();
                split.latitudeRaw = buf.getInt();
            }
            return;
        }

        if (tag == 62202) {
            if (distances.size() > 0) {
                DistanceRecord split = distances.get(distances.size() - 1);
                split.speedRaw = buf.getShort();
                // One byte between speed and heart rate is skipped.
                buf.get();
                split.heartRate = buf.get();
                split.unitFlag = buf.get();
            }
            return;
        }

        // Lap records need no early return; a tag matches only one of the following checks.
        if (tag == 41205) {
            LapRecord lap = new LapRecord();
            lap.startTime = readInt(buf);
            lap.elapsedTotal = buf.getInt();
            lap.flags = buf.get();
            laps.add(lap);
        }

        if (tag == 41461) {
            if (laps.size() > 0) {
                LapRecord lap = laps.get(laps.size() - 1);
                lap.longitudeRaw = buf.getInt();
                lap.latitudeRaw = buf.getInt();
            }
        }

        if (tag == 41717) {
            if (laps.size() > 0) {
                LapRecord lap = laps.get(laps.size() - 1);
                lap.lapNumber = buf.getShort();
                lap.groupId = buf.get();
                lap.lapType = buf.get();
                lap.scaledValue = buf.getShort();
                lap.cadence = buf.getShort();
            }
        }

        if (tag == 41973) {
            if (laps.size() > 0) {
                LapRecord lap = laps.get(laps.size() - 1);
                lap.rawDistance = buf.getShort();
                lap.category = buf.getShort();
                lap.heartRateRaw = buf.getShort();
                lap.speedRaw = buf.getShort();
            }
        }

        if (tag == 42229) {
            if (laps.size() > 0) {
                LapRecord lap = laps.get(laps.size() - 1);
                lap.distanceTotal = buf.getInt();
                lap.distance = buf.getInt();
            }
        }

        if (tag == 61530) {
            PauseRecord pause = new PauseRecord();
            pause.startOffset = buf.getInt();
            pause.endOffset = buf.getInt();
            pause.markerType = buf.get();
            pauses.add(pause);
            return;
        }

        // The marker's eight payload bytes are consumed and discarded.
        if (tag == 41125) {
            MarkerRecord marker = new MarkerRecord();
            buf.get();
            buf.get();
            buf.getShort();
            buf.getInt();
            markers.add(marker);
        }

        // A sample record: the first byte is its time delta and the second tag byte is discarded.
        // The remaining nine bytes give rawValue, pace, heart rate, flag byte, contact time,
        // stride length and distance. Samples that arrive before any heart block are dropped.
        if (firstByte < 128 && heartBlocks.size() > 0) {
            SampleGroup group = heartBlocks.get(heartBlocks.size() - 1);
            SegmentSample seg = new SegmentSample();
            seg.timeDelta = (byte) firstByte;
            seg.rawValue = buf.getShort();
            seg.paceRaw = buf.getShort();
            seg.heartBytes[1] = buf.get();
            seg.heartBytes[0] = buf.get();
            seg.contactTime = buf.get();
            seg.strideLength = buf.get();
            seg.distance = buf.get();
            group.samples.add(seg);
        }
    }

    /**
     * Builds the value from three bytes, low byte first, giving a range of 0 to 16,777,215: bytes
     * 1, 0, 0, 255 give 1.
     */
    public final int readInt(ByteBuffer buf) {
        byte[] bytes = new byte[4];
        bytes[3] = buf.get();
        bytes[2] = buf.get();
        bytes[1] = buf.get();
        // The fourth byte is skipped, so the high byte stays zero
        buf.get();
        return (bytes[0] & 0xFF) << 24
                | (bytes[1] & 0xFF) << 16
                | (bytes[2] & 0xFF) << 8
                | bytes[3] & 0xFF;
    }

    /**
     * Returns 1000 / raw rounded half-up to three decimals, so 300 gives 3.333 and 250 gives 4.0;
     * zero or negative input gives 0.
     */
    public static float toPace(short raw) {
        return raw > 0
                ? new BigDecimal(1000.0f / raw).setScale(3, RoundingMode.HALF_UP).floatValue()
                : 0.0f;
    }

    /**
     * Divides each raw coordinate by 3,000,000, latitude first, so a raw latitude of 90,000,000
     * becomes 30.0, then encodes the pair with DoublePairParser.
     */
    public static String formatPosition(DistanceRecord record) {
        double lat = (double) record.latitudeRaw / 3000000.0d;
        double lon = (double) record.longitudeRaw / 3000000.0d;
        return DoublePairParser.encode(lat, lon);
    }

    /**
     * Parses the buffered summary only once at least 170 bytes have arrived; shorter buffers give
     * null. Any parse exception is printed and, unless the CompanionAppHelper check returns true,
     * reported through AppUtils, and null is returned. The buffer is cleared in every case, so a
     * failed summary cannot be retried from the same bytes.
     */
    @Override
    public synchronized Workout buildPayload(Context context, ActivityRecord dataHolder, boolean force) {
        Workout result = null;
        int avail = buffer.size();
        if (avail >= 170) {
            byte[] data = buffer.toByteArray();
            try {
                result = parseSummary(context, data, dataHolder, force);
            } catch (Exception e) {
                if (!CompanionAppHelper.isMiFitInstalled(context)) {
                    AppUtils.reportException(e, "b49bab64-ac0c-4dc2-88a1-984165e9edb4");
                }
                e.printStackTrace();
            }
        }
        buffer.reset();
        return result;
    }

    /**
     * Reads the summary as little-endian fields in a fixed order, 148 bytes in all, into a
     * StatRecord, SwimData, SwimTarget and Margins. The band gives start and end times in seconds.
     * The stored workout instead starts at the dataHolder time plus the user's shift in minutes,
     * and keeps the band's duration. Returns null when either band time falls outside the current
     * or previous year, when the workout is fake, or when its start equals lastWorkoutStart;
     * otherwise the workout and its data go to the content provider and the workout is returned.
     */
    public final Workout parseSummary(Context context, byte[] data, ActivityRecord dataHolder, boolean force) {
        UserPreferences preferences = UserPreferences.getInstance(context);
        ByteBuffer wrapped = ByteBuffer.wrap(data);
        wrapped.order(ByteOrder.LITTLE_ENDIAN);
        StatRecord info = new StatRecord();
        SwimData swimData = new SwimData();
        info.setUserId(preferences.getUserId());
        info.setSourceType(2);
        info.setBandCount(wrapped.getInt());
        // The first int is the band start in seconds. saveHeartData reads it back through
        // getBandCount as the base for pause and split times.
        info.setStartTime(info.getBandCount() * 1000L);
        info.setColumnCount(wrapped.get() & 0xff);
        // The byte after the activity type is skipped; that type, stored with setColumnCount, is
        // later mapped through mapActivityType.
        wrapped.get();
        info.setSummaryVersion(wrapped.getShort());
        info.setAerobicEffect(wrapped.get() & 0xff);
        info.setAnaerobicEffect(wrapped.get() & 0xff);
        info.setRecoveryEffect(wrapped.get() & 0xff);
        info.setTrainingLoad(wrapped.get() & 0xff);
        // A four-byte field between the training load and the end time is read and dropped.
        wrapped.getInt();
        info.setEndTime(wrapped.getInt() * 1000L);
        info.setDuration(wrapped.getInt());
        info.setActiveSeconds(wrapped.getInt());
        info.setHeartRateAvg(wrapped.getShort());
        info.setHeartRateMax(wrapped.getShort());
        info.setHeartRateMin(wrapped.getShort());
        info.setPaceAvg(wrapped.getShort());
        info.setPaceMax(wrapped.getShort());
        info.setPaceMin(wrapped.getShort());
        info.setBestPace(info.getFastestPace());
        info.setStepCount(wrapped.getInt());
        info.setStrideAvg(wrapped.getShort());
        info.setCadenceAvg(wrapped.getShort());
        info.setCadenceMax(wrapped.getShort());
        info.setCadenceMin(wrapped.getShort());
        info.setStrideMax(wrapped.getShort());
        info.setStrideMin(wrapped.getShort());
        info.setCalorieCount(wrapped.getInt());
        info.setDistanceMeters(wrapped.getInt());
        info.setUnitFlag(wrapped.get());
        swimData.setPoolLength(wrapped.get() & 0xff);
        swimData.setPoolUnit(wrapped.get() & 0xff);
        info.setSwimStyle(wrapped.get() & 0xff);
        info.setLapCount(wrapped.getInt());
        // Five ints and then five shorts, one of each per zone, read in that order.
        int[] zoneDurations = new int[5];
        for (int i = 0; i < 5; i++) {
            zoneDurations[i] = wrapped.getInt();
        }
        info.setZoneDurations(zoneDurations);
        short[] zoneLimits = new short[5];
        for (int i = 0; i < 5; i++) {
            zoneLimits[i] = wrapped.getShort();
        }
        info.setZoneLimits(zoneLimits);
        // A short between the zone limits and the ascent is skipped.
        wrapped.getShort();
        info.setAscent(wrapped.getInt());
        info.setDescent(wrapped.getInt());
        swimData.setStrokes(wrapped.getShort());
        swimData.setDuration(wrapped.getShort());
        swimData.setCalories(wrapped.getShort());
        swimData.setLaps(wrapped.getShort());
        swimData.setBestSwolf(wrapped.getShort());
        swimData.setDistance(wrapped.getShort());
        info.setAltitudeMax(wrapped.getShort());
        info.setAltitudeMin(wrapped.getShort());
        SwimTarget target = new SwimTarget();
        target.setDistanceGoal(wrapped.getShort());
        target.setTimeGoal(wrapped.getShort());
        target.setCalorieGoal(wrapped.getShort());
        target.setPaceGoal(wrapped.getShort());
        target.setLapGoal(wrapped.getShort());
        Margins margins = new Margins();
        margins.setTop(wrapped.getShort());
        margins.setLeft(wrapped.getShort());
        margins.setRight(wrapped.getShort());
        margins.setBottom(wrapped.getInt());
        int type = mapActivityType(context, info.getColumnCount());
        long startMillis = info.getStartTime();
        long endMillis = info.getEndTime();
        long timeInMillis = dataHolder.toCalendar(false).getTimeInMillis();
        // Example: a dataHolder time of 1,000,000 ms with a 2-minute shift gives a start of
        // 1,120,000. A band start of 100 s and end of 700 s then put the workout end at 1,120,000
        // + 600,000 = 1,720,000.
        long shiftedStart = preferences.getWorkoutTimeShiftMinutes() * 60000L + timeInMillis;
        Workout workout = new Workout(type, shiftedStart, endMillis - startMillis + shiftedStart);
        workout.setHeartAvg(info.getHeartAvg());
        workout.setDistance((int) info.getDistance());
        workout.setSteps((int) info.getSteps(), true);
        workout.setCalories(info.getCalories());
        WorkoutData workoutData = new WorkoutData(shiftedStart);
        workoutData.setWorkoutId(workout);
        workout.setWorkoutDataCached(workoutData);
        info.setTargetJson(margins);
        info.setSettingsJson(target);
        workoutData.setSwimInfo(swimData);
        workoutData.setInfo(info);

        // Only workouts from the current or the previous year are accepted
        int currentYear = GregorianCalendar.getInstance().get(Calendar.YEAR);
        Calendar startCalendar = GregorianCalendar.getInstance();
        startCalendar.setTimeInMillis(startMillis);
        Calendar endCalendar = GregorianCalendar.getInstance();
        endCalendar.setTimeInMillis(endMillis);
        // Both checks use the band's own start and end, not the shifted times given to the
        // Workout.
        if (startCalendar.get(Calendar.YEAR) != currentYear && startCalendar.get(Calendar.YEAR) != currentYear - 1) {
            return null;
        }
        if (endCalendar.get(Calendar.YEAR) != currentYear && endCalendar.get(Calendar.YEAR) != currentYear - 1) {
            return null;
        }

        // lastWorkoutStart is compared with the band start, not the shifted start, and is updated
        // only after both calls are sent.
        if (!workout.isFake() && lastWorkoutStart != startMillis) {
            Uri uri = ContentProviderDB.contentUri;
            ContentProviderDB.callWithRetry(context, uri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(workout));
            // The workout is sent first; prepareSave runs on the workout data before it is
            // bundled.
            workoutData.prepareSave();
            ContentProviderDB.callWithRetry(context, uri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(workoutData));
            lastWorkoutStart = startMillis;
            return workout;
        }
        return null;
    }

    /**
     * Appends each packet except its first byte to the buffer and counts those bytes. With a
     * positive expectedSize it broadcasts the percentage received, rounded and capped at 100: 450
     * of 900 bytes gives 50, and 950 of 900 gives 100. A null packet is ignored.
     */
    @Override
    public void sendPacket(BLEManager sender, byte command, Workout workout, byte[] data) {
        if (data == null) {
            return;
        }

        for (int i = 1; i < data.length; i++) {
            buffer.write(data[i]);
        }

        bytesReceived += data.length - 1;
        if (expectedSize <= 0) {
            return;
        }

        int percent = (int) Math.round(((double) bytesReceived) * 100.0d / ((double) expectedSize));
        if (percent > 100) {
            percent = 100;
        }

        Intent intent = AppUtils.buildActionIntent("0ca5a7ec-b580-4c34-a21a-578e2f62063a");
        intent.putExtra("progress", percent);
        AppUtils.sendAppBroadcast(sender.getContext(), intent);
    }

    /**
     * Stores the announced payload size that sendPacket uses for progress.
     */
    @Override
    public void setState(int value) {
        expectedSize = value;
    }

    /**
     * Sets the parse mode without clearing buffered bytes or records, unlike setProgress.
     */
    @Override
    public void setRetryCount(int value) {
        mode = value;
    }

    /**
     * True once at least 8 bytes are buffered.
     */
    @Override
    public boolean isRunning() {
        return buffer.size() >= 8;
    }

    /**
     * Always null; setSettings below ignores its argument.
     */
    @Override
    public ActivityRecord getSettings() {
        return null;
    }

    @Override
    public void setSettings(ActivityRecord holder) {
    }

    /**
     * Starts a transfer: sets the mode and clears the buffer, counters, every record list and
     * pending parcels, so records from an earlier transfer never mix into the next.
     */
    @Override
    public void setProgress(int value) {
        mode = value;
        buffer.reset();
        bytesReceived = 0;
        expectedSize = 0;
        sessions.clear();
        heartBlocks.clear();
        markers.clear();
        pauses.clear();
        distances.clear();
        laps.clear();
        pendingParcels.clear();
    }

    /**
     * Drops buffered bytes but keeps parsed records, counters and mode.
     */
    @Override
    public void cancel() {
        buffer.reset();
    }

    /**
     * Only affects the flag that saveParcels sends with each batch.
     */
    @Override
    public void setEnabled(boolean value) {
        newMode = value;
    }

    /**
     * True when the low four bits of the flag byte are 0 or 1; saveHeartData keeps only these
     * heart rates. A flag byte of 0x21 passes, 0x02 fails.
     */
    public static boolean hasValidFlag(HeartSample sample) {
        return (((sample.heartBytes[0]) & 0xf) <= 1);
    }

    /**
     * Tested on the band activity type after saveHeartData removes any 1000 offset. For these
     * types the frequency series holds rawValue divided by 60 instead of gait data.
     */
    public static boolean isStrokeSport(int type) {
        return type == 14
                || type == 15
                || type == 23;
    }

    /**
     * For this type the frequency series keeps rawValue unchanged.
     */
    public static boolean isRopeSkipping(int type) {
        return type == 21;
    }

    /**
     * Asks PersonalBests for bests from the split laps and pause intervals and stores its JSON
     * under "pb"; a null result leaves the map empty.
     */
    public static HashMap buildPbMap(int type, List<PersonalBests.Lap> laps, List<PersonalBests.Interval> paces) {
        HashMap result = new HashMap();
        PersonalBests best = PersonalBests.computeBests(type, laps, paces);
        if (best != null) {
            result.put("pb", best.toJson());
        }
        return result;
    }

    /**
     * Groups lap records by groupId and joins each group's formatted laps under "lap". SparseArray
     * keeps its keys sorted, so groups appear in ascending groupId order, and formatLaps sorts the
     * laps inside each group. A null or empty list gives an empty map with no "lap" key.
     */
    public static HashMap buildLapMap(List<LapRecord> laps) {
        HashMap paces = new HashMap();
        if (laps == null || laps.size() == 0) {
            return paces;
        }

        SparseArray groups = new SparseArray();
        for (LapRecord lap : laps) {
            if (groups.get(lap.groupId) == null) {
                groups.put(lap.groupId, new ArrayList());
            }
            ((ArrayList) groups.get(lap.groupId)).add(lap);
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < groups.size(); i++) {
            List group = (List) groups.valueAt(i);
            sb.append(formatLaps(group));
        }
        paces.put("lap", sb.toString());
        return paces;
    }

    /**
     * Joins the values with commas and ends with a semicolon, so {1, 2, 3} gives "1,2,3;". An
     * empty array gives an empty string, and null elements print as "null".
     */
    public static String joinFields(Object[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            sb.append(value);
            if (i != values.length - 1) {
                sb.append(",");
            } else {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Sorts the list in place by lapNumber and writes 21 fields per lap. Running totals become
     * deltas against the previous lap: elapsedTotal values 300 and 610 give elapsed deltas 300 and
     * 310. Field 0 is the lap number minus one, so lap 1 becomes 0.
     */
    public static String formatLaps(List<LapRecord> list) {
        Collections.sort(list, new Comparator<LapRecord>() {
            @Override
            public int compare(LapRecord a, LapRecord b) {
                // Subtracting two shorts cannot overflow an int, so the ordering holds for any
                // values.
                return a.lapNumber - b.lapNumber;
            }
        });

        StringBuilder sb = new StringBuilder();
        int prevElapsed = 0;
        int prevDistance = 0;
        int prevScale = 0;

        for (LapRecord lap : list) {
            int elapsedDelta = lap.elapsedTotal - prevElapsed;
            int distDelta = lap.distanceTotal - prevDistance;
            // scaledValue is read unsigned, as is prevScale, so values above 32767 do not turn
            // negative.
            int scaleDelta = (lap.scaledValue & 65535) - prevScale;

            Object[] vals = new Object[21];
            vals[0] = (lap.lapNumber & 65535) - 1;
            vals[1] = lap.distance;
            vals[2] = elapsedDelta;
            vals[3] = DoublePairParser.encode(((double) lap.latitudeRaw) / 3000000.0d, ((double) lap.longitudeRaw) / 3000000.0d);
            vals[4] = lap.lapType & 0xff;
            vals[5] = lap.startTime;
            vals[6] = -20000;
            vals[7] = lap.heartRateRaw & 0xffff;
            vals[8] = lap.speedRaw & 0xffff;
            // Distance over this lap's elapsed delta, or 0 when the delta is not positive.
            vals[9] = elapsedDelta > 0 ? ((float) lap.distance * 1.0f) / elapsedDelta : 0.0f;
            vals[10] = ((float) (lap.rawDistance & 0xffff)) / 1000.0f;
            vals[11] = distDelta;
            vals[12] = lap.cadence & 0xffff;
            vals[13] = lap.heartRateRaw & 0xffff;
            vals[14] = lap.category;
            vals[15] = scaleDelta;
            vals[16] = lap.cadence & 0xffff;
            vals[17] = -1;
            vals[18] = lap.groupId & 0xff;
            vals[19] = elapsedDelta;
            vals[20] = lap.flags & 0xff;

            sb.append(joinFields(vals));

            prevElapsed = lap.elapsedTotal;
            prevDistance = lap.distanceTotal;
            prevScale = lap.scaledValue & 0xffff;
        }

        return sb.toString();
    }

    /**
     * Writes each pause as "start,duration,-1,-1,type;", with the start moved by baseTime and the
     * duration equal to endOffset minus startOffset, and adds a matching Interval to paces for
     * buildPbMap. Base 1000 with offsets 60 and 90 and type 2 gives "1060,30,-1,-1,2;". No pauses
     * gives an empty map and leaves paces unchanged.
     */
    public final Map buildPauseMap(long baseTime, List<PersonalBests.Interval> paces) {
        HashMap techniques = new HashMap();
        StringBuilder sb = new StringBuilder();
        if (pauses.isEmpty()) {
            return techniques;
        }

        int size = pauses.size();
        for (int i = 0; i < size; i++) {
            PauseRecord pause = pauses.get(i);
            int duration = pause.endOffset - pause.startOffset;
            sb.append(pause.startOffset + baseTime).append(",").append(duration).append(",").append(-1).append(",").append(-1).append(",").append(pause.markerType & 0xFF).append(";");

            PersonalBests.Interval interval = new PersonalBests.Interval();
            interval.setStart(pause.startOffset + baseTime);
            // The Interval's end is the raw endOffset, without baseTime added.
            interval.setEnd(pause.endOffset);
            interval.setMarker(pause.markerType);
            paces.add(interval);
        }

        techniques.put("pause", sb.toString());
        return techniques;
    }

    /**
     * Sorts distances in place and writes one pace entry and one PersonalBests.Lap per split, plus
     * a distance and heart-rate entry per record. The first record's unitFlag picks the unit: 0
     * means 1000-metre splits stored under "kilo_pace", any other value 1609-metre splits under
     * "mile_pace". The split index is distance / scale - 1, so 1000 m gives 0 and 2500 m gives 1.
     */
    public final Map buildPaceMap(long baseTime, List<PersonalBests.Lap> laps) {
        HashMap techniques = new HashMap();
        if (distances == null || distances.size() == 0) {
            return techniques;
        }

        Collections.sort(distances, new Comparator<DistanceRecord>() {
            @Override
            public int compare(DistanceRecord a, DistanceRecord b) {
                return a.distanceRaw - b.distanceRaw;
            }
        });

        StringBuilder kiloBuilder = new StringBuilder();
        StringBuilder dailyBuilder = new StringBuilder();
        boolean isMetric = (distances.get(0).unitFlag & 255) == 0;
        int scale = isMetric ? 1000 : 1609;
        int lastKilo = -1;
        int total = distances.size();

        for (int i = 0; i < total; i++) {
            DistanceRecord rec = distances.get(i);
            int distanceMeters = rec.distanceRaw;
            int kilo = distanceMeters / scale - 1;
            // Distance in units of 1000 even when the splits are 1609 metres.
            float km = distanceMeters / 1000.0f;

            // When the last record falls in the same split as the one before, as with 2000 m then
            // 2500 m (both index 1), only its distance and heart rate are written; no pace entry
            // or lap is added for it.
            if (kilo == lastKilo && i == total - 1) {
                Object[] entries = new Object[2];
                entries[0] = km;
                entries[1] = rec.heartRate & 255;
                dailyBuilder.append(joinFields(entries));
            } else {
                Object[] pace = new Object[6];
                pace[0] = kilo;
                // scale * 1000 over the unsigned speed, so a 1000-metre split at speed 4000 gives
                // 250. A speed of zero gives infinity, which the int cast turns into
                // Integer.MAX_VALUE.
                pace[1] = (int) ((scale * 1000.0f) / (rec.speedRaw & 65535));
                pace[2] = formatPosition(rec);
                pace[3] = -1;
                pace[4] = -1;
                pace[5] = rec.elapsed;
                kiloBuilder.append(joinFields(pace));

                Object[] info = new Object[2];
                info[0] = km;
                info[1] = rec.heartRate & 255;
                dailyBuilder.append(joinFields(info));

                PersonalBests.Lap lap = new PersonalBests.Lap();
                lap.setIndex(kilo);
                lap.setStartTime(baseTime);
                lap.setDuration((int) ((scale * 1000.0f) / (rec.speedRaw & 65535)));
                lap.setScale(rec.speedRaw & 65535);
                lap.setElapsed(rec.elapsed);
                lap.setCategory(rec.unitFlag & 255);
                laps.add(lap);
            }

            lastKilo = kilo;
        }

        if (isMetric) {
            techniques.put("kilo_pace", kiloBuilder.toString());
        } else {
            techniques.put("mile_pace", kiloBuilder.toString());
        }

        techniques.put("daily_performance_info", dailyBuilder.toString());
        return techniques;
    }

    /**
     * Flattens all sessions into one list of delta points. A session's first point takes the
     * absolute time, latitude and longitude from the session and subtracts the running sums, so
     * every point, across session boundaries, is a delta from the one before. Altitude is reset to
     * the session value and then moved by each signed altitude delta.
     */
    public final List<GpsPoint> buildGpsPoints() {
        int size = sessions.size();
        ArrayList points = new ArrayList();
        if (size <= 0) {
            return points;
        }

        long longitudeSum = 0;
        long latitudeSum = 0;
        int totalTime = 0;
        int altitude = 0;

        for (int i = 0; i < size; i++) {
            SessionRecord session = sessions.get(i);
            int sampleCount = session.samples.size();
            for (int j = 0; j < sampleCount; j++) {
                SampleRecord sample = session.samples.get(j);
                GpsPoint point = new GpsPoint();
                if (j == 0) {
                    // Example: a first session at offset 100 with two 5-second samples leaves
                    // totalTime at 110, so a second session at offset 130 gets a time delta of 20.
                    point.timeDelta = session.timeOffset - totalTime;
                    point.latitudeRaw = session.latitudeRaw - latitudeSum;
                    point.longitudeRaw = session.longitudeRaw - longitudeSum;
                    point.altitude = session.altitude;
                    altitude = session.altitude;
                    point.paceRaw = sample.paceRaw;
                    point.cadenceRaw = sample.cadenceRaw;
                } else {
                    // The time delta is read unsigned, 0 to 255, while the latitude and longitude
                    // deltas stay signed shorts.
                    point.timeDelta = sample.timeDelta & 255;
                    point.latitudeRaw = sample.latDelta;
                    point.longitudeRaw = sample.lonDelta;
                    altitude += sample.altitudeDelta;
                    point.altitude = altitude;
                    point.paceRaw = sample.paceRaw;
                    point.cadenceRaw = sample.cadenceRaw;
                }

                latitudeSum += point.latitudeRaw;
                longitudeSum += point.longitudeRaw;
                totalTime += point.timeDelta;
                points.add(point);
            }
        }

        return points;
    }

    /**
     * Flattens the heart blocks into samples. totalTime runs across all blocks, so a block's first
     * sample's time delta is its startTime less the sum of all earlier deltas.
     */
    public List<HeartSample> buildHeartSamples() {
        ArrayList samples = new ArrayList();
        int size = heartBlocks.size();
        if (size <= 0) {
            return samples;
        }

        int totalTime = 0;
        for (int i = 0; i < size; i++) {
            SampleGroup group = heartBlocks.get(i);
            int count = group.samples.size();

            for (int j = 0; j < count; j++) {
                SegmentSample seg = group.samples.get(j);
                HeartSample sample = new HeartSample();
                // Example: a block at startTime 50 with deltas 3 and 4 reaches a total of 57, so a
                // next block at startTime 70 gets a first delta of 13. heartBytes is the same
                // array object, not a copy.
                sample.timeDelta = j == 0 ? (group.startTime - totalTime) : (seg.timeDelta & 255);
                sample.paceRaw = seg.paceRaw;
                sample.heartBytes = seg.heartBytes;
                sample.distance = seg.distance & 255;
                sample.strideLength = seg.strideLength & 255;
                sample.contactTime = seg.contactTime & 255;
                sample.rawValue = seg.rawValue;
                totalTime += sample.timeDelta;
                samples.add(sample);
            }
        }

        return samples;
    }

    /**
     * Adds a parcel and, at 800 pending, sends the batch and empties the list; callers flush any
     * remainder with saveParcels themselves.
     */
    public final void queueParcel(Context context, Parcelable parcel) {
        pendingParcels.add(parcel);
        if (pendingParcels.size() >= 800) {
            saveParcels(context, pendingParcels);
            pendingParcels.clear();
        }
    }

    /**
     * Shows a saving message, then sends the parcels as one bundle tagged with newMode to the
     * content provider. An empty list sends nothing, and the list is not cleared here.
     */
    public final void saveParcels(Context context, ArrayList<Parcelable> dataset) {
        if (dataset.size() <= 0) {
            return;
        }

        AppUtils.sendTypedMessageAlt(context, context.getString(R.string.sync_savingdata), 0);
        Bundle args = ContentProviderDB.parcelableListBundle(dataset);
        args.putBoolean("newMode", newMode);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "ae54b5dd-24ef-4590-98fd-f3153331f2e4", null, args);
    }

    /**
     * Multiplies by 100 / 3 in float arithmetic and truncates, so 30 gives 1000; large values are
     * rounded to float precision. With the division by 10^8 in saveGpsData, the net effect is the
     * raw value divided by 3,000,000.
     */
    public static long toScaledValue(long raw) {
        return (long) (((float) raw) * 100.0f / 3.0f);
    }

    /**
     * Turns the GPS points into absolute GPSData parcels. Latitude and longitude deltas are scaled
     * and summed into degrees, and the time deltas are added to the workout start in seconds. Pace
     * values and time deltas also go into two semicolon-separated strings on the workout data's
     * info. With no points nothing is sent and the workout's GPS list is left as it was.
     */
    public final void saveGpsData(Context context, Workout workout) {
        long baseSeconds = workout.getStartDateTime() / 1000L;
        List gpsDataList = new ArrayList();
        List<GpsPoint> points = buildGpsPoints();
        if (!points.isEmpty()) {
            int size = points.size();
            StringBuilder timeDeltaBuilder = new StringBuilder();
            StringBuilder paceBuilder = new StringBuilder();
            double accLat = 0.0;
            double accLon = 0.0;

            for (int i = 0; i < size; i++) {
                GpsPoint point = points.get(i);
                StringBuilder coord = new StringBuilder();
                coord.append(toScaledValue(point.latitudeRaw));
                coord.append(",");
                coord.append(toScaledValue(point.longitudeRaw));

                timeDeltaBuilder.append(point.timeDelta);
                timeDeltaBuilder.append(";");
                paceBuilder.append(toPace(point.paceRaw));
                paceBuilder.append(";");

                // The running sums turn deltas back into absolute positions; a raw delta of
                // 3,000,000 adds 1.0 degree.
                accLat += toScaledValue(point.latitudeRaw) / 100000000.0d;
                accLon += toScaledValue(point.longitudeRaw) / 100000000.0d;
                baseSeconds += point.timeDelta;

                // The timestamp is the running seconds total converted to milliseconds.
                GPSData gps = new GPSData(baseSeconds * 1000L, accLat, accLon, point.altitude);
                queueParcel(context, gps);
                gpsDataList.add(gps);
            }

            WorkoutData payload = workout.getWorkoutData(context);
            payload.getInfo().setBodyEncoded(paceBuilder.toString());
            payload.getInfo().setSummaryEncoded(timeDeltaBuilder.toString());
            // Sends whatever queueParcel left below 800 and clears the list.
            saveParcels(context, pendingParcels);
            pendingParcels.clear();
            workout.setLastGPSDataList(gpsDataList);
        }
    }

    /**
     * Builds heart-rate, speed, distance and activity-specific strings from the heart samples, and
     * keeps the heart rates with a valid flag as HeartMonitorData. It then collects pause, split
     * and lap strings. The series strings are written into the workout data's info fields, and the
     * content provider call sends the heart-rate list with newMode set to true.
     */
    public final void saveHeartData(Context context, Workout workout) {
        HashMap fields = new HashMap();
        List<HeartMonitorData> heartList = new ArrayList();
        WorkoutData payload = workout.getWorkoutData(context);
        // The band start in seconds from the summary, the base for pause and split times; heart
        // times below use the workout's shifted start instead.
        long baseSeconds = workout.getWorkoutData(context).getInfo().getBandCount();
        List<HeartSample> samples = buildHeartSamples();
        if (!samples.isEmpty()) {
            int size = samples.size();
            StringBuilder heartData = new StringBuilder();
            StringBuilder speedData = new StringBuilder();
            StringBuilder distanceData = new StringBuilder();
            StringBuilder gaitData = new StringBuilder();
            StringBuilder frequencyData = new StringBuilder();
            int activity = workout.getWorkoutData(context).getInfo().getColumnCount();
            // An activity of 1021 becomes 21.
            if (activity > 1000) {
                activity -= 1000;
            }

            long baseTime = workout.getStartDateTime() / 1000L;
            int pendingTime = 0;
            int lastHeart = 0;
            boolean isRope = isRopeSkipping(activity);
            boolean isStroke = isStrokeSport(activity);

            for (int i = 0; i < size; i++) {
                HeartSample sample = samples.get(i);
                if (hasValidFlag(sample)) {
                    // Each heart entry stores the change from the previous kept rate, so rates 80
                    // and then 84 give deltas 80 and 4.
                    int delta = (sample.heartBytes[1] & 255) - lastHeart;
                    // Time from flagged-out samples carries over: deltas 1 and 2 on rejected
                    // samples followed by a valid sample with delta 3 give an entry time of 6 and
                    // move baseTime by 6.
                    int total = pendingTime + sample.timeDelta;
                    baseTime += total;
                    heartData.append(total + "," + delta + ";");
                    lastHeart = sample.heartBytes[1] & 255;
                    heartList.add(new HeartMonitorData(baseTime * 1000L, lastHeart));
                    pendingTime = 0;
                } else {
                    pendingTime += sample.timeDelta;
                }

                // Speed and distance take every sample with its own time delta, whatever its flag.
                speedData.append(sample.timeDelta + "," + toPace(sample.paceRaw) + ";");
                distanceData.append(sample.timeDelta + "," + sample.distance + ";");

                if (isRope) {
                    frequencyData.append(sample.timeDelta + "," + (sample.rawValue & 65535) + ";");
                } else if (isStroke) {
                    frequencyData.append(sample.timeDelta + "," + ((float) (sample.rawValue & 65535)) / 60.0f + ";");
                } else {
                    gaitData.append(sample.timeDelta + ",");
                    gaitData.append(sample.strideLength + ",");
                    gaitData.append(sample.contactTime + ",");
                    gaitData.append((sample.rawValue & 65535) + ";");
                }
            }

            fields.put("heart_rate", heartData.toString());
            fields.put("speed", speedData.toString());
            fields.put("distance", distanceData.toString());

            if (isRope) {
                fields.put("rope_skipping_frequency", frequencyData.toString());
                payload.getInfo().setStyleName(frequencyData.toString());
            } else if (isStroke) {
                fields.put("stroke_speed", frequencyData.toString());
                payload.getInfo().setContentEncoded(frequencyData.toString());
            } else {
                fields.put("gait", gaitData.toString());
                payload.getInfo().setPrimaryLabel(gaitData.toString());
            }

            payload.getInfo().setFooterText(distanceData.toString());
            payload.getInfo().setGroupName(speedData.toString());
        }

        // The local laps list receives the PersonalBests.Lap splits from buildPaceMap, while
        // this.laps holds the lap records passed to buildLapMap. Personal bests are computed only
        // when at least one split was added.
        ArrayList laps = new ArrayList();
        ArrayList paces = new ArrayList();
        fields.putAll(buildPauseMap(baseSeconds, paces));
        fields.putAll(buildPaceMap(baseSeconds, laps));
        fields.putAll(buildLapMap(this.laps));
        if (!laps.isEmpty()) {
            fields.putAll(buildPbMap(workout.getWorkoutData(context).getInfo().getColumnCount(), laps, paces));
        }

        Bundle args = ContentProviderDB.heartListBundle(heartList);
        args.putBoolean("newMode", true);
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "ae54b5dd-24ef-4590-98fd-f3153331f2e4", null, args);
    }

    /**
     * Fills in steps from the average when calculateStepsUsingGPSData returns false. Stores the
     * workout data and the workout, and shows a saved message, only when getSeconds is above 0 and
     * at most 72,000; any other value shows the wrong-data message and stores nothing.
     */
    public final void saveWorkout(Context context, Workout workout) {
        if (!workout.calculateStepsUsingGPSData(context)) {
            workout.generateStepsFromAverage(context, true);
        }

        boolean valid = workout.getSeconds() > 0 && workout.getSeconds() <= 72000;
        if (valid) {
            WorkoutData payload = workout.getWorkoutData(context);
            payload.prepareSave();

            // The workout data is sent before the workout.
            ContentProviderDB.callWithRetry(
                    context,
                    ContentProviderDB.contentUri,
                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
                    null,
                    ContentProviderDB.parcelableBundle(payload)
            );
            ContentProviderDB.callWithRetry(
                    context,
                    ContentProviderDB.contentUri,
                    "34a857d4-97b5-4002-b6d3-57b0f6f3b38b",
                    null,
                    ContentProviderDB.parcelableBundle(workout)
            );

            String message = context.getString(R.string.workout_saved_new)
                    + " "
                    + workout.getDateTimeStartTitleFormatted(context);
            AppUtils.sendTypedMessageAlt(context, message, -1);
        } else {
            AppUtils.sendTypedMessageAlt(context, context.getString(R.string.sync_wrongdata), 0);
        }
    }

    /**
     * Maps the band's activity type to the app's workout type through fixed pairs. Several band
     * types share a target, and any type not listed maps to 1. For types 24 and 16, and for type
     * 6, the user's preferred exercise or walking type is returned instead when ByteTables2's
     * resolved value differs from a fixed table entry.
     */
    public final int mapActivityType(Context context, int type) {
        // Preferences are fetched up front but read only in the branches for types 24, 16 and 6.
        UserPreferences preferences = UserPreferences.getInstance(context);
        if (type == 25) {
            return 55;
        }
        if (type == 26) {
            return 4;
        }
        if (type == 9) {
            return 12;
        }
        if (type == 92) {
            return 57;
        }
        if (type == 71) {
            return 19;
        }
        if (type == 79) {
            return 7;
        }
        if (type == 85) {
            return 8;
        }
        if (type == 72) {
            return 19;
        }
        if (type == 48) {
            return 12;
        }
        if (type == 42) {
            return 66;
        }
        if (type == 80) {
            return 94;
        }
        if (type == 97) {
            return 30;
        }
        if (type == 54) {
            return 52;
        }
        if (type == 50) {
            return 15;
        }
        if (type == 46) {
            return 66;
        }
        if (type == 105) {
            return 66;
        }
        if (type == 76) {
            return 19;
        }
        if (type == 95) {
            return 21;
        }
        if (type == 55) {
            return 15;
        }
        if (type == 82) {
            return 41;
        }
        if (type == 104) {
            return 21;
        }
        if (type == 56) {
            return 15;
        }
        if (type == 83) {
            return 24;
        }
        if (type == 84) {
            return 24;
        }
        if (type == 59) {
            return 15;
        }
        if (type == 91) {
            return 16;
        }
        if (type == 49) {
            return 71;
        }
        if (type == 90) {
            return 25;
        }
        if (type == 41) {
            return 25;
        }
        if (type == 45) {
            return 40;
        }
        if (type == 40) {
            return 3;
        }
        if (type == 98) {
            return 21;
        }
        if (type == 96) {
            return 21;
        }
        if (type == 103) {
            return 21;
        }
        if (type == 51) {
            return 5;
        }
        if (type == 47) {
            return 11;
        }
        if (type == 66) {
            return 45;
        }
        if (type == 44) {
            return 40;
        }
        if (type == 68) {
            return 43;
        }
        if (type == 61) {
            return 46;
        }
        if (type == 70) {
            return 59;
        }
        if (type == 69) {
            return 82;
        }
        if (type == 65) {
            return 89;
        }
        if (type == 67) {
            return 40;
        }
        if (type == 75) {
            return 19;
        }
        if (type == 73) {
            return 19;
        }
        if (type == 81) {
            return 60;
        }
        if (type == 58) {
            return 75;
        }
        if (type == 57) {
            return 75;
        }
        if (type == 74) {
            return 19;
        }
        if (type == 52) {
            return 15;
        }
        if (type == 53) {
            return 15;
        }
        if (type == 62) {
            return 43;
        }
        if (type == 88) {
            return 65;
        }
        if (type == 60) {
            return 38;
        }
        if (type == 77) {
            return 63;
        }
        if (type == 24 || type == 16) {
            if (ByteTables2.getInstance().resolveValue(context, false) != ByteTables2.blockD[67]) {
                return preferences.getWorkoutAutoSyncTypeExercise();
            }
            return 15;
        }
        if (type == 14 || type == 15) {
            return 44;
        }
        if (type == 10) {
            return 56;
        }
        if (type == 12) {
            return 49;
        }
        if (type == 13) {
            return 105;
        }
        if (type == 31) {
            return 51;
        }
        if (type == 11) {
            return 66;
        }
        if (type == 17) {
            return 33;
        }
        if (type == 18) {
            return 42;
        }
        if (type == 23) {
            return 88;
        }
        if (type == 21) {
            return 27;
        }
        if (type == 22) {
            return 17;
        }
        if (type == 93) {
            return 68;
        }
        if (type == 2001) {
            return 103;
        }
        if (type == 7) {
            return 102;
        }
        // Only 1 and 2 reach the final return of 4; 6 goes to the table check and every other type
        // gets 1.
        if (type != 1 && type != 2) {
            if (type != 6) {
                return 1;
            }
            if (ByteTables2.getInstance().resolveValue(context, false) != ByteTables2.blockD[88]) {
                return preferences.getWorkoutAutoSyncTypeWalking();
            }
            return 3;
        }
        return 4;
    }
}
