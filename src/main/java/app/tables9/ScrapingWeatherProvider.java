/*
 * Turns one HTML weather page, passed in as a string, into the weather library's
 * current-conditions object and a daily forecast, and builds the request URL for that page.
 * getCurrentCondition and getForecastWeather both call fetchWeather, which parses the page once
 * and stores the resulting pair in a cache shared by the two getters for sixty seconds. The
 * current-weather URL is made from a fixed prefix, the request's coordinates, a unit segment
 * picked from the configured unit system and the configured language. setConfig has to run before
 * any URL is built, because config is read there without a null check. The code provider given to
 * setWeatherCodeProvider is applied only to forecast days.
 */
package app.tables9;

import android.content.Context;
import android.util.Pair;

import app.config2.WeatherCodes;
import app.config2.WeatherManager;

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

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Document;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Results are held in public mutable fields, so any code holding an instance can read or replace
 * the cache, the config or the unit between calls.
 */
public class ScrapingWeatherProvider implements IWeatherProvider {

    /**
     * Assigned only by setConfig. getQueryCurrentWeatherURL reads config.ApiKey with no null
     * check, so calling it before setConfig throws a NullPointerException.
     */
    public WeatherConfig config;
    /**
     * Stays null until setWeatherCodeProvider is called. While it is null, fetchWeather sets no
     * WeatherCode on forecast days at all, not even NOT_AVAILABLE.
     */
    public IWeatherCodeProvider weatherCodeProvider;

    /**
     * Built once per instance, when the object is constructed. An anonymous object's toString
     * fills a byte array, and each entry keeps only the low eight bits of an unsigned right shift.
     * The bytes are turned into text with the platform default charset. The value is the leading
     * part of every URL that getQueryCurrentWeatherURL builds.
     */
    public final String labelText = new Object() {
        @Override
        public String toString() {
            byte[] buf = new byte[29];
            buf[ 0] = (byte) (-798480178 >>> 16);
            buf[ 1] = (byte) (-1424151064 >>> 14);
            buf[ 2] = (byte) (-802851589 >>> 8);
            buf[ 3] = (byte) (-1375320297 >>> 21);
            buf[ 4] = (byte) (-1791593507 >>> 8);
            buf[ 5] = (byte) (4918940 >>> 6);
            buf[ 6] = (byte) (-487080418 >>> 20);
            buf[ 7] = (byte) (-1195383871 >>> 18);
            buf[ 8] = (byte) (606128542 >>> 9);
            buf[ 9] = (byte) (990638405 >>> 19);
            buf[10] = (byte) (1925074382 >>> 24);
            buf[11] = (byte) (-272820549 >>> 4);
            buf[12] = (byte) (-1369320546 >>> 3);
            buf[13] = (byte) (-642910537 >>> 4);
            buf[14] = (byte) (-728535245 >>> 5);
            buf[15] = (byte) (-553478362 >>> 7);
            buf[16] = (byte) (1664565758 >>> 15);
            buf[17] = (byte) (-1110655361 >>> 13);
            buf[18] = (byte) (-865126583 >>> 4);
            buf[19] = (byte) (-1745631272 >>> 23);
            buf[20] = (byte) (2127348915 >>> 13);
            buf[21] = (byte) (801221498 >>> 3);
            buf[22] = (byte) (1991772389 >>> 1);
            buf[23] = (byte) (-892719849 >>> 17);
            buf[24] = (byte) (-633981623 >>> 12);
            buf[25] = (byte) (1277499067 >>> 21);
            buf[26] = (byte) (-958970649 >>> 1);
            buf[27] = (byte) (-293349375 >>> 21);
            buf[28] = (byte) (-116081093 >>> 10);

            // new String(byte[]) decodes with the platform default charset, so the text depends on
            // that charset as well as on the bytes.
            return new String(buf);
        }
    }.toString();

    /**
     * Holds a default unit until setConfig replaces it. fetchWeather passes this object by
     * reference to each result and forecast it creates, so a pair keeps the unit object that was
     * current when it was fetched.
     */
    public BaseWeather.WeatherUnit weatherUnit = new BaseWeather.WeatherUnit();

    /**
     * The starting value of 0 makes now minus lastFetchTime far larger than the window, so the
     * first check fails even before the null test on cachedResult.
     */
    public long lastFetchTime = 0;
    /**
     * Written only at the end of a fetchWeather call that succeeds. first is the current
     * conditions and second is the forecast, and both getters serve them from here.
     */
    public Pair<CurrentWeather, WeatherForecast> cachedResult = null;
    /**
     * The window is 60,000 ms, which is sixty seconds of reuse after each successful fetch.
     */
    private static final long CACHE_DURATION_MS = 60000; // 1 dk cache

    /**
     * Both conditions must hold. For example, with a fetch at 1,000,000 ms, a check at 1,059,999
     * gives 59,999 < 60,000 and returns true, while a check at 1,060,000 returns false. If the
     * system clock moves backwards the difference is negative, which still passes the comparison,
     * so the cache stays valid.
     */
    public final boolean isCacheValid() {
        long now = System.currentTimeMillis();
        if((now - lastFetchTime) < CACHE_DURATION_MS && cachedResult != null) {
            return true;
        }

        return false;
    }

