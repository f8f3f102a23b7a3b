/*
 * Represents a step count at a whole-second offset from a start time, stored by Gson under the
 * keys "a" and "b". parseSteps pairs two packed lists into entries with running offsets.
 * filterSteps sets each entry's absolute time, removes entries that fall inside any forbidden time
 * range, and can drop zero counts that lead into a nonzero one. The other constructors build
 * entries from record types, either from timestamps or from an offset and count already stored on
 * the record.
 */
package app.model3;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.battery.TimeRange;
import app.tables31.GpsWorkoutData;
import app.tables31.LapSample;
import app.tables31.MarkerRecord;
import app.tables31.SplitRecord;

public class TimedSteps {

    @SerializedName("a")
    public int offsetSeconds;
    @SerializedName("b")
    public int count;

    public transient long timeMillis;

    public TimedSteps(){

    }
    public TimedSteps(int offsetSeconds, int count){
        this.offsetSeconds = offsetSeconds;
        this.count = count;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public int getCount() {
        return count;
    }


    /**
     * Both ends of a forbidden range count as inside it. forbiddenRanges may be null, which skips
     * that check. An entry can be queued for removal more than once, and removeAll handles that.
     */
    public static void filterSteps(List<TimedSteps> entries, long startTime, boolean excludeZeros, int mergeGap, List<TimeRange> forbiddenRanges) {

        int size = entries.size();
        List<TimedSteps> toRemove = new ArrayList<>();
        int i = 0;
        for(TimedSteps entry : entries){

            entry.timeMillis = startTime + (entry.offsetSeconds * 1000);

            if(forbiddenRanges != null){
                for(TimeRange forbiddenRange : forbiddenRanges){
                    if(forbiddenRange.getStartTime() <= entry.getTimeMillis() && forbiddenRange.getEndTime() >= entry.getTimeMillis()){
                        toRemove.add(entry);
                    }
                }
            }

            if(excludeZeros && entry.count == 0){

                int offset = entry.offsetSeconds;
                int j = i;
                while (j < size - 1 && entries.get(j).count == 0 && entries.get(j).offsetSeconds - offset < mergeGap / 1000) {
                    j++;
                }
                TimedSteps nextNonZero = entries.get(j);
                // Only the count of the entry found is checked, not its distance. With mergeGap
                // 5000, a zero at 0 s followed by 7 steps at 10 s is still removed: the scan steps
                // onto index 1 and stops there.
                if(nextNonZero.count != 0){
                    toRemove.add(entry);
                }
            }

            i++;
        }
        entries.removeAll(toRemove);
    }

    public static List<TimedSteps> parseSteps(String timesBulk, String stepsBulk, int multiplier) {
        List<TimedSteps> samples = new ArrayList<>();

        if(TextUtils.isEmpty(timesBulk) || TextUtils.isEmpty(stepsBulk))
            return samples;
        // A value that fails to parse ends the loop through the catch, and the entries already
        // added are kept.
        try {
            String[] timesStr = timesBulk.split(";");
            String[] stepsStr = stepsBulk.split(";");
            // Only the shorter list's length is used, so extra items in either string are ignored.
            int count = Math.min(timesStr.length, stepsStr.length);
            int seconds = 0;
            for (int i = 0; i < count; i++) {

                seconds += Integer.parseInt(timesStr[i]);
                float steps = Float.parseFloat(stepsStr[i]);
                // Example: times "10;20" and steps "1.4;2" with multiplier 1 give (10, 1) and (30,
                // 2). The scaled count is rounded to the nearest whole step.
                samples.add(new TimedSteps(seconds, Math.round(steps * multiplier)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return samples;
    }

    public TimedSteps(SplitRecord sample, long sampleStart) {
        this((int)((sample.getTimestamp() - sampleStart) / 1000), sample.getValue());
    }

    public TimedSteps(MarkerRecord sample, long sampleStart) {
        this((int)((sample.getTimestamp() - sampleStart) / 1000), sample.getValue());
    }

    public TimedSteps(GpsWorkoutData sample) {
        this(sample.getOffset(), sample.getCount());
    }

    public TimedSteps(LapSample sample) {
        this(sample.getOffset(), sample.getCount());
    }

    public TimedSteps(long sampleStart, long sampleTime, int value) {
        this((int)((sampleTime - sampleStart) / 1000), value);
    }

}
