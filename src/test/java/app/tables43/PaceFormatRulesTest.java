/*
 * Checks pace, distance, duration and speed formatting and the parsing of semicolon-separated
 * workout samples, by passing fixed inputs to static helpers and comparing exact strings or record
 * counts. Tests that expect decimals pin the default locale to US and restore it in a finally
 * block, so their expected '.' separator holds on any machine.
 */
package app.tables43;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

import app.model3.SplitRecord;

public class PaceFormatRulesTest {

    @Test
    public void paceFoldsHoursIntoMinutesAndPadsBothParts() {
        // 3725 s is 62 min 5 s (3600 + 120 + 5); the hour folds into the minutes as 62 rather than
        // 1:02, and the seconds are padded to "05", with the U+202A character before the
        // apostrophe.
        assertEquals("62\u202a'05\"", PaceFormat.formatPace(3725));
        // A negative input gives both parts as padded zeros rather than a minus sign.
        assertEquals("00\u202a'00\"", PaceFormat.formatPace(-5));
    }

    @Test
    public void distanceInMetresShowsFewerDecimalsAsItGrowsAndDashWhenNone() {
        // Saved so the finally block can restore the JVM-wide default for the other tests.
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            // The rounding mode goes in as a one-element array; ROUND_DOWN truncates instead of
            // rounding half up.
            int[] down = {BigDecimal.ROUND_DOWN};
            // 12345 m is 12.345 km; truncated to two decimals it shows 12.34 (half up would give
            // 12.35).
            assertEquals("12.34", PaceFormat.formatDistanceKm(12345, false, down));
            // 123456 m is 123.456 km; with three whole digits only one decimal shows, truncated to
            // 123.4.
            assertEquals("123.4", PaceFormat.formatDistanceKm(123456, false, down));
            // The imperial flag converts 10000 m to about 6.2137 miles, truncated to 6.21.
            assertEquals("6.21", PaceFormat.formatDistanceKm(10000, true, down));
            assertEquals("--", PaceFormat.formatDistanceKm(0, false, down));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void durationsKeepHoursOrFoldThemIntoMinutes() {
        // The same 3725 s keeps its hour as 01:02:05, or folds it into 62:05.
        assertEquals("01:02:05", TimeFormat.formatHms(3725));
        assertEquals("62:05", TimeFormat.formatMinutesSeconds(3725));
    }

    /** Imperial speed turns minutes per km into minutes per mile; a segment's distance column shows the distance. */
    @Test
    public void imperialSpeedIsPerMileAndSegmentDistanceIsShown() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertEquals("0.36", PaceFormat.formatSpeed(10f, false));
            // The imperial value is the metric one per mile: 0.36 × 1.609 ≈ 0.579, shown as 0.58.
            assertEquals("0.58", PaceFormat.formatSpeed(10f, true));
            SplitRecord record = new SplitRecord();
            record.setCalories(12345);
            // The record's 12345 formats like the 12345 m above, as 12.34, for both column 2 and
            // column 98.
            assertEquals("12.34", SegmentHelper.formatSegmentValue(record, 2, true, false));
            assertEquals("12.34", SegmentHelper.formatSegmentValue(record, 98, true, false));
        } finally {
            Locale.setDefault(old);
        }
    }

    /** A duration of a day or more keeps its whole days as minutes. */
    @Test
    public void durationsOfADayOrMoreKeepTheirDays() {
        // 90000 s is exactly 1500 min; dropping the whole day (86400 s) would have left 3600 s and
        // shown 60:00.
        assertEquals("1500:00", TimeFormat.formatMinutesSeconds(90000));
    }

    /** A stride record of 19 fields, which the 19-field minimum lets through, does not stop the other records. */
    @Test
    public void strideRecordWithoutItsLengthKeepsTheWorkoutParsing() {
        // Both records hold 19 comma-separated fields, counting the empty fourth one; they differ
        // in the first and last fields.
        String distance = "0,60,1000,,0,120,0,0,0,3.5,5.0,0,60,0,60,0,0,0,1";
        String stride = "1,60,0,,0,120,0,0,0,3.5,5.0,0,60,60,120,0,0,0,4";
        // The two distance records land in list 0 and the stride record in list 4, so the record
        // after the stride record was still parsed.
        List<ArrayList<SplitRecord>> parts = SegmentHelper.parseWorkoutSamples(distance + ";" + stride + ";" + distance);
        assertEquals(2, parts.get(0).size());
        assertEquals(1, parts.get(4).size());
    }
}