    /**
     * Removes every ring-accent character and every capital C and F anywhere in the text, not only
     * at the end, then trims the result. For example " 23˚C " becomes "23" and "-4˚F" becomes
     * "-4". A null argument throws a NullPointerException on the first replace.
     */
    public final String stripTemperatureUnits(String number) {
        number = number.replace("\u02da", "");
        number = number.replace("C", "");
        number = number.replace("F", "");
        number = number.trim();
        return number;
    }

    /**
     * Scrapes one HTML page into current weather plus a daily forecast. Any exception thrown
     * inside the main try block, including the range checks' own WeatherLibException, is printed
     * and fails the fetch, so nothing is cached. Only a full result is cached and served for the
     * next 60 s.
     */
    public final Pair<CurrentWeather, WeatherForecast> fetchWeather(String data) throws WeatherLibException {
        // This check runs before any parsing, so a missing context reference fails the fetch
        // before the page is read.
        if(WeatherManager.contextRef == null) {
            // The exception carries no message or cause, so callers cannot tell this failure from
            // a parse failure.
            throw new WeatherLibException();
        }

        // Read once per fetch, and used only to look up descriptions for forecast days.
        Context context = WeatherManager.contextRef.get();

        WeatherForecast foreCast = new WeatherForecast();
        // Result and forecast share the same unit object taken from the field at this point.
        foreCast.setUnit(weatherUnit);

        CurrentWeather result = new CurrentWeather();
        result.setUnit(weatherUnit);

        try {
            // Jsoup's parser is lenient, so bad HTML still yields a Document. Problems show up
            // later as an empty selection, where get(0) throws IndexOutOfBoundsException, or as
            // text that fails to parse. The outer catch turns both into a failed fetch.
            Document document = Jsoup.parse(data);

            // Both stay 0 when no scanned child carries the matching marker class. In that case
            // the current weather reports 0 for the missing bound.
            int minTemp = 0;
            int maxTemp = 0;

            float humidity;
            float uv;
            float windSpeed;
            float windDegrees;
            String weatherIcon;

            int currentTemp;
            String description;

            // Assembled at runtime in the same way as labelText. It is passed to select() as the
            // root selector for the day temperatures, the current icon and the current-temperature
            // text.
            String htmlChild = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[13];
                    buf[ 0] = (byte) (1441157065 >>> 12);
                    buf[ 1] = (byte) (1412749112 >>> 15);
                    buf[ 2] = (byte) (935203565 >>> 1);
                    buf[ 3] = (byte) (-1283346990 >>> 7);
                    buf[ 4] = (byte) (1228184002 >>> 15);
                    buf[ 5] = (byte) (1931911044 >>> 19);
                    buf[ 6] = (byte) (186578543 >>> 15);
                    buf[ 7] = (byte) (-689361735 >>> 17);
                    buf[ 8] = (byte) (1505205066 >>> 3);
                    buf[ 9] = (byte) (164851767 >>> 18);
                    buf[10] = (byte) (1822963256 >>> 24);
                    buf[11] = (byte) (-1289089021 >>> 19);
                    buf[12] = (byte) (317591863 >>> 19);

                    return new String(buf);
                }
            }.toString();

            // Used as the outer selector for the humidity, UV and wind reads below. Only its first
            // match is used.
            String weatherDefinition = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[22];
                    buf[ 0] = (byte) (1494420426 >>> 22);
                    buf[ 1] = (byte) (-2036945125 >>> 20);
                    buf[ 2] = (byte) (-1149420217 >>> 23);
                    buf[ 3] = (byte) (-1103776845 >>> 12);
                    buf[ 4] = (byte) (-24562990 >>> 1);
                    buf[ 5] = (byte) (-2018002142 >>> 3);
                    buf[ 6] = (byte) (425972301 >>> 12);
                    buf[ 7] = (byte) (1671780401 >>> 24);
                    buf[ 8] = (byte) (2044944619 >>> 1);
                    buf[ 9] = (byte) (-73999425 >>> 19);
                    buf[10] = (byte) (-1159504736 >>> 6);
                    buf[11] = (byte) (1658214840 >>> 12);
                    buf[12] = (byte) (1860446609 >>> 24);
                    buf[13] = (byte) (1953660710 >>> 24);
                    buf[14] = (byte) (-1883545975 >>> 1);
                    buf[15] = (byte) (-324224312 >>> 13);
                    buf[16] = (byte) (-1360414998 >>> 17);
                    buf[17] = (byte) (821624065 >>> 23);
                    buf[18] = (byte) (1567189530 >>> 16);
                    buf[19] = (byte) (1169605395 >>> 12);
                    buf[20] = (byte) (-1820923162 >>> 1);
                    buf[21] = (byte) (-177685620 >>> 9);

