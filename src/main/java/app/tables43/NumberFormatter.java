/*
 * Rounds doubles through BigDecimal and prints them with fixed decimals; the rounding mode arrives
 * as an optional one-element array.
 */
package app.tables43;

import java.math.BigDecimal;
import java.util.Locale;

public class NumberFormatter {

    /**
     * Only a single value from 0 to 6, the legacy BigDecimal rounding constants, is accepted;
     * null, empty or longer arrays and other values mean ROUND_DOWN.
     */
    public static int toRoundingMode(int[] modeArgs) {
        if (modeArgs != null && modeArgs.length == 1 && modeArgs[0] >= 0 && modeArgs[0] <= 6) {
            return modeArgs[0];
        }
        return BigDecimal.ROUND_DOWN;
    }

    public static double round(double value, int scale, int[] modeArgs) {
        // String.valueOf gives the shortest decimal form, so 2.675 is rounded as written rather
        // than as its binary value.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
        return bigDecimal.setScale(scale, toRoundingMode(modeArgs)).doubleValue();
    }

    public static String formatDecimal(double value, int scale, int[] modeArgs) {
        double rounded = modeArgs != null && modeArgs.length == 1 ? round(value, scale, new int[]{modeArgs[0]}) : round(value, scale, new int[0]);
        return String.format(Locale.getDefault(), "%." + scale + "f", rounded);
    }
}
