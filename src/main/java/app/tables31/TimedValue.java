/*
 * Pairs a timestamp with a float reading; the sole constructor overwrites the 0.0f initializer,
 * and both fields stay public and mutable.
 */
package app.tables31;

public class TimedValue {

    public long timestamp;

    public float value = 0.0f;

    public TimedValue(long timestamp, float value) {
        this.timestamp = timestamp;

        this.value = value;
    }

    public float getValue() {
        return this.value;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
