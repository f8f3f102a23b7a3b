/*
 * Computes summary figures over a list of Spo2Data: the highest and lowest values with their
 * timestamps, and a rounded average. It is reached through a lazily created shared instance.
 */
package app.text2;

import com.mc.miband1.model2.Spo2Data;

import java.util.List;

public class Spo2Stats {
    public static Spo2Stats instance;

    public static Spo2Stats getInstance() {
        if(instance == null) {
            instance = new Spo2Stats();
        }
        return instance;
    }

    /**
     * Returns [max, average, min, timestamp of min, timestamp of max]; a null list gives all
     * zeros. Null entries and zero values are left out of max, min and the sum.
     */
    public long[] calculateSummary(List<Spo2Data> spo2DataList) {
        long[] stats = new long[5];
        long max = 0;
        long maxTs = 0;
        long min = Integer.MAX_VALUE;
        long minTs = 0;
        double sum = 0;

        if(spo2DataList == null) {
            return stats;
        }
        for(Spo2Data s : spo2DataList) {
            if(s == null || s.getValue() == 0) {
                continue;
            }
            // Strict comparisons keep the timestamp of the first occurrence when the same value
            // appears more than once.
            if(max < s.getValue()) {
                max = s.getValue();
                maxTs = s.getTimestamp();
            }
            if(min > s.getValue()) {
                min = s.getValue();
                minTs = s.getTimestamp();
            }
            sum += s.getValue();
        }

        stats[0] = max;
        if(spo2DataList.size() > 0) {
            stats[1] = (int) Math.round(sum / spo2DataList.size());
        }
        // min starts at Integer.MAX_VALUE, so it is reported as 0 when no value was counted.
        stats[2] = min == Integer.MAX_VALUE ? 0 : min;
        stats[3] = minTs;
        stats[4] = maxTs;

        return stats;
    }
}
