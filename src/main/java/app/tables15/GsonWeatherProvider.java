/*
 * Implements the weather library's provider interface: it supplies the query URLs the library
 * fetches and turns the fetched JSON into current conditions and a daily forecast. Gson maps the
 * response onto WeatherLocation, and parseWeather builds both results in one pass and stores them
 * with a fetch time, so getCurrentCondition and getForecastWeather share a single parse for two
 * minutes. While that cache is valid, the URL methods return defaultWeatherUrl and the parse
 * methods ignore their input. setConfig and setWeatherCodeProvider set the unit and code lookup
 * that later parses use.
 */
package app.tables15;

import android.location.Location;
import android.util.Pair;

import com.google.gson.Gson;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;

import app.config2.WeatherCodes;
import app.weather.WeatherLocation;
import app.weather.WeatherState;

public class GsonWeatherProvider implements IWeatherProvider {

    /**
     * Optional lookup from a numeric weather id to a WeatherCode. It stays null until
     * setWeatherCodeProvider is called, and while it is null the forecast days get no weather code
     * set.
     */
    public IWeatherCodeProvider weatherCodeProvider;

    /**
     * Attached to each new CurrentWeather and WeatherForecast by parseWeather. setConfig replaces
     * it, so results parsed earlier keep the unit that was current when they were built.
     */
    public BaseWeather.WeatherUnit unit = new BaseWeather.WeatherUnit();

    /**
     * Evaluated once, at class initialization: the anonymous object's toString fills a 27-byte
     * buffer with one byte per shifted integer, and the String built from it becomes the constant.
     * It is returned as the query URL whenever the cache is valid or the city id cannot be read.
     */
    public static final String defaultWeatherUrl = new Object() {
        public int t;

        public String toString() {
            byte[] buf = new byte[27];
            t = 2125751547;
            buf[0] = (byte) (t >>> 15);
            t = -823602258;
            buf[1] = (byte) (t >>> 17);
            t = -1952395439;
            buf[2] = (byte) (t >>> 19);
            t = -477902481;
            buf[3] = (byte) (t >>> 19);
            t = -1658634788;
            buf[4] = (byte) (t >>> 23);
            t = -985612877;
            buf[5] = (byte) (t >>> 10);
            t = -1975274764;
            buf[6] = (byte) (t >>> 4);
            t = 1822916492;
            buf[7] = (byte) (t >>> 12);
            t = -1896552915;
            buf[8] = (byte) (t >>> 21);
            t = 1669193474;
            buf[9] = (byte) (t >>> 10);
            t = 1565236413;
            buf[10] = (byte) (t >>> 14);
            t = -1861371336;
            buf[11] = (byte) (t >>> 13);
            t = -1110218404;
            buf[12] = (byte) (t >>> 8);
            t = 673067340;
            buf[13] = (byte) (t >>> 7);
            t = -666037830;
            buf[14] = (byte) (t >>> 22);
            t = -421826172;
            buf[15] = (byte) (t >>> 11);
            t = 1154331157;
            buf[16] = (byte) (t >>> 7);
            t = -647793114;
            buf[17] = (byte) (t >>> 11);
            t = -1100009797;
            buf[18] = (byte) (t >>> 16);
            t = 122585510;
            buf[19] = (byte) (t >>> 20);
            t = -542757586;
            buf[20] = (byte) (t >>> 5);
            t = 1600525446;
            buf[21] = (byte) (t >>> 16);
            t = -16091241;
            buf[22] = (byte) (t >>> 4);
            t = -1755653255;
            buf[23] = (byte) (t >>> 23);
            t = 2059776444;
            buf[24] = (byte) (t >>> 7);
            t = 192897098;
            buf[25] = (byte) (t >>> 19);
            t = -180316459;
            buf[26] = (byte) (t >>> 4);
            return new String(buf);
        }
    }.toString();

