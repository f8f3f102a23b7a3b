package app.model3;

import com.google.gson.annotations.SerializedName;

import app.tables31.IntervalStats;
import app.tables31.WorkoutRecord;

/**
 * Gson holder for interval stats. The fields with a "2" suffix are stored under the keys e, g and
 * h.
 */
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

    public Interval(WorkoutRecord record) {
        IntervalStats stats = record.getSource();
        // Index and count values are cast to int and wrap around when they exceed the int range.
        startIndex = (int) stats.getStartIndex();
        endIndex = (int) stats.getEndIndex();
        timeStep = stats.getTimeStep();
        weightA = stats.getWeightA();
        weightB2 = stats.getWeightB();
        countC = (int) stats.getCountC();
        weightC2 = stats.getWeightC();
        weightD2 = stats.getWeightD();
        countD = (int) stats.getCountD();
    }

    public Interval() {
    }
}
