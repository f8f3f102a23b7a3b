package app.model3;

import com.google.gson.annotations.SerializedName;

/**
 * Represent swim target
 */
public class SwimTarget {
    
    /**
     * Serialized with Gson under keys "a" to "e"; the class has no getters, so it is read only
     * through serialization.
     */
    @SerializedName("a")
    private int distanceGoal;
    
    @SerializedName("b")
    private int timeGoal;
    
    @SerializedName("c")
    private int calorieGoal;
    
    @SerializedName("d")
    private int paceGoal;
    
    @SerializedName("e")
    private int lapGoal;
    
    /** Stores the distance goal of the swim. */
    public void setDistanceGoal(int distanceGoal) {
        this.distanceGoal = distanceGoal;
    }
    
    /** Stores the time goal of the swim. */
    public void setTimeGoal(int timeGoal) {
        this.timeGoal = timeGoal;
    }
    
    /** Stores the calorie goal of the swim. */
    public void setCalorieGoal(int calorieGoal) {
        this.calorieGoal = calorieGoal;
    }
    
    /** Stores the pace goal of the swim. */
    public void setPaceGoal(int paceGoal) {
        this.paceGoal = paceGoal;
    }
    
    /** Stores the lap goal of the swim. */
    public void setLapGoal(int lapGoal) {
        this.lapGoal = lapGoal;
    }
}
