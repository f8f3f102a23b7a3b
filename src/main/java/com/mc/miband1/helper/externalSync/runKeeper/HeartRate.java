package com.mc.miband1.helper.externalSync.runKeeper;

/**
 * One heart rate sample of a RunKeeper fitness activity; field names are the JSON keys.
 */
public class HeartRate {
    /** Seconds since the start of the activity. */
    private Double timestamp;
    /** Beats per minute. */
    private Integer heart_rate;

    public HeartRate(Double timestamp, Integer heart_rate) {
        this.timestamp = timestamp;
        this.heart_rate = heart_rate;
    }

    /** Seconds since the start of the activity. */
    public Double getTimestamp() {
        return timestamp;
    }

    /** Beats per minute. */
    public Integer getHeart_rate() {
        return heart_rate;
    }
}
