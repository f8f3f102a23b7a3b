/*
 * Mutable container for one workout: time span, sport, calories and steps, nested statistic
 * objects, heart-rate and zone data, GPS info, and lists of points, events and splits. Most nested
 * objects are created lazily by their getters, so getSummary, getPosition, getPace, getStats,
 * getHeartRateData, getGpsInfo, getTarget and getZones never yield null, whereas getTrackStats,
 * getSource and getExtraInfo can. Sport is held twice, as the raw sportCode and as a SportType
 * resolved by setSportCode, and the two agree only when that setter is used. The index is gated by
 * isValidIndex; everything else is stored as given.
 */
package app.tables31;

import java.util.ArrayList;
import java.util.List;

public class WorkoutRecord {

    public long startTime;

    public long endTime;

    public long duration;

    public long activeTime;

    public long pauseTime;

    public Measurements summary;

    public PositionSample position;

    public SequenceNumber pace;

    public TrackStats trackStats;

    public HeartRateData heartRateData;

    public SegmentStats stats;

    public int calories;

    public int steps;

    public int sampleCount;

    /**
     * Set to 32 by the constructor and has no setter, so only a direct field write changes it.
     */
    public int bufferSize;

    public int[] zones;

    public int sportCode;

    /**
     * Derived from sportCode only inside setSportCode; it stays null after construction and goes
     * stale if sportCode is assigned directly.
     */
    public SportType sportType;

    public IntervalStats source;

    public MetricStats target;

    public IntTriple gpsInfo;

    public ActivityRecord extraInfo;

    /**
     * Holds -1 after construction, which lies outside the 0..50 range isValidIndex accepts, so it
     * marks a record whose index was never set.
     */
    public int index;

    public int mode = 0x0;

    public int state;

    public int lapCount;

    /**
     * Raw List types leave element types unchecked by the compiler, so readers must cast the
     * elements themselves.
     */
    public List gpsPoints;

    public List events;

    public List splits;

    /**
     * Starts sportCode at SPORT_TYPE_NONE's code 0 without setting sportType, so getSportType
     * returns null until setSportCode runs.
     */
    public WorkoutRecord() {
        this.sportCode = SportType.SPORT_TYPE_NONE.code;

        // the list is created but never kept
        new ArrayList<>();

        this.gpsInfo = null;

        this.extraInfo = null;

        this.index = -1;

        this.bufferSize = 32;

        this.heartRateData = null;
    }

    public SportType getSportType() {
        return this.sportType;
    }

    public int getSportCode() {
        return this.sportCode;
    }

    /**
     * Keeps the raw code even when it is unknown: setSportCode(0x12) stores 0x12 while sportType
     * becomes SPORT_TYPE_NONE, and setSportCode(6) gives SPORT_TYPE_POOL_SWIM.
     */
    public void setSportCode(int sportCode) {
        this.sportCode = sportCode;

        this.sportType = SportType.fromCode(this.sportCode);
    }

    public IntervalStats getSource() {
        return this.source;
    }

    public void setSource(IntervalStats source) {
        this.source = source;
    }

    /**
     * Creates an empty MetricStats on first call and reuses it afterwards; setTarget(null) makes
     * the next call create a fresh one.
     */
    public MetricStats getTarget() {
        if (this.target == null) {
            this.target = new MetricStats();
        }

        return this.target;
    }

