package com.mc.miband1.helper.externalSync.runKeeper;

/**
 * One point of the path of a RunKeeper fitness activity; field names are the JSON keys. The type
 * is one of "start", "end", "gps", "pause", "resume" or "manual".
 */
public class WGS84 {
    /** Seconds since the start of the activity. */
    private Double timestamp;
    private Double latitude;
    private Double longitude;
    /** Meters above sea level. */
    private Double altitude;
    private String type;

    public WGS84(Double timestamp, Double latitude, Double longitude, Double altitude, String type) {
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.type = type;
    }

    /** Seconds since the start of the activity. */
    public Double getTimestamp() {
        return timestamp;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /** Meters above sea level. */
    public Double getAltitude() {
        return altitude;
    }

    /** Point kind, e.g. "start" or "gps". */
    public String getType() {
        return type;
    }

    /** Sets the point kind, e.g. "start" or "end". */
    public void setType(String type) {
        this.type = type;
    }
}
