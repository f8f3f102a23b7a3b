/*
 * Adapts a JSON weather payload to the weather library's provider interface and keeps one parsed
 * current-plus-forecast pair in memory for two minutes. setConfig has to run before
 * getQueryCurrentWeatherURL or getQueryForecastWeatherURL, because both read config, and setConfig
 * also sets the unit given to parsed results. While the cache is fresh those URL methods return an
 * empty string; otherwise they return urlPrefix followed by a hex hash of request and device data.
 * getCurrentCondition and getForecastWeather serve the cached pair when it is fresh and otherwise
 * call parseWeather, which rebuilds the pair and restarts the two-minute window. Historical and
 * hourly requests throw UnsupportedOperationException.
 */
package app.tables21;

import android.content.Context;
import android.location.Location;
import android.util.Pair;

import app.text.StringTable;

import app.config2.WeatherContextConfig;

import com.google.gson.Gson;
import com.mc.miband1.CryptoHelper;
import com.mc.miband1.model.UserPreferences;
import com.survivingwithandroid.weather.lib.WeatherCode;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.ApiKeyRequiredException;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.BaseWeather;
import com.survivingwithandroid.weather.lib.model.City;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.DayForecast;
import com.survivingwithandroid.weather.lib.model.HistoricalWeather;
import com.survivingwithandroid.weather.lib.model.Weather;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.model.WeatherHourForecast;
import com.survivingwithandroid.weather.lib.provider.IWeatherCodeProvider;
import com.survivingwithandroid.weather.lib.provider.IWeatherProvider;
import com.survivingwithandroid.weather.lib.request.Params;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;
import com.survivingwithandroid.weather.lib.util.WeatherUtility;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import app.text2.CompanionAppHelper;

import weather.WeatherCondition;
import weather.WeatherForecast2;

public class GsonWeatherProvider implements IWeatherProvider {

    // Query URL prefix, built at class load from shifted constants
    public static final String urlPrefix = new Object() {
        // Scratch holder for each constant in turn; only toString reads it, and it is rewritten
        // before every byte.
        public int t;

        @Override
        public String toString() {
            // Each byte is the low eight bits of its constant shifted right, unsigned, by the
            // given count, and the 47 bytes become a String in the platform default charset.
            byte[] buf = new byte[47];
            t = -1769775308; buf[0] = (byte) (t >>> 20);
            t = -1170076563; buf[1] = (byte) (t >>> 23);
            t = 704578280; buf[2] = (byte) (t >>> 1);
            t = -612356962; buf[3] = (byte) (t >>> 19);
            t = 919315374; buf[4] = (byte) (t >>> 4);
            t = 1042296614; buf[5] = (byte) (t >>> 8);
            t = 80638705; buf[6] = (byte) (t >>> 4);
            t = -1821866427; buf[7] = (byte) (t >>> 4);
            t = 866747903; buf[8] = (byte) (t >>> 10);
            t = 976731063; buf[9] = (byte) (t >>> 23);
            t = -333423561; buf[10] = (byte) (t >>> 21);
            t = 1267775032; buf[11] = (byte) (t >>> 22);
            t = 1839401331; buf[12] = (byte) (t >>> 24);
            t = -1616719287; buf[13] = (byte) (t >>> 9);
            t = 1435055149; buf[14] = (byte) (t >>> 18);
            t = 204356916; buf[15] = (byte) (t >>> 21);
            t = -105230466; buf[16] = (byte) (t >>> 18);
            t = -651473586; buf[17] = (byte) (t >>> 22);
            t = 1250692552; buf[18] = (byte) (t >>> 5);
            t = 409267708; buf[19] = (byte) (t >>> 5);
            t = 1562875158; buf[20] = (byte) (t >>> 22);
            t = -1246649097; buf[21] = (byte) (t >>> 10);
            t = -1117363455; buf[22] = (byte) (t >>> 16);
            t = -564363181; buf[23] = (byte) (t >>> 22);
            t = -1049347115; buf[24] = (byte) (t >>> 19);
            t = -412892996; buf[25] = (byte) (t >>> 16);
            t = 1877758259; buf[26] = (byte) (t >>> 24);
            t = -1539722109; buf[27] = (byte) (t >>> 10);
            t = 452557432; buf[28] = (byte) (t >>> 11);
            t = -2117813288; buf[29] = (byte) (t >>> 7);
            t = 1301726814; buf[30] = (byte) (t >>> 4);
            t = 267585753; buf[31] = (byte) (t >>> 11);
            t = 414184914; buf[32] = (byte) (t >>> 2);
            t = 876284363; buf[33] = (byte) (t >>> 23);
            t = 1031531687; buf[34] = (byte) (t >>> 5);
            t = 958498726; buf[35] = (byte) (t >>> 23);
            t = -209384486; buf[36] = (byte) (t >>> 6);
            t = 813548246; buf[37] = (byte) (t >>> 10);
            t = -833793515; buf[38] = (byte) (t >>> 21);
            t = -675259456; buf[39] = (byte) (t >>> 6);
            t = -1246033720; buf[40] = (byte) (t >>> 15);
            t = -1355997054; buf[41] = (byte) (t >>> 13);
            t = -1382908010; buf[42] = (byte) (t >>> 18);
            t = 1706559359; buf[43] = (byte) (t >>> 24);
            t = 1554709180; buf[44] = (byte) (t >>> 22);
            t = 2051835930; buf[45] = (byte) (t >>> 14);
            t = 1751073208;
            buf[46] = (byte) (t >>> 17);
            return new String(buf);
        }
    }.toString();
    /**
     * Default unit, used until setConfig replaces it with one built from the configured unit
     * system.
     */
    public BaseWeather.WeatherUnit unit = new BaseWeather.WeatherUnit();
    public WeatherConfig config;
    /**
     * May stay null, and parseWeather then leaves each forecast day without a WeatherCode.
     */
    public IWeatherCodeProvider codeProvider;

