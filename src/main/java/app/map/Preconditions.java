/*
 * Guard helpers that throw IllegalArgumentException, NullPointerException or IllegalStateException
 * when a condition fails.
 */
package app.map;

public final class Preconditions {

    public static void checkArgument(boolean expression, String messageTemplate, Object... messageArgs) {
        if (!expression) {
            // The message is built only on failure, with String.format and the given arguments.
            throw new IllegalArgumentException(String.format(messageTemplate, messageArgs));
        }
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException(String.valueOf(errorMessage));
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}
