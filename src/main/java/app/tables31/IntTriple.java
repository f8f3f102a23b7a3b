/*
 * Immutable key of three ints compared field by field, for hashed lookups.
 */
package app.tables31;

/**
 * Immutable three-int value; equals and hashCode both use all three fields.
 */
public final class IntTriple {

    public final int first;
    public final int second;
    public final int third;

    public final int getThird() {
        return this.third;
    }

    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof IntTriple) {
                IntTriple other = (IntTriple)o;
                if(!(this.first == other.first)) {
                    return false;
                }

                if(!(this.second == other.second)) {
                    return false;
                }

                if(!(this.third == other.third)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Base-31 hash in field order: (1,2,3) gives (31+2)*31+3 = 1026, while (3,2,1) gives
     * 3*961+2*31+1 = 2946.
     */
    public int hashCode() {
        return (this.first * 31 + this.second) * 31 + this.third;
    }

    public String toString() {
        return super.toString();
    }

    public IntTriple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The no-argument form is the all-zero triple, with hash 0, equal to new IntTriple(0, 0, 0).
     */
    public IntTriple() {
        this.first = 0;
        this.second = 0;
        this.third = 0;
    }
}
