/*
 * Assembles a workout transfer from the band into one byte buffer and turns it into stored
 * Workout, WorkoutData, heart-rate and GPS records. sendPacket appends each packet after its first
 * byte and broadcasts progress against the length given to setState. buildPayload then reads a
 * two-byte little-endian format code from the buffer and passes the bytes to one of four summary
 * parsers, each of which builds a Workout with its WorkoutData and saves both through
 * ContentProviderDB. saveData decodes the buffer as a detail stream, choosing by the format
 * buildPayload recorded: 0x8000 goes through PacketDecoder and saveSyncedWorkout, the other
 * formats through the 8-byte record loop in saveGpsRecords. The instance fields carry state
 * between these steps (the format, the running coordinate values a summary parse seeds, the model
 * kept by the 0x8000 parser and a parcel queue sent in batches of 800), so setProgress must clear
 * them before a transfer and buildPayload must run before saveData.
 */
package app.text2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.mc.miband1.bluetooth.BLEManager;
import com.mc.miband1.bluetooth.MiBandConstants;
import com.mc.miband1.helper.db.ContentProviderDB;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.GPSData;
import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.Workout;
import com.mc.miband1.model2.WorkoutData;
import com.mc.miband1.EncodedTables;
import com.mc.mibandlite1.R;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import app.activity.ActivityFactory;
import app.activity.PacketDecoder;
import app.activity.RuntimeContext;
import app.model3.ChannelInfo;
import app.model3.Interval;
import app.model3.Metrics;
import app.model3.SampleRecord;
import app.model3.StatRecord;
import app.model3.SwimData;
import app.model3.TimedSample;
import app.model3.TimedSteps;
import app.tables25.ActivityRecord;
import app.tables25.BandTimeUtil;
import app.tables31.IntervalStats;
import app.tables31.Measurements;
import app.tables31.GpsWorkoutData;
import app.tables31.HeartRateSample;
import app.tables31.LapSample;
import app.tables31.MarkerRecord;
import app.tables31.MetricStats;
import app.tables31.PositionSample;
import app.tables31.SegmentStats;
import app.tables31.SequenceNumber;
import app.tables31.SplitRecord;
import app.tables31.SportType;
import app.tables31.TimedValue;
import app.tables31.TrackData;
import app.tables31.TrackStats;
import app.tables31.WorkoutRecord;
import app.util.AppUtils;

public class WorkoutSyncParser implements BandDataHandler<Workout> {
    /**
     * Holds the payload bytes of every packet since the last setProgress or cancel. buildPayload,
     * saveData, saveGpsRecords and isRunning all read it through toByteArray, which returns a
     * copy, so reading never consumes it; only reset empties it.
     */
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * Set only by parseProtoWorkout. The 0x8000 branch of saveData reads its startTime, so that
     * branch depends on an earlier 0x8000 summary parse on this same instance.
     */
    public WorkoutRecord workoutModel;
    /**
     * Copied into every parcel batch bundle under the key "newMode" by flushParcelables; it starts
     * true and changes only through setEnabled.
     */
    public boolean newMode = true;
    /**
     * Expected number of payload bytes, given through setState. sendPacket uses it as the progress
     * denominator and sends no broadcast while it is 0; setProgress sets it back to 0.
     */
    public int totalLength;
    /**
     * Two-byte little-endian code from the first two buffer bytes, written by buildPayload and
     * again by parseLegacyWorkout; bytes 0x04, 0x02 give 0x0204. saveData and both binary parsers
     * branch on it, so it has to describe the bytes now in the buffer.
     */
    public int format;
    /**
     * Running raw position values: a summary parser seeds them, and each GPS record in
     * saveGpsRecords adds a signed 16-bit delta. Longitude and latitude are divided by 3,000,000
     * when a GPSData is built, so a running latitude of 135,000,000 gives 45.0 degrees; altitude
     * is passed on unscaled. They are fields, so a second saveGpsRecords without a fresh summary
     * parse continues from the earlier totals.
     */
    public double longitude;
    public double latitude;
    public double altitude;
    /**
     * Count of payload bytes appended since the last setProgress; the first byte of each packet is
     * not counted, matching what sendPacket writes into the buffer.
     */
    public int receivedCount;
    /**
     * Parcelables waiting to be stored in one call. queueParcelable flushes the queue when it
     * reaches PARCEL_BATCH_SIZE, and both save methods flush the remainder at their end.
     */
    public final ArrayList<Parcelable> pendingParcelables = new ArrayList<>();
    /**
     * Largest batch: queueParcelable stores the queue as soon as it holds this many items, so no
     * single flush from the queue carries more than 800.
     */
    private static final int PARCEL_BATCH_SIZE = 800;

    static {
        new Object() {
            public int seed;

            @Override
            public String toString() {
                byte[] bs = new byte[11];
                seed = -552790563;
                bs[0] = (byte) (-552790563 >>> 6);
                seed = -839396432;
                bs[1] = (byte) (-839396432 >>> 21);
                seed = 1590020291;
                bs[2] = (byte) (1590020291 >>> 10);
                seed = -70493450;
                bs[3] = (byte) (-70493450 >>> 6);
                seed = -916343044;
                bs[4] = (byte) (-916343044 >>> 4);
                seed = 492477527;
                bs[5] = (byte) (492477527 >>> 22);
                seed = -1293198023;
                bs[6] = (byte) (-1293198023 >>> 6);
                seed = 746621293;
                bs[7] = (byte) (746621293 >>> 9);
                seed = 615563882;
                bs[8] = (byte) (615563882 >>> 15);
                seed = -1476415861;
                bs[9] = (byte) (-1476415861 >>> 5);
                seed = 1634724573;
                bs[10] = (byte) (1634724573 >>> 24);
                return new String(bs);
            }
        }.toString();
    }

    /**
     * Decides whether parseBinaryWorkoutB reads the position block. Because && binds tighter than
     * ||, the format test applies only to SPORT_TYPE_ODRUN, which needs format 513, 515 or 518;
     * riding, cross-country run, climb and trekking return true for any format. For example
     * (RIDING, 0) gives true and (ODRUN, 519) gives false.
     */
    public static boolean isGpsOutdoorSport(SportType sportType, int formatType) {
        return (formatType == 513 || formatType == 515 || formatType == 518)
                && sportType == SportType.SPORT_TYPE_ODRUN
                || sportType == SportType.SPORT_TYPE_RIDING
                || sportType == SportType.SPORT_TYPE_CROSS_COUNTRY_RUN
                || sportType == SportType.SPORT_TYPE_CLIMB
                || sportType == SportType.SPORT_TYPE_ODTREKKING;
    }

    /**
     * Same rule as isGpsOutdoorSport with the accepted formats 515, 516 and 518, again tested only
     * for ODRUN. parseBinaryWorkoutA calls it with format 0x0204, which is 516, so ODRUN matches
     * there together with the four other outdoor sports.
     */
    public static boolean isGpsOutdoorSportV2(SportType sportType, int formatType) {
        return (formatType == 515 || formatType == 516 || formatType == 518)
                && sportType == SportType.SPORT_TYPE_ODRUN
                || sportType == SportType.SPORT_TYPE_RIDING
                || sportType == SportType.SPORT_TYPE_CROSS_COUNTRY_RUN
                || sportType == SportType.SPORT_TYPE_CLIMB
                || sportType == SportType.SPORT_TYPE_ODTREKKING;
    }

    /**
     * Starts a new transfer: the argument is ignored, and the buffer, received count, expected
     * length and pending parcels are cleared. format, workoutModel and the coordinate fields keep
     * their values.
     */
    @Override
    public void setProgress(int value) {
        buffer.reset();
        this.receivedCount = 0;
        this.totalLength = 0;
        this.pendingParcelables.clear();
    }

    /**
     * Drops buffered bytes only; receivedCount, totalLength and pending parcels stay, so without a
     * following setProgress the next transfer's progress starts from the old count.
     */
    @Override
    public void cancel() {
        buffer.reset();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The value reaches storage only through the "newMode" flag on later parcel batches.
        this.newMode = enabled;
    }

    /**
     * No settings are kept: this setter ignores its record and getSettings always returns null.
     */
    @Override
    public void setSettings(ActivityRecord record) {
    }

    @Override
    public ActivityRecord getSettings() {
        return null;
    }

    @Override
    public void setState(int totalLength) {
        // Sets the denominator for sendPacket's progress; 0 turns progress broadcasts off.
        this.totalLength = totalLength;
    }

    @Override
    public void setRetryCount(int retryCount) {
    }

    @Override
    public boolean isRunning() {
        // True once at least 8 bytes are buffered, the size of one record in saveGpsRecords, so a
        // single full record is the least that counts.
        return buffer.size() >= 8;
    }

    /**
     * Shared tail of parseBinaryWorkoutA and parseBinaryWorkoutB: turns a filled WorkoutRecord
     * into a Workout with linked WorkoutData, stores both and returns the Workout. A null record
     * or a fake workout gives null and nothing is stored.
     */
    public final Workout buildWorkout(Context context, WorkoutRecord workoutRecord, ActivityRecord activityRecord) {
        if (workoutRecord == null) {
            return null;
        }

        this.longitude = workoutRecord.getPauseTime();
        this.latitude = workoutRecord.getActiveTime();
        this.altitude = workoutRecord.getDuration();
        UserPreferences preferences = UserPreferences.getInstance(context);
        // useSummaryFormat false means only the second table of mapSportType is consulted.
        int sportType = mapSportType(context, workoutRecord.getSportCode(), false);
        int durationSeconds = (int) workoutRecord.getSummary().getActiveTime();
        long startTime = workoutRecord.getStartTime();
        long endTime = workoutRecord.getEndTime();
        // An end at or before the start is replaced by start plus the summary active seconds: a
        // start of 1,000,000 ms and 600 s give an end of 1,600,000 ms.
        if (endTime <= startTime) {
            endTime = durationSeconds * 1000L + startTime;
        }
        // Only the band's duration is kept; the start moves to the activity record's calendar time
        // plus the user's workout offset in minutes. A base of 36,000,000 ms, an offset of 5 and a
        // duration of 1,800,000 ms give a workout from 36,300,000 to 38,100,000 ms.
        long baseTime = activityRecord.toCalendar(false).getTimeInMillis();
        baseTime += preferences.getWorkoutTimeOffset() * 60000L;
        Workout workout = new Workout(sportType, baseTime, baseTime + (endTime - startTime));
        WorkoutData workoutData = new WorkoutData(baseTime);
        StatRecord statRecord = new StatRecord(workoutRecord);
        workoutData.setInfo(statRecord);
        // The data gets the workout's id and is cached on the workout before either is saved, so
        // both stored objects refer to each other.
        workoutData.setWorkoutId(workout);
        workout.setWorkoutDataCached(workoutData);

        workout.setSteps((int) workoutRecord.getSummary().getSteps(), true);
        workout.setActiveTime((int) workoutRecord.getSummary().getActiveTime());
        workout.setCalories(workoutRecord.getSummary().getCalories());
        workout.setDistance(workoutRecord.getSummary().getDistance());
        // The heart average comes from the record's pace object, which both binary parsers fill
        // from the four 16-bit values read after the summary block.
        workout.setHeartAvg(workoutRecord.getPace().getValue());
        int sportCode = workoutRecord.getSportCode();
        // At most one sport-specific info object is attached, chosen by the raw sport code; sports
        // outside these five get none.
        if (sportCode == SportType.SPORT_TYPE_POOL_SWIM.getCode() ||
                sportCode == SportType.SPORT_TYPE_OPEN_WATER_SWIM.getCode()) {
            SwimData swimData = new SwimData(workoutRecord);
            workoutData.setSwimInfo(swimData);
        } else if (sportCode == SportType.SPORT_TYPE_SKIING.getCode()) {
            Metrics metrics = new Metrics(workoutRecord);
            workoutData.setSkiingInfo(metrics);
        } else if (sportCode == SportType.SPORT_TYPE_RIDING.getCode()) {
            SampleRecord sampleRecord = new SampleRecord(workoutRecord);
            workoutData.setRidingInfo(sampleRecord);
        } else if (sportCode == SportType.SPORT_TYPE_JUMP_ROPE.getCode()) {
            Interval interval = new Interval(workoutRecord);
            workoutData.setSkipRopeInfo(interval);
        } else if (sportCode == SportType.SPORT_TYPE_ROWING.getCode()) {
            ChannelInfo channelInfo = new ChannelInfo(workoutRecord);
            workoutData.setRowingInfo(channelInfo);
        }

        // A fake workout stops here: nothing is stored and the caller receives null.
        if (workout.isFake()) {
            return null;
        }
        Uri contentUri = ContentProviderDB.contentUri;
        // The workout is stored first, then its data after prepareSave, both under the same call
        // key; parseLegacyWorkout and parseProtoWorkout store in the same order.
        ContentProviderDB.callWithRetry(context, contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(workout));
        workoutData.prepareSave();
        ContentProviderDB.callWithRetry(context, contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(workoutData));
        return workout;
    }

