/*
 * Mutable holder for one position sample: speed, heading, altitude, latitude and three time
 * values, each reachable through public fields or through the matching getters and setters.
 */
package app.tables31;

public class PositionSample {

    public float speed;

    public long timestamp;

    /**
     * Split and moving times are longs like timestamp, but nothing here ties them to timestamp or
     * to each other.
     */
    public long splitTime;

    public long movingTime;

    public float altitude;

    public float heading;

    public float latitude;

    /**
     * Fields start at Java's zero defaults and no setter checks ranges, so an unset sample reads
     * as zero rather than as missing.
     */
    public PositionSample() {
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getAltitude() {
        return this.altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getHeading() {
        return this.heading;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    public float getLatitude() {
        return this.latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getSplitTime() {
        return this.splitTime;
    }

    public void setSplitTime(long splitTime) {
        this.splitTime = splitTime;
    }

    public long getMovingTime() {
        return this.movingTime;
    }

    public void setMovingTime(long movingTime) {
        this.movingTime = movingTime;
    }

    @Override
    public String toString() {
        // Returns Object's default class-name-and-hash text, not the field values.
        return super.toString();

    }
}
