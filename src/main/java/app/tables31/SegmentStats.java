/*
 * Mutable per-segment statistics: speed, cadence, heart rate, steps, elevation, training effect,
 * swim laps and strokes, plus private pace, swolf, stroke and turn values written through their
 * setters. Each field is set on its own, with no derived values and no cross-field checks.
 */
package app.tables31;

public class SegmentStats {

    /**
     * Speeds are floats, and the setters do not enforce minSpeed <= avgSpeed <= maxSpeed, so
     * callers must keep that order themselves.
     */
    public float maxSpeed;

    public float minSpeed;

    public float avgSpeed;

    public float avgCadence;

    /**
     * Heart rates are ints, so an average must be rounded or truncated to a whole number before it
     * is stored here.
     */
    public int maxHeartRate;

    public int minHeartRate;

    public int avgHeartRate;

    public int stepCount;

    /**
     * Elevation gain and descent are separate floats; nothing here derives one from the other or
     * from altitude samples.
     */
    public float elevationGain;

    public float descent;

    public int trainingEffect;

    public int swimLaps;

    public int strokeCount;


    /**
     * All fields begin at Java's zero defaults. A caller that updates minSpeed or minHeartRate by
     * comparing against the current value must seed it first, because a zero start is never beaten
     * by a larger reading.
     */
    public SegmentStats() {
    }

    public float getMaxSpeed() {
        return this.maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public float getMinSpeed() {
        return this.minSpeed;
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
    }

    public float getAvgSpeed() {
        return this.avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getMaxHeartRate() {
        return this.maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getMinHeartRate() {
        return this.minHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public int getAvgHeartRate() {
        return this.avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public float getAvgCadence() {
        return this.avgCadence;
    }

    public void setAvgCadence(float avgCadence) {
        this.avgCadence = avgCadence;
    }

    public int getStepCount() {
        return this.stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getTrainingEffect() {
        return this.trainingEffect;
    }

    public void setTrainingEffect(int trainingEffect) {
        this.trainingEffect = trainingEffect;
    }

    public int getSwimLaps() {
        return this.swimLaps;
    }

    public void setSwimLaps(int swimLaps) {
        this.swimLaps = swimLaps;
    }

    public int getStrokeCount() {
        return this.strokeCount;
    }

    public void setStrokeCount(int strokeCount) {
        this.strokeCount = strokeCount;
    }

    public float getElevationGain() {
        return this.elevationGain;
    }

    public void setElevationGain(float elevationGain) {
        this.elevationGain = elevationGain;
    }

    public float getDescent() {
        return this.descent;
    }

    public void setDescent(float descent) {
        this.descent = descent;
    }

    /**
     * Takes a vertical speed but writes no field; elevationGain and descent change only through
     * their own setters.
     */
    public void handleVerticalSpeed(float verticalSpeed) {

    }

    @Override
    public String toString() {
        // Returns Object's default identity text, not the statistics.
        return super.toString();
    }

    /** The avg pace. */
    private float avgPace;

    /** The best pace. */
    private float bestPace;

    /** The best swolf. */
    private float bestSwolf;

    /** The max strokes. */
    private int maxStrokes;

    /** The turns. */
    private int turns;

    /** Sets the avg pace. */
    public void setAvgPace(float value) {
        this.avgPace = value;
    }

    /** Sets the best pace. */
    public void setBestPace(float value) {
        this.bestPace = value;
    }

    /** Sets the best swolf. */
    public void setBestSwolf(float value) {
        this.bestSwolf = value;
    }

    /** Sets the max strokes. */
    public void setMaxStrokes(int value) {
        this.maxStrokes = value;
    }

    /** Sets the turns. */
    public void setTurns(int value) {
        this.turns = value;
    }
}
