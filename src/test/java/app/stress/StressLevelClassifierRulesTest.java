/*
 * Checks the stress level given for values at each band edge, and the mean and minimum that a
 * day's readings produce.
 */
package app.stress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.mc.miband1.model2.StressData;

import java.util.Arrays;

import org.junit.Test;

public class StressLevelClassifierRulesTest {

    @Test
    public void levelBoundariesAndOutOfRangeValue() {
        // From the pairs: below 40 is level 0, 40–59 is 1, 60–79 is 2, 80–999 is 3, and 1000 falls
        // back to 0.
        StressLevelClassifier c = new StressLevelClassifier() { };
        int[] values = {39, 40, 59, 60, 79, 80, 999, 1000};
        int[] levels = new int[values.length];
        for (int i = 0; i < values.length; i++) levels[i] = c.classify(values[i]);
        assertArrayEquals(new int[]{0, 1, 1, 2, 2, 3, 3, 0}, levels);
    }

    /** A zero reading is left out of the day's mean, as it is of the minimum: 50, 0, 70 average 60. */
    @Test
    public void meanOfTheReadingsLeavesOutZeroReadings() {
        // Per the asserts, index 1 of the stats holds the mean and index 2 the minimum, with the
        // zero reading excluded from both.
        long[] stats = StressData.getStats(Arrays.asList(new StressData(1000L, 50), new StressData(2000L, 0), new StressData(3000L, 70)));
        assertEquals(60, stats[1]);
        assertEquals(50, stats[2]);
    }
}
