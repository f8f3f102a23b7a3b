/*
 * Mutable record of one interval's sample id, times, speeds, distance, accuracy and altitude, with
 * public fields and read-only getters. Without equals or hashCode overrides, two instances are
 * equal only when they are the same object, and toString gives Object's default text.
 */
package app.tables31;

public class IntervalStats {
    public long sampleId;
    public long startTime;
    public float maxSpeed;
    public float avgSpeed;
    public float distance;
    public long endTime;
    public float accuracy;
    public float altitude;
    public long elapsedTime;

    /**
     * The argument order differs from the field grouping: endTime comes after distance, and
     * elapsedTime comes last, so positional calls must follow this signature exactly.
     */
    public IntervalStats(long sampleId, long startTime, float maxSpeed, float avgSpeed,
            float distance, long endTime, float accuracy, float altitude, long elapsedTime) {
        this.sampleId = sampleId;
        this.startTime = startTime;
        this.maxSpeed = maxSpeed;
        this.avgSpeed = avgSpeed;
        this.distance = distance;
        this.endTime = endTime;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.elapsedTime = elapsedTime;
    }

    public long getSampleId() {
        return sampleId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public float getDistance() {
        return distance;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getAltitude() {
        return altitude;
    }

	@Override
	public String toString() {
		return super.toString();
	}
}
