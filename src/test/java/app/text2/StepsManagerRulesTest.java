/*
 * Builds four back-to-back ten-minute intervals, two with steps and two empty, and checks that
 * StepsManager merges them into a single walk spanning only the intervals with steps. A
 * placeholder UserPreferences singleton is installed before the merge.
 */
package app.text2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.battery.StepsInterval;

import com.mc.miband1.model.UserPreferences;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ten-minute step intervals merged into walks. */
@RunWith(RobolectricTestRunner.class)
public class StepsManagerRulesTest {

    /**
     * 1_700_000_400_000 is 2833334 × 600000, so T falls on a ten-minute boundary.
     */
    static final long T = 1_700_000_400_000L;
    /**
     * Ten minutes in milliseconds.
     */
    static final long MIN10 = 600_000L;

    @Test
    public void walkStartingInTheFirstIntervalKeepsItsStart() {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences.setInstance2(UserPreferences.createPlaceholder(context));
        List<StepsInterval> merged = StepsManager.getInstance().mergeIntervals(context, Arrays.asList(
                new StepsInterval(context, T, T + MIN10, 500),
                new StepsInterval(context, T + MIN10, T + 2 * MIN10, 300),
                new StepsInterval(context, T + 2 * MIN10, T + 3 * MIN10, 0),
                new StepsInterval(context, T + 3 * MIN10, T + 4 * MIN10, 0)));
        // The two trailing empty intervals join no walk and start none.
        assertEquals(1, merged.size());
        assertEquals(T, merged.get(0).getStartTime());
        // The walk ends after the second interval, 20 minutes after T, not at the end of the empty
        // intervals.
        assertEquals(T + 2 * MIN10, merged.get(0).getEndTime());
        // 500 + 300 steps from the two intervals that have any.
        assertEquals(800, merged.get(0).getSteps());
    }
}
