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
    private int distance;
    
    @SerializedName("b")
    private int count;
    
    @SerializedName("c")
    private int interval;
    
    @SerializedName("d")
    private int rest;
    
    @SerializedName("e")
    private int repeat;
    
    public void setInterval(int interval) {
        this.interval = interval;
    }
    
    public void setCount(int count) {
        this.count = count;
    }
    
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }
    
    public void setRest(int rest) {
        this.rest = rest;
    }
    
    public void setDistance(int distance) {
        this.distance = distance;
    }
}
