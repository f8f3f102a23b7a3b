package app.stress;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StressLevelClassifierRulesTest {

    @Test
    public void levelBoundariesAndOutOfRangeValue() {
        StressLevelClassifier c = new StressLevelClassifier() { };
        int[] values = {39, 40, 59, 60, 79, 80, 999, 1000};
        int[] levels = new int[values.length];
        for (int i = 0; i < values.length; i++) levels[i] = c.classify(values[i]);
        assertArrayEquals(new int[]{0, 1, 1, 2, 2, 3, 3, 0}, levels);
    }
}
