package app.tables31;

/**
 * A marker sample of a workout track: the value recorded at a timestamp.
 */
public class MarkerRecord {

    public final long timestamp;

    public final int value;

    public MarkerRecord(long timestamp, int value) {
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
