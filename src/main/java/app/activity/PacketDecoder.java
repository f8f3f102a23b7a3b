/*
 * Decodes a byte stream of typed, length-prefixed records into a workout track. decode gathers
 * each record header through two accumulators and uses the type code to pick a converter from
 * ActivityFactory. It then dispatches on the decoded record's class to add GPS points, pauses,
 * heart rate, cadence, laps, events and other samples to the given TrackData. Some records only
 * change decoder state that later records read: offsets set the time base, altitude readings are
 * stamped onto later GPS points, and pause events drop GPS points until a resume. That state lives
 * in fields, so it carries over from one decode call to the next on the same instance.
 */
package app.activity;

import com.mc.miband1.model2.GPSData;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import app.tables31.HeartRateSample;
import app.tables31.LapSample;
import model.ReadingSample;
import app.tables31.GpsWorkoutData;
import app.tables31.MarkerRecord;
import app.tables31.SportType;
import model.StrokeRateSample;
import app.tables31.TimedEvent;
import app.tables31.TimedValue;
import app.tables31.TrackData;
import model.ValueSample;
import app.tables31.WorkoutRecord;
import sensor.records.CounterRecord;
import sensor.records.DimensionRecord;
import sensor.records.ExtentRecord;
import sensor.records.LevelRecord;
import sensor.records.ModeChangeRecord;
import sensor.records.NodeEvent;
import sensor.records.OffsetRecord;
import sensor.records.SampleRecord;
import sensor.records.ScaledReading;
import sensor.records.SessionRecord;
import sensor.records.SpanRecord;
import sensor.records.TimedRecord;

public final class PacketDecoder {
    /**
     * Latest altitude from a ScaledReading, applied to each GPS point added after it; it stays 0.0
     * until a reading arrives.
     */
    public double altitude;
    public final Utf8Accumulator bitReader;
    public final ByteAccumulator byteAccumulator;
    public SpanRecord lastRecord;
    /**
     * Time base passed to every TimedRecord.getTime call; it is -1 until an OffsetRecord arrives.
     */
    public long lastTimestamp;
    /**
     * While true, SpanRecords are dropped without being counted or added to the track.
     */
    public boolean paused;
    public long pauseStart;
    /**
     * Number of GPS points added so far, stored with each lap and sensor sample.
     */
    public int recordCount;
    public final WorkoutRecord session;

    public PacketDecoder(WorkoutRecord currentRecord) {
        this.session = currentRecord;
        this.bitReader = new Utf8Accumulator();
        this.byteAccumulator = new ByteAccumulator();
        this.lastTimestamp = -1L;
    }

