/*
 * Gson root of a forecast response, holding the current block, a list of forecast conditions and
 * the coordinates they apply to.
 */
package weather;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherForecast2 {

    @SerializedName("current")
    public CurrentWeather2 current;
    @SerializedName("forecast")
    public ArrayList<WeatherCondition> forecast;
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;

    public CurrentWeather2 getCurrent() {
        // A missing current block yields a new empty object on every call that is never stored,
        // unlike getForecast, which keeps the list it creates.
        return current == null ? new CurrentWeather2() : current;
    }

    public ArrayList<WeatherCondition> getForecast() {
        if (forecast == null) {
            forecast = new ArrayList<>();
        }
        return forecast;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
