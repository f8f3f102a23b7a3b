package app.tables31;

/**
 * One heart-rate reading of a workout track: its time in milliseconds, the rate in bpm and, when
 * the band reports them, the reading's accuracy and state.
 */
public class HeartRateSample {
    public final long timestamp;
    public final int heartRate;
    public final int accuracy;
    public final int state;

    public HeartRateSample(long timestamp, int heartRate) {
        this(timestamp, heartRate, 0, 0);
    }

    public HeartRateSample(long timestamp, int heartRate, int accuracy, int state) {
        this.timestamp = timestamp;
        this.heartRate = heartRate;
        this.accuracy = accuracy;
        this.state = state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getHeartRate() {
        return heartRate;
    }
}