    public void decode(TrackData track, byte[] bytes, long referenceTime) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.order(ByteOrder.BIG_ENDIAN);
        try {
            // The loop has no exit of its own; it ends only when something inside throws, such as
            // a read past the end of the buffer.
            while (true) {
                // A record is a type header and a payload length, followed by the payload itself.
                if (!bitReader.isComplete()) {
                    if (byteAccumulator.isIncomplete()) {
                        // Bytes go to the length accumulator one at a time; if the buffer ends
                        // mid-header, the bytes already gathered stay in the fields and the header
                        // continues with the next call's bytes.
                        byteAccumulator.add(buffer.get());
                        continue;
                    }
                    int type = bitReader.getCodePoint();
                    // The payload size comes from the accumulated varint, so a value of 12 makes
                    // the next 12 bytes the payload. If fewer bytes remain, buffer.get throws and
                    // decoding stops before the accumulators are reset.
                    byte[] payload = new byte[byteAccumulator.readVarint()];
                    buffer.get(payload);
                    bitReader.reset();
                    // Both accumulators are cleared only after the payload has been read, so the
                    // next header starts empty.
                    byteAccumulator.clear();
                    // An unknown type code yields no converter, so record stays null and matches
                    // none of the branches below.
                    Object converter = ActivityFactory.getConverters().get(type);
                    Object record;
                    if (converter != null) {
                        record = ((Converter) converter).convert(payload);
                    } else {
                        record = null;
                    }
                    if (record instanceof OffsetRecord) {
                        // Sets the time base only; nothing is added to the track.
                        lastTimestamp = ((OffsetRecord) record).getOffset();
                        continue;
                    }
                    if (record instanceof SpanRecord) {
                        if (paused) {
                            continue;
                        }
                        recordCount++;
                        this.lastRecord = (SpanRecord) record;
                        // The new point is fetched back from the track so that the current
                        // altitude can be set on it; if the track returns null, the altitude is
                        // skipped.
                        track.addGpsPoint(GpsDataConverter.toGpsData((SpanRecord) record, lastTimestamp));
                        GPSData last = ActivityFactory.lastGpsData(track);
                        if (last == null) {
                            continue;
                        }
                        last.setAltitude(altitude);
                        continue;
                    }
                    if (record instanceof ModeChangeRecord) {
                        switch (((ModeChangeRecord) record).getMode()) {
                            case NODE_EVENT_AUTO_PAUSE:
                            case NODE_EVENT_PAUSE: {
                                GPSData last = ActivityFactory.lastGpsData(track);
                                if (last != null) {
                                    // Tags the newest GPS point with state 2; with no points yet,
                                    // only the pause flag and the start time are set.
                                    last.setState(2);
                                }
                                paused = true;
                                this.pauseStart = ((TimedRecord) record).getTime(lastTimestamp);
                                continue;
                            }
                            case NODE_EVENT_RESUME:
                            case NODE_EVENT_AUTO_RESUME:
                                paused = false;
                                // The duration is the resume time minus pauseStart, cast to int; a
                                // pause from 10000 to 25000 adds TimedValue(10000, 15000).
                                track.addPause(new TimedValue(this.pauseStart, (int) (((TimedRecord) record).getTime(lastTimestamp) - this.pauseStart)));
                                continue;
                            case NODE_EVENT_SECOND_HALF:
                                // Stores the offset from the session start divided by 1000; a
                                // record 1800000 after the start gives 1800.
                                track.setSecondHalfStart((int) ((((TimedRecord) record).getTime(lastTimestamp) - session.getStartTime()) / 1000));
                                continue;
                            default:
                                continue;
                        }
                    }
                    if (record instanceof ScaledReading) {
                        // Only updates state; the value reaches the track through the GPS points
                        // that follow.
                        altitude = ((ScaledReading) record).getValue();
                        continue;
                    }
                    if (record instanceof DimensionRecord) {
                        track.addHeartRate(new HeartRateSample(((TimedRecord) record).getTime(lastTimestamp), ((DimensionRecord) record).getWidth(), ((DimensionRecord) record).getHeight(), ((DimensionRecord) record).getDepth()));
                        continue;
                    }
                    if (record instanceof ExtentRecord) {
                        if (session.getSportType() == SportType.SPORT_TYPE_OPEN_WATER_SWIM || session.getSportType() == SportType.SPORT_TYPE_POOL_SWIM) {
                            // Swim sports also get a stroke rate of width divided by 60, so a
                            // width of 90 gives 1.5.
                            track.addStrokeRate(new StrokeRateSample(((TimedRecord) record).getTime(lastTimestamp), ((ExtentRecord) record).getWidth() / 60.0F));
                        }
                        // Every ExtentRecord adds a cadence event and a heart-rate sample from its
                        // height, whatever the sport; jump rope adds a marker as well.
                        track.addCadence(new TimedEvent(((TimedRecord) record).getTime(lastTimestamp), ((ExtentRecord) record).getWidth()));
                        if (session.getSportType() == SportType.SPORT_TYPE_JUMP_ROPE) {
                            track.addMarker(new MarkerRecord(((TimedRecord) record).getTime(lastTimestamp), ((ExtentRecord) record).getWidth()));
                        }
                        track.addHeartRate(new HeartRateSample(((TimedRecord) record).getTime(lastTimestamp), ((ExtentRecord) record).getHeight()));
                        continue;
                    }
                    if (record instanceof SampleRecord) {
                        track.addValue(new ValueSample(((TimedRecord) record).getTime(lastTimestamp), ((SampleRecord) record).getValue()));
                        continue;
                    }
                    if (record instanceof CounterRecord) {
                        // The retry count selects the target: 0 adds a lap, 1 adds a sensor
                        // sample, and any other value adds nothing. Both kinds snapshot the newest
                        // GPS point and the current recordCount.
                        int kind = ((CounterRecord) record).getRetries();
                        int index = ActivityFactory.convertDuration(kind, ((CounterRecord) record).getWrites());
                        if (kind == 0) {
                            track.addLap(new LapSample(index, ((CounterRecord) record).getReads(), ActivityFactory.lastGpsData(track), recordCount));
                            continue;
                        }
                        if (kind != 1) {
                            continue;
                        }
                        track.addSensorSample(new GpsWorkoutData(index, ((CounterRecord) record).getReads(), ActivityFactory.lastGpsData(track), recordCount));
                        continue;
                    }
                    // Session events get an offset of (timestamp + lastTimestamp - referenceTime)
                    // / 1000, so 5000 + 100000 - 45000 gives 60. Each event also takes this
                    // workout's record id and a sport code resolved through SportTypeUtil before
                    // it is added to the track.
                    if (record instanceof SessionRecord) {
                        ((SessionRecord) record).getSession().setOffsetSeconds((((TimedRecord) record).getTimestamp() + lastTimestamp - referenceTime) / 1000);
                        ((SessionRecord) record).getSession().setRecordId(session.getRecordId());
                        ((SessionRecord) record).getSession().setCode(SportTypeUtil.resolveSportCode(((SessionRecord) record).getSession().getCode(), session.getSportCode()));
                        track.addEvent(((SessionRecord) record).getSession());
                        continue;
                    }
                    if (record instanceof LevelRecord) {
                        track.addReading(new ReadingSample(((TimedRecord) record).getTime(lastTimestamp), ((LevelRecord) record).getLevel()));
                        continue;
                    }
                }
                // Reached when bitReader reports complete, or when a decoded record matched none
                // of the branches above; in both cases the next byte is fed to bitReader.
                bitReader.add(buffer.get());
            }
        } catch (Throwable e) {
            // Decoding ends when the buffer runs out or a record cannot be read.
            boolean endOfBuffer = e instanceof BufferUnderflowException;
            return;
        }
    }
}
