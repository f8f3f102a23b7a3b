package runtime;

/**
 * Null checks and null-safe equality used by code converted from Kotlin.
 */
public final class Checks {

    private Checks() {
    }

    /** Equal when both are null or a.equals(b). */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Returns value, or throws NullPointerException naming what was null. */
    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return value;
    }

    public static <T> T notNull(T value) {
        return checkNotNull(value, "Argument");
    }

    /** Throws IllegalArgumentException when a parameter is null. */
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkParameterIsNotNull(Object value, String name) {
        checkNotNullParameter(value, name);
    }
}
