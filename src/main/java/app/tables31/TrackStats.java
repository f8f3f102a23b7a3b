/*
 * Snapshot of one track's times and aggregates: lap, pause, start and end times plus speed, pace,
 * heart-rate and altitude figures. Every value is fixed by the constructor and read back through
 * getters, though the fields are public and can still be reassigned.
 */
package app.tables31;

public class TrackStats {

    public long lapTime;

    public long pauseTime;

    public long startTime;

    public long endTime;


    public float maxSpeed;

    public float minSpeed;

    public float avgSpeed;


    public float avgPace;

    public float avgHeartRate;

    public float avgAltitude;



    public float maxAltitude;

    /**
     * Parameter order differs from field order: maxSpeed and minSpeed come before startTime,
     * endTime follows avgPace, and avgHeartRate precedes the altitudes. Neighbouring parameters
     * share types, so a swapped argument compiles without error; match each position against this
     * signature.
     */
    public TrackStats(long lapTime, long pauseTime, float maxSpeed, float minSpeed, long startTime, float avgSpeed,
                      float avgPace, long endTime, float avgHeartRate, float avgAltitude, float maxAltitude) {
        this.lapTime = lapTime;

        this.pauseTime = pauseTime;

        this.startTime = startTime;

        this.endTime = endTime;


        this.maxSpeed = maxSpeed;

        this.minSpeed = minSpeed;

        this.avgSpeed = avgSpeed;

        this.avgPace = avgPace;

        this.avgAltitude = avgAltitude;

        this.maxAltitude = maxAltitude;

        this.avgHeartRate = avgHeartRate;
    }


    public float getMaxSpeed() {
        return this.maxSpeed;
    }

    public float getMinSpeed() {
        return this.minSpeed;
    }

    public long getPauseTime() {
        return this.pauseTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getLapTime() {
        return this.lapTime;
    }


    public float getAvgSpeed() {
        return this.avgSpeed;
    }

    public float getAvgPace() {
        return this.avgPace;
    }

    public float getAvgAltitude() {
        return this.avgAltitude;
    }

    public float getMaxAltitude() {
        return this.maxAltitude;
    }


    public float getAvgHeartRate() {
        return this.avgHeartRate;
    }

    @Override
    public String toString() {
        // Returns Object's default identity text, not the track values.
        return super.toString();
    }
}