    /**
     * Built the same way, from 41 bytes. The city id from the WeatherRequest is appended to it to
     * form the URL for both current and forecast queries.
     */
    public static final String cityWeatherUrlPrefix = new Object() {
        public int t;

        public String toString() {
            byte[] buf = new byte[41];
            t = -2037778244;
            buf[0] = (byte) (t >>> 20);
            t = -285617471;
            buf[1] = (byte) (t >>> 10);
            t = -439300492;
            buf[2] = (byte) (t >>> 18);
            t = 923417033;
            buf[3] = (byte) (t >>> 20);
            t = 661260519;
            buf[4] = (byte) (t >>> 1);
            t = 1197342281;
            buf[5] = (byte) (t >>> 21);
            t = 2002576871;
            buf[6] = (byte) (t >>> 5);
            t = 763440906;
            buf[7] = (byte) (t >>> 8);
            t = -1507363200;
            buf[8] = (byte) (t >>> 12);
            t = 20698788;
            buf[9] = (byte) (t >>> 15);
            t = -864553930;
            buf[10] = (byte) (t >>> 16);
            t = -1950868176;
            buf[11] = (byte) (t >>> 22);
            t = -431788090;
            buf[12] = (byte) (t >>> 11);
            t = 968250688;
            buf[13] = (byte) (t >>> 12);
            t = 962197316;
            buf[14] = (byte) (t >>> 4);
            t = -1425191917;
            buf[15] = (byte) (t >>> 19);
            t = -1893123134;
            buf[16] = (byte) (t >>> 7);
            t = 1469471045;
            buf[17] = (byte) (t >>> 6);
            t = 1796072900;
            buf[18] = (byte) (t >>> 19);
            t = -281161660;
            buf[19] = (byte) (t >>> 10);
            t = -1928592332;
            buf[20] = (byte) (t >>> 21);
            t = 74235080;
            buf[21] = (byte) (t >>> 13);
            t = 833735394;
            buf[22] = (byte) (t >>> 10);
            t = 1122327940;
            buf[23] = (byte) (t >>> 20);
            t = 953863567;
            buf[24] = (byte) (t >>> 2);
            t = -189501479;
            buf[25] = (byte) (t >>> 8);
            t = -1016251238;
            buf[26] = (byte) (t >>> 16);
            t = -1431818421;
            buf[27] = (byte) (t >>> 8);
            t = -1912137637;
            buf[28] = (byte) (t >>> 6);
            t = 1438825078;
            buf[29] = (byte) (t >>> 18);
            t = -590385873;
            buf[30] = (byte) (t >>> 5);
            t = -490947262;
            buf[31] = (byte) (t >>> 10);
            t = -1716411724;
            buf[32] = (byte) (t >>> 18);
            t = 271447125;
            buf[33] = (byte) (t >>> 13);
            t = -2004490698;
            buf[34] = (byte) (t >>> 4);
            t = -955948599;
            buf[35] = (byte) (t >>> 8);
            t = 384414089;
            buf[36] = (byte) (t >>> 17);
            t = -623680738;
            buf[37] = (byte) (t >>> 17);
            t = 1869224024;
            buf[38] = (byte) (t >>> 24);
            t = -1707663246;
            buf[39] = (byte) (t >>> 15);
            t = -725828226;
            buf[40] = (byte) (t >>> 10);
            return new String(buf);
        }
    }.toString();

