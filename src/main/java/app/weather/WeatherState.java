/*
 * Holds one forecast entry from the consolidated_weather list of a WeatherLocation, mapped from
 * snake_case JSON through Gson. Only humidity, the three temperatures and the state name and
 * abbreviation have getters. Numeric fields are primitives, so a key missing from the JSON reads
 * as 0 instead of null, while missing text fields stay null.
 */
package app.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeatherState {

    @SerializedName("id")
    @Expose
    private int stateId;
    @SerializedName("weather_state_name")
    @Expose
    private String weatherStateName;
    @SerializedName("weather_state_abbr")
    @Expose
    private String weatherStateAbbr;
    @SerializedName("wind_direction_compass")
    @Expose
    private String windDirectionCompass;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("applicable_date")
    @Expose
    private String applicableDate;
    /**
     * min_temp, max_temp and the_temp are copied as they arrive, with no unit conversion.
     */
    @SerializedName("min_temp")
    @Expose
    private double minTemp;
    @SerializedName("max_temp")
    @Expose
    private double maxTemp;
    @SerializedName("the_temp")
    @Expose
    private double theTemp;
    @SerializedName("wind_speed")
    @Expose
    private double windSpeed;
    @SerializedName("wind_direction")
    @Expose
    private double windDirection;
    @SerializedName("air_pressure")
    @Expose
    private double airPressure;
    @SerializedName("humidity")
    @Expose
    private double humidity;
    @SerializedName("visibility")
    @Expose
    private double visibility;
    @SerializedName("predictability")
    @Expose
    private int predictability;

    public double getHumidity() {
        return humidity;
    }

    public double getMaxTemp() {
        return maxTemp;
    }

    public double getMinTemp() {
        return minTemp;
    }

    public double getTheTemp() {
        return theTemp;
    }

    public String getWeatherStateAbbr() {
        return weatherStateAbbr;
    }

    public String getWeatherStateName() {
        return weatherStateName;
    }
}