                    return new String(buf);
                }
            }.toString();

            String tempDefinition = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[19];
                    buf[ 0] = (byte) (1576397981 >>> 5);
                    buf[ 1] = (byte) (-406269085 >>> 9);
                    buf[ 2] = (byte) (396665781 >>> 3);
                    buf[ 3] = (byte) (-918196583 >>> 10);
                    buf[ 4] = (byte) (20331633 >>> 12);
                    buf[ 5] = (byte) (707218839 >>> 5);
                    buf[ 6] = (byte) (-1776368103 >>> 4);
                    buf[ 7] = (byte) (372144978 >>> 13);
                    buf[ 8] = (byte) (298701584 >>> 18);
                    buf[ 9] = (byte) (-1705643053 >>> 4);
                    buf[10] = (byte) (-53692208 >>> 1);
                    buf[11] = (byte) (-160997462 >>> 12);
                    buf[12] = (byte) (-375948438 >>> 3);
                    buf[13] = (byte) (411906614 >>> 13);
                    buf[14] = (byte) (2007742866 >>> 2);
                    buf[15] = (byte) (-134798516 >>> 3);
                    buf[16] = (byte) (781536344 >>> 21);
                    buf[17] = (byte) (-945566843 >>> 11);
                    buf[18] = (byte) (1659473476 >>> 19);

                    return new String(buf);
                }
            }.toString();

            // Both selectors are decoded from Base64 with the DEFAULT flag and converted to text
            // with the platform default charset.
            String windDefinition = new String(android.util.Base64.decode("ZGl2W2NsYXNzPSJ3aW5kIl0=", android.util.Base64.DEFAULT));
            String uvDefinition = new String(android.util.Base64.decode("ZGl2W2NsYXNzKj0idXYiXQ==", android.util.Base64.DEFAULT));

            String valueDefinition = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[21];
                    buf[ 0] = (byte) (-1159082114 >>> 10);
                    buf[ 1] = (byte) (767564068 >>> 18);
                    buf[ 2] = (byte) (-703458934 >>> 20);
                    buf[ 3] = (byte) (2076865394 >>> 3);
                    buf[ 4] = (byte) (1802284904 >>> 21);
                    buf[ 5] = (byte) (-1194955954 >>> 17);
                    buf[ 6] = (byte) (-1596399705 >>> 17);
                    buf[ 7] = (byte) (-36157338 >>> 14);
                    buf[ 8] = (byte) (2124867257 >>> 9);
                    buf[ 9] = (byte) (-1504806206 >>> 13);
                    buf[10] = (byte) (-587880111 >>> 3);
                    buf[11] = (byte) (26154106 >>> 1);
                    buf[12] = (byte) (924961520 >>> 23);
                    buf[13] = (byte) (-976792093 >>> 12);
                    buf[14] = (byte) (-787566885 >>> 1);
                    buf[15] = (byte) (-1207099208 >>> 8);
                    buf[16] = (byte) (-356664880 >>> 7);
                    buf[17] = (byte) (1467017082 >>> 20);
                    buf[18] = (byte) (1766072201 >>> 24);
                    buf[19] = (byte) (-485030633 >>> 12);
                    buf[20] = (byte) (-944847776 >>> 15);

                    return new String(buf);
                }
            }.toString();

            // Decoded the same way as the wind and UV selectors. The first is used for the
            // wind-direction element and the second for the UV value.
            String angleDefinition = new String(android.util.Base64.decode("c3BhbltjbGFzcz0iZGlyZWN0aW9uIl0=", android.util.Base64.DEFAULT));
            String averageDefinition = new String(android.util.Base64.decode("c3BhbltjbGFzcyo9Im51bSJd", android.util.Base64.DEFAULT));

            String celDefinition = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[28];
                    buf[ 0] = (byte) (1939063583 >>> 24);
                    buf[ 1] = (byte) (98319972 >>> 14);
                    buf[ 2] = (byte) (409783024 >>> 22);
                    buf[ 3] = (byte) (901477532 >>> 18);
                    buf[ 4] = (byte) (-1943441863 >>> 10);
                    buf[ 5] = (byte) (1872516667 >>> 4);
                    buf[ 6] = (byte) (1819788003 >>> 24);
                    buf[ 7] = (byte) (-1777131841 >>> 20);
                    buf[ 8] = (byte) (343176122 >>> 8);
                    buf[ 9] = (byte) (-68901425 >>> 2);
                    buf[10] = (byte) (870175532 >>> 20);
                    buf[11] = (byte) (969113649 >>> 23);
                    buf[12] = (byte) (891112272 >>> 14);
                    buf[13] = (byte) (416615856 >>> 5);
                    buf[14] = (byte) (444371818 >>> 3);
                    buf[15] = (byte) (1567663641 >>> 4);
                    buf[16] = (byte) (-406963923 >>> 7);
                    buf[17] = (byte) (-338901963 >>> 19);
                    buf[18] = (byte) (-2054461696 >>> 14);
                    buf[19] = (byte) (-750865283 >>> 7);
                    buf[20] = (byte) (754906772 >>> 4);
                    buf[21] = (byte) (-1570514531 >>> 2);
                    buf[22] = (byte) (-1824229866 >>> 19);
                    buf[23] = (byte) (24003977 >>> 19);
                    buf[24] = (byte) (-1240570607 >>> 23);
                    buf[25] = (byte) (-1375864599 >>> 21);
                    buf[26] = (byte) (-428196970 >>> 7);
                    buf[27] = (byte) (-1363417777 >>> 23);

                    return new String(buf);
                }
            }.toString();

            new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[5];
                    buf[ 0] = (byte) (-628903450 >>> 7);
                    buf[ 1] = (byte) (-1604921237 >>> 9);
                    buf[ 2] = (byte) (-2121938762 >>> 18);
                    buf[ 3] = (byte) (1545312394 >>> 11);
                    buf[ 4] = (byte) (1107873406 >>> 5);

                    return new String(buf);
                }
            }.toString();

            new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[7];
                    buf[ 0] = (byte) (508457469 >>> 23);
                    buf[ 1] = (byte) (348598055 >>> 8);
                    buf[ 2] = (byte) (-633757063 >>> 15);
                    buf[ 3] = (byte) (39341596 >>> 5);
                    buf[ 4] = (byte) (130223655 >>> 11);
                    buf[ 5] = (byte) (237430025 >>> 12);
                    buf[ 6] = (byte) (2078405608 >>> 4);

                    return new String(buf);
                }
            }.toString();

            String weatherDay = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[24];
                    buf[ 0] = (byte) (-990061106 >>> 2);
                    buf[ 1] = (byte) (-1747132319 >>> 9);
                    buf[ 2] = (byte) (1630663922 >>> 24);
                    buf[ 3] = (byte) (1036451259 >>> 2);
                    buf[ 4] = (byte) (321610284 >>> 13);
                    buf[ 5] = (byte) (1179244774 >>> 6);
                    buf[ 6] = (byte) (650735081 >>> 20);
                    buf[ 7] = (byte) (-1575545322 >>> 4);
                    buf[ 8] = (byte) (-290742631 >>> 11);
                    buf[ 9] = (byte) (1065171380 >>> 7);
                    buf[10] = (byte) (1508408522 >>> 19);
                    buf[11] = (byte) (491579150 >>> 9);
                    buf[12] = (byte) (-1368593682 >>> 9);
                    buf[13] = (byte) (1580234460 >>> 4);
                    buf[14] = (byte) (-601395872 >>> 8);
                    buf[15] = (byte) (408242540 >>> 22);
                    buf[16] = (byte) (1698460329 >>> 8);
                    buf[17] = (byte) (1338383953 >>> 6);
                    buf[18] = (byte) (1779175550 >>> 7);
                    buf[19] = (byte) (1127852200 >>> 15);
                    buf[20] = (byte) (969126365 >>> 2);
                    buf[21] = (byte) (-564567732 >>> 8);
                    buf[22] = (byte) (-1073683976 >>> 9);
                    buf[23] = (byte) (2114692075 >>> 13);

                    return new String(buf);
                }
            }.toString();

            String dayDefinition = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[12];
                    buf[ 0] = (byte) (-2137117551 >>> 5);
                    buf[ 1] = (byte) (883241592 >>> 23);
                    buf[ 2] = (byte) (1858674883 >>> 21);
                    buf[ 3] = (byte) (1455882374 >>> 22);
                    buf[ 4] = (byte) (1721534112 >>> 20);
                    buf[ 5] = (byte) (-1582150581 >>> 15);
                    buf[ 6] = (byte) (-336792144 >>> 10);
                    buf[ 7] = (byte) (500956647 >>> 22);
                    buf[ 8] = (byte) (-437102901 >>> 1);
                    buf[ 9] = (byte) (-172841121 >>> 15);
                    buf[10] = (byte) (-621263392 >>> 22);
                    buf[11] = (byte) (443266481 >>> 13);

                    return new String(buf);
                }
            }.toString();

            String daySeparator = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[12];
                    buf[ 0] = (byte) (1713300080 >>> 20);
                    buf[ 1] = (byte) (1555579610 >>> 3);
                    buf[ 2] = (byte) (2089042118 >>> 1);
                    buf[ 3] = (byte) (941018141 >>> 12);
                    buf[ 4] = (byte) (-868848318 >>> 21);
                    buf[ 5] = (byte) (427743975 >>> 1);
                    buf[ 6] = (byte) (1559993401 >>> 22);
                    buf[ 7] = (byte) (-1273048367 >>> 15);
                    buf[ 8] = (byte) (-983288876 >>> 16);
                    buf[ 9] = (byte) (-355575686 >>> 6);
                    buf[10] = (byte) (842827315 >>> 15);
                    buf[11] = (byte) (1488865978 >>> 1);

                    return new String(buf);
                }
            }.toString();

            String forecastMinDefinition = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[19];
                    buf[ 0] = (byte) (1698913472 >>> 6);
                    buf[ 1] = (byte) (1546904700 >>> 22);
                    buf[ 2] = (byte) (-363155238 >>> 7);
                    buf[ 3] = (byte) (1857388751 >>> 24);
                    buf[ 4] = (byte) (1455928700 >>> 22);
                    buf[ 5] = (byte) (1059425605 >>> 10);
                    buf[ 6] = (byte) (-256216653 >>> 2);
                    buf[ 7] = (byte) (467341095 >>> 11);
                    buf[ 8] = (byte) (780036384 >>> 21);
                    buf[ 9] = (byte) (1738213094 >>> 1);
                    buf[10] = (byte) (2006163579 >>> 1);
                    buf[11] = (byte) (1043960245 >>> 2);
                    buf[12] = (byte) (1776133399 >>> 24);
                    buf[13] = (byte) (232477628 >>> 21);
                    buf[14] = (byte) (-179005285 >>> 16);
                    buf[15] = (byte) (-1295109130 >>> 23);
                    buf[16] = (byte) (-910763008 >>> 18);
                    buf[17] = (byte) (1900658741 >>> 10);
                    buf[18] = (byte) (-377138449 >>> 3);

                    return new String(buf);
                }
            }.toString();

            String forecastMaxDefinition = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[19];
                    buf[ 0] = (byte) (510862391 >>> 16);
                    buf[ 1] = (byte) (-501663666 >>> 7);
                    buf[ 2] = (byte) (410665980 >>> 22);
                    buf[ 3] = (byte) (-1287047348 >>> 7);
                    buf[ 4] = (byte) (2041424748 >>> 5);
                    buf[ 5] = (byte) (643402979 >>> 10);
                    buf[ 6] = (byte) (888262047 >>> 5);
                    buf[ 7] = (byte) (-1877747608 >>> 6);
                    buf[ 8] = (byte) (-680293374 >>> 16);
                    buf[ 9] = (byte) (1177219995 >>> 3);
                    buf[10] = (byte) (2102672806 >>> 8);
                    buf[11] = (byte) (1663660907 >>> 3);
                    buf[12] = (byte) (-157782636 >>> 14);
                    buf[13] = (byte) (-677087055 >>> 8);
                    buf[14] = (byte) (868917092 >>> 13);
                    buf[15] = (byte) (527721735 >>> 8);
                    buf[16] = (byte) (766239822 >>> 21);
                    buf[17] = (byte) (1191440547 >>> 20);
                    buf[18] = (byte) (87643601 >>> 4);

                    return new String(buf);
                }
            }.toString();

            String forecastIconDefinition = new StringBuilder().append(new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[10];
                    buf[ 0] = (byte) (1463202642 >>> 20);
                    buf[ 1] = (byte) (-509424109 >>> 5);
                    buf[ 2] = (byte) (-1631407806 >>> 17);
                    buf[ 3] = (byte) (128835544 >>> 13);
                    buf[ 4] = (byte) (-2095225161 >>> 1);
                    buf[ 5] = (byte) (-1603097483 >>> 5);
                    buf[ 6] = (byte) (364299930 >>> 12);
                    buf[ 7] = (byte) (1273252899 >>> 5);
                    buf[ 8] = (byte) (-1777763610 >>> 1);
                    buf[ 9] = (byte) (-752640017 >>> 11);

                    return new String(buf);
                }
            }.toString()).append("=").append(new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[7];
                    buf[ 0] = (byte) (1924898285 >>> 11);
                    buf[ 1] = (byte) (-1646871394 >>> 12);
                    buf[ 2] = (byte) (-91548430 >>> 1);
                    buf[ 3] = (byte) (717937036 >>> 2);
                    buf[ 4] = (byte) (1868128697 >>> 24);
                    buf[ 5] = (byte) (768718408 >>> 21);
                    buf[ 6] = (byte) (1465970823 >>> 22);

                    return new String(buf);
                }
            }.toString()).toString();

            String iconDefinition = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[3];
                    buf[ 0] = (byte) (-1555512128 >>> 19);
                    buf[ 1] = (byte) (562936071 >>> 13);
                    buf[ 2] = (byte) (-2098094225 >>> 10);

                    return new String(buf);
                }
            }.toString();

            String iconAttribute = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[3];
                    buf[ 0] = (byte) (12763911 >>> 17);
                    buf[ 1] = (byte) (1314707460 >>> 9);
                    buf[ 2] = (byte) (781350895 >>> 21);

                    return new String(buf);
                }
            }.toString();

            String tempValueDefinition = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[4];
                    buf[ 0] = (byte) (-1904276503 >>> 21);
                    buf[ 1] = (byte) (-104767088 >>> 18);
                    buf[ 2] = (byte) (-1171909254 >>> 12);
                    buf[ 3] = (byte) (1131002469 >>> 10);

                    return new String(buf);
                }
            }.toString();

            String minMarker = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[3];
                    buf[ 0] = (byte) (1187591233 >>> 20);
                    buf[ 1] = (byte) (-1720777114 >>> 16);
                    buf[ 2] = (byte) (-2019696855 >>> 10);

                    return new String(buf);
                }
            }.toString();

            String maxMarker = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[4];
                    buf[ 0] = (byte) (755803617 >>> 21);
                    buf[ 1] = (byte) (-1641329222 >>> 11);
                    buf[ 2] = (byte) (2093909993 >>> 17);
                    buf[ 3] = (byte) (1244469632 >>> 13);

                    return new String(buf);
                }
            }.toString();

            String directionAttribute = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[5];
                    buf[ 0] = (byte) (-1952144797 >>> 19);
                    buf[ 1] = (byte) (560564953 >>> 16);
                    buf[ 2] = (byte) (1949439863 >>> 24);
                    buf[ 3] = (byte) (1034984658 >>> 18);
                    buf[ 4] = (byte) (231943761 >>> 11);

                    return new String(buf);
                }
            }.toString();

            String iconSuffix = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[5];
                    buf[ 0] = (byte) (-800999344 >>> 17);
                    buf[ 1] = (byte) (1233635882 >>> 24);
                    buf[ 2] = (byte) (-1310461037 >>> 23);
                    buf[ 3] = (byte) (-824250151 >>> 17);
                    buf[ 4] = (byte) (-1225999329 >>> 20);

                    return new String(buf);
                }
            }.toString();

            String alternativeIconSuffix = new Object() {
                @Override
                public String toString() {
                    byte[] buf = new byte[5];
                    buf[ 0] = (byte) (-81214450 >>> 5);
                    buf[ 1] = (byte) (1444473677 >>> 3);
                    buf[ 2] = (byte) (362335111 >>> 14);
                    buf[ 3] = (byte) (-1377419485 >>> 21);
                    buf[ 4] = (byte) (1931702892 >>> 11);

                    return new String(buf);
                }
            }.toString();

            // Each chain takes the first match at every level and re-runs the outer select each
            // time. An empty level throws IndexOutOfBoundsException, and text that is not a float
            // throws NumberFormatException. Either one ends the fetch through the outer catch.
            humidity = Float.parseFloat(document.select(weatherDefinition).get(0).select(tempDefinition).get(0).select(valueDefinition).get(0).text());
            uv = Float.parseFloat(document.select(weatherDefinition).get(0).select(uvDefinition).get(0).select(averageDefinition).get(0).text());
            windSpeed = Float.parseFloat(document.select(weatherDefinition).get(0).select(windDefinition).get(0).select(valueDefinition).get(0).text());
            // The direction comes from an attribute of the first matching element rather than from
            // its text. WeatherManager.windDirectionToDegrees converts that value to degrees.
            windDegrees = WeatherManager.windDirectionToDegrees(document.select(weatherDefinition).get(0).select(windDefinition).get(0).select(angleDefinition).get(0).attr(directionAttribute));

            // Only the first match of each selector is used. Its children are the entries scanned
            // for the day's min and max temperatures.
            Element daysMatches = document.select(htmlChild).get(0).select(celDefinition).get(0);
            // With three or more children the first child is skipped, so five children give
            // indices 1 to 4. With two children, indices 0 and 1 are scanned. With none, the loop
            // does not run.
            int start = daysMatches.children().size() < 3 ? 0 : 1;
            for(int i = start; i < daysMatches.children().size(); i++) {
                // Each child must have at least three matches, because the third is read. Fewer
                // matches throws, and the outer catch fails the fetch.
                String tempText = daysMatches.children().get(i).select(tempValueDefinition).get(2).ownText();
                tempText = stripTemperatureUnits(tempText);
                // parseInt needs a whole number after unit stripping. Text such as "23.5" throws
                // and fails the fetch, whereas forecast days use parseFloat.
                int tempValue = Integer.parseInt(tempText);
                // One child can set the min, the max, both or neither, depending on its class
                // name. Later children overwrite earlier ones, so the last matching child wins.
                if(daysMatches.children().get(i).select(tempValueDefinition).get(2).className().contains(minMarker)) {
                    minTemp = tempValue;
                }
                if(daysMatches.children().get(i).select(tempValueDefinition).get(2).className().contains(maxMarker)) {
                    maxTemp = tempValue;
                }
            }

            // Temperatures must fit in a signed byte (-127..127). Throwing here lands in the outer
            // catch, which fails the fetch.
            if (minTemp < -127 || maxTemp > 127) {
                throw new WeatherLibException();
            }

            // The icon name is read from an attribute of the first icon match inside the root
            // container, not from the element's text.
            Element iconElement = document.select(htmlChild).get(0).select(iconDefinition).get(0);
            weatherIcon = iconElement.attr(iconAttribute);
            // A trailing suffix is cut off so that WeatherCodes.iconToCode and the result get the
            // bare icon name.
            if (weatherIcon.endsWith(iconSuffix) || weatherIcon.endsWith(alternativeIconSuffix)) {
                weatherIcon = weatherIcon.substring(0, weatherIcon.length() - iconSuffix.length());
            }

            // The text is split on the ring accent. For example "18˚ Partly cloudy." gives
            // currentTemp 18 and the description "Partly cloudy". If the accent is missing the
            // array has one element, and reading tempArray[1] throws, which fails the fetch.
            String[] tempArray = document.select(htmlChild).get(0).select(weatherDay).get(0).text().split("\u02da");
            currentTemp = Integer.parseInt(tempArray[0]);
            String weatherIconDescription = tempArray[1].trim();
            // Only one trailing period is removed, so "Rain.." becomes "Rain.".
            if (weatherIconDescription.endsWith(".")) {
                weatherIconDescription = weatherIconDescription.substring(0, weatherIconDescription.length() - 1);
            }

            description = weatherIconDescription;

            // Truncated to the start of the current hour, e.g. 14:37:12.345 becomes 14:00:00.000.
            // The calendar advances one day per forecast day, so each day gets its own timestamp.
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // Coordinates are taken from the raw page text with plain string searches, not from
            // the parsed DOM.
            Weather weather = new Weather();
            try {
                // The marker is 11 characters long. For "latitude = 41.01," the index lands on '4'
                // and the substring up to the next comma is "41.01". When the marker is absent,
                // indexOf gives -1 and the index becomes 10, so the parse there is unlikely to
                // succeed.
                int index = data.indexOf("latitude = ") + "latitude = ".length();
                weather.location.setLatitude(Float.parseFloat(data.substring(index, data.indexOf(",", index))));
                index = data.indexOf("longitude = ") + "longitude = ".length();
                weather.location.setLongitude(Float.parseFloat(data.substring(index, data.indexOf(",", index))));
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            // This location object is later shared by reference with every forecast day, so a
            // change made to one day's location shows in all of them and in the current weather.
            result.weather = weather;

            result.weather.temperature.setMaxTemp(maxTemp);
            result.weather.temperature.setMinTemp(minTemp);
            result.weather.temperature.setTemp(currentTemp);

            result.weather.currentCondition.setHumidity(humidity);
            // The weather id comes from the bare icon name. Unlike forecast days, the current
            // condition gets no WeatherCode from weatherCodeProvider.
            result.weather.currentCondition.setWeatherId(WeatherCodes.iconToCode(weatherIcon));
            // Condition and description are both the scraped sentence, whereas forecast days use
            // WeatherCodes.getIconDescription.
            result.weather.currentCondition.setCondition(description);
            result.weather.currentCondition.setDescr(description);
            result.weather.currentCondition.setIcon(weatherIcon);
            result.weather.currentCondition.setUV(uv);
            result.weather.wind.setSpeed(windSpeed);
            result.weather.wind.setDeg(windDegrees);

            // dayIndex counts every scraped day, but only days with dayIndex from 0 to 7 are added,
            // which caps the forecast at 8 entries.
            int dayIndex = 0;
            // The first match of dayDefinition must exist, or get(0) throws. Every match of
            // daySeparator inside it is one forecast day, in document order.
            for(Element day : document.select(dayDefinition).get(0).select(daySeparator)) {

                // There is no get(0) on the inner select, so a day with no icon element does not
                // throw here. If no matched element has the attribute, Jsoup's Elements.attr
                // returns an empty string.
                String weatherIconDay = day.select(forecastIconDefinition).get(0).select(iconDefinition).attr(iconAttribute);
                if (weatherIconDay.endsWith(iconSuffix) || weatherIconDay.endsWith(alternativeIconSuffix)) {
                    weatherIconDay = weatherIconDay.substring(0, weatherIconDay.length() - iconSuffix.length());
                }

                DayForecast dayForecast = new DayForecast();
                // Unit markers are stripped as for the current temperature, but parseFloat also
                // accepts decimals here, such as "21.5".
                dayForecast.forecastTemp.min = Float.parseFloat(stripTemperatureUnits(day.select(forecastMinDefinition).get(0).text()));
                dayForecast.forecastTemp.max = Float.parseFloat(stripTemperatureUnits(day.select(forecastMaxDefinition).get(0).text()));
                dayForecast.weather.currentCondition.setWeatherId(WeatherCodes.iconToCode(weatherIconDay));
                dayForecast.weather.location = weather.location;
                // Milliseconds are divided by 1000 into whole seconds. For example, 3,600,000 ms
                // becomes 3,600 s.
                dayForecast.timestamp = calendar.getTimeInMillis() / 1000L;
                // The calendar moves forward before the range check and for days past the cap as
                // well, so the day timestamps stay in step with document order.
                calendar.add(Calendar.DAY_OF_MONTH, 1);

                // The numeric weather id is looked up as a string. Any Throwable from the
                // provider, including an Error, gives NOT_AVAILABLE instead of failing the fetch.
                if(weatherCodeProvider != null) {
                    try {
                        WeatherCode weatherCode = weatherCodeProvider.getWeatherCode(String.valueOf(dayForecast.weather.currentCondition.getWeatherId()));
                        dayForecast.weather.currentCondition.setWeatherCode(weatherCode);
                    } catch (Throwable ignored) {
                        dayForecast.weather.currentCondition.setWeatherCode(WeatherCode.NOT_AVAILABLE);
                    }
                }
                // A day outside the range throws out of the loop, which fails the whole fetch.
                if (dayForecast.forecastTemp.min < -127 || dayForecast.forecastTemp.max > 127) {
                    throw new WeatherLibException();
                }

                // Condition and description both come from the same lookup, using the context read
                // at the start of the fetch.
                dayForecast.weather.currentCondition.setCondition(WeatherCodes.getIconDescription(context, weatherIconDay));
                dayForecast.weather.currentCondition.setDescr(WeatherCodes.getIconDescription(context, weatherIconDay));
                dayForecast.weather.currentCondition.setIcon(weatherIconDay);
                // Days after the eighth are still fully parsed and range-checked. A bad value
                // there still fails the fetch even though that day would not be stored.
                if (dayIndex <= 7) {
                    foreCast.addForecast(dayForecast);
                }

                dayIndex++;
            }
        } catch(Exception ignored) {
            // The original exception is only printed. The new WeatherLibException has no cause
            // attached, so callers see only a bare failure.
            ignored.printStackTrace();
            throw new WeatherLibException();
        }

        // Cache sonucu
        lastFetchTime = System.currentTimeMillis();
        // The pair is cached only after a full scrape.
        cachedResult = new Pair<>(result, foreCast);
        // The cached Pair and its objects are handed to callers as they are. Changes a caller
        // makes are seen by every cache hit within the window.
        return cachedResult;
    }

    @Override
    public List<City> getCityResultList(String cityName) throws WeatherLibException {
        // Returns a new empty list for any city name.
        List<City> cities = new ArrayList<>();

        return cities;
    }

    @Override
    public CurrentWeather getCurrentCondition(String data) throws WeatherLibException {
        // On a cache hit the data argument is ignored, so a different page passed within sixty
        // seconds still yields the cached conditions.
        if(isCacheValid()) {
            return cachedResult.first;
        }

        // Parsing here also fills the cache, so a following getForecastWeather call within sixty
        // seconds does not parse again.
        return fetchWeather(data).first;
    }

    @Override
    public WeatherForecast getForecastWeather(String data) throws WeatherLibException {
        // As with getCurrentCondition, data is ignored while the cache is valid, and a cache miss
        // parses the page and refreshes both halves.
        if(isCacheValid()) {
            return cachedResult.second;
        }

        return fetchWeather(data).second;
    }

    @Override
    public String getQueryCityURL(String cityName) throws ApiKeyRequiredException {
        // The city name is not used. The result is the coordinate URL for latitude 0 and longitude
        // 0.
        return buildCoordinateUrl(0, 0);
    }

    public final String buildCoordinateUrl(double latitude, double longitude) {
        return "";
    }

    @Override
    public String getQueryCityURLByCoord(double latitude, double longitude) throws ApiKeyRequiredException {
        return buildCoordinateUrl(latitude, longitude);
    }

    @Override
    public String getQueryCityURLByLocation(android.location.Location location) throws ApiKeyRequiredException {
        // Passes the location's coordinates to the coordinate variant, so every city-URL method
        // ends in buildCoordinateUrl. A null location throws a NullPointerException.
        return getQueryCityURLByCoord(location.getLatitude(), location.getLongitude());
    }

    @Override
    public String getQueryCurrentWeatherURL(WeatherRequest weatherRequest) throws ApiKeyRequiredException {
        // The key is checked before the cache, so a missing key throws even when a cached result
        // could be served. Only null is rejected here.
        if (config.ApiKey == null) {
            throw new ApiKeyRequiredException();
        }

        // While the cached pair is under a minute old, no URL is built and an empty string is
        // returned.
        if(isCacheValid()) {
            return "";
        }

        // Built at runtime like labelText. By the selection below, this value is the unit segment
        // used when the unit system is metric.
        String weatherLang = new Object() {
            @Override
            public String toString() {
                byte[] buf = new byte[4];
                buf[ 0] = (byte) (372572511 >>> 20);
                buf[ 1] = (byte) (-1720374908 >>> 2);
                buf[ 2] = (byte) (468529650 >>> 8);
                buf[ 3] = (byte) (-1257340128 >>> 4);

                return new String(buf);
            }
        }.toString();
        // The unit segment used when WeatherUtility.isMetric reports false for the configured unit
        // system.
        String weatherUnits = new Object() {
            @Override
            public String toString() {
                byte[] buf = new byte[4];
                buf[ 0] = (byte) (2100675818 >>> 1);
                buf[ 1] = (byte) (-122462986 >>> 6);
                buf[ 2] = (byte) (125078620 >>> 6);
                buf[ 3] = (byte) (-887546403 >>> 15);

                return new String(buf);
            }
        }.toString();
        // This local variable hides the weatherUnit field. Only the URL segment is chosen here,
        // and the field is left unchanged.
        String weatherUnit = weatherLang;
        if (!WeatherUtility.isMetric(config.unitSystem)) {
            weatherUnit = weatherUnits;
        }
        
        try {

            // The parts are joined with plain string concatenation. A latitude printed as 41.5 and
            // a longitude printed as 29.25 make the middle "41.5,29.25/", and a null config.lang
            // is written as "null".
            return labelText + weatherRequest.getLat() + "," + weatherRequest.getLon() + "/" + weatherUnit + "/" + config.lang;
        } catch (Exception ignored) {}

        // Reached only when the concatenation above throws.
        return "";
    }

    @Override
    public String getQueryForecastWeatherURL(WeatherRequest weatherRequest) throws ApiKeyRequiredException {
        // Returns the same URL as the current-weather query, so one downloaded page can serve both
        // getters through the shared cache.
        return getQueryCurrentWeatherURL(weatherRequest);
    }

    @Override
    public void setConfig(WeatherConfig config) {
        this.config = config;
        // A new unit object is made for the new unit system. Pairs already cached keep the old
        // unit and can still be returned for up to sixty seconds, since the cache is not cleared
        // here.
        this.weatherUnit = WeatherUtility.createWeatherUnit(config.unitSystem);
    }

    @Override
    public void setWeatherCodeProvider(IWeatherCodeProvider provider) {
        // Passing null turns off the code lookup for forecast days.
        this.weatherCodeProvider = provider;
    }

    @Override
    public String getQueryHourForecastWeatherURL(WeatherRequest weatherRequest) throws ApiKeyRequiredException {
        // Throws the unchecked UnsupportedOperationException, not the declared
        // ApiKeyRequiredException, so callers that catch only the library's exceptions do not
        // catch it. The other unsupported methods below behave the same way.
        throw new UnsupportedOperationException();
    }

    @Override
    public HistoricalWeather getHistoricalWeather(String data) throws WeatherLibException {
        // Throws UnsupportedOperationException for any data.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getQueryHistoricalWeatherURL(WeatherRequest weatherRequest, Date date, Date date1) throws ApiKeyRequiredException {
        // Throws UnsupportedOperationException whatever dates are given.
        throw new UnsupportedOperationException();
    }

    @Override
    public WeatherHourForecast getHourForecastWeather(String data) throws WeatherLibException {
        // Throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getQueryImageURL(String weatherId) throws ApiKeyRequiredException {
        // Returns an empty string for any weather id.
        return "";
    }


    @Override
    public String getQueryLayerURL(String mapName, Params params) throws ApiKeyRequiredException {
        return null;
    }
}
