/*
 * Collects one split of a workout and derives its statistics. Heart samples added through
 * addSample are reduced by computeIntensityStats to average, minimum and maximum intensity, and
 * step counts fed to recordStepCount become stepDelta. calculateCalories then uses the heart
 * formula when the average intensity is positive and the step estimate otherwise, so the stats
 * call must come first for heart data to count. End time is the resolved start time plus
 * durationSeconds.
 */
package app.battery;

import android.content.Context;

import com.mc.miband1.model2.HeartMonitorData;
import com.mc.miband1.model2.StepsData;
import com.mc.miband1.model2.Workout;

import java.util.ArrayList;
import java.util.List;

public class PaceSplit {

    /**
     * getSamples returns this same list, so callers that change it change the samples used by
     * computeIntensityStats.
     */
    public final List<HeartMonitorData> mHeartSamples = new ArrayList<>();

    public int averageIntensity;
    public int maxIntensity;
    public int minIntensity;
    public List<TimeSlotHolder> segments;
    public long rawStartTime; //源数据的开始时间戳
    public int durationSeconds; //chunk(片段)持续的时间
    public long startTime; //overrides rawStartTime once set
    public int stepDelta = 0; //steps since the first recorded step count
    public int sportType;
    public int lastStepCount;

    public PaceSplit(int sportType) {
        this.sportType = sportType;
    }

    public void setSegments(List<TimeSlotHolder> segments) {
        this.segments = segments;
    }

    public void addSample(HeartMonitorData sample) {
        mHeartSamples.add(sample);
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    /**
     * Sets an absolute step count and computes deltas against the last given value.
     *
     * @param stepCount an absolute step count
     */
    public void recordStepCount(int stepCount) {
        // A zero baseline means none is stored yet, so the first call only records a baseline;
        // later calls measure against that first value, e.g. 1200 then 1500 gives 300, then 1650
        // gives 450. Passing 0 first leaves the baseline unset.
        if (lastStepCount == 0) {
            this.lastStepCount = stepCount;
            return;
        }
        this.stepDelta = stepCount - lastStepCount;
    }

    /**
     * Calculates the kcal for this lap, from heart data if available, else from steps.
     *
     * @return the calories burnt during this lap
     */
    public int calculateCalories(Context context) {
        if (context == null) {
            return 0;
        }
        if (averageIntensity > 0) {
            return estimateCaloriesFromHeartRate(context);
        }
        return estimateCaloriesFromSteps(context);
    }

    public void setRawStartTime(long rawStartTime) {
        this.rawStartTime = rawStartTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        // Adds the duration in milliseconds to the resolved start, e.g. start 60000 and 90 seconds
        // give 150000.
        return getStartTime() + (durationSeconds * 1000);
    }

    public void computeIntensityStats() {
        // With no samples the stats keep their earlier values, which are 0 on a new instance.
        if (mHeartSamples == null || mHeartSamples.size() == 0) {
            return;
        }
        averageIntensity = 0;
        // 999 is the starting minimum; if every sample is 999 or higher, the minimum ends up
        // reported as 0.
        minIntensity = 999;
        maxIntensity = 0;
        for (HeartMonitorData data : mHeartSamples) {
            averageIntensity += data.getIntensity();
            minIntensity = Math.min(minIntensity, data.getIntensity());
            maxIntensity = Math.max(maxIntensity, data.getIntensity());
        }
        // Integer division truncates: intensities 70, 75 and 81 sum to 226, giving 75.
        averageIntensity = averageIntensity / mHeartSamples.size();
        if (minIntensity == 999) {
            minIntensity = 0;
        }
    }

    /**
     * calculate calories from HR, based on the average intensity of this pace
     */
    public int estimateCaloriesFromHeartRate(Context context) {
        return Workout.getCaloriesHeartFormula(context, averageIntensity, getDurationSeconds());
    }

    public int estimateCaloriesFromSteps(Context context) {
        // The result depends only on stepDelta, which stays 0 until recordStepCount has a baseline
        // and a later count.
        StepsData stepsData = new StepsData(0L, stepDelta, false);
        return stepsData.calcCalories(context);
    }

    //-----------------------------------analysis fields-----------------------------------//
    public int getAverageIntensity() {
        return averageIntensity;
    }

    public List<HeartMonitorData> getSamples() {
        return mHeartSamples;
    }

    public int getMaxIntensity() {
        return maxIntensity;
    }

    public int getMinIntensity() {
        return minIntensity;
    }

    public int getKilometer() {
        return sportType;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public long getStartTime() {
        // rawStartTime is copied in on the first read; after that, setRawStartTime no longer
        // changes the result.
        if (startTime == 0) { //return raw start time
            startTime = rawStartTime;
        }
        return startTime;
    }

    public int getStepDelta() {
        return stepDelta;
    }
}
