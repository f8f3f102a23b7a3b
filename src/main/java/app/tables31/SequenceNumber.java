/*
 * Wraps a single int value; the four-argument constructor stores only its first argument and drops
 * the other three.
 */
package app.tables31;

public class SequenceNumber {
    public int value;

    public int getValue() {
        return value;
    }

    public String toString() {
        return super.toString();
    }

    public SequenceNumber(int value, int second, int third, int fourth) {
        this.value = value;
    }

    public SequenceNumber() {
    }
}
