/*
 * Implements the weather library's provider interface with no data source behind it. City search
 * returns an empty list, and the URL builders for cities, current and forecast weather, images and
 * layers return empty strings. Every fetch of current, forecast, historical or hourly weather
 * throws UnsupportedOperationException, as do the historical and hourly URL builders. The setters
 * keep nothing, so no call order matters.
 */
package weather.stub;

import android.location.Location;

import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.ApiKeyRequiredException;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.HistoricalWeather;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.model.WeatherHourForecast;
import com.survivingwithandroid.weather.lib.provider.IWeatherCodeProvider;
import com.survivingwithandroid.weather.lib.provider.IWeatherProvider;
import com.survivingwithandroid.weather.lib.request.Params;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StubWeatherProvider implements IWeatherProvider {

    @Override
    public void setConfig(WeatherConfig config) {
        //not filled
    }

    @Override
    public void setWeatherCodeProvider(IWeatherCodeProvider weatherCodeProvider) {
        //not filled
    }

    @Override
    public List<City> getCityResultList(String place) throws WeatherLibException {
        return new ArrayList<>();
    }

    /**
     * This exception is unchecked, so it passes through callers that only catch
     * WeatherLibException.
     */
    @Override
    public CurrentWeather getCurrentCondition(String url) throws WeatherLibException {
        throw new UnsupportedOperationException();
    }

    @Override
    public WeatherForecast getForecastWeather(String url) throws WeatherLibException {
        throw new UnsupportedOperationException();
    }

    @Override
    public HistoricalWeather getHistoricalWeather(String url) throws WeatherLibException {
        throw new UnsupportedOperationException();
    }

    @Override
    public WeatherHourForecast getHourForecastWeather(String url) throws WeatherLibException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getQueryCityURL(String place) throws ApiKeyRequiredException {
        return "";
    }

    @Override
    public String getQueryCityURLByCoord(double lat, double lon) throws ApiKeyRequiredException {
        return "";
    }

    /**
     * Delegates to the coordinate version, so it also yields an empty string. loc is dereferenced
     * first, so a null Location throws NullPointerException.
     */
    @Override
    public String getQueryCityURLByLocation(Location loc) throws ApiKeyRequiredException {
        return getQueryCityURLByCoord(loc.getLatitude(), loc.getLongitude());
    }

    @Override
    public String getQueryCurrentWeatherURL(WeatherRequest req) throws ApiKeyRequiredException {
        return "";
    }

    @Override
    public String getQueryForecastWeatherURL(WeatherRequest req) throws ApiKeyRequiredException {
        // The current weather URL doubles as the forecast URL
        return getQueryCurrentWeatherURL(req);
    }

    /**
     * Unlike the current and forecast URL builders, the historical and hourly ones throw instead
     * of returning an empty string.
     */
    @Override
    public String getQueryHistoricalWeatherURL(WeatherRequest req, Date start, Date end) throws ApiKeyRequiredException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getQueryHourForecastWeatherURL(final WeatherRequest req) throws ApiKeyRequiredException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getQueryImageURL(String icon) throws ApiKeyRequiredException {
        return "";
    }

    @Override
    public String getQueryLayerURL(String layer, Params params) throws ApiKeyRequiredException {
        return "";
    }
}
