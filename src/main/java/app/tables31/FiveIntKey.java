/*
 * Value key of five ints for hashed collections, where field order matters both for equality and
 * for the hash.
 */
package app.tables31;

/**
 * Immutable five-int value; equals and hashCode both use all five fields.
 */
public final class FiveIntKey {

    public final int first;

    public final int second;

    public final int third;

    public final int fourth;

    public final int fifth;

    public FiveIntKey(int first, int second, int third, int fourth, int fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * The same reference returns true at once, and any object that is not a FiveIntKey, null
     * included, is unequal. Otherwise fields are compared in declaration order, and the first
     * mismatch returns false.
     */
    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof FiveIntKey) {
                FiveIntKey other = (FiveIntKey)o;
                if(!(this.first == other.first)) {
                    return false;
                }

                if(!(this.second == other.second)) {
                    return false;
                }

                if(!(this.third == other.third)) {
                    return false;
                }

                if(!(this.fourth == other.fourth)) {
                    return false;
                }

                if(!(this.fifth == other.fifth)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Base-31 polynomial hash starting from first, with int overflow wrapping; (1,0,0,0,0) gives
     * 923521 while (0,0,0,0,1) gives 1, so swapping fields changes the hash.
     */
    public int hashCode() {
        int h = first;
        h = 31 * h + second;
        h = 31 * h + third;
        h = 31 * h + fourth;
        h = 31 * h + fifth;
        return h;
    }

    public String toString() {
        return super.toString();
    }
}
