package app.indicatorutils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversions for the page indicator that need no Context.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Pixels for the given dp on the system display metrics, rounded down.
     */
    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
