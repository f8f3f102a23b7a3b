/*
 * Rebuilds GPS points from an ActivityRecord whose coordinates, time deltas and altitudes are
 * semicolon-separated strings, and checks the decoded latitude, longitude and timestamps. The
 * first coordinate pair is absolute, later pairs are offsets, all in units of 1e-8 degrees.
 */
package band.health.model;

import static org.junit.Assert.assertEquals;

import com.mc.miband1.model2.GPSData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GPS points rebuilt from the delta-encoded coordinate, time and altitude series. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRecordRulesTest {

    static List<GPSData> points(String coordinates, String deltas, String altitudes) {
        ActivityRecord record = new ActivityRecord();
        // Base time of 1000 s; point timestamps come out in milliseconds.
        record.setTimestamp(1000);
        record.setGpsCoordinates(coordinates);
        record.setGpsTimeDeltas(deltas);
        record.setAltitude(altitudes);
        return record.getGpsPoints();
    }

    @Test
    public void pointsKeepEightDecimalsSkipHalfTokensAndStopAtTheEndOfShortDeltas() {
        // The token "12" has no comma and is skipped; "5,-7" adds 5e-8 to 45.12345678 and −7e-8 to
        // 9.12345678.
        List<GPSData> list = points("4512345678,912345678;12;5,-7", "0;1;1", "100;200;300");
        assertEquals(2, list.size());
        assertEquals(45.12345678, list.get(0).getLatitude(), 1e-9);
        assertEquals(9.12345678, list.get(0).getLongitude(), 1e-9);
        assertEquals(45.12345683, list.get(1).getLatitude(), 1e-9);
        assertEquals(9.12345671, list.get(1).getLongitude(), 1e-9);
        // The skipped token still uses a time delta: 1000 + 0 + 1 + 1 = 1002 s, or 1002000 ms.
        assertEquals(1002000L, list.get(1).getTimestamp());
        // A single time delta for two coordinate pairs stops the list after the first point.
        assertEquals(1, points("4512345678,912345678;5,-7", "0", "100;200").size());
    }
}
