/*
 * Orders file handles by type code read as an unsigned byte; for example, code -1 becomes 255 and
 * sorts after code 1.
 */
package firmware;

import java.util.Comparator;

import app.data2.FileHandle;

public class FirmwareOrderComparator implements Comparator {
    public static int compareNullable(Comparable lhs, Comparable rhs) {
        return lhs == rhs ? 0 : lhs == null ? -1 : rhs == null ? 1 : lhs.compareTo(rhs);
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return compareNullable(((FileHandle) lhs).getType().getCode() & 0xff, ((FileHandle) rhs).getType().getCode() & 0xff);
    }
}
