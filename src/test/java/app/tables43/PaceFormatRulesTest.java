package app.tables43;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.Test;

public class PaceFormatRulesTest {

    @Test
    public void paceFoldsHoursIntoMinutesAndPadsBothParts() {
        assertEquals("62\u202a'05\"", PaceFormat.formatPace(3725));
        assertEquals("00\u202a'00\"", PaceFormat.formatPace(-5));
    }

    @Test
    public void distanceInMetresShowsFewerDecimalsAsItGrowsAndDashWhenNone() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            int[] down = {BigDecimal.ROUND_DOWN};
            assertEquals("12.34", PaceFormat.formatDistanceKm(12345, false, down));
            assertEquals("123.4", PaceFormat.formatDistanceKm(123456, false, down));
            assertEquals("6.21", PaceFormat.formatDistanceKm(10000, true, down));
            assertEquals("--", PaceFormat.formatDistanceKm(0, false, down));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void durationsKeepHoursOrFoldThemIntoMinutes() {
        assertEquals("01:02:05", TimeFormat.formatHms(3725));
        assertEquals("62:05", TimeFormat.formatMinutesSeconds(3725));
    }
}
