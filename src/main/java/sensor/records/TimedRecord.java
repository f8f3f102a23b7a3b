/*
 * Base record that holds a timestamp. getTime adds a caller-given offset, so a timestamp of 30
 * with an offset of 1000 gives 1030.
 */
package sensor.records;

public class TimedRecord {

    public final long timestamp;

    public TimedRecord(long timestamp) {
        this.timestamp = timestamp;
    }

    public final long getTime(long offset) {
        return offset + timestamp;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
