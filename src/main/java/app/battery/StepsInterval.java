/*
 * Builds a steps interval whose two ends are floored to ten-minute boundaries, works out distance
 * and calories once in the constructor from user preferences, and offers a validity test and
 * time-formatted labels. The fields are public, and distance and calories are not recomputed if
 * the steps or times change afterwards.
 */
package app.battery;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.model2.StepsData;
import com.mc.mibandlite1.R;

import java.text.DateFormat;
import java.util.Date;

import app.util.AppUtils;

/**
 * StepsInterval
 *
 * <p>Represents a time interval with step data. Contains start/end times rounded down to 10
 * minutes, total steps, distance, and calories for the interval.
 */
public class StepsInterval {
    public long startTime;
    public long endTime;
    public int steps;
    public int distance;
    public int calories;

    public StepsInterval(Context context, long startTime, long endTime, int steps) {
        // 600,000 ms is ten minutes, so 12:07:30 floors to 12:00:00. The StepsData below is built
        // from the unrounded start time.
        this.startTime = startTime - (startTime % (10 * 60 * 1000));
        this.endTime = endTime - (endTime % (10 * 60 * 1000));
        this.steps = steps;
        StepsData stepsData = new StepsData(startTime, steps);
        distance = stepsData.calcDistanceSteps(UserPreferences.getInstance(context));
        calories = stepsData.calcCalories(context);
    }

    public boolean isInvalid() {
        long duration = endTime - startTime;
        if (steps == 0 || duration <= 0) return true;
        // Past the first check, duration is a positive multiple of ten minutes, so the integer
        // divisor is at least 1. Intervals under 40 steps that average fewer than 20 per
        // ten-minute block are rejected: 30 steps over 20 minutes averages 15 and is invalid,
        // while 30 steps over 10 minutes averages 30 and is valid.
        return steps < 40 && steps / (duration / (10 * 60 * 1000)) < 20;
    }

    public int getSteps() {
        return steps;
    }

    public int getCalories() {
        return calories;
    }

    public int getDistance() {
        return distance;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String formatStartTime(Context context) {
        try {
            Date date = new Date(startTime);
            // A formatting failure yields an empty string instead of an exception; formatRange
            // below has no such guard.
            return AppUtils.getTimeFormat(context, 3).format(date);
        } catch (Exception ex) {
        }
        return "";
    }

    public String formatEndTime(Context context) {
        try {
            Date date = new Date(endTime);
            return AppUtils.getTimeFormat(context, 3).format(date);
        } catch (Exception ex) {
        }
        return "";
    }

    public long getMidTime() {
        return (endTime + startTime) / 2;
    }

    public String formatRange(Context context) {
        DateFormat df = AppUtils.getTimeFormat(context, 3);
        String text =
                df.format(startTime)
                        + " - "
                        + df.format(endTime)
                        + "  "
                        + steps
                        + " "
                        + context.getString(R.string.steps);

        return text;
    }
}
