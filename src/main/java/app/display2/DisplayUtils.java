/*
 * Reads the scaled font density from the display metrics of the given context's resources.
 */
package app.display2;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static void readScaledDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float tempScaleDenstiyTest = metrics.scaledDensity;
    }

}
