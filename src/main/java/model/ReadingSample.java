package model;

/**
 * A reading sample of a workout track: its time in milliseconds and the level read.
 */
public class ReadingSample {

    public final long timestamp;

    public final int value;

    public ReadingSample(long timestamp, int value) {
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
