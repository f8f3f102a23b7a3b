/*
 * Holds one int value; both constructors keep only value and discard the timestamp and any extra
 * arguments.
 */
package app.tables31;

public class ValueHolder {
    public int value = 0x0;
    public ValueHolder(long timestamp, int value) {
        this.value = value;

    }

    public int getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public ValueHolder(long timestamp, int value, int first, int second) {
        this.value = value;
    }
}
