/*
 * Carries one interval's values for Gson under one-letter keys. It is copied from a workout
 * record's source interval stats, or left at 0 for Gson to fill.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

import app.tables31.IntervalStats;
import app.tables31.WorkoutRecord;

public class Interval {
    @SerializedName("a")
    public int startIndex;

    @SerializedName("b")
    public int endIndex;

    @SerializedName("c")
    public float timeStep;

    @SerializedName("d")
    public float weightA;

    @SerializedName("e")
    public float weightB2;

    @SerializedName("f")
    public int countC;

    @SerializedName("g")
    public float weightC2;

    @SerializedName("h")
    public float weightD2;

    @SerializedName("i")
    public int countD;

    /**
     * Reads every field from record.getSource() in one pass. The four int fields come through
     * casts that narrow the getters' values. A null source throws NullPointerException on the
     * first read.
     */
    public Interval(WorkoutRecord record) {
        IntervalStats stats = record.getSource();
        startIndex = (int) stats.getSampleId();
        endIndex = (int) stats.getStartTime();
        timeStep = stats.getMaxSpeed();
        weightA = stats.getAvgSpeed();
        weightB2 = stats.getDistance();
        countC = (int) stats.getEndTime();
        weightC2 = stats.getAccuracy();
        weightD2 = stats.getAltitude();
        countD = (int) stats.getElapsedTime();
    }

    public Interval() {
    }
}
