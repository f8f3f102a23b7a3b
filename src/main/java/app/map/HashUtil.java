/*
 * Combines the given values' hashes in argument order with Arrays.hashCode; a null value
 * contributes 0.
 */
package app.map;

import java.util.Arrays;

public final class HashUtil {

    public static int hash(Object... objArr) {
        return Arrays.hashCode(objArr);
    }
}
