/*
 * Gson-mapped payload that pairs a sleep summary (JSON key "c") with two integers under keys "a"
 * and "b". The sleep-named accessors read and write those integers, and reset zeroes both but
 * keeps the summary.
 */
package app.battery;

import com.google.gson.annotations.SerializedName;

import app.summary.SleepSummary;

public class StatusPayload {

    @SerializedName("c")
    public SleepSummary info;

    @SerializedName("a")
    public int count;

    @SerializedName("b")
    public int limit;

    public SleepSummary getInfo() {
        return info;
    }

    public int getSleepUp() {
        return count;
    }

    public int getSleepRem() {
        return limit;
    }

    public void reset() {
        count = 0;
        limit = 0;
    }

    public void setInfo(SleepSummary info) {
        this.info = info;
    }

    public void setSleepUp(int count) {
        this.count = count;
    }

    public void setSleepRem(int limit) {
        this.limit = limit;
    }
}