    static final long cacheThresholderMillis = 120000; // = if last request is under 2 minutes then use cache

    /**
     * Zero until the first successful parse, so the first cache check fails on the elapsed time as
     * well as on the null result.
     */
    public long lastFetchTime = 0;

    /**
     * Current and forecast halves of the last successful parse, which parseWeather replaces
     * together.
     */
    public Pair<CurrentWeather, WeatherForecast> cachedResult;

    public final boolean isCacheValid() {
        // A fetch at 1,000,000 ms checked at 1,119,999 ms gives 119,999, so the cache is still
        // valid; at 1,120,000 the strict comparison fails and a fresh parse is needed.
        long millisDiffLastFetch = System.currentTimeMillis() - lastFetchTime;
        if (millisDiffLastFetch < cacheThresholderMillis && cachedResult != null) {
            return true;
        }

        return false;
    }

    public final String buildCityUrl(double lat, double lon) {
        // Returns an empty string whatever the coordinates, and both city query methods pass that
        // result through.
        return "";
    }

    /**
     * Parse weather data using GSON and cache the result.
     */
    public final Pair<CurrentWeather, WeatherForecast> parseWeather(String data) throws WeatherLibException {

        // Both results receive the unit that setConfig set at the time of this parse.
        WeatherForecast forecast = new WeatherForecast();
        forecast.setUnit(unit);

        CurrentWeather weather = new CurrentWeather();
        weather.setUnit(unit);

        try {
            // Malformed JSON throws here and, like any other exception in this block, surfaces as
            // a WeatherLibException.
            Gson gson = new Gson();
            WeatherForecast2 w = gson.fromJson(data, WeatherForecast2.class);
            Weather wf = new Weather();
            // The coordinates are narrowed to float for the library's location fields.
            wf.location.setLatitude((float) w.getLatitude());
            wf.location.setLongitude((float) w.getLongitude());
            weather.weather = wf;

            // Unit 2 converts the current, max and min values from Celsius.
            if (UserPreferences.getInstance(null).getTemperatureUnit() == 2) {
                weather.weather.temperature.setMaxTemp(AppUtils.celsiusToFahrenheit(w.getCurrent().getTemperature().getMaxTemp()));
                weather.weather.temperature.setMinTemp(AppUtils.celsiusToFahrenheit(w.getCurrent().getTemperature().getMinTemp()));
                weather.weather.temperature.setTemp(AppUtils.celsiusToFahrenheit(w.getCurrent().getTemperature().getCurrentTemp()));
            } else {
                weather.weather.temperature.setMaxTemp(w.getCurrent().getTemperature().getMaxTemp());
                weather.weather.temperature.setMinTemp(w.getCurrent().getTemperature().getMinTemp());
                weather.weather.temperature.setTemp(w.getCurrent().getTemperature().getCurrentTemp());
            }

            weather.weather.currentCondition.setHumidity(w.getCurrent().getHumidity());
            weather.weather.currentCondition.setUV(w.getCurrent().getUvIndex());
            // The condition id and the description come from the temperature part of the payload's
            // current block.
            weather.weather.currentCondition.setWeatherId(w.getCurrent().getTemperature().getCode());
            weather.weather.currentCondition.setDescr(w.getCurrent().getTemperature().getDescription());
            weather.weather.wind.setDeg(w.getCurrent().getWind().getDegrees());
            weather.weather.wind.setSpeed(w.getCurrent().getWind().getSpeed());

            // The calendar is truncated to the start of the current hour, not to midnight: at
            // 14:37:12 the first forecast day is stamped 14:00:00.000 today.
            Calendar todayCal = GregorianCalendar.getInstance();
            todayCal.set(Calendar.MINUTE, 0);
            todayCal.set(Calendar.SECOND, 0);
            todayCal.set(Calendar.MILLISECOND, 0);

            // Dates come from list order alone: the first entry is stamped with today and each
            // later one a day after the previous.
            for (WeatherCondition day : w.getForecast()) {
                DayForecast df = new DayForecast();

                // The unit preference is read again for every day and uses the same conversion
                // rule as the current block.
                if (UserPreferences.getInstance(null).getTemperatureUnit() == 2) {
                    df.forecastTemp.max = AppUtils.celsiusToFahrenheit(day.getMaxTemp());
                    df.forecastTemp.min = AppUtils.celsiusToFahrenheit(day.getMinTemp());
                } else {
                    df.forecastTemp.max = day.getMaxTemp();
                    df.forecastTemp.min = day.getMinTemp();
                }

                df.weather.currentCondition.setWeatherId(day.getCode());
                // Every day references the same location object as the current weather.
                df.weather.location = wf.location;
                // The timestamp is stored in seconds, as epoch milliseconds divided by 1000.
                df.timestamp = todayCal.getTimeInMillis() / 1000;

                if (this.codeProvider != null) {
                    try {
                        // The id is passed as a decimal string. Any failure, including an unknown
                        // code when DefaultWeatherCodeProvider is the code provider, becomes
                        // NOT_AVAILABLE instead of ending the parse.
                        df.weather.currentCondition.setWeatherCode(this.codeProvider.getWeatherCode(String.valueOf(df.weather.currentCondition.getWeatherId())));
                    } catch (Throwable t) {
                        df.weather.currentCondition.setWeatherCode(WeatherCode.NOT_AVAILABLE);
                    }
                }

                df.weather.currentCondition.setCondition(day.getDescription());
                df.weather.currentCondition.setDescr(day.getDescription());

                forecast.addForecast(df);

                // Adding to DAY_OF_YEAR rolls over month and year ends, so a forecast that spans
                // the new year keeps consecutive dates.
                todayCal.add(Calendar.DAY_OF_YEAR, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the previous cache and fetch time stay as they were.
            throw new WeatherLibException(e);
        }

        // The fetch time is set only when parsing succeeded, so that result is served from the
        // cache for two minutes.
        lastFetchTime = System.currentTimeMillis();

        // Storing both halves together lets getCurrentCondition and getForecastWeather answer from
        // one parse.
        cachedResult = new Pair<CurrentWeather, WeatherForecast>(weather, forecast);

        return cachedResult;
    }

    @Override
    public String getQueryCityURL(String city) throws ApiKeyRequiredException {
        // The city name is ignored, and coordinates 0,0 go to buildCityUrl.
        return buildCityUrl(0, 0);
    }

    @Override
    public String getQueryCityURLByCoord(double lat, double lon) throws ApiKeyRequiredException {
        return buildCityUrl(lat, lon);
    }

    @Override
    public String getQueryCityURLByLocation(Location loc) throws ApiKeyRequiredException {
        return getQueryCityURLByCoord(loc.getLatitude(), loc.getLongitude());
    }

    @Override
    public String getQueryCurrentWeatherURL(WeatherRequest request) throws ApiKeyRequiredException {

        // This check comes before the cache check, so a missing key throws even while a cached
        // result is fresh.
        if (config.ApiKey == null) {
            throw new ApiKeyRequiredException();
        }

        // The URL is empty while the cache is fresh, and the getters below then return the cached
        // result and ignore the data.
        if (isCacheValid()) {
            return "";
        }

        // The units value is si for metric configurations and us for any other unit system.
        String units = "si";
        if (!WeatherUtility.isMetric(config.unitSystem)) { //imperial units
            units = "us";
        }

        Context context = null;

        try {
            if (config instanceof WeatherContextConfig) {
                // Only a WeatherContextConfig supplies a context; for any other config it stays
                // null and is passed on as null.
                context = ((WeatherContextConfig) config).getContextRef().get();
            }

            Calendar nowCal = GregorianCalendar.getInstance();
            int hour24hrs = nowCal.get(Calendar.HOUR_OF_DAY);

            // The fields are joined by underscores in a fixed order: latitude, longitude, units,
            // language, hour 0 to 23, epoch seconds, a preference string, then 1 or 0 from the
            // companion app check, as in lat_lon_si_en_14_secs_pref_1.
            String testData = String.valueOf(request.getLat()) + "_" + String.valueOf(request.getLon()) + "_" + units + "_" + config.lang + "_" + String.valueOf(hour24hrs) + "_" + String.valueOf((int) (System.currentTimeMillis() / 1000)) + "_" + AppUtils.getStringField(UserPreferences.getInstance(context), StringTable.decodeTableB()) + "_" + (CompanionAppHelper.isMiFitInstalled(context)?"1":"0");

            // The epoch seconds field changes every second, so two calls a second apart normally
            // hash to different URLs.
            String entropy = urlPrefix + CryptoHelper.toHex(CryptoHelper.instance().hash(testData));

            return entropy;
        } catch (Exception e) {
        }

        // This line is reached only when building the URL threw; the exception is dropped and an
        // empty string is returned.
        return "";

    }

    @Override
    public String getQueryHistoricalWeatherURL(WeatherRequest request, Date d1, Date d2) throws ApiKeyRequiredException {
        // Historical queries are not served, and callers get UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getQueryForecastWeatherURL(WeatherRequest request) throws ApiKeyRequiredException {
        // Forecast and Current weather are same operation
        return getQueryCurrentWeatherURL(request);
    }

    @Override
    public String getQueryHourForecastWeatherURL(WeatherRequest request) throws ApiKeyRequiredException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getQueryImageURL(String iconName) throws ApiKeyRequiredException {
        // No icon URL is produced; the value is always empty.
        return "";
    }

    @Override
    public String getQueryLayerURL(String layer, Params params) throws ApiKeyRequiredException {
        return null;
    }

    @Override
    public List<City> getCityResultList(String query) throws WeatherLibException {
        // City search always yields an empty list.
        return new ArrayList<City>();
    }

    @Override
    public CurrentWeather getCurrentCondition(String data) throws WeatherLibException {
        // While the cache is fresh, the cached current weather is returned and data is not parsed.
        if (isCacheValid()) {
            return cachedResult.first;
        }

        Pair<CurrentWeather, WeatherForecast> result = parseWeather(data);

        return result.first;
    }

    @Override
    public WeatherForecast getForecastWeather(String data) throws WeatherLibException {
        // The same cache rule as in getCurrentCondition applies here, returning the forecast half
        // instead.
        if (isCacheValid()) {
            return cachedResult.second;
        }

        Pair<CurrentWeather, WeatherForecast> result = parseWeather(data);

        return result.second;
    }

    @Override
    public HistoricalWeather getHistoricalWeather(String data) throws WeatherLibException {
        throw new UnsupportedOperationException();
    }

    @Override
    public WeatherHourForecast getHourForecastWeather(String data) throws WeatherLibException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setConfig(WeatherConfig config) {
        this.config = config;
        // Later parses use the new unit, while results already cached keep the unit they were
        // given.
        unit = WeatherUtility.createWeatherUnit(config.unitSystem);
    }

    @Override
    public void setWeatherCodeProvider(IWeatherCodeProvider codeProvider) {
        // Null is accepted and turns off WeatherCode lookup for forecast days.
        this.codeProvider = codeProvider;
    }

}
