package model;

/**
 * A value sample of a workout track: its time in milliseconds and the amount the sample covers.
 */
public class ValueSample {

    public final long timestamp;

    public final long value;

    public ValueSample(long timestamp, long value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    /** The time of the sample in milliseconds. */
    public long getTimestamp() {
        return timestamp;
    }

    /** The value of the sample. */
    public long getValue() {
        return value;
    }
}
