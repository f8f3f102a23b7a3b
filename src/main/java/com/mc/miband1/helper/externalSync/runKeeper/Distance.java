package com.mc.miband1.helper.externalSync.runKeeper;

/**
 * One point of the cumulative distance series of a RunKeeper fitness activity; field names are
 * the JSON keys.
 */
public class Distance {
    /** Seconds since the start of the activity. */
    private Double timestamp;
    /** Total distance covered so far, in meters. */
    private Double distance;

    public Distance(Double timestamp, Double distance) {
        this.timestamp = timestamp;
        this.distance = distance;
    }

    /** Seconds since the start of the activity. */
    public Double getTimestamp() {
        return timestamp;
    }

    /** Total distance covered so far, in meters. */
    public Double getDistance() {
        return distance;
    }
}
