package app.tables31;

/**
 * A split sample of a workout track: the count reached at a timestamp.
 */
public class SplitRecord {

    public final long timestamp;

    public final int value;

    public SplitRecord(long timestamp, int value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    /** The time of the sample in milliseconds. */
    public long getTimestamp() {
        return timestamp;
    }

    /** The value of the sample. */
    public int getValue() {
        return value;
    }
}