    /**
     * Built the same way, from 57 bytes. buildCoordUrl appends the latitude and longitude to it.
     */
    public static final String baseUrl =
            new Object() {
        public int t;

        public String toString() {
            byte[] buf = new byte[57];
            t = 1755963460;
            buf[0] = (byte) (t >>> 24);
            t = 1854888653;
            buf[1] = (byte) (t >>> 21);
            t = 872752973;
            buf[2] = (byte) (t >>> 4);
            t = 1892280778;
            buf[3] = (byte) (t >>> 24);
            t = -784691616;
            buf[4] = (byte) (t >>> 5);
            t = 1940821498;
            buf[5] = (byte) (t >>> 20);
            t = -2080797507;
            buf[6] = (byte) (t >>> 2);
            t = 24781891;
            buf[7] = (byte) (t >>> 19);
            t = 415698665;
            buf[8] = (byte) (t >>> 5);
            t = 662348656;
            buf[9] = (byte) (t >>> 20);
            t = -1147477715;
            buf[10] = (byte) (t >>> 23);
            t = -241661044;
            buf[11] = (byte) (t >>> 6);
            t = -1917338685;
            buf[12] = (byte) (t >>> 21);
            t = 1923454579;
            buf[13] = (byte) (t >>> 10);
            t = -927318591;
            buf[14] = (byte) (t >>> 15);
            t = 1207714181;
            buf[15] = (byte) (t >>> 2);
            t = 220266734;
            buf[16] = (byte) (t >>> 1);
            t = 1696741725;
            buf[17] = (byte) (t >>> 24);
            t = 514894606;
            buf[18] = (byte) (t >>> 3);
            t = -950846878;
            buf[19] = (byte) (t >>> 7);
            t = -2065652928;
            buf[20] = (byte) (t >>> 3);
            t = 1500136476;
            buf[21] = (byte) (t >>> 22);
            t = 596992363;
            buf[22] = (byte) (t >>> 19);
            t = 377582185;
            buf[23] = (byte) (t >>> 11);
            t = -1251912142;
            buf[24] = (byte) (t >>> 4);
            t = -1037634895;
            buf[25] = (byte) (t >>> 12);
            t = 758176291;
            buf[26] = (byte) (t >>> 9);
            t = 774896311;
            buf[27] = (byte) (t >>> 16);
            t = 1522769934;
            buf[28] = (byte) (t >>> 17);
            t = -2029287502;
            buf[29] = (byte) (t >>> 20);
            t = -425769803;
            buf[30] = (byte) (t >>> 20);
            t = 1010088987;
            buf[31] = (byte) (t >>> 10);
            t = 953879744;
            buf[32] = (byte) (t >>> 14);
            t = -1187256584;
            buf[33] = (byte) (t >>> 4);
            t = -138834445;
            buf[34] = (byte) (t >>> 10);
            t = -218802054;
            buf[35] = (byte) (t >>> 6);
            t = -337823326;
            buf[36] = (byte) (t >>> 14);
            t = 698835762;
            buf[37] = (byte) (t >>> 18);
            t = -2030297501;
            buf[38] = (byte) (t >>> 20);
            t = 384711049;
            buf[39] = (byte) (t >>> 20);
            t = -382775035;
            buf[40] = (byte) (t >>> 16);
            t = -133304735;
            buf[41] = (byte) (t >>> 5);
            t = 2001510593;
            buf[42] = (byte) (t >>> 13);
            t = 1483918294;
            buf[43] = (byte) (t >>> 22);
            t = 1941830551;
            buf[44] = (byte) (t >>> 3);
            t = -1114786342;
            buf[45] = (byte) (t >>> 18);
            t = 994238587;
            buf[46] = (byte) (t >>> 19);
            t = 1419561920;
            buf[47] = (byte) (t >>> 6);
            t = -100723112;
            buf[48] = (byte) (t >>> 19);
            t = 1779830167;
            buf[49] = (byte) (t >>> 5);
            t = 58824211;
            buf[50] = (byte) (t >>> 4);
            t = 708551482;
            buf[51] = (byte) (t >>> 11);
            t = -200313812;
            buf[52] = (byte) (t >>> 8);
            t = -1151293402;
            buf[53] = (byte) (t >>> 19);
            t = -182600639;
            buf[54] = (byte) (t >>> 10);
            t = -777632020;
            buf[55] = (byte) (t >>> 4);
            t = 978016716;
            buf[56] = (byte) (t >>> 6);
            return new String(buf);
        }
    }.toString();

    /**
     * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
     */
    private final static long CACHE_EXPIRY_MS = 2 * 60 * 1000L;
    /**
     * Set by each successful parseWeather. A value of 0 together with a null cachedResult means
     * nothing has been parsed yet.
     */
    public long lastFetchTime = 0;
    /**
     * The current conditions and forecast from the last successful parse. A failed parse leaves
     * the previous value in place.
     */
    public Pair<CurrentWeather, WeatherForecast> cachedResult = null;

    // Parsed results are reused for two minutes
    public final boolean isCacheValid() {
        // Both conditions must hold. A fetch at time T is still valid at T + 119999 ms and expires
        // at T + 120000 ms, and a null result is never valid even if lastFetchTime is recent.
        return System.currentTimeMillis() - lastFetchTime < CACHE_EXPIRY_MS && cachedResult != null;
    }

    public final String buildCoordUrl(double lat, double lon) {
        // Doubles are appended with Java's default conversion, so lat 51.5 and lon -0.12 give
        // baseUrl followed by "51.5,-0.12" with no space.
        return baseUrl + lat + "," + lon;
    }

