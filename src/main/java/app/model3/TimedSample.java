/*
 * Represents one float reading at a whole-second offset from a start time, stored by Gson under
 * the short keys "a" and "b". parseSamples builds a list from packed text with running offsets.
 * filterEntries then turns each offset into an absolute time and can drop zero readings that lead
 * shortly into a nonzero one. The constructors that take times convert millisecond timestamps into
 * offsets.
 */
package app.model3;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.tables31.TimedValue;

public class TimedSample {

    @SerializedName("a")
    public int offsetSeconds;
    @SerializedName("b")
    public float value;

    /**
     * Gson leaves transient fields out, so this value is never serialized; it stays 0 until
     * filterEntries or another writer sets it.
     */
    public transient long timeMillis;

    public TimedSample(){
    }

    public TimedSample(int seconds, float value){
        this.offsetSeconds = seconds;
        this.value = value;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public float getValue() {
        return value;
    }


    /**
     * mergeGap is in milliseconds but is compared in whole seconds, so any value under 1000
     * removes nothing. Entries are removed only after the loop, because removing inside a for-each
     * loop can throw ConcurrentModificationException. removeAll matches by equals, which this
     * class does not override, so it matches by identity.
     */
    public static void filterEntries(List<TimedSample> entries, long startTime, boolean excludeZeros, int mergeGap) {

        int size = entries.size();
        List<TimedSample> toRemove = new ArrayList<>();
        int i = 0;
        for(TimedSample entry : entries){

            entry.timeMillis = startTime + (entry.offsetSeconds * 1000);

            if(excludeZeros && entry.value == 0){

                int offset = entry.offsetSeconds;
                int j = i;
                // Example with mergeGap 5000 and offsets 0, 2, 4 holding 0, 0, 3. For the entry at
                // 0, the scan passes both zeros and stops on index 2. Its value 3 is 4 s away, so
                // the entry at 0 is removed. The entry at 2 is removed the same way, which leaves
                // only the entry at 4.
                while (j < size - 1 && entries.get(j).value == 0 && entries.get(j).offsetSeconds - offset < mergeGap / 1000) {
                    j++;
                }
                TimedSample nextNonZero = entries.get(j);
                if(nextNonZero.value != 0 && nextNonZero.offsetSeconds - offset < mergeGap / 1000){
                    toRemove.add(entry);
                }
            }

            i++;
        }
        entries.removeAll(toRemove);
    }

    public static List<TimedSample> parseSamples(String valsBulk, float multiplier) {
        List<TimedSample> samples = new ArrayList<>();
        if(TextUtils.isEmpty(valsBulk))
            return samples;
        // A malformed pair throws and ends parsing, but the samples already built are still
        // returned.
        try {
            String[] avgStr = valsBulk.split(";");
            int count = avgStr.length;
            int seconds = 0;
            for (int i = 0; i < count; i++) {
                String[] vals = avgStr[i].split(",");
                int second = Integer.parseInt(vals[0]);
                // Filter all values more than 600 seconds apart
                if(second > 600){
                    continue;
                }
                // Offsets add up as a running total, so "5,1.5;3,2" with multiplier 2 gives
                // offsets 5 and 8 with values 3 and 4. A skipped delta over 600 is never added to
                // the running offset.
                seconds += second;
                float value = Float.parseFloat(vals[1]);
                samples.add(new TimedSample(seconds, value * multiplier));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return samples;
    }

    /**
     * The millisecond difference is cut to whole seconds, so 2500 ms gives an offset of 2.
     */
    public TimedSample(long sampleStart, long sampleTime, float value) {
        this((int)((sampleTime - sampleStart) / 1000), value);
    }

    public TimedSample(TimedValue sample, long sampleStart) {
        this((int)((sample.getTimestamp() - sampleStart) / 1000), sample.getValue());
    }
}
