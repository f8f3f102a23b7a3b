/*
 * Keeps an ArrayList capped at limit elements by dropping the oldest entries after each single
 * add, and pops the last entry or returns null when empty.
 */
package app.util;

import java.util.ArrayList;

public class BoundedList<E> extends ArrayList<E> {

    public int limit;

    public BoundedList(int limit) {
        super();
        this.limit = limit;
    }

    @Override
    public boolean add(E object) {
        final boolean ret = super.add(object);
        // With limit 3 and a fourth element just added, index 0 is removed once, leaving the
        // newest three.
        while (ret && size() > limit) {
            super.remove(0);
        }
        return ret;
    }

    public E removeLast() {
        if (size() >= 1) {
            return remove(size() - 1);
        } else {
            return null;
        }
    }


}
