/*
 * Collects the series recorded during one workout, such as GPS points, laps, heart rates,
 * cadences, pauses, altitudes, splits, markers and segments. Each series lives in its own list,
 * filled through add methods and read back through getters. Every list is created empty with the
 * object, so add and get work at once without null checks. toString dumps most lists, one element
 * per line, for inspection.
 */
package app.tables31;

import com.mc.miband1.model2.GPSData;
import model.ReadingSample;
import model.StrokeRateSample;
import model.ValueSample;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrackData {

    /**
     * gpsPoints is the only list with a null guard, both in addGpsPoint and in getGpsPoints.
     */
    public ArrayList<GPSData> gpsPoints;
    public ArrayList<LapSample> laps;
    public ArrayList<GpsWorkoutData> sensorSamples;
    public ArrayList<HeartRateSample> heartRates;
    public ArrayList<TimedEvent> cadences;
    public ArrayList<TimedValue> pauses;
    public ArrayList<ValueHolder> altitudes;
    /**
     * The four extra lists have no add method here; they are filled directly and are still
     * included by toString.
     */
    public List<Object> extraOne;
    public List<Object> extraTwo;
    public List<Object> extraThree;
    public List<Object> extraFour;
    public ArrayList<EventRecord> events;
    public ArrayList<SplitRecord> splits;
    public ArrayList<MarkerRecord> markers;
    public List<TimedKey> segments;
    /**
     * These three lists are created at their declaration rather than in the constructor; either
     * way they are non-null once the object is constructed.
     */
    public ArrayList<StrokeRateSample> strokeRates = new ArrayList<>();
    public ArrayList<ValueSample> values = new ArrayList<>();
    public ArrayList<ReadingSample> readings = new ArrayList<>();
    /**
     * Stays 0 until setSecondHalfStart is called.
     */
    public int secondHalfStart;

    /**
     * Builds an empty list for every series, so a new TrackData holds no samples and every add
     * method can be called right away.
     */
    public TrackData() {
        this.gpsPoints = new ArrayList();
        this.laps = new ArrayList();
        this.sensorSamples = new ArrayList();
        this.heartRates = new ArrayList();
        this.cadences = new ArrayList();
        this.pauses = new ArrayList();
        this.altitudes = new ArrayList();
        this.extraOne = new ArrayList();
        this.extraTwo = new ArrayList();
        this.extraThree = new ArrayList();
        this.extraFour = new ArrayList();
        this.events = new ArrayList();
        this.splits = new ArrayList();
        this.markers = new ArrayList();
        new ArrayList();
        this.segments = new ArrayList();
    }

    public void addGpsPoint(GPSData gpsData) {
        // Null GPS points are dropped silently, while the other add methods store whatever they
        // are given, null included.
        if (gpsData == null) return;

        gpsPoints.add(gpsData);
    }

    public void addHeartRate(HeartRateSample sample) {
        heartRates.add(sample);
    }

    public void addLap(LapSample lap) {
        laps.add(lap);
    }

    public void addEvent(EventRecord event) {
        events.add(event);
    }

    public void addSensorSample(GpsWorkoutData data) {
        sensorSamples.add(data);
    }

    public void addCadence(TimedEvent sample) {
        cadences.add(sample);

    }

    public void addSplit(SplitRecord splitRecord) {
        splits.add(splitRecord);
    }

    public void addAltitude(ValueHolder sample) {
        altitudes.add(sample);
    }

    public void addMarker(MarkerRecord markerRecord) {
        markers.add(markerRecord);
    }

    public void addSegment(TimedKey sample) {
        segments.add(sample);
    }

    public void addPause(TimedValue data) {
        pauses.add(data);
    }

    /** Adds a swim stroke-rate sample. */
    public void addStrokeRate(StrokeRateSample sample) {
        strokeRates.add(sample);
    }

    /** Adds a value sample. */
    public void addValue(ValueSample sample) {
        values.add(sample);
    }

    /** Adds a reading sample. */
    public void addReading(ReadingSample sample) {
        readings.add(sample);
    }

    /** Sets the start of the second half, in seconds from the workout start. */
    public void setSecondHalfStart(int seconds) {
        secondHalfStart = seconds;
    }

    /**
     * The body is empty, so count has no effect.
     */
    public void acceptTick(int count) {
    }

    /**
     * Recreates the list when the field was set to null from outside, so callers of this getter
     * always get a list; the other getters return their field as it stands.
     */
    public ArrayList<GPSData> getGpsPoints() {
        if (gpsPoints == null) gpsPoints = new ArrayList<GPSData>();
        return gpsPoints;
    }

    public ArrayList<HeartRateSample> getHeartRates() {
        return heartRates;
    }

    public ArrayList<LapSample> getLaps() {
        return laps;
    }

    public ArrayList<GpsWorkoutData> getSensorSamples() {
        return sensorSamples;
    }

    public ArrayList<SplitRecord> getSplits() {
        return splits;
    }

    /**
     * Returns the raw list type, so callers get the ValueHolder elements without a compile-time
     * element type.
     */
    public ArrayList getAltitudes() {
        return altitudes;
    }

    public ArrayList<MarkerRecord> getMarkers() {
        return markers;
    }

    public ArrayList<TimedValue> getPauses() {
        return pauses;
    }

    /**
     * Appends each element's toString plus a newline, list by list: GPS points, heart rates, laps,
     * sensor samples, cadences, pauses, altitudes and the four extra lists, then splits and
     * markers, then splits and markers a second time. Events, segments, stroke rates, values and
     * readings are not included, and an empty TrackData gives an empty string.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        // One iterator variable is reused for every list, so each loop must reassign it before
        // iterating.
        Iterator gpsPointsIterator = this.gpsPoints.iterator();

        while (gpsPointsIterator.hasNext()) {
            Object gpsDataObject = gpsPointsIterator.next();
            stringBuilder.append(gpsDataObject + "\n");
        }

        gpsPointsIterator = this.heartRates.iterator();

        while (gpsPointsIterator.hasNext()) {
            Object gpsDataObject = gpsPointsIterator.next();
            stringBuilder.append(gpsDataObject + "\n");
        }

        gpsPointsIterator = this.laps.iterator();

        while (gpsPointsIterator.hasNext()) {
            Object gpsDataObject = gpsPointsIterator.next();
            stringBuilder.append(gpsDataObject + "\n");
        }

        gpsPointsIterator = this.sensorSamples.iterator();

        while (gpsPointsIterator.hasNext()) {
            Object gpsDataObject = gpsPointsIterator.next();
            stringBuilder.append(gpsDataObject + "\n");
        }

        gpsPointsIterator = this.cadences.iterator();

        while (gpsPointsIterator.hasNext()) {
            Object gpsDataObject = gpsPointsIterator.next();
            stringBuilder.append(gpsDataObject + "\n");
        }

        gpsPointsIterator = this.pauses.iterator();

        while (gpsPointsIterator.hasNext()) {
            Object gpsDataObject = gpsPointsIterator.next();
            stringBuilder.append(gpsDataObject + "\n");
        }

        gpsPointsIterator = this.altitudes.iterator();

        while (gpsPointsIterator.hasNext()) {
            Object gpsDataObject = gpsPointsIterator.next();
            stringBuilder.append(gpsDataObject + "\n");
        }

        gpsPointsIterator = this.extraOne.iterator();

        while (gpsPointsIterator.hasNext()) {
            Object gpsDataObject = gpsPointsIterator.next();
            stringBuilder.append(gpsDataObject + "\n");
        }

        gpsPointsIterator = this.extraTwo.iterator();

        while (gpsPointsIterator.hasNext()) {
            Object gpsDataObject = gpsPointsIterator.next();
            stringBuilder.append(gpsDataObject + "\n");
        }

        gpsPointsIterator = this.extraThree.iterator();

        while (gpsPointsIterator.hasNext()) {
            Object gpsDataObject = gpsPointsIterator.next();
            stringBuilder.append(gpsDataObject + "\n");
        }

        gpsPointsIterator = this.extraFour.iterator();

        while (gpsPointsIterator.hasNext()) {
            Object gpsDataObject = gpsPointsIterator.next();
            stringBuilder.append(gpsDataObject + "\n");
        }

        gpsPointsIterator = this.splits.iterator();

        while (gpsPointsIterator.hasNext()) {
            Object gpsDataObject = gpsPointsIterator.next();
            stringBuilder.append(gpsDataObject + "\n");
        }

        gpsPointsIterator = this.markers.iterator();

        while (gpsPointsIterator.hasNext()) {
            Object gpsDataObject = gpsPointsIterator.next();
            stringBuilder.append(gpsDataObject + "\n");
        }

        gpsPointsIterator = this.splits.iterator();

        while (gpsPointsIterator.hasNext()) {
            Object gpsDataObject = gpsPointsIterator.next();
            stringBuilder.append(gpsDataObject + "\n");
        }

        gpsPointsIterator = this.markers.iterator();

        while (gpsPointsIterator.hasNext()) {
            Object gpsDataObject = gpsPointsIterator.next();
            stringBuilder.append(gpsDataObject + "\n");
        }

        return stringBuilder.toString();
    }
}
