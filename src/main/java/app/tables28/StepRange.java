/*
 * Holds a run of sample indexes with its step total and formats it as a label, mapping index i to
 * the time baseTime + i * intervalMillis.
 */
package app.tables28;

import android.content.Context;

import com.mc.mibandlite1.R;

import app.util.AppUtils;

import java.text.DateFormat;

public class StepRange {
    public int fromIndex;
    public int toIndex;
    public int stepCount;
    public final long baseTime;
    public final int intervalMillis;

    public StepRange(int fromIndex, int toIndex, int stepCount, long baseTime, int intervalMillis){
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.stepCount = stepCount;
        this.baseTime = baseTime;
        this.intervalMillis = intervalMillis;
    }

    /**
     * With originTime 0 the label shows clock times, otherwise elapsed durations from originTime;
     * for example, baseTime 08:00, interval 60000 and indexes 5 to 10 give "08:05 - 08:10"
     * followed by the step count.
     */
    public String formatRange(Context context, long originTime){
        if(originTime == 0) {
            DateFormat timeFormat = AppUtils.getTimeFormat(context, DateFormat.SHORT);
            return timeFormat.format(baseTime + fromIndex * intervalMillis) + " - " + timeFormat.format(baseTime + toIndex * intervalMillis) + "  " + stepCount + " " + context.getString(R.string.steps);
        }else{
            return AppUtils.formatDurationMillis(context, (baseTime + fromIndex * intervalMillis) - originTime) + " - " + AppUtils.formatDurationMillis(context, (baseTime + toIndex * intervalMillis) - originTime) + "  " + stepCount + " " + context.getString(R.string.steps);
        }
    }
}
