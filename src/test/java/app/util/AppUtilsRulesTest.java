/*
 * Formats distances and paces through AppUtils with a fixed US locale and compares them with the
 * number followed by a space and the unit string read from the app's resources. Unit 0 is metric
 * and 1 imperial.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mc.mibandlite1.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Distance and pace texts in both units. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsRulesTest {

    final Context c = RuntimeEnvironment.getApplication();

    /**
     * Expected unit texts carry a leading space because the formatted text separates number and
     * unit with one.
     */
    String s(int id) {
        return " " + c.getString(id);
    }

    String dist(int meters, int unit, boolean keepKm) {
        return AppUtils.formatDistance(meters, unit, c, Locale.US, true, keepKm).toString();
    }

    @Test
    public void distanceSwitchesUnitAndShortDistanceUnit() {
        // 1530 m gives 1.53 km; 800 m, under a kilometre, stays in metres unless keepKm forces
        // 0.80 km; 100 m is 328.08 ft, shown as 328.
        assertEquals("1.53" + s(R.string.unit_km), dist(1530, 0, false));
        assertEquals("800" + s(R.string.unit_m), dist(800, 0, false));
        assertEquals("0.80" + s(R.string.unit_km), dist(800, 0, true));
        assertEquals("328" + s(R.string.unit_feet), dist(100, 1, false));
    }

    @Test
    public void paceFollowsDistanceUnit() {
        assertEquals("5:30" + s(R.string.unit_min_km),
                AppUtils.buildPaceText(5.5, 0, c, true, false, false, 1f, false).toString());
        // 5.0 min/km × 1.609344 = 8.047 min/mile, and 0.047 min is 2.8 s, shown as 02.
        assertEquals("8:02" + s(R.string.unit_min_mile),
                AppUtils.buildPaceText(5.0, 1, c, true, false, false, 1f, true).toString());
    }
}