    public void setTarget(MetricStats target) {
        this.target = target;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getActiveTime() {
        return this.activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public long getPauseTime() {
        return this.pauseTime;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    /**
     * Lazily creates the SequenceNumber as getTarget does, so callers can mutate the returned
     * object without a null check.
     */
    public SequenceNumber getPace() {
        if (this.pace == null) {
            this.pace = new SequenceNumber();
        }

        return this.pace;
    }

    public void setPace(SequenceNumber pace) {
        this.pace = pace;
    }

    /**
     * Unlike the lazy getters, this one returns null until setExtraInfo is called.
     */
    public ActivityRecord getExtraInfo() {
        return this.extraInfo;
    }

    public void setExtraInfo(ActivityRecord extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Lazily creates an IntTriple; because the constructor sets the field to null, the first call
     * allocates unless setGpsInfo ran first.
     */
    public IntTriple getGpsInfo() {
        if (this.gpsInfo == null) {
            this.gpsInfo = new IntTriple();
        }

        return this.gpsInfo;
    }

    public void setGpsInfo(IntTriple gpsInfo) {
        this.gpsInfo = gpsInfo;
    }

    public int getCalories() {
        return this.calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getSteps() {
        return this.steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    /**
     * Lazily creates SegmentStats and returns the same instance on later calls, so writes made
     * through it persist on this record.
     */
    public SegmentStats getStats() {
        if (this.stats == null) {
            this.stats = new SegmentStats();
        }

        return this.stats;
    }

    public void setStats(SegmentStats stats) {
        this.stats = stats;
    }

    /**
     * Returns null until setTrackStats is called; there is no lazy creation because TrackStats has
     * no no-argument constructor.
     */
    public TrackStats getTrackStats() {
        return this.trackStats;
    }

    public void setTrackStats(TrackStats trackstats) {
        this.trackStats = trackstats;
    }

    /**
     * Lazily creates and keeps a PositionSample, like the other nested getters.
     */
    public PositionSample getPosition() {
        if (this.position == null) {
            this.position = new PositionSample();
        }

        return this.position;
    }

    public void setPosition(PositionSample position) {
        this.position = position;
    }

    public Measurements getSummary() {
        if (this.summary == null) {
            this.summary = new Measurements();
        }

        return this.summary;
    }

    public void setSummary(Measurements summary) {
        this.summary = summary;
    }

    /**
     * Lazily creates HeartRateData; the constructor sets the field to null, so the first call
     * allocates unless a setter ran first.
     */
    public HeartRateData getHeartRateData() {
        if (this.heartRateData == null) {
            this.heartRateData = new HeartRateData();
        }

        return this.heartRateData;
    }

    public void setHeartRateData(HeartRateData heartRatedata) {
        this.heartRateData = heartRatedata;
    }

    /**
     * Returns an empty array rather than null when no zones were set; that array is stored, so
     * later calls return the same instance.
     */
    public int[] getZones() {
        if (this.zones == null) {
            this.zones = new int[0];
        }

        return this.zones;
    }

    public void setZones(int[] zones) {
        this.zones = zones;
    }

    public void setLapCount(int lapCount) {
        this.lapCount = lapCount;
    }

    public int getLapCount() {
        return this.lapCount;
    }

    public void setGpsPoints(List gpsPoints) {
        this.gpsPoints = gpsPoints;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public int getSampleCount() {
        return this.sampleCount;
    }

    /**
     * Reports the 32 fixed in the constructor unless the public field was reassigned.
     */
    public int getBufferSize() {
        return this.bufferSize;
    }

    /**
     * Ignores out-of-range input silently: setIndex(50) stores 50, while setIndex(51) or
     * setIndex(-1) leaves the previous value, which starts at -1.
     */
    public void setIndex(int index) {
        if(!isValidIndex(index)) return;
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    // the result of the check is not used
    public void checkIndex(int index) {
        isValidIndex(index);
    }

    public void setEvents(List events) {
        this.events = events;
    }

    public void setSplits(List splits) {
        this.splits = splits;
    }

    /**
     * This and the following set and handle methods with empty bodies store nothing on the record;
     * to keep step count, training effect, swim laps or stroke count, write them through
     * getStats() instead.
     */
    public void setStepCount(int stepCount) {

    }

    public void setTrainingEffect(int trainingEffect) {

    }

    public void setSwimLaps(int swimLaps) {

    }

    public void setStrokeCount(int strokeCount) {

    }

    public void handleRestTime(int restTime) {

    }

    public void setRestCalories(int restCalories) {

    }

    public void setRecoveryTime(int recoveryTime) {

    }

    public void setSensorIndex(int sensorIndex) {

    }

    public void handleSessionType(int sessionType) {

    }

    public void handleFlag(boolean flag) {

    }

    public void handleTimeStep(long timeStep) {

    }

    public void handleTimeOffset(long timeOffset) {

    }

    public void setAscent(int ascent) {

    }

    public void handleSpeed(SpeedInfo speedInfo) {

    }

    public void handleLapRecord(LapRecord lapRecord) {

    }

    public void handleCadence(CadenceInfo cadenceInfo) {

    }

    public void handleAltitude(AltitudeInfo altitude) {

    }

    public void handleHeartRate(int heartRate) {

    }

    public void handleRoute(FiveIntKey routeInfo) {

    }

    public void handleSplitInfo(SplitInfo splitInfo) {

    }

    public void handleDistance(int distance) {

    }

    public void handleTrackPoint(TrackPoint trackPoint) {

    }

    public void handleZones(GroupKey zones) {

    }

    /**
     * The range 0 to 50 is inclusive, so 51 indexes pass; the method is final, so subclasses
     * cannot widen what setIndex accepts.
     */
    public final boolean isValidIndex(int index) {
        return (index >= 0 && index <= 50);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /** The distance. */
    private int distance;

    /** The status code. */
    private int statusCode;

    /** The type. */
    private int type;

    /** The segment index. */
    private int segmentIndex;

    /** The record count. */
    private int recordCount;

    /** The total count. */
    private long totalCount;

    /** The interval values. */
    private List<Long> intervalValues;

    /** The interval counts. */
    private List<Integer> intervalCounts;

    /** The summary value. */
    private long summaryValue;

    /** The first flag. */
    private byte firstFlag;

    /** The second flag. */
    private byte secondFlag;

    /** The first level. */
    private int firstLevel;

    /** The second level. */
    private int secondLevel;

    /** The heart rate. */
    private int heartRate;

    /** The heart rate value. */
    private int heartRateValue;

    /** The heart rate total. */
    private int heartRateTotal;

    /** The tennis stats. */
    private int[] tennisStats;

    /** Sets the distance. */
    public void setDistance(int value) {
        this.distance = value;
    }

    /** Sets the status code. */
    public void setStatusCode(int value) {
        this.statusCode = value;
    }

    /** Sets the type. */
    public void setType(int value) {
        this.type = value;
    }

    /** Sets the segment index. */
    public void setSegmentIndex(int value) {
        this.segmentIndex = value;
    }

    /** Sets the record count. */
    public void setRecordCount(int value) {
        this.recordCount = value;
    }

    /** Sets the total count. */
    public void setTotalCount(long value) {
        this.totalCount = value;
    }

    /** Sets the interval values. */
    public void setIntervalValues(List<Long> value) {
        this.intervalValues = value;
    }

    /** Sets the interval counts. */
    public void setIntervalCounts(ArrayList<Integer> value) {
        this.intervalCounts = value;
    }

    /** Sets the summary value. */
    public void setSummaryValue(long value) {
        this.summaryValue = value;
    }

    /** Sets the first flag. */
    public void setFirstFlag(byte value) {
        this.firstFlag = value;
    }

    /** Sets the second flag. */
    public void setSecondFlag(byte value) {
        this.secondFlag = value;
    }

    /** Sets the first level. */
    public void setFirstLevel(int value) {
        this.firstLevel = value;
    }

    /** Sets the second level. */
    public void setSecondLevel(int value) {
        this.secondLevel = value;
    }

    /** Sets the heart rate. */
    public void setHeartRate(int value) {
        this.heartRate = value;
    }

    /** Sets the heart rate value. */
    public void setHeartRateData(int value) {
        // Overloads setHeartRateData(HeartRateData) but writes the int heartRateValue field,
        // leaving the heartRateData object and getHeartRateData untouched; a null argument
        // resolves to the object overload.
        this.heartRateValue = value;
    }

    /** Sets the heart rate total. */
    public void setHeartRateTotal(int value) {
        this.heartRateTotal = value;
    }

    /** Sets the tennis stats. */
    public void setTennisStats(int[] value) {
        this.tennisStats = value;
    }

    /** Sets the state. */
    public void setState(int value) {
        // State has no other setter, so getState returns 0 until this is called.
        this.state = value;
    }

    /** The training load of the workout. */
    private int trainingLoad;

    /** Sets the training load. */
    public void setTrainingLoad(int value) {
        this.trainingLoad = value;
    }

    /** Returns the id of the workout, which is its start time in milliseconds. */
    public long getRecordId() {
        // Records with the same start time share an id, and a record whose start time was never
        // set yields 0.
        return startTime;
    }
}
