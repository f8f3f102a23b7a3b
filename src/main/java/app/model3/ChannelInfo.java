/*
 * Holds per-track channel values that Gson writes and reads under one-letter keys, filled either
 * from a workout record's track stats or from rowing stats. The no-argument constructor gives Gson
 * or a caller an instance with every field at 0.
 */
package app.model3;

import com.google.gson.annotations.SerializedName;

import app.activity.RowingStats;
import app.tables31.TrackStats;
import app.tables31.WorkoutRecord;

public class ChannelInfo {
    @SerializedName("a")
    public int channelA;

    @SerializedName("b")
    public int channelB;

    @SerializedName("c")
    public float rateA;

    @SerializedName("d")
    public float rateB;

    @SerializedName("e")
    public int countA;

    @SerializedName("f")
    public float rateC;

    @SerializedName("g")
    public float rateD;

    @SerializedName("h")
    public int countB;

    @SerializedName("i")
    public float rateE;

    @SerializedName("l")
    public float rateF;

    @SerializedName("m")
    public float rateG;

    /**
     * Copies eleven track-stats values in one pass. The int casts narrow the start, end, pause and
     * lap values, so any fraction or out-of-range part is lost. A record without track stats
     * throws NullPointerException on the first getter.
     */
    public ChannelInfo(WorkoutRecord record) {
        TrackStats stats = record.getTrackStats();
        channelA = (int) stats.getStartTime();
        channelB = (int) stats.getEndTime();
        rateA = stats.getAvgHeartRate();
        rateB = stats.getMaxSpeed();
        countA = (int) stats.getPauseTime();
        rateC = stats.getAvgSpeed();
        rateD = stats.getAvgPace();
        countB = (int) stats.getLapTime();
        rateE = stats.getAvgAltitude();
        rateF = stats.getMaxAltitude();
        rateG = stats.getMinSpeed();
    }

    /**
     * Fills only four rate fields from the rowing stats. The channels, the counts, rateC, rateD
     * and rateE stay at 0.
     */
    public ChannelInfo(RowingStats stats) {
        rateA = stats.getHighestRowingFrequency();
        rateB = stats.getAverageRowingFrequency();
        rateF = stats.getAveragePullingTime();
        rateG = stats.getAveragePullingTime();
    }

    public ChannelInfo() {
    }
}
