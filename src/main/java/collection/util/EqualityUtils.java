package collection.util;

import runtime.Checks;

public final class EqualityUtils {

    public static final Equality instance = new Equality();

    public static final class Equality{

        /**
         * Delegates the null-aware comparison to Checks.
         */
        public final boolean areEqual(Object a, Object b) {
            return Checks.areEqual(a, b);
        }
    }

}