    /**
     * Decodes the buffer as detail data for a workout already built, choosing the decoder from the
     * format that buildPayload recorded. A null workout returns at once.
     */
    @Override
    public void saveData(Context context, Workout workout) {
        if (workout == null) {
            return;
        }

        try {
            // The 0x8000 stream is decoded against the start time of workoutModel, so it relies on
            // the summary from parseProtoWorkout; the decoded TrackData is stored by
            // saveSyncedWorkout with its timestamp flag set.
            if (this.format == 0x8000) {
                PacketDecoder decoder = new PacketDecoder(workoutModel);
                TrackData trackData = new TrackData();
                decoder.decode(trackData, buffer.toByteArray(), workoutModel.startTime);
                saveSyncedWorkout(context, workout, workoutModel, trackData, true);
            } else if (this.format == 0x0102) {
                saveGpsRecords(context, workout);
            } else if (this.format == 0x0205) {
                saveGpsRecords(context, workout);
            } else if (this.format == 0x0206) {
                saveGpsRecords(context, workout);
            } else if (this.format == 0x0207) {
                saveGpsRecords(context, workout);
            } else if (this.format >= 0x0103) {
                saveGpsRecords(context, workout);
            } else {
                // Formats below 0x0102 other than 0x8000 are not decoded. The exception is thrown
                // and handled by the catch below.
                throw new Exception("unknown w f d " + this.format);
            }
        } catch (Throwable t) {
            // Any failure, including out-of-range reads on a short buffer, is printed and reported
            // with its message. Nothing is rethrown, so the caller cannot tell a failed save from
            // a successful one.
            t.printStackTrace();
            AppUtils.sendReport("w f " + t.getMessage());
        }
    }

