package app.tables38;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class SleepAnalyzer2RulesTest {

    @Test
    public void shortOrOverlongSpansAreDroppedAndCloseSameTypeSpansJoin() {
        SleepAnalyzer2 a = new SleepAnalyzer2(new ArrayList<>());
        a.intervals = new ArrayList<>();
        a.minIntervalMs = 60000;
        assertFalse(a.addInterval(0, 30000, (short) 2));
        assertTrue(a.addInterval(0, 30000, (short) 3));
        assertTrue(a.addInterval(100000, 400000, (short) 2));
        assertTrue(a.addInterval(450000, 800000, (short) 2));
        assertFalse(a.addInterval(0, 270 * 60000, (short) 2));
        assertEquals(2, a.intervals.size());
        assertEquals(800000, a.intervals.get(1).getEndDateTime());
    }
}
