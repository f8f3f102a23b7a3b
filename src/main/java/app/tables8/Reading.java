/*
 * Holds one integer reading taken from the third constructor argument, discarding the first two.
 */
package app.tables8;

public class Reading {

    public final int value;

    public Reading(int ignored1, int ignored2, int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
