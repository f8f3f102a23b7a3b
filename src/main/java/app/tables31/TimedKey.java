/*
 * Immutable value key pairing a timestamp with an index. equals and hashCode are both built on
 * those two fields, so equal keys hash alike and the type works as a hash map key.
 */
package app.tables31;

public final class TimedKey {

    public final long timestamp;

    public final int index;

    public TimedKey(long timestamp, int index) {
        this.timestamp = timestamp;

        this.index = index;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof TimedKey)) {

            return false;
        }

        TimedKey instsance = (TimedKey) object;

        if (!(this.timestamp == instsance.timestamp)) {
            return false;
        }

        return (this.index == instsance.index);
    }

    @Override
    public int hashCode() {
        // Folds the long as Long.hashCode does, then mixes in index as 31*h+index. Example:
        // timestamp 1 and index 2 give 1*31+2 = 33.
        long hashCode = this.timestamp;

        int result = (int) (hashCode ^ (hashCode >>> 32));

        return (result * 31) + index;
    }


    @Override
    public String toString() {
        return super.toString();
    }
}
