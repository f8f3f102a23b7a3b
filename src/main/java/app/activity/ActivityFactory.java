/*
 * Turns a device workout context into a WorkoutRecord and keeps a fixed table of byte-array
 * converters keyed by integer ids. buildSummary creates one record and runs a sequence of section
 * tasks against it. Each task is gated by a has-flag on the RuntimeContext, and the record's event
 * list is filled from the context's distance entries partway through. The list helpers,
 * lastGpsData and lastSample read the tail of track lists, and convertDuration scales a long value
 * by a unit code.
 */
package app.activity;

import app.tables31.Measurements;
import app.tables31.ProgressListener;
import app.tables31.TrackData;
import app.tables31.ValueHolder;
import app.tables31.WorkoutRecord;
import com.mc.miband1.model2.GPSData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import sensor.records.CounterRecord;
import sensor.records.DimensionRecord;
import sensor.records.ExtentRecord;
import sensor.records.IndexRecord;
import sensor.records.LevelRecord;
import sensor.records.ModeChangeRecord;
import sensor.records.OffsetRecord;
import sensor.records.SampleRecord;
import sensor.records.ScaledReading;
import sensor.records.SessionRecord;
import sensor.records.SpanRecord;

public class ActivityFactory {
    /**
     * Built once when the class loads. Every caller of getConverters gets this same HashMap
     * instance, so entries added or removed through it are visible everywhere.
     */
    public static final Map<Integer, Converter> converters = createConverters();

    // Runs the task only when the condition is false; the condition is passed through.
    public static final boolean runIfFalse(boolean condition, Task2 task) {
        if (!condition) {
            task.invoke();
        }

        return condition;
    }

    // Runs the task only when the condition is true; the condition is passed through.
    public static final boolean runIfTrue(boolean condition, Task2 task) {
        if (condition) {
            task.invoke();
        }

        return condition;
    }

    /**
     * Maps ids 1 to 11 to converters, each wrapping the static parser of one record type. Looking
     * up any other id in the map yields null.
     */
    public static Map<Integer, Converter> createConverters() {
        HashMap<Integer, Converter> map = new HashMap<>();
        map.put(1, new CalorieParser(OffsetRecord.parser));
        map.put(2, new DownhillConverter(SpanRecord.parser));
        map.put(3, new FrequencyConverter(SampleRecord.parser));
        map.put(4, new HeartRateConverter(ModeChangeRecord.parser));
        map.put(5, new ActivityDataParser(DimensionRecord.parser));
        map.put(6, new TrainingSummaryParser(ExtentRecord.parser));
        map.put(7, new PaceSummaryParser(ScaledReading.parser));
        map.put(8, new RowingStatsParser(LevelRecord.parser));
        map.put(9, new SlopeStatsParser(IndexRecord.parser));
        map.put(10, new EventParser(CounterRecord.parser));
        map.put(11, new SegmentParser(SessionRecord.parser));
        return map;
    }

