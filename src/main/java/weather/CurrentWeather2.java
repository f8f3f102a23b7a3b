/*
 * Gson model of the current weather block, whose getTemperature and getWind create and store an
 * empty object when that field was absent from the JSON, so callers always get a non-null value.
 */
package weather;

import com.google.gson.annotations.SerializedName;

public class CurrentWeather2 {

    @SerializedName("temperature")
    public WeatherCondition temperature;
    @SerializedName("wind")
    public WindInfo wind;
    @SerializedName("humidity")
    public int humidity;
    @SerializedName("uv")
    public int uvIndex;

    public int getHumidity() {
        return humidity;
    }

    public WeatherCondition getTemperature() {
        if (temperature == null) {
            temperature = new WeatherCondition();
        }
        return temperature;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    public WindInfo getWind() {
        if (wind == null) {
            wind = new WindInfo();
        }
        return wind;
    }
}
