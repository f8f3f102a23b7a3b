/*
 * Gson model for the parent area of a WeatherLocation; it has no getters, so these fields are read
 * only during deserialisation.
 */
package app.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeatherParentLocation {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("location_type")
    @Expose
    private String locationType;
    @SerializedName("woeid")
    @Expose
    private int woeid;
    @SerializedName("latt_long")
    @Expose
    private String lattLong;

}
