package app.activity;

import com.mc.miband1.model2.GPSData;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import model.CadenceSample;
import app.tables31.HeartRateSample;
import model.JumpSample;
import app.tables31.LapSample;
import model.PauseInterval;
import model.ReadingSample;
import app.tables31.SplitRecord;
import app.tables31.SportType;
import model.StrokeRateSample;
import app.tables31.TrackData;
import model.ValueSample;
import app.tables31.WorkoutRecord;
import records.AltitudeRecord;
import records.CadenceRecord;
import sensor.records.CounterRecord;
import records.HeartRateRecord;
import sensor.records.ModeChangeRecord;
import sensor.records.NodeEvent;
import sensor.records.OffsetRecord;
import records.ReadingRecord;
import sensor.records.SampleRecord;
import sensor.records.SessionRecord;
import records.SpanDeltaRecord;
import sensor.records.SpanRecord;
import sensor.records.TimedRecord;

public final class PacketDecoder {
    public double altitude;
    public final Utf8Accumulator bitReader;
    public final ByteAccumulator byteAccumulator;
    public SpanRecord lastRecord;
    public long lastTimestamp;
    public boolean paused;
    public long pauseStart;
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
            while (true) {
                // A record is a type header and a payload length, followed by the payload itself.
                if (!bitReader.isComplete()) {
                    if (byteAccumulator.isIncomplete()) {
                        byteAccumulator.add(buffer.get());
                        continue;
                    }
                    int type = bitReader.getCodePoint();
                    byte[] payload = new byte[byteAccumulator.readVarint()];
                    buffer.get(payload);
                    bitReader.reset();
                    byteAccumulator.clear();
                    Object converter = ActivityFactory.getConverters().get(type);
                    GPSData data = null;
                    Object record;
                    if (converter != null) {
                        record = ((Converter) converter).convert(payload);
                    } else {
                        record = null;
                    }
                    if (record instanceof OffsetRecord) {
                        lastTimestamp = ((OffsetRecord) record).getOffset();
                        continue;
                    }
                    if (record instanceof SpanRecord) {
                        if (paused) {
                            continue;
                        }
                        recordCount++;
                        this.lastRecord = (SpanRecord) record;
                        track.addGpsPoint(GpsDataConverter.toGpsData((SpanRecord) record, lastTimestamp));
                        if (ActivityFactory.lastSample(track) != null) {
                            HeartRateSample sample = ActivityFactory.lastHeartRateSample(track);
                            if (sample != null) {
                                sample.update();
                            }
                        }
                        GPSData last = ActivityFactory.lastGpsData(track);
                        if (last == null) {
                            continue;
                        }
                        last.setAltitude(altitude);
                        continue;
                    }
                    if (record instanceof SpanDeltaRecord) {
                        if (paused) {
                            continue;
                        }
                        SpanRecord previous = this.lastRecord;
                        if (previous == null) {
                            throw new NullPointerException();
                        }
                        SpanRecord resolved = GpsDeltaResolver.resolve((SpanDeltaRecord) record, previous);
                        this.lastRecord = resolved;
                        if (resolved != null) {
                            data = GpsDataConverter.toGpsData(resolved, lastTimestamp);
                        }
                        track.addGpsPoint(data);
                        if (ActivityFactory.lastSample(track) != null) {
                            HeartRateSample sample = ActivityFactory.lastHeartRateSample(track);
                            if (sample != null) {
                                sample.update();
                            }
                        }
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
                                    last.setState(2);
                                }
                                paused = true;
                                this.pauseStart = ((TimedRecord) record).getTime(lastTimestamp);
                                continue;
                            }
                            case NODE_EVENT_RESUME:
                            case NODE_EVENT_AUTO_RESUME:
                                paused = false;
                                track.addPause(new PauseInterval(this.pauseStart, (int) (((TimedRecord) record).getTime(lastTimestamp) - this.pauseStart)));
                                continue;
                            case NODE_EVENT_SECOND_HALF:
                                track.setSecondHalfStart((int) ((((TimedRecord) record).getTime(lastTimestamp) - session.getStartTime()) / 1000));
                                continue;
                            default:
                                continue;
                        }
                    }
                    if (record instanceof AltitudeRecord) {
                        altitude = ((AltitudeRecord) record).getAltitude();
                        continue;
                    }
                    if (record instanceof HeartRateRecord) {
                        track.addHeartRate(new HeartRateSample(((TimedRecord) record).getTime(lastTimestamp), ((HeartRateRecord) record).getHeartRate(), ((HeartRateRecord) record).getAccuracy(), ((HeartRateRecord) record).getState()));
                        ActivityFactory.lastSample(track);
                        continue;
                    }
                    if (record instanceof CadenceRecord) {
                        if (session.getSportType() == SportType.SPORT_TYPE_OPEN_WATER_SWIM || session.getSportType() == SportType.SPORT_TYPE_POOL_SWIM) {
                            track.addStrokeRate(new StrokeRateSample(((TimedRecord) record).getTime(lastTimestamp), ((CadenceRecord) record).getCadence() / 60.0F));
                        }
                        track.addCadence(new CadenceSample(((TimedRecord) record).getTime(lastTimestamp), ((CadenceRecord) record).getCadence()));
                        if (session.getSportType() == SportType.SPORT_TYPE_JUMP_ROPE) {
                            track.addJump(new JumpSample(((TimedRecord) record).getTime(lastTimestamp), ((CadenceRecord) record).getCadence()));
                        }
                        track.addHeartRate(new HeartRateSample(((TimedRecord) record).getTime(lastTimestamp), ((CadenceRecord) record).getHeartRate()));
                        continue;
                    }
                    if (record instanceof SampleRecord) {
                        track.addValue(new ValueSample(((TimedRecord) record).getTime(lastTimestamp), ((SampleRecord) record).getValue()));
                        continue;
                    }
                    if (record instanceof CounterRecord) {
                        int kind = ((CounterRecord) record).getKind();
                        int index = ActivityFactory.resolveCounterIndex(kind, ((CounterRecord) record).getCode());
                        if (kind == 0) {
                            track.addLap(new LapSample(index, ((CounterRecord) record).getValue(), ActivityFactory.lastSample(track), recordCount));
                            continue;
                        }
                        if (kind != 1) {
                            continue;
                        }
                        track.addSplit(new SplitRecord(index, ((CounterRecord) record).getValue(), ActivityFactory.lastSample(track), recordCount));
                        continue;
                    }
                    if (record instanceof SessionRecord) {
                        ((SessionRecord) record).getSession().setOffsetSeconds((((TimedRecord) record).getTimestamp() + lastTimestamp - referenceTime) / 1000);
                        ((SessionRecord) record).getSession().setRecordId(session.getRecordId());
                        ((SessionRecord) record).getSession().setCode(SportTypeUtil.resolveSportCode(((SessionRecord) record).getSession().getCode(), session.getSportCode()));
                        track.addSession(((SessionRecord) record).getSession());
                        continue;
                    }
                    if (record instanceof ReadingRecord) {
                        track.addReading(new ReadingSample(((TimedRecord) record).getTime(lastTimestamp), ((ReadingRecord) record).getValue()));
                        continue;
                    }
                }
                bitReader.add(buffer.get());
            }
        } catch (Throwable e) {
            // Decoding ends when the buffer runs out or a record cannot be read.
            boolean endOfBuffer = e instanceof BufferUnderflowException;
            return;
        }
    }
}
