package app.tables31;

/**
 * Summary of one sport session inside a workout track: type code, timing, distance, speed, pace,
 * cadence, heart rate and elevation figures as the band reports them.
 */
public class EventRecord {
    public int code;
    public long recordId;
    public long offsetSeconds;
    public int offset;
    public int id;
    public float maxSpeed;
    public int elevationGain;
    public int elevationLoss;
    public long startTime;
    public int duration;
    public int calories;
    public int time;
    public float longitude;
    public int steps;
    public int maxHeartRate;
    public int averageHeartRate;
    public float distance;
    public int averageSpeed;
    public int averageCadence;
    public int maxPace;
    public int maxCadence;
    public int averagePace;

    public EventRecord(int code) {
        this.code = code;
    }

    /** Returns the sport type code of this session. */
    public int getCode() {
        return code;
    }

    /** Sets the sport type code of this session. */
    public void setCode(int code) {
        this.code = code;
    }

    /** Sets the id of the workout record this session belongs to. */
    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    /** Sets the start of the session in seconds from the workout start. */
    public void setOffsetSeconds(long offsetSeconds) {
        this.offsetSeconds = offsetSeconds;
    }

    /** Sets the raw offset field of the record. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** Sets the session id. */
    public void setId(int id) {
        this.id = id;
    }

    /** Sets the maximum speed. */
    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /** Sets the elevation gained. */
    public void setElevationGain(int elevationGain) {
        this.elevationGain = elevationGain;
    }

    /** Sets the elevation lost. */
    public void setElevationLoss(int elevationLoss) {
        this.elevationLoss = elevationLoss;
    }

    /** Sets the start time in seconds. */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** Sets the duration in seconds. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** Sets the calories burned. */
    public void setCalories(int calories) {
        this.calories = calories;
    }

    /** Sets the active time. */
    public void setTime(int time) {
        this.time = time;
    }

    /** Sets the longitude. */
    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    /** Sets the step count. */
    public void setSteps(int steps) {
        this.steps = steps;
    }

    /** Sets the maximum heart rate. */
    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    /** Sets the average heart rate. */
    public void setAverageHeartRate(int averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    /** Sets the distance. */
    public void setDistance(float distance) {
        this.distance = distance;
    }

    /** Sets the average speed. */
    public void setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    /** Sets the average cadence. */
    public void setAverageCadence(int averageCadence) {
        this.averageCadence = averageCadence;
    }

    /** Sets the maximum pace. */
    public void setMaxPace(int maxPace) {
        this.maxPace = maxPace;
    }

    /** Sets the maximum cadence. */
    public void setMaxCadence(int maxCadence) {
        this.maxCadence = maxCadence;
    }

    /** Sets the average pace. */
    public void setAveragePace(int averagePace) {
        this.averagePace = averagePace;
    }
}
