package com.mc.miband1.helper.externalSync.runKeeper;

/**
 * Body of a RunKeeper "NewFitnessActivity" upload; field names are the JSON keys, and null
 * fields are left out of the JSON by Gson.
 */
public class NewFitnessActivity {
    private String type;
    /** Start time in RFC 822 form, e.g. "Sat, 1 Jan 2011 00:00:00". */
    private String start_time;
    /** Meters. */
    private Double total_distance;
    /** Seconds. */
    private Double duration;
    private Integer average_heart_rate;
    private HeartRate[] heart_rate;
    private Double total_calories;
    private String notes;
    private WGS84[] path;
    private Distance[] distance;
    private Boolean detect_pauses;

    /** Activity type, e.g. "Running". */
    public String getType() {
        return type;
    }

    /** Sets the activity type, e.g. "Running". */
    public void setType(String type) {
        this.type = type;
    }

    /** Start time in RFC 822 form. */
    public String getStart_time() {
        return start_time;
    }

    /** Sets the start time in RFC 822 form. */
    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /** Total distance in meters. */
    public Double getTotal_distance() {
        return total_distance;
    }

    /** Sets the total distance in meters. */
    public void setTotal_distance(Double total_distance) {
        this.total_distance = total_distance;
    }

    /** Duration in seconds. */
    public Double getDuration() {
        return duration;
    }

    /** Sets the duration in seconds. */
    public void setDuration(Double duration) {
        this.duration = duration;
    }

    /** Average heart rate in bpm. */
    public Integer getAverage_heart_rate() {
        return average_heart_rate;
    }

    /** Sets the average heart rate in bpm. */
    public void setAverage_heart_rate(Integer average_heart_rate) {
        this.average_heart_rate = average_heart_rate;
    }

    /** Heart rate samples. */
    public HeartRate[] getHeart_rate() {
        return heart_rate;
    }

    /** Sets the heart rate samples. */
    public void setHeart_rate(HeartRate[] heart_rate) {
        this.heart_rate = heart_rate;
    }

    /** Total calories in kcal. */
    public Double getTotal_calories() {
        return total_calories;
    }

    /** Sets the total calories in kcal. */
    public void setTotal_calories(Double total_calories) {
        this.total_calories = total_calories;
    }

    /** Free text notes. */
    public String getNotes() {
        return notes;
    }

    /** Sets the free text notes. */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /** Path points. */
    public WGS84[] getPath() {
        return path;
    }

    /** Sets the path points. */
    public void setPath(WGS84[] path) {
        this.path = path;
    }

    /** Cumulative distance series; null when none was set. */
    public Distance[] getDistance() {
        return distance;
    }

    /** Sets the cumulative distance series. */
    public void setDistance(Distance[] distance) {
        this.distance = distance;
    }

    /** Whether RunKeeper should detect pauses itself. */
    public Boolean getDetect_pauses() {
        return detect_pauses;
    }

    /** Sets whether RunKeeper should detect pauses itself. */
    public void setDetect_pauses(Boolean detect_pauses) {
        this.detect_pauses = detect_pauses;
    }
}
