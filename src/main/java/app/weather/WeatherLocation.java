/*
 * Maps one location's weather response from snake_case JSON into fields through Gson, including
 * its list of WeatherState forecasts and its parent location. Only the forecast list and the
 * coordinates can be read from outside. The coordinates come from splitting the single latt_long
 * text.
 */
package app.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherLocation {

    @SerializedName("consolidated_weather")
    @Expose
    private java.util.List<WeatherState> consolidatedWeather = null;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("sun_rise")
    @Expose
    private String sunRise;
    @SerializedName("sun_set")
    @Expose
    private String sunSet;
    @SerializedName("timezone_name")
    @Expose
    private String timezoneName;
    @SerializedName("parent")
    @Expose
    private WeatherParentLocation parent;
    @SerializedName("sources")
    @Expose
    private java.util.List<Object> sources = null;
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
    @SerializedName("timezone")
    @Expose
    private String timezone;

    public List<WeatherState> getConsolidatedWeather() {
        return consolidatedWeather;
    }

    /**
     * Takes the part before the first comma, so "51.5,-0.12" gives 51.5. An empty lattLong makes
     * parseDouble throw NumberFormatException.
     */
    public double getLatitude() {
        return Double.parseDouble(getLattLong().split(",")[0]);
    }

    /**
     * A missing field is stored as "" so the splitting in the two coordinate getters never sees
     * null.
     */
    public String getLattLong() {
        if (lattLong == null) {
            lattLong = "";
        }
        return lattLong;
    }

    /**
     * Takes the part after the comma; text with no comma throws ArrayIndexOutOfBoundsException.
     */
    public double getLongitude() {
        return Double.parseDouble(getLattLong().split(",")[1]);
    }
}