    public static final <T> T first(List<T> list) {
        T element;
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        } else {
            element = list.get(0);
            return element;
        }
    }

    /**
     * Divides value by 1000 for unit 0 and by 1609 for unit 1, truncating toward zero before
     * narrowing to int; any other unit gives 0. For example, unit 0 with 5500 gives 5, and unit 1
     * with 5000 gives 3, since 5000 / 1609 is about 3.1.
     */
    public static final int convertDuration(int unit, long value) {
        if (unit == 0) {
            return (int) (value / (long) 1000);
        } else {
            return unit == 1 ? (int) (value / (long) 1609) : 0;
        }
    }

    /**
     * Returns -1 for an empty list, so callers must check emptiness first, as last does.
     */
    public static final int lastIndex(List<?> list) {
        return list.size() - 1;
    }

    /**
     * Hands out the shared converters map itself through a raw Map type, so callers get no generic
     * checking on keys or values.
     */
    public static Map getConverters() {
        return converters;
    }

    /**
     * Throws NoSuchElementException on an empty list instead of letting get(-1) fail with an index
     * error.
     */
    public static final <T> T last(List<T> list) {
        T element;
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        } else {
            element = list.get(lastIndex(list));
            return element;
        }
    }

    /**
     * Unlike last, yields null when the track has no GPS points, so callers must handle a null
     * result.
     */
    public static final GPSData lastGpsData(TrackData track) {
        if (track.getGpsPoints().isEmpty()) {
            return null;
        }
        return last(track.getGpsPoints());
    }

    /**
     * Returns null when there are no altitude entries. Otherwise the last entry is cast to
     * ValueHolder, which throws ClassCastException if the list holds another type.
     */
    public static final ValueHolder lastSample(TrackData track) {
        if (track.getAltitudes().isEmpty()) {
            return null;
        }
        return (ValueHolder) last(track.getAltitudes());
    }

    /**
     * lapCount and an empty Measurements summary are stored before any task runs. Any exception
     * from a task, the distance loop or a setter is caught and printed, and the whole result
     * becomes null. Callers therefore get either a fully built record or null, never a partial
     * one.
     */
    public static WorkoutRecord buildSummary(RuntimeContext context, int lapCount) {
        WorkoutRecord result;

        try {
            WorkoutRecord record = new WorkoutRecord();
            record.setSummary(new Measurements());
            record.setLapCount(lapCount);
            // runIfFalse runs NoOpTask when the flag is false and returns the flag unchanged, so
            // runIfTrue runs the real task exactly when the flag is true. The tasks write into the
            // same record in the order listed.
            runIfTrue(runIfFalse(context.hasType(), new NoOpTask("")), new ModeTask(context, record));
            runIfTrue(runIfFalse(context.hasRecord(), new NoOpTask("")), new SendSwimTimeTask(context, record));
            runIfTrue(runIfFalse(context.hasDistance(), new NoOpTask("")), new SendCyclingTask(context, record));
            runIfTrue(runIfFalse(context.hasTimes(), new NoOpTask("")), new SensorSyncTask(context, record));
            runIfTrue(runIfFalse(context.hasHeartRate(), new NoOpTask("")), new SlopeSyncTask(context, record));
            runIfTrue(runIfFalse(context.hasOther(), new NoOpTask("")), new SummarySyncTask(context, record));
            runIfTrue(runIfFalse(context.hasSteps(), new NoOpTask("")), new SendWorkoutInfoTask(context, record));
            // hasType and hasDistance each gate two tasks. hasType triggers both ModeTask and
            // SportTypeTask, and hasDistance triggers both SendCyclingTask and DistanceSyncTask.
            runIfTrue(runIfFalse(context.hasType(), new NoOpTask("")), new SportTypeTask(context, record));
            runIfTrue(runIfFalse(context.hasDistance(), new NoOpTask("")), new DistanceSyncTask(context, record));
            runIfTrue(runIfFalse(context.hasHrZone(), new NoOpTask("")), new ZoneTask(context, record));
            runIfTrue(runIfFalse(context.hasAltitude(), new NoOpTask("")), new AltitudeTask(context, record));
            runIfTrue(runIfFalse(context.hasCalories(), new NoOpTask("")), new ValueSyncTask(context, record));
            runIfTrue(runIfFalse(context.hasNumber(), new NoOpTask("")), new LapTask(context, record));
            runIfTrue(runIfFalse(context.hasDownhill(), new NoOpTask("")), new DownhillTask(context, record));
            runIfTrue(runIfFalse(context.hasSlope(), new NoOpTask("")), new JumpRowingTask(context, record));
            Iterable distances = context.getMarathonList();
            ArrayList events = new ArrayList<>();

            // Null entries are skipped. Every other entry must be an ActivityDistance, or the cast
            // throws and buildSummary returns null. Each kept entry becomes one ProgressListener
            // carrying its type, elapsed time and distance, in list order.
            for (Object item : distances) {
                if (item != null) {
                    ProgressListener listener = new ProgressListener(((ActivityDistance) item).getType());
                    listener.onElapsedTime(((ActivityDistance) item).getTimeUsage());
                    listener.onDistance(((ActivityDistance) item).getDistance());
                    events.add(listener);
                }
            }

            // The event list is set even when it is empty, and before the last three gated tasks,
            // which run after it.
            record.setEvents(events);

            runIfTrue(runIfFalse(context.hasSwim(), new NoOpTask("")), new TrainingSummaryTask(context, record));
            runIfTrue(runIfFalse(context.hasPace(), new NoOpTask("")), new SendPaceTask(context, record));
            runIfTrue(runIfFalse(context.hasFloors(), new NoOpTask("")), new SendSessionTask(context, record));
            result = record;

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