    /**
     * Builds one current-condition object plus one forecast day per consolidated-weather entry.
     * Any exception, including malformed JSON, a null field or an empty entry list, is printed and
     * rethrown wrapped in WeatherLibException. Only a run that completes refreshes the cache.
     */
    public final Pair<CurrentWeather, WeatherForecast> parseWeather(String weatherResultString) throws WeatherLibException {
        WeatherForecast forecast = new WeatherForecast();
        forecast.setUnit(this.unit);

        CurrentWeather current = new CurrentWeather();
        current.setUnit(this.unit);
        try {
            // Gson fills WeatherLocation by matching JSON field names. If the consolidated list is
            // absent it stays null, and the first get(0) below then fails.
            WeatherLocation weatherLocation =
                    new Gson().fromJson(weatherResultString, WeatherLocation.class);

            Weather weather = new Weather();

            weather.location.setLatitude((float) weatherLocation.getLatitude());
            weather.location.setLongitude((float) weatherLocation.getLongitude());

            current.weather = weather;
            // All current values come from the first consolidated entry, so an empty list fails
            // here with an index error.
            current.weather.temperature.setMaxTemp((float) weatherLocation.getConsolidatedWeather().get(0).getMaxTemp());
            current.weather.temperature.setMinTemp((float) weatherLocation.getConsolidatedWeather().get(0).getMinTemp());
            current.weather.temperature.setTemp((float) weatherLocation.getConsolidatedWeather().get(0).getTheTemp());
            current.weather.currentCondition.setHumidity((float) weatherLocation.getConsolidatedWeather().get(0).getHumidity());

            // The short state code is mapped to a numeric id through WeatherCodes.shortCodeToCode,
            // and the state name becomes the description.
            current.weather.currentCondition.setWeatherId(WeatherCodes.shortCodeToCode(weatherLocation.getConsolidatedWeather().get(0).getWeatherStateAbbr()));
            current.weather.currentCondition.setDescr(weatherLocation.getConsolidatedWeather().get(0).getWeatherStateName());

            // Truncating to the start of the current hour sets the first day's timestamp. At
            // 14:37:12 local time it becomes 14:00:00 today, and each later entry moves forward
            // one day at the same hour.
            Calendar cal = GregorianCalendar.getInstance();
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            for( WeatherState weatherState : weatherLocation.getConsolidatedWeather() ) {
                DayForecast dayForecast = new DayForecast();

                dayForecast.forecastTemp.max = (float) weatherState.getMaxTemp();
                dayForecast.forecastTemp.min = (float) weatherState.getMinTemp();

                dayForecast.weather.currentCondition.setWeatherId(WeatherCodes.shortCodeToCode(weatherState.getWeatherStateAbbr()));
                // Every day holds a reference to the same location object as the current weather.
                dayForecast.weather.location = weather.location;

                // Forecast timestamps are Unix seconds, hence the division of milliseconds by
                // 1000.
                dayForecast.timestamp = cal.getTimeInMillis() / 1000;

                // The id is turned back into a decimal string for the code provider. Any failure
                // there, such as WeatherCodeProvider throwing for an unknown id, yields
                // NOT_AVAILABLE instead of aborting the whole parse.
                if (this.weatherCodeProvider != null) {
                    try {
                        dayForecast.weather.currentCondition.setWeatherCode(this.weatherCodeProvider.getWeatherCode(String.valueOf(dayForecast.weather.currentCondition.getWeatherId())));
                    } catch (Throwable t) {
                        dayForecast.weather.currentCondition.setWeatherCode(WeatherCode.NOT_AVAILABLE);
                    }
                }
                dayForecast.weather.currentCondition.setCondition(weatherState.getWeatherStateName());
                dayForecast.weather.currentCondition.setDescr(weatherState.getWeatherStateName());

                forecast.addForecast(dayForecast);

                // Moves the calendar forward one day, so entry n gets the timestamp of today plus
                // n days.
                cal.add(Calendar.DAY_OF_YEAR, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The original exception is kept as the cause, so callers can see what failed.
            throw new WeatherLibException(e);
        }
        // Reached only after a complete parse, so the fetch time and the cached pair are always
        // updated together.
        lastFetchTime = System.currentTimeMillis();
        cachedResult = new Pair<>(current, forecast);
        return cachedResult;
    }

    @Override
    public List<City> getCityResultList(String data) throws WeatherLibException {
        List<City> cities = new ArrayList<>();

        try {
            // Expects a JSON array of objects, and each object yields one City with an id and its
            // "title" as the name. Any failure is printed and the cities gathered so far are
            // returned, so bad input gives a shorter or empty list instead of an exception.
            JSONArray rawObject = new JSONArray(data);

            for (int i = 0; i < rawObject.length(); ++i) {
                City.CityBuilder cityBuilder = new City.CityBuilder();

                cityBuilder.id(rawObject.getJSONObject(i).getString(""));

                cityBuilder.name(rawObject.getJSONObject(i).getString("title"));

                cities.add(new City(cityBuilder));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return cities;
    }

    @Override
    public CurrentWeather getCurrentCondition(String data) throws WeatherLibException {
        // A valid cache takes priority over the supplied data, which is then not parsed at all.
        if (isCacheValid())
            return cachedResult.first;
        return parseWeather(data).first;
    }

    @Override
    public WeatherForecast getForecastWeather(String data) throws WeatherLibException {
        // Uses the same cache check as getCurrentCondition, so the first of the two calls parses
        // and the second, if made within two minutes, reuses that parse's forecast.
        if (isCacheValid())
            return cachedResult.second;
        return parseWeather(data).second;
    }

    @Override
    public HistoricalWeather getHistoricalWeather(String data) throws WeatherLibException {
        // Historical and hourly data are not supported, and both the parse and URL methods for
        // them throw UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public WeatherHourForecast getHourForecastWeather(String data) throws WeatherLibException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getQueryCityURL(String cityName) throws ApiKeyRequiredException {
        // Returns the coordinate URL for latitude 0 and longitude 0, whatever cityName holds.
        return buildCoordUrl(0,0);
    }

    @Override
    public String getQueryCityURLByCoord(double lat, double lon) throws ApiKeyRequiredException {
        return buildCoordUrl(lat, lon);
    }

    @Override
    public String getQueryCityURLByLocation(Location location) throws ApiKeyRequiredException {
        // Delegates with the Location's latitude and longitude, so a null Location fails here with
        // a NullPointerException.
        return getQueryCityURLByCoord(location.getLatitude(), location.getLongitude());
    }

    @Override
    public String getQueryCurrentWeatherURL(WeatherRequest weatherRequest) throws ApiKeyRequiredException {
        // While the cached data is fresh, the default URL is returned, because getCurrentCondition
        // and getForecastWeather then answer from the cache and ignore whatever that URL fetches.
        if (isCacheValid())
            return defaultWeatherUrl;
        try {
            // A null request, or any exception while reading its city id, falls back to the
            // default URL.
            return cityWeatherUrlPrefix + weatherRequest.getCityId();
        } catch (Exception ex) {
            return defaultWeatherUrl;
        }
    }

    @Override
    public String getQueryForecastWeatherURL(WeatherRequest weatherRequest) throws ApiKeyRequiredException {
        // Current and forecast data come from the same response, so both queries share one URL and
        // one cached parse.
        return getQueryCurrentWeatherURL(weatherRequest);
    }

    @Override
    public String getQueryHistoricalWeatherURL(WeatherRequest weatherRequest, Date date, Date date1) throws ApiKeyRequiredException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getQueryHourForecastWeatherURL(WeatherRequest weatherRequest) throws ApiKeyRequiredException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setConfig(WeatherConfig weatherConfig) {
        // Affects only results parsed after this call. A cached pair keeps its old unit until it
        // expires.
        this.unit = WeatherUtility.createWeatherUnit(weatherConfig.unitSystem);
    }

    @Override
    public void setWeatherCodeProvider(IWeatherCodeProvider iWeatherCodeProvider) {
        // Null is accepted, and it turns off the per-day weather code lookup in parseWeather.
        this.weatherCodeProvider = iWeatherCodeProvider;
    }

    @Override
    public String getQueryImageURL(String cityId) throws ApiKeyRequiredException {
        return "";
    }

    @Override
    public String getQueryLayerURL(String mapName, Params optParams) throws ApiKeyRequiredException {
        // Returns null for any map layer.
        return null;
    }
}
