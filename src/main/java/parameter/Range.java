/*
 * Holds two final bounds compared by value, so equal ranges act as one key in hash maps and sets;
 * nothing checks that min is at most max.
 */
package parameter;

/**
 * An inclusive integer range, such as a camera preview fps range.
 */
public final class Range {
    public final int min;
    public final int max;

    public Range(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Range)) return false;
        Range other = (Range) o;
        return min == other.min && max == other.max;
    }

    @Override
    public int hashCode() {
        // For example, min 15 and max 30 hash to 15*31+30 = 495.
        return min * 31 + max;
    }

    @Override
    public String toString() {
        return "Range(min=" + min + ", max=" + max + ")";
    }
}
