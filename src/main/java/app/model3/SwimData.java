/*
 * Holds one swim workout summary as a Gson model: each persisted field carries a single-letter
 * JSON key, the no-argument constructor serves deserialization, and two constructors fill the
 * fields from a SwimStats object or from a WorkoutRecord and its SegmentStats. Getters and setters
 * then read and change single fields, and getStyleName turns the numeric style code into a
 * localized label through the given Context. The best-pace, best-swolf, max-strokes, turns and
 * pool-unit fields have setters but no getters here.
 */
package app.model3;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.mc.mibandlite1.R;

import app.activity.SwimStats;
import app.tables31.SegmentStats;
import app.tables31.WorkoutRecord;

public class SwimData {
    
    /**
     * Deserialize
     */
    public SwimData() {
    }
    
    /**
     * Convert swim
     */
    public SwimData(SwimStats stats) {
        // Copies eight values from the stats object into the fields in this order. Speed,
        // averageSpeed, poolLength, strokeRate, intervals, maxHeartRate, pace and the five fields
        // without JSON keys keep their default 0.
        distance = stats.getAverageDistancePerStroke();
        duration = stats.getAverageStrokeRate();
        calories = stats.getMaximumStrokeRate();
        strokes = stats.getTotalStrokes();
        laps = stats.getSwolf();
        style = stats.getMainSwimmingStyle();
        heartRate = stats.getTrips();
        score = stats.getPoolLength();
    }
    
    /**
     * Convert
     */
    public SwimData(WorkoutRecord workoutRecord) {
        // The result is used straight away below, so getStats() must return a non-null object or
        // the constructor throws NullPointerException.
        final SegmentStats data = workoutRecord.getStats();
        
        // Fills every keyed field except pace from the segment statistics. Only score comes from
        // the record itself, through getCalories().
        distance = data.getAvgSpeed();
        duration = data.getMaxSpeed();
        calories = data.getMinSpeed();
        speed = data.getAvgCadence();
        strokes = data.getMinHeartRate();
        laps = data.getMaxHeartRate();
        style = data.getAvgHeartRate();
        heartRate = data.getStepCount();
        averageSpeed = data.getElevationGain();
        poolLength = data.getDescent();
        strokeRate = data.getStrokeCount();
        intervals = data.getSwimLaps();
        maxHeartRate = data.getTrainingEffect();
        score = workoutRecord.getCalories();
    }
    
    /**
     * Gson reads and writes these letter keys, so renaming a Java field is harmless, but changing
     * a key stops JSON written under the old key from being parsed into this field.
     */
    @SerializedName("a")
    private float distance;
    
    @SerializedName("b")
    private float duration;
    
    @SerializedName("c")
    private float calories;
    
    @SerializedName("d")
    private float speed;
    
    @SerializedName("e")
    private int strokes;
    
    @SerializedName("f")
    private int laps;
    
    @SerializedName("g")
    private int style;
    
    @SerializedName("h")
    private int heartRate;
    
    @SerializedName("i")
    private float averageSpeed;
    
    @SerializedName("l")
    private float poolLength;
    
    @SerializedName("m")
    private int strokeRate;
    
    @SerializedName("n")
    private int intervals;
    
    @SerializedName("o")
    private int maxHeartRate;
    
    @SerializedName("q")
    private int score;
    
    public void setStyle(int style) {
        this.style = style;
    }
    
    public void setStrokes(int strokes) {
        this.strokes = strokes;
    }
    
    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }
    
    public float getDuration() {
        return duration;
    }
    
    public int getLaps() {
        return laps;
    }
    
    public float getDistance() {
        return distance;
    }
    
    public float getCalories() {
        return calories;
    }
    
    public int getIntervals() {
        return intervals;
    }
    
    public float getPoolLength() {
        return poolLength;
    }
    
    public int getMaxHeartRate() {
        return maxHeartRate;
    }
    
    public float getPace() {
        return pace;
    }
    
    public float getAverageSpeed() {
        return averageSpeed;
    }
    
    public int getStrokeRate() {
        return strokeRate;
    }
    
    /**
     * Get swim style name
     */
    public String getStyleName(final Context context) {
        // Show stroke type name
        switch (style) {
            // Codes 1, 3, 4 and 6 get their own labels. Every other value, for example 0, 2 or 5,
            // falls through to the freestyle label at the end.
            case 1:
                return context.getString(R.string.swim_style_breast_stroke);
            
            case 3:
                return context.getString(R.string.swim_style_back_stroke);
            
            case 4:
                return context.getString(R.string.swim_style_medley);
            
            case 6:
                return context.getString(R.string.swim_style_butterfly);
        }
        
        return context.getString(R.string.swim_style_freestyle);
    }
    
    public int getStrokes() {
        return strokes;
    }
    
    public int getHeartRate() {
        return heartRate;
    }
    
    /**
     * Check if swim distance is available or not
     */
    public boolean hasDistance() {
        // Only strictly positive values count: 0, negative values and NaN all mean no distance.
        return distance > 0;
    }
    
    public void setSpeed(float speed) {
        this.speed = speed;
    }
    
    public void setDuration(float duration) {
        this.duration = duration;
    }
    
    public void setLaps(int laps) {
        this.laps = laps;
    }
    
    public void setDistance(float distance) {
        this.distance = distance;
    }
    
    public void setCalories(float calories) {
        this.calories = calories;
    }
    
    public void setIntervals(int intervals) {
        this.intervals = intervals;
    }
    
    @Override
    public String toString() {
        // Delegates to Object.toString, so the result is the class name and identity hash, not the
        // field values.
        return super.toString();
    }
    
    public void setPoolLength(float poolLength) {
        this.poolLength = poolLength;
    }
    
    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }
    
    /**
     * Declared apart from the other keyed fields but serialized the same way, under key p.
     */
    @SerializedName("p")
    private float pace;
    
    public void setScore(int score) {
        this.score = score;
    }
    
    /**
     * Set pace
     */
    public void setPace(float pace) {
        this.pace = pace;
    }
    
    public void setAverageSpeed(float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }
    
    public void setStrokeRate(int strokeRate) {
        this.strokeRate = strokeRate;
    }

    /** The best pace. */
    private float bestPace;

    /** The best swolf. */
    private float bestSwolf;

    /** The max strokes. */
    private int maxStrokes;

    /** The turns. */
    private int turns;

    /** The pool unit. */
    private int poolUnit;

    /** Sets the best pace. */
    public void setBestPace(float value) {
        // These five fields have no SerializedName, so with Gson's default naming they are keyed
        // by their Java names.
        this.bestPace = value;
    }

    /** Sets the best swolf. */
    public void setBestSwolf(float value) {
        this.bestSwolf = value;
    }

    /** Sets the best swolf. */
    public void setBestSwolf(short value) {
        // A short argument selects this overload; the value widens to float and is stored as the
        // same number.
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

    /** Sets the pool unit. */
    public void setPoolUnit(int value) {
        this.poolUnit = value;
    }
}
