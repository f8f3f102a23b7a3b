/*
 * Gson model of one weather condition, used both for the current temperature and for each forecast
 * entry; numeric fields stay 0 when missing, and getDescription returns an empty string instead of
 * null.
 */
package weather;

import com.google.gson.annotations.SerializedName;

public class WeatherCondition {

    @SerializedName("descr")
    public String description;
    @SerializedName("code")
    public int code;
    @SerializedName("current")
    public float currentTemp;
    @SerializedName("min")
    public float minTemp;
    @SerializedName("max")
    public float maxTemp;

    public int getCode() {
        return code;
    }

    public float getCurrentTemp() {
        return currentTemp;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public float getMaxTemp() {
        return maxTemp;
    }

    public float getMinTemp() {
        return minTemp;
    }
}