    /**
     * Decodes the buffer as a workout summary and returns null for short data, a failed header
     * check, a fake workout or any exception. It is synchronized on this, the same lock
     * saveGpsRecords takes, so the two never decode at the same time.
     */
    @Override
    public synchronized Workout buildPayload(Context context, ActivityRecord activityRecord, boolean checkHeader) {
        // A snapshot copy, so packets appended meanwhile do not change this parse.
        byte[] data = buffer.toByteArray();
        // Fewer than 16 bytes cannot hold the format code and the header times at offsets 4 to 11,
        // so nothing is parsed yet.
        if (data.length < 0x10) {
            return null;
        }
        // Little-endian: bytes 0x07, 0x02 give 0x0207.
        this.format = data[0] & 0xFF | (data[1] & 0xFF) << 8;
        // Formats below 0x8000 also need 128 bytes, which covers every offset the shorter legacy
        // layout reads (the highest is 125). Formats 0x8000 and above pass with 16.
        if (this.format < 0x8000 && data.length < 0x80) {
            return null;
        }
        // The header holds little-endian seconds at offsets 4 and 8. The workout is rejected
        // unless both fall in the device's current calendar year or the year before, so a workout
        // started at the end of one year still passes early in the next.
        if (checkHeader) {
            long startTime = AppUtils.readIntLEAt(data, 4) * 1000L;
            long endTime = AppUtils.readIntLEAt(data, 8) * 1000L;
            int currentYear = GregorianCalendar.getInstance().get(Calendar.YEAR);
            Calendar startCal = GregorianCalendar.getInstance();
            startCal.setTimeInMillis(startTime);
            Calendar endCal = GregorianCalendar.getInstance();
            endCal.setTimeInMillis(endTime);
            if (startCal.get(Calendar.YEAR) != currentYear && startCal.get(Calendar.YEAR) != currentYear - 1) {
                String message = "error Header start " + AppUtils.formatCalendarDate(startCal);
                return null;
            }
            if (endCal.get(Calendar.YEAR) != currentYear && endCal.get(Calendar.YEAR) != currentYear - 1) {
                String message = "error Header end " + AppUtils.formatCalendarDate(endCal);
                return null;
            }
        }

        try {
            Workout workout;
            // The three newer formats lose their two format bytes before parsing, so their parsers
            // count offsets from the sport code; the legacy parser gets the whole array and reads
            // the format again from offset 0.
            if (this.format == 0x0207) {
                byte[] payload = new byte[data.length - 2];
                System.arraycopy(data, 2, payload, 0, data.length - 2);
                workout = parseBinaryWorkoutB(context, payload, activityRecord);
            } else if (this.format == 0x0204) {
                byte[] payload = new byte[data.length - 2];
                System.arraycopy(data, 2, payload, 0, data.length - 2);
                workout = parseBinaryWorkoutA(context, payload, activityRecord);
            } else if (this.format == 0x8000) {
                byte[] payload = new byte[data.length - 2];
                System.arraycopy(data, 2, payload, 0, data.length - 2);
                workout = parseProtoWorkout(context, payload, activityRecord);
            } else {
                workout = parseLegacyWorkout(context, data, activityRecord);
            }
            return workout;
        } catch (Exception e) {
            AppUtils.reportException(e, "a49bab64-ac0c-4dc2-88a1-984165e9edbe");
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void sendPacket(BLEManager manager, byte packetType, Workout payload, byte[] packet) {
        // A null packet is ignored and counts as nothing.
        if (packet == null) {
            return;
        }
        // Copying starts at index 1, so the first byte of each packet never reaches the buffer.
        for (int i = 1; i < packet.length; i++) {
            buffer.write(packet[i]);
        }
        receivedCount += packet.length - 1;
        // Progress is the rounded percentage of payload bytes received, capped at 100: 250 of
        // 1,000 bytes gives 25, and bytes beyond the expected length give 100. No broadcast goes
        // out until setState has given a positive length.
        if (totalLength > 0) {
            int progress = (int) Math.round(receivedCount * 100.0 / totalLength);
            if (progress > 100) progress = 100;
            Intent intent = AppUtils.buildActionIntent("0ca5a7ec-b580-4c34-a21a-578e2f62063a");
            intent.putExtra("progress", progress);
            AppUtils.sendAppBroadcast(manager.getContext(), intent);
        }
    }

    /**
     * Maps a band sport code to the app's workout type. With useSummaryFormat true the first table
     * is tried and unmatched codes fall through to the second; with false only the second is used.
     * Code 8 gives 55 with true and 56 with false, code 2 gives 55 either way through the second
     * table, and a code in neither table gives 0x01.
     */
    public final int mapSportType(Context context, int rawType, boolean useSummaryFormat) {
        UserPreferences prefs = UserPreferences.getInstance(context);

        if (useSummaryFormat) {
            if (rawType == 8) return 55;
            if (rawType == 1) return 4;
            if (rawType == 6) return 3;
            if (rawType == 9) return 12;
            // The result for this code depends on an EncodedTables lookup: when it differs from
            // the stored table entry the user's chosen exercise type is returned, otherwise 0x0f.
            // Code 5 in the second table follows the same rule.
            if (rawType == 16) {
                return (EncodedTables.getInstance().resolveCode(context, false) != EncodedTables.encodedDataZ[126])
                        ? prefs.getWorkoutAutoSyncTypeExercise()
                        : 0x0f;
            }
            if (rawType == 14) return 44;
            if (rawType == 0x0f) return 44;
            if (rawType == 10) return 56;
            if (rawType == 12) return 49;
            if (rawType == 54) return 59;
            if (rawType == -126) return 102;
            if (rawType == 11) return 66;
            if (rawType == 22) return 17;
            if (rawType == 21) return 27;
            if (rawType == 23) return 45;
            if (rawType == 24) return 0x0f;
            if (rawType == 45) return 40;
            if (rawType == 49) return 71;
            if (rawType == 50) return 135;
            if (rawType == 53) return 98;
            if (rawType == 58) return 75;
            if (rawType == 59) return 0x0f;
            if (rawType == 60) return 38;
            if (rawType == 61) return 46;
            if (rawType == 74) return 134;
            if (rawType == 76) return 19;
            if (rawType == 77) return 63;
            if (rawType == 78) return 34;
            if (rawType == 80) return 94;
            if (rawType == 85) return 8;
            if (rawType == 88) return 65;
            if (rawType == 89) return 131;
            if (rawType == 92) return 57;
            if (rawType == 97) return 30;
            if (rawType == 104) return 137;
            if (rawType == 114) return 130;
            if (rawType == 56) return 135;
        }

        // Checked in order, first match returning. Several codes share a result: 71, 72, 73, 74,
        // 75, 76, 77 and 112 all give 19, and 0x0f is returned for 16, 24, 50, 52, 55, 59, 111 and
        // 130.
        if (rawType == 2) return 55;
        if (rawType == 1) return 4;
        if (rawType == 4) return 12;
        if (rawType == 5) {
            return (EncodedTables.getInstance().resolveCode(context, false) != EncodedTables.encodedDataZ[126])
                    ? prefs.getWorkoutAutoSyncTypeExercise()
                    : 0x0f;
        }
        if (rawType == 6 || rawType == 7) return 44;
        if (rawType == 8) return 56;
        if (rawType == 9) return 49;
        if (rawType == 10) return 59;
        if (rawType == 11) return 102;
        if (rawType == 12) return 66;
        if (rawType == 15) return 17;
        if (rawType == 21) return 27;
        if (rawType == 23) return 88;
        if (rawType == 60) return 38;
        if (rawType == 109) return 5;
        if (rawType == 43) return 66;
        if (rawType == 93) return 68;
        if (rawType == 92) return 57;
        if (rawType == 71) return 19;
        if (rawType == 72) return 19;
        if (rawType == 79) return 7;
        if (rawType == 85) return 8;
        if (rawType == 121) return 42;
        if (rawType == 122) return 64;
        if (rawType == 128) return 9;
        if (rawType == 48) return 123;
        if (rawType == 42) return 66;
        if (rawType == 80) return 94;
        if (rawType == 97) return 30;
        if (rawType == 108) return 52;
        if (rawType == 54) return 59;
        if (rawType == 50) return 0x0f;
        if (rawType == 78) return 34;
        if (rawType == 31) return 51;
        if (rawType == 46) return 81;
        if (rawType == 105) return 66;
        if (rawType == 130) return 0x0f;
        if (rawType == 41) return 124;
        if (rawType == 76) return 19;
        if (rawType == 117) return 125;
        if (rawType == 123) return 110;
        if (rawType == 132) return 110;
        if (rawType == 94) return 126;
        if (rawType == 95) return 21;
        if (rawType == 64) return 127;
        if (rawType == 55) return 0x0f;
        if (rawType == 82) return 41;
        if (rawType == 104) return 137;
        if (rawType == 56) return 135;
        if (rawType == 116) return 22;
        if (rawType == 87) return 128;
        if (rawType == 83) return 24;
        if (rawType == 84) return 24;
        if (rawType == 111) return 0x0f;
        if (rawType == 59) return 0x0f;
        if (rawType == 91) return 16;
        if (rawType == 49) return 71;
        if (rawType == 22) return 17;
        if (rawType == 90) return 25;
        if (rawType == 63) return 129;
        if (rawType == 115) return 58;
        if (rawType == 24) return 0x0f;
        if (rawType == 45) return 138;
        if (rawType == 40) return 3;
        if (rawType == 98) return 37;
        if (rawType == 96) return 37;
        if (rawType == 114) return 130;
        if (rawType == 106) return 112;
        if (rawType == 112) return 19;
        if (rawType == 103) return 37;
        if (rawType == 51) return 5;
        if (rawType == 124) return 110;
        if (rawType == 13) return 105;
        if (rawType == 47) return 11;
        if (rawType == 101) return 37;
        if (rawType == 127) return 66;
        if (rawType == 107) return 110;
        if (rawType == 66) return 45;
        if (rawType == 44) return 40;
        if (rawType == 68) return 43;
        if (rawType == 61) return 46;
        if (rawType == 89) return 131;
        if (rawType == 131) return 3;
        if (rawType == 70) return 59;
        if (rawType == 69) return 77;
        if (rawType == 26) return 4;
        if (rawType == 67) return 40;
        if (rawType == 18) return 42;
        if (rawType == 75) return 19;
        if (rawType == 86) return 132;
        if (rawType == 73) return 19;
        if (rawType == 81) return 60;
        if (rawType == 58) return 75;
        if (rawType == 57) return 75;
        if (rawType == 74) return 19;
        if (rawType == 52) return 0x0f;
        if (rawType == 53) return 98;
        if (rawType == 62) return 43;
        if (rawType == 102) return 37;
        if (rawType == 100) return 37;
        if (rawType == 17) return 33;
        if (rawType == 25) return 55;
        if (rawType == 119) return 37;
        if (rawType == 88) return 65;
        if (rawType == 16) return 0x0f;
        if (rawType == 99) return 37;
        if (rawType == 77) return 19;
        // Code 3 returns the user's walking type unless the EncodedTables lookup equals its table
        // entry, in which case it returns 3.
        if (rawType == 3) {
            return (EncodedTables.getInstance().resolveCode(context, false) != EncodedTables.encodedDataZ[59])
                    ? prefs.getWorkoutAutoSyncTypeWalking()
                    : 3;
        }
        // Any code not listed falls back to type 0x01.
        return 0x01;
    }

    /**
     * Decodes the buffer as 8-byte event records in two passes, each record carrying its type at
     * offset 0 and a wrapping seconds byte at offset 1. The first pass measures pause time and the
     * band's total span to get a scale factor; the second places each record on the scaled
     * timeline, queues heart-rate and GPS parcels and gathers lap, cadence, sample, rowing and
     * skip-rope JSON. The workout is then updated and stored if its duration passes a range check.
     */
    public final void saveGpsRecords(Context context, Workout workout) {
        synchronized (this) {
            byte[] data = buffer.toByteArray();
            // An empty buffer or one ending in a partial record is refused with a retry message;
            // nothing is stored and the buffer is left as it is.
            if (data.length == 0 || data.length % 8 != 0) {
                AppUtils.showMessage(context, context.getString(R.string.failed) + " " + context.getString(R.string.retry_after_few_seconds));
                return;
            }

            long startTime = workout.getStartDateTime();
            // When the user records GPS on the phone and phone data already covers this workout's
            // window, band positions are still accumulated but no GPSData is queued or attached.
            boolean hasGpsData = UserPreferences.getInstance(context).isWorkoutPhoneGps()
                    && WorkoutManager.getInstance().hasGpsData(context, startTime, workout.getEndDateTime());
            // Seeding from the first record's seconds keeps that record from being taken as a
            // wrap.
            int lastSec = data[1] & 0xFF;
            Calendar calendar = GregorianCalendar.getInstance();
            // GPS points for the workout's list; each builder below collects one comma-separated
            // list of JSON objects.
            List<GPSData> gpsData = new ArrayList<>();
            Gson gson = new Gson();
            StringBuilder lapsJson = new StringBuilder();
            StringBuilder gpsLapsJson = new StringBuilder();
            StringBuilder cadenceJson = new StringBuilder();
            StringBuilder samplesJson = new StringBuilder();
            StringBuilder rowingJson = new StringBuilder();
            StringBuilder skipRopeJson = new StringBuilder();
            int totalSize = data.length;
            // First-pass clock: currentTime ends as the time of the last record, which fixes the
            // band span used for the scale factor.
            long currentTime = startTime;
            long baseTime = startTime;
            long pauseStartTime = 0L;
            int totalPauseSeconds = 0;
            boolean paused = false;

            // First pass: pause time on the band's own clock; the seconds byte wraps every 255 s
            for (int i = 0; i < data.length; i += 8) {
                int sec = data[i + 1] & 0xFF;
                // A seconds value smaller than the previous one counts as a wrap and adds 255,000
                // ms to the base: records with 250 then 3 seconds land at start + 250,000 and
                // start + 258,000 ms.
                if (sec < lastSec) {
                    baseTime += 255000L;
                }
                currentTime = sec * 1000 + baseTime;

                byte eventType = (byte) (data[i] & 0xFF);
                // Type 2 opens a pause and type 3 closes it, adding the whole seconds between
                // them; a pause still open at the end adds nothing in this pass.
                if (eventType == 2) {
                    pauseStartTime = currentTime;
                    paused = true;
                } else if (eventType == 3) {
                    totalPauseSeconds += (int) ((currentTime - pauseStartTime) / 1000L);
                    paused = false;
                }
                lastSec = sec;
            }

            int activeSeconds = workout.getActiveTimeOnly();
            // Ratio of the workout's active plus paused time to the band span. Active 1,800 s and
            // pauses 200 s against a span of 1,600,000 ms give 1.25, which is used; a ratio below
            // 0.2 or above 2.0 is replaced by 1.0.
            double ratio = (activeSeconds + totalPauseSeconds) * 1000.0 / (currentTime - startTime);
            // Stretches the band's timeline onto the recorded workout duration
            double gpsSpeedFactor = ratio < 0.2 || ratio > 2.0 ? 1.0 : ratio;
            // Pause time is counted again in the second pass from the scaled times, so the
            // first-pass total is discarded.
            totalPauseSeconds = 0;

            // The second pass repeats the wrap tracking from the same seed, so both passes see the
            // same wraps.
            int lastPointSec = data[1] & 0xFF;
            long pointBaseTime = startTime;
            long pauseStart = 0L;
            long lastTime = 0L;
            long resumeTime = 0L;
            // Seconds byte of the last GPS record; -1 keeps the first GPS record from counting as
            // a duplicate. dupSecondCount is never reset during the loop.
            int lastGpsEventSec = -1;
            int dupSecondCount = 0;

            for (int i = 0; i < data.length; i += 8) {
                byte eventType = (byte) (data[i] & 0xFF);
                int sec = data[i + 1] & 0xFF;
                if (sec < lastPointSec) {
                    pointBaseTime += 255000L;
                }
                lastPointSec = sec;
                // Elapsed band time is scaled and added to the start: with seconds 30, one earlier
                // wrap and a factor of 1.25, elapsed is 285,000 ms and the record lands at start +
                // 356,250 ms.
                double elapsed = sec * 1000 + pointBaseTime - startTime;
                long adjustedTime = Math.round(elapsed * gpsSpeedFactor) + startTime;
                // Compares with the last GPS record only, so heart-rate or pause records in
                // between do not break a run of equal seconds.
                boolean sameSecondAsGps = sec == lastGpsEventSec;
                if (eventType == 1) {
                    if (this.format == 0x0102) {
                        // Format 0x0102 packs three (seconds, bpm) pairs into one record. Their
                        // times are payload seconds on the band's unscaled clock, not the scaled
                        // clock. A bpm of 0 is skipped.
                        long hrTime = (data[i + 2] & 0xFF) * 1000 + pointBaseTime;
                        int bpm = data[i + 3] & 0xFF;
                        if (bpm > 0) {
                            HeartMonitorData hmd = new HeartMonitorData(hrTime, bpm);
                            hmd.setIsWorkout(true);
                            queueParcelable(context, hmd);
                        }
                        // The three pairs sit at offsets 2 and 3, 4 and 5, 6 and 7; a seconds byte
                        // of 10 puts that sample 10,000 ms after the current base.
                        long hrTime2 = (data[i + 4] & 0xFF) * 1000 + pointBaseTime;
                        int bpm2 = data[i + 5] & 0xFF;
                        if (bpm2 > 0) {
                            HeartMonitorData hmd = new HeartMonitorData(hrTime2, bpm2);
                            hmd.setIsWorkout(true);
                            queueParcelable(context, hmd);
                        }
                        long hrTime3 = (data[i + 6] & 0xFF) * 1000 + pointBaseTime;
                        int bpm3 = data[i + 7] & 0xFF;
                        if (bpm3 > 0) {
                            HeartMonitorData hmd = new HeartMonitorData(hrTime3, bpm3);
                            hmd.setIsWorkout(true);
                            queueParcelable(context, hmd);
                        }
                    } else {
                        // Other formats carry one bpm at offset 2, timed on the scaled clock.
                        int bpm = data[i + 2] & 0xFF;
                        if (bpm > 0) {
                            HeartMonitorData hmd = new HeartMonitorData(adjustedTime, bpm);
                            hmd.setIsWorkout(true);
                            queueParcelable(context, hmd);
                        }
                    }
                    // lastTime follows every record type and feeds the progress text, pause start
                    // and the open-pause check after the loop.
                    lastTime = adjustedTime;
                } else if (eventType == 0) {
                    // Each GPS record holds three little-endian signed 16-bit deltas at offsets 2,
                    // 4 and 6; bytes 0x10, 0xFF give (short) 0xFF10, which is -240. They are added
                    // before any filtering, so skipped points still move the position.
                    longitude += (short) ((data[i + 2] & 0xFF) | (data[i + 3] & 0xFF) << 8);
                    latitude += (short) ((data[i + 4] & 0xFF) | (data[i + 5] & 0xFF) << 8);
                    altitude += (short) ((data[i + 6] & 0xFF) | (data[i + 7] & 0xFF) << 8);
                    // Equal seconds bytes would give equal times, so the point is pushed later by
                    // the running duplicate count in milliseconds; since the count is not reset,
                    // the third duplicate in the whole stream adds 3 ms.
                    if (sameSecondAsGps) {
                        dupSecondCount++;
                        adjustedTime += dupSecondCount;
                    }
                    // While paused, points within 254,000 ms of the pause start are skipped; later
                    // points in the same pause are emitted.
                    if (paused && adjustedTime - pauseStart < 254000L) {
                        lastTime = adjustedTime;
                        lastGpsEventSec = sec;
                        continue;
                    }
                    if (!hasGpsData) {
                        // The running longitude and latitude are divided by 3,000,000 and rounded
                        // to 8 decimals with rounding mode 4, BigDecimal.ROUND_HALF_UP.
                        GPSData gps = new GPSData(adjustedTime,
                                new BigDecimal(latitude / 3E06).setScale(8, 4).doubleValue(),
                                new BigDecimal(longitude / 3E06).setScale(8, 4).doubleValue(), altitude);
                        // Only the first point after a resume is flagged; clearing resumeTime
                        // keeps later points unflagged.
                        if (resumeTime > 0L) {
                            gps.setAfterResume(true);
                            resumeTime = 0L;
                        }
                        queueParcelable(context, gps);
                        gpsData.add(gps);
                    }
                    lastTime = adjustedTime;
                    lastGpsEventSec = sec;
                } else if (eventType == 2) {
                    lastTime = adjustedTime;
                    pauseStart = lastTime;
                    paused = true;
                } else if (eventType == 3) {
                    // Dividing by the factor turns scaled times back into band time, so pauses are
                    // counted in band seconds: with factor 1.25, times 125,000 and 250,000 ms
                    // become 100,000 and 200,000 ms, giving 100 s.
                    totalPauseSeconds += (int) ((adjustedTime / gpsSpeedFactor - pauseStart / gpsSpeedFactor) / 1000.0);
                    lastTime = adjustedTime;
                    resumeTime = lastTime;
                    paused = false;
                } else if (eventType == 4) {
                    // Types 4 and 5 carry a 16-bit value at offset 2 and go to separate JSON
                    // lists; each object is followed by a comma that is trimmed before storage.
                    lapsJson.append(gson.toJson(new TimedSteps(startTime, adjustedTime,
                            data[i + 2] & 0xFF | (data[i + 3] & 0xFF) << 8)));
                    lapsJson.append(",");
                    lastTime = adjustedTime;
                } else if (eventType == 5) {
                    gpsLapsJson.append(gson.toJson(new TimedSteps(startTime, adjustedTime,
                            data[i + 2] & 0xFF | (data[i + 3] & 0xFF) << 8)));
                    gpsLapsJson.append(",");
                    lastTime = adjustedTime;
                } else if (eventType == 6) {
                    int stepCount = data[i + 2] & 0xFF | (data[i + 3] & 0xFF) << 8;
                    cadenceJson.append(gson.toJson(new TimedSteps(startTime, adjustedTime, stepCount)));
                    cadenceJson.append(",");
                    lastTime = adjustedTime;
                } else if (eventType == 8) {
                    // The 16-bit value is divided by 1,000, so 1,500 becomes 1.5.
                    samplesJson.append(gson.toJson(new TimedSample(startTime, adjustedTime,
                            (data[i + 2] & 0xFF | (data[i + 3] & 0xFF) << 8) / 1000.0F)));
                    samplesJson.append(",");
                    lastTime = adjustedTime;
                } else if (eventType == MiBandConstants.NodeType.NODE_TYPE_ROW.getValue()) {
                    // Row and skip-rope records keep only the unsigned byte at offset 2 as their
                    // value.
                    rowingJson.append(gson.toJson(new TimedSteps(startTime, adjustedTime, data[i + 2] & 0xFF)));
                    rowingJson.append(",");
                    lastTime = adjustedTime;
                } else if (eventType == MiBandConstants.NodeType.NODE_TYPE_SKIPROPE.getValue()) {
                    skipRopeJson.append(gson.toJson(new TimedSteps(startTime, adjustedTime, data[i + 2] & 0xFF)));
                    skipRopeJson.append(",");
                    lastTime = adjustedTime;
                } else if (eventType == MiBandConstants.NodeType.NODE_TYPE_RT_VAL.getValue()) {
                    lastTime = adjustedTime;
                    // Real-time heart-rate records are queued in every format, with the bpm byte
                    // at offset 2 and the scaled time.
                    HeartMonitorData hmd = new HeartMonitorData(new HeartRateSample(lastTime, data[i + 2] & 0xFF));
                    hmd.setIsWorkout(true);
                    queueParcelable(context, hmd);
                } else {
                    // Any other record type only moves lastTime.
                    lastTime = adjustedTime;
                }

                // Progress uses the offset of the current record, so an 800-byte buffer ends at 99
                // (792 of 800) rather than 100. A broadcast goes out for every record, with
                // lastTime formatted for display.
                int progress = (int) Math.round(i * 100.0 / totalSize);
                if (progress > 100) progress = 100;
                Intent intent = AppUtils.buildActionIntent("69eea6a3-e355-40f4-9e8c-856731816aba");
                intent.putExtra("progress", progress);
                intent.putExtra("progressDateTime", AppUtils.formatDateTimeRelative(context, lastTime, calendar));
                AppUtils.sendAppBroadcast(context, intent);
            }

            // A pause still open at the last record is closed at that record's time.
            if (paused) {
                totalPauseSeconds += (int) ((lastTime / gpsSpeedFactor - pauseStart / gpsSpeedFactor) / 1000.0);
            }
            // Remaining parcels are stored before the duration check below, so heart-rate and GPS
            // samples are saved even when the workout is then rejected.
            flushParcelables(context, pendingParcelables);
            pendingParcelables.clear();
            if (!hasGpsData) {
                workout.setLastGPSDataList(gpsData);
            }
            // Pause seconds from the second pass are set on the workout.
            workout.setPause(totalPauseSeconds);
            // Steps are rebuilt from the attached GPS list when that succeeds, otherwise generated
            // from the average.
            if (!workout.calculateStepsUsingGPSData(context)) {
                workout.generateStepsFromAverage(context, true);
            }
            // Only durations from 1 to 72,000 seconds, that is up to 20 hours, are stored;
            // otherwise the user gets the wrong-data message and the workout is not saved.
            if (workout.getSeconds() > 0 && workout.getSeconds() <= 72000) {
                // JSON is attached only if laps, cadence or samples exist; GPS laps, rowing or
                // skip-rope lists on their own do not start this block.
                if (lapsJson.length() > 0 || cadenceJson.length() > 0 || samplesJson.length() > 0) {
                    WorkoutData workoutData = workout.getWorkoutData(context);
                    StatRecord stat = workoutData.getInfo();
                    if (lapsJson.length() > 0) {
                        // Trimming the last comma and adding brackets turns "{a},{b}," into
                        // "[{a},{b}]".
                        lapsJson.setLength(lapsJson.length() - 1);
                        stat.setLapsJson("[" + lapsJson.toString() + "]");
                    }
                    if (gpsLapsJson.length() > 0) {
                        gpsLapsJson.setLength(gpsLapsJson.length() - 1);
                        stat.setGpsLapsJson("[" + gpsLapsJson.toString() + "]");
                    }
                    if (cadenceJson.length() > 0) {
                        cadenceJson.setLength(cadenceJson.length() - 1);
                        stat.setCadenceJson("[" + cadenceJson.toString() + "]");
                    }
                    if (samplesJson.length() > 0) {
                        samplesJson.setLength(samplesJson.length() - 1);
                        stat.setSamplesJson("[" + samplesJson.toString() + "]");
                    }
                    if (rowingJson.length() > 0) {
                        rowingJson.setLength(rowingJson.length() - 1);
                        stat.setRowingJson("[" + rowingJson.toString() + "]");
                    }
                    if (skipRopeJson.length() > 0) {
                        skipRopeJson.setLength(skipRopeJson.length() - 1);
                        stat.setSkipRopeJson("[" + skipRopeJson.toString() + "]");
                    }
                    // Here the data is stored before the workout, the reverse of the order in the
                    // summary parsers.
                    workoutData.prepareSave();
                    ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(workoutData));
                }
                ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(workout));
                AppUtils.sendTypedMessageAlt(context, context.getString(R.string.workout_saved_new) + " " + workout.getDateTimeStartTitleFormatted(context), -1);
            } else {
                AppUtils.sendTypedMessageAlt(context, context.getString(R.string.sync_wrongdata), 0);
            }
        }
    }

