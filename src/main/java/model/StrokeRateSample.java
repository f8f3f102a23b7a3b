package model;

/**
 * A swim stroke-rate sample of a workout track: its time in milliseconds and the strokes per second.
 */
public class StrokeRateSample {

    public final long timestamp;

    public final float strokeRate;

    public StrokeRateSample(long timestamp, float strokeRate) {
        this.timestamp = timestamp;
        this.strokeRate = strokeRate;
    }

    /** The time of the sample in milliseconds. */
    public long getTimestamp() {
        return timestamp;
    }

    /** The stroke rate of the sample. */
    public float getStrokeRate() {
        return strokeRate;
    }
}
