/*
 * Exposes Kotlin's null-aware equality to Java through one shared Equality instance.
 */
package collection.util;

import kotlin.jvm.internal.Intrinsics;

public final class EqualityUtils {

    public static final Equality instance = new Equality();

    public static final class Equality{

        /**
         * Delegates the null-aware comparison to Kotlin's Intrinsics.
         */
        public final boolean areEqual(Object a, Object b) {
            // Two nulls compare equal, a single null compares unequal, and otherwise a.equals(b)
            // decides.
            return Intrinsics.areEqual(a, b);
        }
    }

}