    /**
     * Items keep their queue order; at 800 the whole queue is stored in one call and cleared
     * before the next item is added.
     */
    public final void queueParcelable(Context context, Parcelable parcelable) {
        pendingParcelables.add(parcelable);
        if (pendingParcelables.size() >= PARCEL_BATCH_SIZE) {
            flushParcelables(context, pendingParcelables);
            pendingParcelables.clear();
        }
    }

    /**
     * Stores the given list in one call: the user sees a saving message and the list is sent in a
     * bundle with the "newMode" flag under the list key. An empty list sends nothing. The list is
     * not cleared here, so callers clear it afterwards.
     */
    public final void flushParcelables(Context context, ArrayList<Parcelable> parcelables) {
        if (parcelables.size() > 0) {
            AppUtils.sendTypedMessage(context, context.getString(R.string.sync_savingdata), 0);
            Bundle bundle = ContentProviderDB.parcelableListBundle(parcelables);
            bundle.putBoolean("newMode", newMode);
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "ae54b5dd-24ef-4590-98fd-f3153331f2e4", null, bundle);
        }
    }

    /**
     * Stores the heart-rate and GPS samples and the lap, sensor, pause, split and marker lists
     * decoded from a 0x8000 stream, then updates and saves the workout. The flag does no sorting
     * here: when true, each GPS and heart-rate timestamp goes through
     * BandTimeUtil.stripDaylightSaving before it is queued. A null context, workout or track
     * returns without doing anything.
     */
    public final void saveSyncedWorkout(Context context, Workout workout, WorkoutRecord workoutRecord, TrackData trackData, boolean sortGpsByTime) {
        if (context == null || workout == null || trackData == null) {
            return;
        }

        long startDateTime = workout.getStartDateTime();
        boolean hasGpsData = UserPreferences.getInstance(context).isWorkoutPhoneGps()
                && WorkoutManager.getInstance().hasGpsData(context, startDateTime, workout.getEndDateTime());

        List<GPSData> gpsList = new ArrayList<>();
        Gson gson = new Gson();
        StringBuilder sbLaps = new StringBuilder();
        StringBuilder sbGpsWorkout = new StringBuilder();
        StringBuilder sbPauses = new StringBuilder();
        StringBuilder sbSplits = new StringBuilder();
        StringBuilder sbMarkers = new StringBuilder();

        if (!hasGpsData) {
            for (GPSData gpsData : trackData.getGpsPoints()) {
                // Points in state 2 are dropped, neither queued nor attached.
                if (gpsData.getState() == 2) {
                    continue;
                }
                if (sortGpsByTime) {
                    gpsData.setTimestamp(BandTimeUtil.stripDaylightSaving(context, gpsData.getTimestamp()));
                }
                gpsList.add(gpsData);
                queueParcelable(context, gpsData);
            }
        }

        // Heart rates are queued whether or not phone GPS exists.
        for (HeartRateSample sample : trackData.getHeartRates()) {
            HeartMonitorData hrData = new HeartMonitorData(sample);
            if (sortGpsByTime) {
                hrData.setTimestamp(BandTimeUtil.stripDaylightSaving(context, hrData.getTimestamp()));
            }
            queueParcelable(context, hrData);
        }

        for (LapSample lap : trackData.getLaps()) {
            sbLaps.append(gson.toJson(new TimedSteps(lap)));
            sbLaps.append(",");
        }
        for (GpsWorkoutData sensor : trackData.getSensorSamples()) {
            sbGpsWorkout.append(gson.toJson(new TimedSteps(sensor)));
            sbGpsWorkout.append(",");
        }
        // Pauses, splits and markers are converted relative to the workout start; laps and sensor
        // samples are converted from their own fields.
        for (TimedValue pause : trackData.getPauses()) {
            sbPauses.append(gson.toJson(new TimedSample(pause, startDateTime)));
            sbPauses.append(",");
        }
        for (SplitRecord split : trackData.getSplits()) {
            sbSplits.append(gson.toJson(new TimedSteps(split, startDateTime)));
            sbSplits.append(",");
        }
        for (MarkerRecord marker : trackData.getMarkers()) {
            sbMarkers.append(gson.toJson(new TimedSteps(marker, startDateTime)));
            sbMarkers.append(",");
        }

        // As in saveGpsRecords, samples are stored before the duration check.
        flushParcelables(context, pendingParcelables);
        pendingParcelables.clear();

        if (!hasGpsData) {
            workout.setLastGPSDataList(gpsList);
        }
        // Pause time comes from the decoded summary record, not from the track lists.
        workout.setPause(workoutRecord.getSummary().getPauseTime());
        if (!workout.calculateStepsUsingGPSData(context)) {
            workout.generateStepsFromAverage(context, true);
        }

        // Same 1 to 72,000 second range as saveGpsRecords; an out-of-range workout gets the
        // wrong-data message and is not saved.
        if (workout.getSeconds() <= 0 || workout.getSeconds() > 72000) {
            AppUtils.sendTypedMessageAlt(context, context.getString(R.string.sync_wrongdata), 0);
            return;
        }

        // JSON is attached only when laps or pauses exist. Pauses are stored through
        // setSamplesJson, splits through setRowingJson and markers through setSkipRopeJson, the
        // same slots saveGpsRecords fills from its own record types.
        if (sbLaps.length() > 0 || sbPauses.length() > 0) {
            WorkoutData workoutData = workout.getWorkoutData(context);
            StatRecord info = workoutData.getInfo();
            if (sbLaps.length() > 0) {
                sbLaps.setLength(sbLaps.length() - 1);
                info.setLapsJson("[" + sbLaps.toString() + "]");
            }
            if (sbGpsWorkout.length() > 0) {
                sbGpsWorkout.setLength(sbGpsWorkout.length() - 1);
                info.setGpsLapsJson("[" + sbGpsWorkout.toString() + "]");
            }
            if (sbPauses.length() > 0) {
                sbPauses.setLength(sbPauses.length() - 1);
                info.setSamplesJson("[" + sbPauses.toString() + "]");
            }
            if (sbSplits.length() > 0) {
                sbSplits.setLength(sbSplits.length() - 1);
                info.setRowingJson("[" + sbSplits.toString() + "]");
            }
            if (sbMarkers.length() > 0) {
                sbMarkers.setLength(sbMarkers.length() - 1);
                info.setSkipRopeJson("[" + sbMarkers.toString() + "]");
            }
            workoutData.prepareSave();
            ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                    ContentProviderDB.parcelableBundle(workoutData));
        }

        // The workout is saved whether or not JSON was attached.
        ContentProviderDB.callWithRetry(context, ContentProviderDB.contentUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null,
                ContentProviderDB.parcelableBundle(workout));
        AppUtils.sendTypedMessageAlt(context, context.getString(R.string.workout_saved_new) + " "
                + workout.getDateTimeStartTitleFormatted(context), -1);
    }

    /**
     * Parses the older fixed-offset summary layouts from the full buffer, format bytes included.
     * Format 512 and above with at least 132 bytes uses the detailed layout, whose sport block
     * position depends on the format; any other input uses the shorter layout read at fixed
     * offsets up to 125. The workout and its data are saved before returning unless the workout is
     * fake.
     */
    public Workout parseLegacyWorkout(Context context, byte[] data, ActivityRecord activityRecord) {
        UserPreferences prefs = UserPreferences.getInstance(context);
        // Read from the same two bytes buildPayload used, so the value does not change.
        this.format = AppUtils.readUnsignedLEBytes(data, 0, 2);

        // The sport code is used twice: mapped to the workout type, and converted by
        // ByteConverter.toByte into sportCategory, which picks the sport block (6 or 7 swim, 12
        // skiing, 4 riding in the detailed layout).
        int sportType = AppUtils.readUnsignedLEBytes(data, 2, 2);
        byte sportCategory = MiBandConstants.ByteConverter.toByte(data[2] & 0xFF | (data[3] & 0xFF) << 8);
        long startTime = AppUtils.readIntLEAt(data, 4) * 1000L;

        long endTime = AppUtils.readIntLEAt(data, 8) * 1000L;
        // The int at offset 64 serves only as the fallback duration when the end is not after the
        // start.
        int durationSeconds = AppUtils.readIntLEAt(data, 64);
        if (endTime <= startTime) {
            endTime = durationSeconds * 1000L + startTime;
        }
        // Rebased like buildWorkout: activity record time plus the workout offset in minutes.
        long baseTime = activityRecord.toCalendar(false).getTimeInMillis() + prefs.getWorkoutTimeOffset() * 60000L;
        // Starting position and altitude at offsets 12, 16 and 20 seed the running fields that
        // saveGpsRecords later adds deltas to.
        long rawLongitude = data[12] & 0xFF | (data[13] & 0xFF) << 8 | (data[14] & 0xFF) << 16 | (data[15] & 0xFF) << 24;
        int rawLatitude = data[16] & 0xFF | (data[17] & 0xFF) << 8 | (data[18] & 0xFF) << 16 | (data[19] & 0xFF) << 24;
        int rawAltitude = data[20] & 0xFF | (data[21] & 0xFF) << 8 | (data[22] & 0xFF) << 16 | (data[23] & 0xFF) << 24;
        longitude = rawLongitude;
        latitude = rawLatitude;
        altitude = rawAltitude;
        int mappedSportType = mapSportType(context, sportType, false);
        Workout workout = new Workout(mappedSportType, baseTime, baseTime + (endTime - startTime));
        WorkoutData workoutData = new WorkoutData(baseTime);
        workoutData.setWorkoutId(workout);
        workout.setWorkoutDataCached(workoutData);

        StatRecord statRecord;
        // The detailed layout needs format 512 or higher and at least 132 bytes, because offsets
        // up to 131 are read.
        if (this.format >= 512 && data.length >= 132) {
            statRecord = new StatRecord();
            workoutData.setInfo(statRecord);
            // The 27 four-byte fields run from offset 24 to 131; counts and totals are read as
            // integers, the rest as IEEE 754 floats through Float.intBitsToFloat.
            long totalSteps = data[24] & 0xFF | (data[25] & 0xFF) << 8 | (data[26] & 0xFF) << 16 | (data[27] & 0xFF) << 24;
            long activeTime = (data[28] & 0xFF) | (data[29] & 0xFF) << 8 | (data[30] & 0xFF) << 16 | (data[31] & 0xFF) << 24;
            float distance = (data[32] & 0xFF) | (data[33] & 0xFF) << 8 | (data[34] & 0xFF) << 16 | (data[35] & 0xFF) << 24;
            int calories = (data[36] & 0xFF) | (data[37] & 0xFF) << 8 | (data[38] & 0xFF) << 16 | (data[39] & 0xFF) << 24;
            int avgHeartRate = (data[40] & 0xFF) | (data[41] & 0xFF) << 8 | (data[42] & 0xFF) << 16 | (data[43] & 0xFF) << 24;
            int maxHeartRate = (data[44] & 0xFF) | (data[45] & 0xFF) << 8 | (data[46] & 0xFF) << 16 | (data[47] & 0xFF) << 24;
            float minHeartRate = Float.intBitsToFloat((data[48] & 0xFF) | (data[49] & 0xFF) << 8 | (data[50] & 0xFF) << 16 | (data[51] & 0xFF) << 24);
            float avgCadence = Float.intBitsToFloat((data[52] & 0xFF) | (data[53] & 0xFF) << 8 | (data[54] & 0xFF) << 16 | (data[55] & 0xFF) << 24);
            float maxCadence = Float.intBitsToFloat((data[56] & 0xFF) | (data[57] & 0xFF) << 8 | (data[58] & 0xFF) << 16 | (data[59] & 0xFF) << 24);
            float minCadence = Float.intBitsToFloat((data[60] & 0xFF) | (data[61] & 0xFF) << 8 | (data[62] & 0xFF) << 16 | (data[63] & 0xFF) << 24);
            float avgStride = Float.intBitsToFloat((data[64] & 0xFF) | (data[65] & 0xFF) << 8 | (data[66] & 0xFF) << 16 | (data[67] & 0xFF) << 24);
            float maxStride = Float.intBitsToFloat((data[68] & 0xFF) | (data[69] & 0xFF) << 8 | (data[70] & 0xFF) << 16 | (data[71] & 0xFF) << 24);
            float minStride = Float.intBitsToFloat((data[72] & 0xFF) | (data[73] & 0xFF) << 8 | (data[74] & 0xFF) << 16 | (data[75] & 0xFF) << 24);
            float avgVertical = Float.intBitsToFloat((data[76] & 0xFF) | (data[77] & 0xFF) << 8 | (data[78] & 0xFF) << 16 | (data[79] & 0xFF) << 24);
            float maxVertical = Float.intBitsToFloat((data[80] & 0xFF) | (data[81] & 0xFF) << 8 | (data[82] & 0xFF) << 16 | (data[83] & 0xFF) << 24);
            float minVertical = Float.intBitsToFloat((data[84] & 0xFF) | (data[85] & 0xFF) << 8 | (data[86] & 0xFF) << 16 | (data[87] & 0xFF) << 24);
            float avgContact = Float.intBitsToFloat((data[88] & 0xFF) | (data[89] & 0xFF) << 8 | (data[90] & 0xFF) << 16 | (data[91] & 0xFF) << 24);
            float minContact = Float.intBitsToFloat((data[92] & 0xFF) | (data[93] & 0xFF) << 8 | (data[94] & 0xFF) << 16 | (data[95] & 0xFF) << 24);
            float maxContact = Float.intBitsToFloat((data[96] & 0xFF) | (data[97] & 0xFF) << 8 | (data[98] & 0xFF) << 16 | (data[99] & 0xFF) << 24);
            float avgTouchdown = Float.intBitsToFloat((data[100] & 0xFF) | (data[101] & 0xFF) << 8 | (data[102] & 0xFF) << 16 | (data[103] & 0xFF) << 24);
            float maxTouchdown = Float.intBitsToFloat((data[104] & 0xFF) | (data[105] & 0xFF) << 8 | (data[106] & 0xFF) << 16 | (data[107] & 0xFF) << 24);
            float minTouchdown = Float.intBitsToFloat((data[108] & 0xFF) | (data[109] & 0xFF) << 8 | (data[110] & 0xFF) << 16 | (data[111] & 0xFF) << 24);
            float avgImpact = Float.intBitsToFloat((data[112] & 0xFF) | (data[113] & 0xFF) << 8 | (data[114] & 0xFF) << 16 | (data[115] & 0xFF) << 24);
            float maxImpact = Float.intBitsToFloat((data[116] & 0xFF) | (data[117] & 0xFF) << 8 | (data[118] & 0xFF) << 16 | (data[119] & 0xFF) << 24);
            float minImpact = Float.intBitsToFloat((data[120] & 0xFF) | (data[121] & 0xFF) << 8 | (data[122] & 0xFF) << 16 | (data[123] & 0xFF) << 24);
            float avgPronation = Float.intBitsToFloat((data[124] & 0xFF) | (data[125] & 0xFF) << 8 | (data[126] & 0xFF) << 16 | (data[127] & 0xFF) << 24);
            long maxPronation = (data[128] & 0xFF) | (data[129] & 0xFF) << 8 | (data[130] & 0xFF) << 16 | (data[131] & 0xFF) << 24;

            statRecord.setTotalSteps(totalSteps);
            statRecord.setActiveTime(activeTime);
            statRecord.setDistance(distance);
            statRecord.setCalories(calories);
            statRecord.setAvgHeartRate(avgHeartRate);
            statRecord.setMaxHeartRate(maxHeartRate);
            statRecord.setMinHeartRate(minHeartRate);
            statRecord.setAvgCadence(avgCadence);
            statRecord.setMaxCadence(maxCadence);
            statRecord.setMinCadence(minCadence);
            statRecord.setStrideAvg((short) avgStride);
            statRecord.setMaxStride(maxStride);
            statRecord.setMinStride(minStride);
            statRecord.setAvgVertical(avgVertical);
            statRecord.setMaxVertical(maxVertical);
            statRecord.setMinVertical(minVertical);
            statRecord.setAvgContact(avgContact);
            statRecord.setMinContact(minContact);
            statRecord.setPeakHeartRate(maxContact);
            statRecord.setAvgTouchdown(avgTouchdown);
            statRecord.setMaxTouchdown(maxTouchdown);
            statRecord.setMinTouchdown(minTouchdown);
            statRecord.setAvgImpact(avgImpact);
            statRecord.setMaxImpact(maxImpact);
            statRecord.setLowHeartRate(minImpact);
            statRecord.setAvgPronation(avgPronation);
            statRecord.setMaxPronation(maxPronation);

            // Workout totals are taken from the stat record just filled; distance is truncated to
            // an int.
            workout.setSteps((int) statRecord.getSteps(), true);
            workout.setActiveTime((int) statRecord.getActiveTime());
            workout.setCalories(statRecord.getCalories());
            workout.setDistance((int) statRecord.getDistance());
            int position;
            // Format 513 and above with at least 140 bytes has 8 bytes of heart rate at offset
            // 132. The sport block then starts at 140 instead of 132.
            if (this.format >= 513 && data.length > 139) {
                position = 132 + 8;
                statRecord.setHeartRateAverage((data[132] & 0xFF) | (data[133] & 0xFF) << 8);
                statRecord.setHeartRatePeak((data[134] & 0xFF) | (data[135] & 0xFF) << 8);
                statRecord.setHeartRateLow((data[136] & 0xFF) | (data[137] & 0xFF) << 8);
                statRecord.setHeartRateExtra((data[138] & 0xFF) | (data[139] & 0xFF) << 8);
                statRecord.setPeakHeartRate(statRecord.getHeartRatePeak());
                statRecord.setLowHeartRate(statRecord.getHeartRateLow());
                workout.setHeartAvg(statRecord.getHeartRateAverage());
            } else {
                position = 132;
            }

            // The swim block reads 36 bytes and then skips 10 more, so position moves by 46.
            if (sportCategory == 6 || sportCategory == 7) {
                SwimData swimData = new SwimData();
                float strokeRate = Float.intBitsToFloat(data[position] & 0xFF | (data[position + 1] & 0xFF) << 8 | (data[position + 2] & 0xFF) << 16 | (data[position + 3] & 0xFF) << 24);
                float strokeDistance = Float.intBitsToFloat(data[position + 4] & 0xFF | (data[position + 5] & 0xFF) << 8 | (data[position + 6] & 0xFF) << 16 | (data[position + 7] & 0xFF) << 24);
                float maxStrokeRate = Float.intBitsToFloat(data[position + 8] & 0xFF | (data[position + 9] & 0xFF) << 8 | (data[position + 10] & 0xFF) << 16 | (data[position + 11] & 0xFF) << 24);
                float bestPace = Float.intBitsToFloat(data[position + 12] & 0xFF | (data[position + 13] & 0xFF) << 8 | (data[position + 14] & 0xFF) << 16 | (data[position + 15] & 0xFF) << 24);
                float bestSwolf = Float.intBitsToFloat(data[position + 16] & 0xFF | (data[position + 17] & 0xFF) << 8 | (data[position + 18] & 0xFF) << 16 | (data[position + 19] & 0xFF) << 24);
                float avgSwolf = Float.intBitsToFloat(data[position + 20] & 0xFF | (data[position + 21] & 0xFF) << 8 | (data[position + 22] & 0xFF) << 16 | (data[position + 23] & 0xFF) << 24);
                int totalStrokes = data[position + 24] & 0xFF | (data[position + 25] & 0xFF) << 8;
                int maxStrokes = data[position + 26] & 0xFF | (data[position + 27] & 0xFF) << 8;
                int turns = data[position + 28] & 0xFF | (data[position + 29] & 0xFF) << 8;
                int totalTrips = data[position + 30] & 0xFF | (data[position + 31] & 0xFF) << 8;
                int lapCount = data[position + 32] & 0xFF | (data[position + 33] & 0xFF) << 8;
                int poolLength = data[position + 34] & 0xFF;
                int mainStyle = data[position + 35] & 0xFF;
                position += 46;

                swimData.setDuration(strokeRate);
                swimData.setDistance(strokeDistance);
                swimData.setLaps((int) avgSwolf);
                swimData.setPace(maxContact);
                swimData.setStrokes(totalStrokes);
                swimData.setIntervals(lapCount);
                swimData.setPoolLength(poolLength);
                swimData.setStyle(mainStyle);
                swimData.setCalories(maxStrokeRate);
                swimData.setBestPace(bestPace);
                swimData.setBestSwolf(bestSwolf);
                swimData.setMaxStrokes(maxStrokes);
                swimData.setTurns(turns);
                swimData.setHeartRate(totalTrips);
                workoutData.setSwimInfo(swimData);
                statRecord.setPeakHeartRate(maxContact);
            } else if (sportCategory == 12) {
                Metrics metrics = new Metrics();
                float totalDescent = Float.intBitsToFloat(data[position] & 0xFF | (data[position + 1] & 0xFF) << 8 | (data[position + 2] & 0xFF) << 16 | (data[position + 3] & 0xFF) << 24);
                float maxSpeed = Float.intBitsToFloat(data[position + 4] & 0xFF | (data[position + 5] & 0xFF) << 8 | (data[position + 6] & 0xFF) << 16 | (data[position + 7] & 0xFF) << 24);
                float avgSpeed = Float.intBitsToFloat(data[position + 8] & 0xFF | (data[position + 9] & 0xFF) << 8 | (data[position + 10] & 0xFF) << 16 | (data[position + 11] & 0xFF) << 24);
                float minSpeed = Float.intBitsToFloat(data[position + 12] & 0xFF | (data[position + 13] & 0xFF) << 8 | (data[position + 14] & 0xFF) << 16 | (data[position + 15] & 0xFF) << 24);
                float maxAltitude = Float.intBitsToFloat(data[position + 16] & 0xFF | (data[position + 17] & 0xFF) << 8 | (data[position + 18] & 0xFF) << 16 | (data[position + 19] & 0xFF) << 24);
                float minAltitude = Float.intBitsToFloat(data[position + 20] & 0xFF | (data[position + 21] & 0xFF) << 8 | (data[position + 22] & 0xFF) << 16 | (data[position + 23] & 0xFF) << 24);
                float secondSpeed = Float.intBitsToFloat(data[position + 24] & 0xFF | (data[position + 25] & 0xFF) << 8 | (data[position + 26] & 0xFF) << 16 | (data[position + 27] & 0xFF) << 24);
                float totalAscent = Float.intBitsToFloat(data[position + 28] & 0xFF | (data[position + 29] & 0xFF) << 8 | (data[position + 30] & 0xFF) << 16 | (data[position + 31] & 0xFF) << 24);
                float maxSlope = Float.intBitsToFloat(data[position + 32] & 0xFF | (data[position + 33] & 0xFF) << 8 | (data[position + 34] & 0xFF) << 16 | (data[position + 35] & 0xFF) << 24);
                float avgSlope = Float.intBitsToFloat(data[position + 36] & 0xFF | (data[position + 37] & 0xFF) << 8 | (data[position + 38] & 0xFF) << 16 | (data[position + 39] & 0xFF) << 24);
                float descentDistance = Float.intBitsToFloat(data[position + 40] & 0xFF | (data[position + 41] & 0xFF) << 8 | (data[position + 42] & 0xFF) << 16 | (data[position + 43] & 0xFF) << 24);
                float descentTime = Float.intBitsToFloat(data[position + 44] & 0xFF | (data[position + 45] & 0xFF) << 8 | (data[position + 46] & 0xFF) << 16 | (data[position + 47] & 0xFF) << 24);
                float ascentTime = Float.intBitsToFloat(data[position + 48] & 0xFF | (data[position + 49] & 0xFF) << 8 | (data[position + 50] & 0xFF) << 16 | (data[position + 51] & 0xFF) << 24);
                float maxDescentSpeed = Float.intBitsToFloat(data[position + 52] & 0xFF | (data[position + 53] & 0xFF) << 8 | (data[position + 54] & 0xFF) << 16 | (data[position + 55] & 0xFF) << 24);
                int runCount = data[position + 56] & 0xFF | (data[position + 57] & 0xFF) << 8;
                position += 58;

                metrics.setLevelA(maxSpeed);
                metrics.setLevelB(avgSpeed);
                metrics.setValueC(minSpeed);
                metrics.setValueD(maxSlope);
                metrics.setValueE(avgSlope);
                metrics.setValueF(descentDistance);
                metrics.setValueG(descentTime);
                metrics.setValueH(maxDescentSpeed);
                metrics.setMode(runCount);
                metrics.setValueJ(totalDescent);
                metrics.setValueK(minAltitude);
                metrics.setLevelC(maxAltitude);
                metrics.setValueM(secondSpeed);
                metrics.setValueN(totalAscent);
                metrics.setValueO(ascentTime);
                workoutData.setSkiingInfo(metrics);
            } else if (sportCategory == 4) {
                SampleRecord sampleRecord = new SampleRecord();
                float firstSpeed = Float.intBitsToFloat(data[position] & 0xFF | (data[position + 1] & 0xFF) << 8 | (data[position + 2] & 0xFF) << 16 | (data[position + 3] & 0xFF) << 24);
                float secondSpeed = Float.intBitsToFloat(data[position + 4] & 0xFF | (data[position + 5] & 0xFF) << 8 | (data[position + 6] & 0xFF) << 16 | (data[position + 7] & 0xFF) << 24);
                long totalAscent = data[position + 8] & 0xFF | (data[position + 9] & 0xFF) << 8 | (data[position + 10] & 0xFF) << 16 | (data[position + 11] & 0xFF) << 24;
                float maxAltitude = Float.intBitsToFloat(data[position + 12] & 0xFF | (data[position + 13] & 0xFF) << 8 | (data[position + 14] & 0xFF) << 16 | (data[position + 15] & 0xFF) << 24);
                long totalDescent = data[position + 16] & 0xFF | (data[position + 17] & 0xFF) << 8 | (data[position + 18] & 0xFF) << 16 | (data[position + 19] & 0xFF) << 24;
                float minAltitude = Float.intBitsToFloat(data[position + 20] & 0xFF | (data[position + 21] & 0xFF) << 8 | (data[position + 22] & 0xFF) << 16 | (data[position + 23] & 0xFF) << 24);
                long climbTime = data[position + 24] & 0xFF | (data[position + 25] & 0xFF) << 8 | (data[position + 26] & 0xFF) << 16 | (data[position + 27] & 0xFF) << 24;
                position += 28;

                sampleRecord.setHeightA(secondSpeed);
                sampleRecord.setWidthA(firstSpeed);
                sampleRecord.setTimeA(totalAscent);
                sampleRecord.setHeightB(maxAltitude);
                sampleRecord.setTimeB(totalDescent);
                sampleRecord.setWidthB(minAltitude);
                sampleRecord.setTimeC(climbTime);
                workoutData.setRidingInfo(sampleRecord);
            } else {
                // Other categories skip 58 bytes, so the format 512 heart values below are still
                // found after the block.
                position += 58;
            }

            // Only format 512 reads heart values here. For a swim workout position is 132 + 46 =
            // 178, so bytes 178 to 183 are read and the buffer needs at least 184 bytes; a shorter
            // one throws and buildPayload returns null.
            if (this.format == 512) {
                statRecord.setHeartRateAverage((data[position] & 0xFF) | (data[position + 1] & 0xFF) << 8);
                statRecord.setHeartRatePeak((data[position + 2] & 0xFF) | (data[position + 3] & 0xFF) << 8);
                statRecord.setHeartRateLow((data[position + 4] & 0xFF) | (data[position + 5] & 0xFF) << 8);
                statRecord.setPeakHeartRate(statRecord.getHeartRatePeak());
                statRecord.setLowHeartRate(statRecord.getHeartRateLow());
                workout.setHeartAvg(statRecord.getHeartRateAverage());
            }
        } else {
            // Shorter layout, used for formats below 512 or for buffers of 128 to 131 bytes; the
            // highest offset it reads is 125, inside the 128 bytes buildPayload requires for these
            // formats.
            statRecord = new StatRecord();
            workoutData.setInfo(statRecord);
            float distanceValue = Float.intBitsToFloat(data[24] & 0xFF | (data[25] & 0xFF) << 8 | (data[26] & 0xFF) << 16 | (data[27] & 0xFF) << 24);
            float strideFrequency = Float.intBitsToFloat(data[28] & 0xFF | (data[29] & 0xFF) << 8 | (data[30] & 0xFF) << 16 | (data[31] & 0xFF) << 24);
            float maxCadence = Float.intBitsToFloat(data[32] & 0xFF | (data[33] & 0xFF) << 8 | (data[34] & 0xFF) << 16 | (data[35] & 0xFF) << 24);
            float kj = Float.intBitsToFloat(data[36] & 0xFF | (data[37] & 0xFF) << 8 | (data[38] & 0xFF) << 16 | (data[39] & 0xFF) << 24);
            float activeTime = Float.intBitsToFloat(data[40] & 0xFF | (data[41] & 0xFF) << 8 | (data[42] & 0xFF) << 16 | (data[43] & 0xFF) << 24);
            int peakAltitude = data[44] & 0xFF | (data[45] & 0xFF) << 8 | (data[46] & 0xFF) << 16 | (data[47] & 0xFF) << 24;
            int valleyAltitude = data[48] & 0xFF | (data[49] & 0xFF) << 8 | (data[50] & 0xFF) << 16 | (data[51] & 0xFF) << 24;
            int totalAscent = data[52] & 0xFF | (data[53] & 0xFF) << 8 | (data[54] & 0xFF) << 16 | (data[55] & 0xFF) << 24;
            int totalDescent = data[56] & 0xFF | (data[57] & 0xFF) << 8 | (data[58] & 0xFF) << 16 | (data[59] & 0xFF) << 24;
            long totalSteps = data[60] & 0xFF | (data[61] & 0xFF) << 8 | (data[62] & 0xFF) << 16 | (data[63] & 0xFF) << 24;
            long peakClimb = data[64] & 0xFF | (data[65] & 0xFF) << 8 | (data[66] & 0xFF) << 16 | (data[67] & 0xFF) << 24;
            float avgClimb = Float.intBitsToFloat(data[68] & 0xFF | (data[69] & 0xFF) << 8 | (data[70] & 0xFF) << 16 | (data[71] & 0xFF) << 24);
            float peakDescent = Float.intBitsToFloat(data[72] & 0xFF | (data[73] & 0xFF) << 8 | (data[74] & 0xFF) << 16 | (data[75] & 0xFF) << 24);
            float avgDescent = Float.intBitsToFloat(data[76] & 0xFF | (data[77] & 0xFF) << 8 | (data[78] & 0xFF) << 16 | (data[79] & 0xFF) << 24);
            float avgSpeed = Float.intBitsToFloat(data[80] & 0xFF | (data[81] & 0xFF) << 8 | (data[82] & 0xFF) << 16 | (data[83] & 0xFF) << 24);
            float avgSpeedAlt = Float.intBitsToFloat(data[84] & 0xFF | (data[85] & 0xFF) << 8 | (data[86] & 0xFF) << 16 | (data[87] & 0xFF) << 24);
            long speedSampleCount = data[88] & 0xFF | (data[89] & 0xFF) << 8 | (data[90] & 0xFF) << 16 | (data[91] & 0xFF) << 24;

            statRecord.setAvgCadence(distanceValue);
            statRecord.setMaxCadence(strideFrequency);
            statRecord.setMinCadence(maxCadence);
            statRecord.setMaxStride(kj);
            statRecord.setDistance(activeTime);
            statRecord.setCalories(peakAltitude);
            statRecord.setValleyAltitude(valleyAltitude);
            statRecord.setMaxHeartRate(totalAscent);
            statRecord.setAvgHeartRate(totalDescent);
            statRecord.setTotalSteps(totalSteps);
            statRecord.setActiveTime(peakClimb);
            statRecord.setMinHeartRate(avgClimb);
            statRecord.setAvgVertical(peakDescent);
            statRecord.setMinContact(avgDescent);
            statRecord.setAvgContact(avgSpeed);
            statRecord.setAverageSpeed(avgSpeedAlt);
            statRecord.setSpeedSampleCount(speedSampleCount);
            workoutData.setInfo(statRecord);
            workout.setDistance((int) statRecord.getDistance());
            workout.setSteps((int) statRecord.getSteps(), true);
            workout.setActiveTime((int) statRecord.getActiveTime());
            workout.setCalories(statRecord.getCalories());

            // Categories 6 and 7 read swim fields at 92 to 109; every other category, skiing
            // included, reads a riding record at 92 to 119.
            if (sportCategory == 6 || sportCategory == 7) {
                SwimData swimData = new SwimData();
                float strokeDistance = Float.intBitsToFloat(data[92] & 0xFF | (data[93] & 0xFF) << 8 | (data[94] & 0xFF) << 16 | (data[95] & 0xFF) << 24);
                float swolf = Float.intBitsToFloat(data[96] & 0xFF | (data[97] & 0xFF) << 8 | (data[98] & 0xFF) << 16 | (data[99] & 0xFF) << 24);
                float pace = Float.intBitsToFloat(data[100] & 0xFF | (data[101] & 0xFF) << 8 | (data[102] & 0xFF) << 16 | (data[103] & 0xFF) << 24);
                int totalStrokes = data[104] & 0xFF | (data[105] & 0xFF) << 8;
                int lapCount = data[106] & 0xFF | (data[107] & 0xFF) << 8;
                int poolLength = data[108] & 0xFF;
                int mainStyle = data[109] & 0xFF;

                swimData.setDistance(strokeDistance);
                swimData.setLaps((int) swolf);
                swimData.setPace(pace);
                swimData.setStrokes(totalStrokes);
                swimData.setIntervals(lapCount);
                swimData.setPoolLength(poolLength);
                swimData.setStyle(mainStyle);
                swimData.setBestPace(peakDescent);
                workoutData.setSwimInfo(swimData);
                statRecord.setPeakHeartRate(pace);
            } else {
                SampleRecord sampleRecord = new SampleRecord();
                float avgPower = Float.intBitsToFloat(data[92] & 0xFF | (data[93] & 0xFF) << 8 | (data[94] & 0xFF) << 16 | (data[95] & 0xFF) << 24);
                float maxPower = Float.intBitsToFloat(data[96] & 0xFF | (data[97] & 0xFF) << 8 | (data[98] & 0xFF) << 16 | (data[99] & 0xFF) << 24);
                long avgCalories = data[100] & 0xFF | (data[101] & 0xFF) << 8 | (data[102] & 0xFF) << 16 | (data[103] & 0xFF) << 24;
                float minCalories = Float.intBitsToFloat(data[104] & 0xFF | (data[105] & 0xFF) << 8 | (data[106] & 0xFF) << 16 | (data[107] & 0xFF) << 24);
                long idleRows = data[108] & 0xFF | (data[109] & 0xFF) << 8 | (data[110] & 0xFF) << 16 | (data[111] & 0xFF) << 24;
                float restTime = Float.intBitsToFloat(data[112] & 0xFF | (data[113] & 0xFF) << 8 | (data[114] & 0xFF) << 16 | (data[115] & 0xFF) << 24);
                long segmentLaps = data[116] & 0xFF | (data[117] & 0xFF) << 8 | (data[118] & 0xFF) << 16 | (data[119] & 0xFF) << 24;

                sampleRecord.setHeightA(avgPower);
                sampleRecord.setWidthA(maxPower);
                sampleRecord.setTimeA(avgCalories);
                sampleRecord.setHeightB(minCalories);
                sampleRecord.setTimeB(idleRows);
                sampleRecord.setWidthB(restTime);
                sampleRecord.setTimeC(segmentLaps);
                workoutData.setRidingInfo(sampleRecord);
            }

            // In this layout the heart values sit at 120 to 125 for every sport.
            statRecord.setHeartRateAverage(data[120] & 0xFF | (data[121] & 0xFF) << 8);
            statRecord.setHeartRatePeak(data[122] & 0xFF | (data[123] & 0xFF) << 8);
            statRecord.setHeartRateLow(data[124] & 0xFF | (data[125] & 0xFF) << 8);
            statRecord.setPeakHeartRate(statRecord.getHeartRatePeak());
            statRecord.setLowHeartRate(statRecord.getHeartRateLow());
            workout.setHeartAvg(statRecord.getHeartRateAverage());
        }

        // A fake workout is dropped unsaved and null is returned.
        if (workout.isFake()) {
            return null;
        }
        Uri cpUri = ContentProviderDB.contentUri;
        ContentProviderDB.callWithRetry(context, cpUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(workout));
        workoutData.prepareSave();
        ContentProviderDB.callWithRetry(context, cpUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(workoutData));
        return workout;
    }

    /**
     * Parses the 0x8000 summary through RuntimeContext, keeps the model built from it for
     * saveData, saves the workout with its data and returns it. Every exception, a null parse
     * included, is caught here and turns into null.
     */
    public final Workout parseProtoWorkout(Context context, byte[] data, ActivityRecord activityRecord) {
        try {
            // A null parse is turned into an exception so it takes the same path as any other
            // failure below.
            RuntimeContext record = RuntimeContext.fromBytes(data);
            if (record == null) {
                throw new Exception("null");
            }
            // Kept on the instance: saveData reads its start time when it decodes the 0x8000
            // detail stream.
            this.workoutModel = ActivityFactory.buildSummary(record, this.format);

            // Without a position record the coordinate fields keep their earlier values.
            if (record.hasRecord()) {
                this.longitude = record.getRecord().getLongitude();
                this.latitude = record.getRecord().getLatitude();
                this.altitude = record.getRecord().getAltitude();
            }

            UserPreferences prefs = UserPreferences.getInstance(context);
            // useSummaryFormat true: the code is looked up in the first table before the second.
            int sportType = mapSportType(context, record.getType().getType(), true);
            int activeSeconds = record.getTimes().getExerciseTime();
            activityRecord.toCalendar(true).getTimeInMillis();
            int totalSeconds = record.getTimes().getTotalTime();
            long base = activityRecord.toCalendar(false).getTimeInMillis();
            base = prefs.getWorkoutTimeOffset() * 60000L + base;
            // The end uses the total time, not the exercise time: 1,800 total seconds end the
            // workout 1,800,000 ms after the rebased start.
            Workout workout = new Workout(sportType, base, base + totalSeconds * 1000L);
            WorkoutData workoutData = new WorkoutData(base);
            StatRecord statRecord = new StatRecord(record);
            statRecord.setBandSource(prefs.getBandSource2());
            statRecord.setVersion(2);
            workoutData.setInfo(statRecord);
            workoutData.setWorkoutId(workout);
            workout.setWorkoutDataCached(workoutData);

            // Steps, calories, distance and heart average are set only when the record carries
            // them; active time is always set.
            if (record.hasSteps()) {
                workout.setSteps(record.getSteps().getSteps(), true);
            }
            workout.setActiveTime(activeSeconds);
            if (record.hasCalories()) {
                workout.setCalories(record.getCalories().getCal());
            }
            if (record.hasDistance()) {
                workout.setDistance((int) record.getDistance().getDistance());
            }
            if (record.hasHeartRate()) {
                workout.setHeartAvg(record.getHeartRate().getAverageHeartRate());
            }
            // A record with both swim and rowing data keeps only the swim data.
            if (record.hasSwim()) {
                SwimData swimData = new SwimData(record.getSwim());
                workoutData.setSwimInfo(swimData);
            } else if (record.hasRowing()) {
                ChannelInfo channelInfo = new ChannelInfo(record.getRowing());
                workoutData.setRowingInfo(channelInfo);
            }

            if (workout.isFake()) {
                return null;
            }
            Uri cpUri = ContentProviderDB.contentUri;
            ContentProviderDB.callWithRetry(context, cpUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(workout));
            workoutData.prepareSave();
            ContentProviderDB.callWithRetry(context, cpUri, "34a857d4-97b5-4002-b6d3-57b0f6f3b38b", null, ContentProviderDB.parcelableBundle(workoutData));
            return workout;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the 0x0204 summary at fixed positions counted from the sport code: times at 2 to 21,
     * four single bytes at 22 to 25, 27 summary values at 26 to 133, four 16-bit values at 134 to
     * 141 and a sport-specific block from 142. buildWorkout then builds and saves the workout.
     */
    public final Workout parseBinaryWorkoutA(Context context, byte[] packet, ActivityRecord activityRecord) {
        WorkoutRecord record = new WorkoutRecord();
        record.setLapCount(this.format);

        int offset = 0;
        // Each read advances offset as it goes; Java evaluates the operands left to right, so the
        // first byte read is the lowest.
        int sportCode = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
        SportType sportType = SportType.fromCode(sportCode);
        // Times arrive in seconds and are stored on the record in milliseconds.
        long startTime = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        long endTime = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        long pauseTime = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        long activeTime = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        long duration = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        byte status = packet[offset++];
        byte state = packet[offset++];
        byte flags = packet[offset++];
        byte extra = packet[offset++];

        record.setSportCode(sportCode);
        record.setStartTime(startTime * 1000L);
        record.setEndTime(endTime * 1000L);
        record.setPauseTime(pauseTime);
        record.setActiveTime(activeTime);
        record.setDuration(duration);

        Measurements measurements = new Measurements();
        long h01 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        long h02 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        int h03i = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        int h04i = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        int h05i = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        int h06i = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        float h07 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h08 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h09 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h10 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h11 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h12 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h13 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h14 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h15 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h16 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h17 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h18 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h19 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h20 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h21 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h22 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h23 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h24 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h25 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h26 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        long h27 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;

        measurements.setTotalSteps(h01);
        measurements.setActiveTime(h02);
        measurements.setDistance(h03i);
        measurements.setCalories(h04i);
        measurements.setAvgHeartRate(h05i);
        measurements.setMaxHeartRate(h06i);
        measurements.setMinHeartRate(h07);
        measurements.setAvgCadence(h08);
        measurements.setMaxCadence(h09);
        measurements.setMinCadence(h10);
        measurements.setAvgStride(h11);
        measurements.setMaxStride(h12);
        measurements.setMinStride(h13);
        measurements.setAvgVertical(h14);
        measurements.setMaxVertical(h15);
        measurements.setMinVertical(h16);
        measurements.setAvgContact(h17);
        measurements.setMinContact(h18);
        measurements.setMaxContact(h19);
        measurements.setAvgTouchdown(h20);
        measurements.setMaxTouchdown(h21);
        measurements.setMinTouchdown(h22);
        measurements.setAvgImpact(h23);
        measurements.setMaxImpact(h24);
        measurements.setMinImpact(h25);
        measurements.setAvgPronation(h26);
        measurements.setMaxPronation(h27);
        record.setSummary(measurements);

        int p1 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
        int p2 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
        int p3 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
        int p4 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
        record.setPace(new SequenceNumber(p1, p2, p3, p4));

        // The swim block is 6 floats, 5 16-bit values and 2 bytes, 36 bytes in all.
        if (sportType == SportType.SPORT_TYPE_POOL_SWIM || sportType == SportType.SPORT_TYPE_OPEN_WATER_SWIM) {
            SegmentStats stats = new SegmentStats();
            float r1 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r2 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r3 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r4 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r5 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r6 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            int r7 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
            int r8 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
            int r9 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
            int r10 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
            int r11 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
            int r12 = packet[offset++] & 0xFF;
            int r13 = packet[offset++] & 0xFF;

            stats.setMaxSpeed(r1);
            stats.setAvgSpeed(r2);
            stats.setMaxHeartRate((int) r6);
            stats.setAvgPace(h19);
            stats.setMinHeartRate(r7);
            stats.setSwimLaps(r11);
            stats.setDescent(r12);
            stats.setAvgHeartRate(r13);
            stats.setBestPace(h14);
            stats.setMinSpeed(r3);
            stats.setBestPace(r4);
            stats.setBestSwolf(r5);
            stats.setMaxStrokes(r8);
            stats.setTurns(r9);
            stats.setStepCount(r10);
            record.setStats(stats);
        } else if (sportType == SportType.SPORT_TYPE_SKIING) {
            MetricStats stats = new MetricStats();
            float r1 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r2 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r3 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r4 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r5 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r6 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r7 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r8 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r9 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r10 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r11 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r12 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r13 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r14 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            int r15 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;

            stats.setMaxSpeed(r2);
            stats.setAvgSpeed(r3);
            stats.setMinSpeed(r4);
            stats.setMaxSlope(r9);
            stats.setAvgSlope(r10);
            stats.setDescentDistance(r11);
            stats.setDescentTime(r12);
            stats.setMaxDescentSpeed(r14);
            stats.setRunCount(r15);
            stats.setTotalDescent(r1);
            stats.setMinAltitude(r6);
            stats.setMaxAltitude(r5);
            stats.setAvgAltitude(r7);
            stats.setTotalAscent(r8);
            stats.setAscentTime(r13);
            record.setTarget(stats);
        } else if (isGpsOutdoorSportV2(sportType, this.format)) {
            PositionSample stats = new PositionSample();
            float r1 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r2 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            long r3 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            float r4 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            long r5 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            float r6 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            long r7 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;

            stats.setLatitude(r2);
            stats.setSpeed(r1);
            stats.setTimestamp(r3);
            stats.setAltitude(r4);
            stats.setSplitTime(r5);
            stats.setHeading(r6);
            stats.setMovingTime(r7);
            record.setPosition(stats);
        } else if (sportType == SportType.SPORT_TYPE_JUMP_ROPE) {
            long j1 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            long j2 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            float j3 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float j4 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float j5 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            long j6 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            float j7 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float j8 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            long j9 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            IntervalStats interval = new IntervalStats(j1, j2, j3, j4, j5, j6, j7, j8, j9);
            record.setSource(interval);
        } else if (sportType == SportType.SPORT_TYPE_ROWING) {
            long r1 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            long r2 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            float r3 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r4 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            long r5 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            float r6 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r7 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            long r8 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            float r9 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r10 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r11 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            TrackStats trackStats = new TrackStats(r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11);
            record.setTrackStats(trackStats);
        }

        // No end-time fallback here; buildWorkout replaces an end at or before the start using the
        // summary active time.
        return buildWorkout(context, record, activityRecord);
    }

    /**
     * Reads the 0x0207 summary: times at 2 to 21, a header of single bytes, counts, interval
     * values, flags, levels, heart zones and heart-rate values at 22 to 101, 36 skipped bytes, the
     * 27 summary values at 138 to 245, four 16-bit values at 246 to 253 and a sport block from
     * 254. Unlike the 0x0204 reader it fills that header, uses isGpsOutdoorSport, has a tennis
     * block and fixes the end time itself before buildWorkout.
     */
    public final Workout parseBinaryWorkoutB(Context context, byte[] packet, ActivityRecord activityRecord) {
        WorkoutRecord record = new WorkoutRecord();
        record.setLapCount(this.format);

        int offset = 0;
        int sportCode = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
        SportType sportType = SportType.fromCode(sportCode);
        long startTime = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        long endTime = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        long pauseTime = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        int activeTime = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        long timeOffsetMs = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;

        record.setSportCode(sportCode);
        record.setStartTime(startTime * 1000L);
        record.setEndTime(endTime * 1000L);
        record.setPauseTime(pauseTime);
        record.setActiveTime(activeTime);
        record.setDuration(timeOffsetMs);

        // Seven single bytes at 22 to 28 are stored on the record as they are.
        int state = packet[offset++] & 0xFF;
        int calories = packet[offset++] & 0xFF;
        int steps = packet[offset++] & 0xFF;
        int distance = packet[offset++] & 0xFF;
        int statusCode = packet[offset++] & 0xFF;
        int type = packet[offset++] & 0xFF;
        int segmentIndex = packet[offset++] & 0xFF;
        // Three bytes after the segment index are skipped, so the record count sits at 32 and 33;
        // four more are skipped before the total count at 38.
        offset += 3;
        int recordCount = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
        offset += 4;
        long totalCount = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;

        List<Long> intervalValues = new ArrayList<>();
        // Six 32-bit interval values at 42 to 65, then six 16-bit counts at 66 to 77.
        for (int i = 0; i < 6; i++) {
            intervalValues.add(Long.valueOf(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24));
        }
        ArrayList<Integer> intervalCounts = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            intervalCounts.add(Integer.valueOf(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8));
        }
        long summaryValue = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        byte firstFlag = packet[offset++];
        byte secondFlag = packet[offset++];
        int firstLevel = packet[offset++] & 0xFF;
        int secondLevel = packet[offset++] & 0xFF;

        record.setState(state);
        record.setCalories(calories);
        record.setSteps(steps);
        record.setDistance(distance);
        record.setStatusCode(statusCode);
        record.setType(type);
        record.setSegmentIndex(segmentIndex);
        record.setRecordCount(recordCount);
        record.setTotalCount(totalCount);
        record.setIntervalValues(intervalValues);
        record.setIntervalCounts(intervalCounts);
        record.setSummaryValue(summaryValue);
        record.setFirstFlag(firstFlag);
        record.setSecondFlag(secondFlag);
        record.setFirstLevel(firstLevel);
        record.setSecondLevel(secondLevel);
        // Five 16-bit zone values at 86 to 95, then two heart bytes at 96 and 97 and a 32-bit
        // total at 98 to 101.
        int[] zones = new int[5];
        for (int i = 0; i < 5; i++) {
            zones[i] = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
        }
        int heartRate = packet[offset++] & 0xFF;
        int heartRateData = packet[offset++] & 0xFF;
        int heartRateTotal = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        // 36 bytes are skipped, so the summary values start at 138.
        offset += 36;
        record.setZones(zones);
        record.setHeartRate(heartRate);
        record.setHeartRateData(heartRateData);
        record.setHeartRateTotal(heartRateTotal);

        Measurements measurements = new Measurements();
        long h01 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        long h02 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        int h03i = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        int h04i = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        int h05i = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        int h06i = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
        float h07 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h08 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h09 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h10 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h11 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h12 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h13 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h14 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h15 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h16 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h17 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h18 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h19 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h20 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h21 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h22 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h23 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h24 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h25 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        float h26 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
        long h27 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;

        measurements.setTotalSteps(h01);
        measurements.setActiveTime(h02);
        measurements.setDistance(h03i);
        measurements.setCalories(h04i);
        measurements.setAvgHeartRate(h05i);
        measurements.setMaxHeartRate(h06i);
        measurements.setMinHeartRate(h07);
        measurements.setAvgCadence(h08);
        measurements.setMaxCadence(h09);
        measurements.setMinCadence(h10);
        measurements.setAvgStride(h11);
        measurements.setMaxStride(h12);
        measurements.setMinStride(h13);
        measurements.setAvgVertical(h14);
        measurements.setMaxVertical(h15);
        measurements.setMinVertical(h16);
        measurements.setAvgContact(h17);
        measurements.setMinContact(h18);
        measurements.setMaxContact(h19);
        measurements.setAvgTouchdown(h20);
        measurements.setMaxTouchdown(h21);
        measurements.setMinTouchdown(h22);
        measurements.setAvgImpact(h23);
        measurements.setMaxImpact(h24);
        measurements.setMinImpact(h25);
        measurements.setAvgPronation(h26);
        measurements.setMaxPronation(h27);
        record.setSummary(measurements);

        int a1 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
        int a2 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
        int a3 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
        int a4 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
        record.setPace(new SequenceNumber(a1, a2, a3, a4));

        // From here the sport blocks have the same sizes as in parseBinaryWorkoutA, only starting
        // at 254.
        if (sportType == SportType.SPORT_TYPE_POOL_SWIM || sportType == SportType.SPORT_TYPE_OPEN_WATER_SWIM) {
            SegmentStats stats = new SegmentStats();
            float r1 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r2 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r3 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r4 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r5 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r6 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            int r7 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
            int r8 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
            int r9 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
            int r10 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
            int r11 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;
            int r12 = packet[offset++] & 0xFF;
            int r13 = packet[offset++] & 0xFF;

            stats.setMaxSpeed(r1);
            stats.setAvgSpeed(r2);
            stats.setMaxHeartRate((int) r6);
            stats.setAvgPace(h19);
            stats.setMinHeartRate(r7);
            stats.setSwimLaps(r11);
            stats.setDescent(r12);
            stats.setAvgHeartRate(r13);
            stats.setBestPace(h14);
            stats.setMinSpeed(r3);
            stats.setBestPace(r4);
            stats.setBestSwolf(r5);
            stats.setMaxStrokes(r8);
            stats.setTurns(r9);
            stats.setStepCount(r10);
            record.setStats(stats);
        } else if (sportType == SportType.SPORT_TYPE_SKIING) {
            MetricStats stats = new MetricStats();
            float r1 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r2 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r3 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r4 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r5 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r6 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r7 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r8 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r9 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r10 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r11 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r12 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r13 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r14 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            int r15 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8;

            stats.setMaxSpeed(r2);
            stats.setAvgSpeed(r3);
            stats.setMinSpeed(r4);
            stats.setMaxSlope(r9);
            stats.setAvgSlope(r10);
            stats.setDescentDistance(r11);
            stats.setDescentTime(r12);
            stats.setMaxDescentSpeed(r14);
            stats.setRunCount(r15);
            stats.setTotalDescent(r1);
            stats.setMinAltitude(r6);
            stats.setMaxAltitude(r5);
            stats.setAvgAltitude(r7);
            stats.setTotalAscent(r8);
            stats.setAscentTime(r13);
            record.setTarget(stats);
        } else if (isGpsOutdoorSport(sportType, this.format)) {
            PositionSample stats = new PositionSample();
            float r1 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r2 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            long r3 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            float r4 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            long r5 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            float r6 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            long r7 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;

            stats.setLatitude(r2);
            stats.setSpeed(r1);
            stats.setTimestamp(r3);
            stats.setAltitude(r4);
            stats.setSplitTime(r5);
            stats.setHeading(r6);
            stats.setMovingTime(r7);
            record.setPosition(stats);
        } else if (sportType == SportType.SPORT_TYPE_JUMP_ROPE) {
            long j1 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            long j2 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            float j3 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float j4 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float j5 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            long j6 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            float j7 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float j8 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            long j9 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            IntervalStats interval = new IntervalStats(j1, j2, j3, j4, j5, j6, j7, j8, j9);
            record.setSource(interval);
        } else if (sportType == SportType.SPORT_TYPE_ROWING) {
            long r1 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            long r2 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            float r3 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r4 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            long r5 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            float r6 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r7 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            long r8 = packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24;
            float r9 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r10 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            float r11 = Float.intBitsToFloat(packet[offset++] & 0xFF | (packet[offset++] & 0xFF) << 8 | (packet[offset++] & 0xFF) << 16 | (packet[offset++] & 0xFF) << 24);
            TrackStats trackStats = new TrackStats(r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11);
            record.setTrackStats(trackStats);
        } else if (sportType == SportType.SPORT_TYPE_TENNIS) {
            int[] tennisData = new int[5];
            // Each value takes 4 bytes but the offset moves by 5, so one byte between values is
            // skipped: the values start at 254, 259, 264, 269 and 274.
            for (int i = 0; i < 5; i++, offset += 5) {
                tennisData[i] = packet[offset] & 0xFF | (packet[offset + 1] & 0xFF) << 8 | (packet[offset + 2] & 0xFF) << 16 | (packet[offset + 3] & 0xFF) << 24;
            }
            record.setTennisStats(tennisData);
        }

        // An end at or before the start becomes start plus the summary active time h02, both in
        // seconds: start 1,000 and h02 600 give 1,600,000 ms, so buildWorkout's own fallback no
        // longer applies.
        if (endTime <= startTime) {
            record.setEndTime((startTime + h02) * 1000L);
        }
        return buildWorkout(context, record, activityRecord);
    }
}
