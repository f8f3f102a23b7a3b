/*
 * Finds searchSequence from startFromIndex by converting both to String and calling
 * String.indexOf, giving -1 when absent.
 */
package app.util;

public class Strings {

    public static int indexOf2(CharSequence sequence, CharSequence searchSequence, int startFromIndex) {
        return sequence.toString().indexOf(searchSequence.toString(), startFromIndex);
    }

}
