/*
 * Scrapes a weather web page with Jsoup into the weather library's current-conditions and
 * daily-forecast models, acting as an IWeatherProvider. The query-URL methods build a request URL
 * from a fixed base plus the request's coordinates, or return a fixed default URL while a recent
 * result is held. The library then passes the downloaded page text to getCurrentCondition or
 * getForecastWeather. Each of these runs fetchWeather unless a result less than a minute old is
 * cached. fetchWeather fills both models in one pass and stores them, with the time of the fetch,
 * in fields that the two getters share. setConfig must run before getQueryCurrentWeatherURL, which
 * reads config, and WeatherManager.contextRef must be set before any fetch, or the fetch fails at
 * once.
 */
package app.tables26;

import android.content.Context;
import android.location.Location;
import android.util.Base64;
import android.util.Pair;

import app.tables8.AppEndpoints;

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

import app.config2.WeatherCodes;
import app.config2.WeatherManager;

import org.jsoup.Jsoup;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import org.jsoup.select.Elements;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * One instance holds the cache, so its current and forecast getters reuse a single parse of one
 * page for up to a minute; the fields are public and unsynchronized, so concurrent fetches can
 * overwrite each other's cached pair and time.
 */
public class HtmlWeatherProvider implements IWeatherProvider {

    /**
     * Assigned only in setConfig; getQueryCurrentWeatherURL dereferences it, so calling that
     * method before setConfig throws NullPointerException.
     */
    public WeatherConfig config;
    /**
     * Attached to every CurrentWeather and WeatherForecast that fetchWeather builds; it starts as
     * a default WeatherUnit and is replaced whenever setConfig runs.
     */
    public BaseWeather.WeatherUnit unit;
    /**
     * Optional; while it is null, forecast days get no weather code at all instead of
     * NOT_AVAILABLE.
     */
    public IWeatherCodeProvider weatherCodeProvider;
    /**
     * Epoch milliseconds of the last successful parse; the initial 0 lies far more than a minute
     * in the past, so a new instance never reports a valid cache.
     */
    public long lastFetchTime;
    /**
     * Holds both halves of the last successful parse, so a current-condition call and a forecast
     * call within the same minute share one page.
     */
    public Pair<CurrentWeather, WeatherForecast> cachedResult;

    /**
     * Builds a 17-byte string from fixed ints and returns it as the URL used whenever no
     * coordinate URL is built; the string is rebuilt on every call and nothing is stored.
     */
    public static String getDefaultURL() {
        return new Object() {
            int t;

            @Override
            public String toString() {
                byte[] buf = new byte[17];
                t = 770881166;
                // Each byte is the low eight bits of a constant after an unsigned right shift; t
                // is reassigned before every byte, so each slot depends only on the constant and
                // shift on its own pair of lines.
                buf[0] = (byte) (t >>> 4);
                t = -973850013;
                buf[1] = (byte) (t >>> 7);
                t = 1891269863;
                buf[2] = (byte) (t >>> 15);
                t = -1632088660;
                buf[3] = (byte) (t >>> 15);
                t = -1821115398;
                buf[4] = (byte) (t >>> 16);
                t = -414208111;
                buf[5] = (byte) (t >>> 21);
                t = 1467067580;
                buf[6] = (byte) (t >>> 2);
                t = -1561001532;
                buf[7] = (byte) (t >>> 20);
                t = -2044831400;
                buf[8] = (byte) (t >>> 14);
                t = 740553932;
                buf[9] = (byte) (t >>> 21);
                t = -794369832;
                buf[10] = (byte) (t >>> 12);
                t = 1447168356;
                buf[11] = (byte) (t >>> 20);
                t = -1531795646;
                buf[12] = (byte) (t >>> 15);
                t = 931771810;
                buf[13] = (byte) (t >>> 20);
                t = -361139947;
                buf[14] = (byte) (t >>> 11);
                t = -1190578085;
                buf[15] = (byte) (t >>> 23);
                t = 1319495508;
                buf[16] = (byte) (t >>> 21);
                // The bytes are decoded with the platform default charset, so a byte sequence that
                // is not valid there would change the resulting text.
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Same construction with 33 bytes; getQueryCurrentWeatherURL appends a query string with the
     * coordinates to this base.
     */
    public static String getBaseURL() {
        return new Object() {
            int t;

            @Override
            public String toString() {
                byte[] buf = new byte[33];
                t = 1750074089;
                buf[0] = (byte) (t >>> 24);
                t = 1318877697;
                buf[1] = (byte) (t >>> 21);
                t = -277594846;
                buf[2] = (byte) (t >>> 16);
                t = 252081600;
                buf[3] = (byte) (t >>> 2);
                t = -1700599939;
                buf[4] = (byte) (t >>> 9);
                t = -505950947;
                buf[5] = (byte) (t >>> 19);
                t = 700545899;
                buf[6] = (byte) (t >>> 11);
                t = -2101033495;
                buf[7] = (byte) (t >>> 5);
                t = -118930482;
                buf[8] = (byte) (t >>> 3);
                t = -1737481415;
                buf[9] = (byte) (t >>> 22);
                t = 389782433;
                buf[10] = (byte) (t >>> 6);
                t = 1111466385;
                buf[11] = (byte) (t >>> 2);
                t = -481798567;
                buf[12] = (byte) (t >>> 4);
                t = -1894359647;
                buf[13] = (byte) (t >>> 21);
                t = 774437233;
                buf[14] = (byte) (t >>> 24);
                t = -342578977;
                buf[15] = (byte) (t >>> 19);
                t = 1381398366;
                buf[16] = (byte) (t >>> 4);
                t = 827931839;
                buf[17] = (byte) (t >>> 2);
                t = -1897860384;
                buf[18] = (byte) (t >>> 1);
                t = -752296273;
                buf[19] = (byte) (t >>> 9);
                t = -428063794;
                buf[20] = (byte) (t >>> 20);
                t = -1313008690;
                buf[21] = (byte) (t >>> 18);
                t = 446899069;
                buf[22] = (byte) (t >>> 11);
                t = -1453489138;
                buf[23] = (byte) (t >>> 10);
                t = 394515259;
                buf[24] = (byte) (t >>> 23);
                t = 1236414703;
                buf[25] = (byte) (t >>> 18);
                t = -1510299913;
                buf[26] = (byte) (t >>> 4);
                t = 1528349327;
                buf[27] = (byte) (t >>> 14);
                t = 639312584;
                buf[28] = (byte) (t >>> 20);
                t = 1565014483;
                buf[29] = (byte) (t >>> 2);
                t = -1851343478;
                buf[30] = (byte) (t >>> 18);
                t = -477286920;
                buf[31] = (byte) (t >>> 5);
                t = 1792335021;
                buf[32] = (byte) (t >>> 9);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Starts with default units and an empty cache; config remains null until setConfig is called.
     */
    public HtmlWeatherProvider() {
        this.unit = new BaseWeather.WeatherUnit();
        this.lastFetchTime = 0L;
    }

    // A fetched result is reused for one minute.
    public final boolean isCacheValid() {
        // Both conditions must hold. For example, a parse finished 10 000 ms ago gives 10000 <
        // 60000, so the cache is reused; at 60 000 ms it is not. A failed fetch changes neither
        // field, so an earlier result stays usable until its own minute ends.
        return System.currentTimeMillis() - this.lastFetchTime < 60000L
                && this.cachedResult != null;
    }

    // Returns the first space-separated token containing the marker, minus its first 11 characters.
    public final String extractToken(String text) {
        // The marker is built from 11 fixed bytes the same way as the URLs above.
        String iconMarker = new Object() {
            int t;

            @Override
            public String toString() {
                byte[] buf = new byte[11];
                t = -1357944546;
                buf[0] = (byte) (t >>> 8);
                t = -152480;
                buf[1] = (byte) (t >>> 5);
                t = 1239969541;
                buf[2] = (byte) (t >>> 8);
                t = 745453261;
                buf[3] = (byte) (t >>> 16);
                t = 179406328;
                buf[4] = (byte) (t >>> 4);
                t = 918672306;
                buf[5] = (byte) (t >>> 10);
                t = -616398916;
                buf[6] = (byte) (t >>> 19);
                t = -1158602808;
                buf[7] = (byte) (t >>> 23);
                t = -1601278487;
                buf[8] = (byte) (t >>> 8);
                t = 1507691422;
                buf[9] = (byte) (t >>> 10);
                t = -1407718749;
                buf[10] = (byte) (t >>> 14);
                return new String(buf);
            }
        }.toString();
        // Splits on single spaces, so a run of spaces yields empty tokens; tokens are checked in
        // order and the first match wins.
        for (String token : text.split(" ")) {
            if (token.contains(iconMarker)) {
                // Always drops the first 11 characters of the token, whatever position the marker
                // was found at. For a 15-character token that begins with the marker, the last 4
                // characters are returned.
                return token.substring(11);
            }
        }
        // null when no token contains the marker; fetchWeather passes this null on to
        // codeFromIconString and setIcon without checking it.
        return null;
    }

    /**
     * Both coordinates are ignored, so every city query, with or without coordinates, resolves to
     * the same default URL.
     */
    public final String buildCityQueryURL(double d, double d2) {
        return getDefaultURL();
    }

    // -----------------------------------------------------------------------
    // Core scraper
    // -----------------------------------------------------------------------
    public final Pair<CurrentWeather, WeatherForecast> fetchWeather(String html) throws WeatherLibException {
        // The context reference is static state in WeatherManager; without it the fetch fails
        // before any parsing. The Context it yields may itself be null, and it is used only for
        // the forecast-day descriptions.
        WeakReference<Context> contextRef = WeatherManager.contextRef;
        if (contextRef == null) {
            throw new WeatherLibException();
        }
        Context context = contextRef.get();

        // Both models share this.unit and are filled in place; they are returned and cached only
        // if the whole try block below completes.
        WeatherForecast weatherForecast = new WeatherForecast();
        weatherForecast.setUnit(this.unit);
        CurrentWeather currentWeather = new CurrentWeather();
        currentWeather.setUnit(this.unit);
        try {
            // Replaces the Unicode minus sign U+2212 with an ASCII hyphen so that Float.parseFloat
            // accepts negative values, e.g. "−3" becomes "-3" and parses to -3.0.
            Document parsed = Jsoup.parse(html.replace("\u2212", "-"));
            // Decodes a fixed Base64 value (flag 0 is DEFAULT) into the attribute name that every
            // selector below tests.
            String attr = new String(Base64.decode("Y2xhc3M=", 0));
            // Its toString runs only when the selector on the next line concatenates it.
            Object obfuscatedString = new Object() {
                int t;

                @Override
                public String toString() {
                    byte[] buf = new byte[14];
                    t = 591178971;
                    buf[0] = (byte) (t >>> 5);
                    t = 1561872827;
                    buf[1] = (byte) (t >>> 14);
                    t = -1463306049;
                    buf[2] = (byte) (t >>> 17);
                    t = -1031742178;
                    buf[3] = (byte) (t >>> 6);
                    t = 2010875390;
                    buf[4] = (byte) (t >>> 4);
                    t = -1498435605;
                    buf[5] = (byte) (t >>> 15);
                    t = -1271797394;
                    buf[6] = (byte) (t >>> 23);
                    t = 1156189686;
                    buf[7] = (byte) (t >>> 17);
                    t = 2042029903;
                    buf[8] = (byte) (t >>> 15);
                    t = 329639569;
                    buf[9] = (byte) (t >>> 4);
                    t = 1735937156;
                    buf[10] = (byte) (t >>> 5);
                    t = 601587922;
                    buf[11] = (byte) (t >>> 1);
                    t = -1922540266;
                    buf[12] = (byte) (t >>> 6);
                    t = -1851893076;
                    buf[13] = (byte) (t >>> 14);
                    return new String(buf);
                }
            };
            // The *= operator in a Jsoup selector matches when the attribute contains the value as
            // a substring, so extra tokens in the attribute do not stop a match.
            String humiditySelector = "*[" + attr + "*=\"" + obfuscatedString.toString() + "\"]";
            // String concatenation calls the anonymous object's toString directly, giving the same
            // contains-match form as the humidity selector.
            String windSelector = "*[" + attr + "*=\"" + new Object() {
                int t;

                @Override
                public String toString() {
                    byte[] buf = new byte[16];
                    t = 803460504;
                    buf[0] = (byte) (t >>> 2);
                    t = -754377632;
                    buf[1] = (byte) (t >>> 19);
                    t = -2090601084;
                    buf[2] = (byte) (t >>> 16);
                    t = -513134945;
                    buf[3] = (byte) (t >>> 5);
                    t = 1874091910;
                    buf[4] = (byte) (t >>> 8);
                    t = -1684337282;
                    buf[5] = (byte) (t >>> 2);
                    t = 125199453;
                    buf[6] = (byte) (t >>> 20);
                    t = 1026139240;
                    buf[7] = (byte) (t >>> 10);
                    t = 391214521;
                    buf[8] = (byte) (t >>> 2);
                    t = 775030526;
                    buf[9] = (byte) (t >>> 15);
                    t = -1681329815;
                    buf[10] = (byte) (t >>> 3);
                    t = -1295606882;
                    buf[11] = (byte) (t >>> 3);
                    t = -1843826453;
                    buf[12] = (byte) (t >>> 8);
                    t = 321569927;
                    buf[13] = (byte) (t >>> 19);
                    t = -239949800;
                    buf[14] = (byte) (t >>> 15);
                    t = -2095043916;
                    buf[15] = (byte) (t >>> 19);
                    return new String(buf);
                }
            } + "\"]";
            // Attribute value that marks one day's block; it is combined with blockTag at both the
            // today lookup and the forecast loop.
            String dayRowClass = new Object() {
                int t;

                @Override
                public String toString() {
                    byte[] buf = new byte[21];
                    t = 1398170453;
                    buf[0] = (byte) (t >>> 12);
                    t = -1870545114;
                    buf[1] = (byte) (t >>> 10);
                    t = -1580703481;
                    buf[2] = (byte) (t >>> 18);
                    t = -1935199298;
                    buf[3] = (byte) (t >>> 21);
                    t = -859436942;
                    buf[4] = (byte) (t >>> 17);
                    t = 596314389;
                    buf[5] = (byte) (t >>> 11);
                    t = -991548630;
                    buf[6] = (byte) (t >>> 17);
                    t = 1955881651;
                    buf[7] = (byte) (t >>> 24);
                    t = 1657904711;
                    buf[8] = (byte) (t >>> 20);
                    t = -662495069;
                    buf[9] = (byte) (t >>> 22);
                    t = 681794452;
                    buf[10] = (byte) (t >>> 3);
                    t = -1313707185;
                    buf[11] = (byte) (t >>> 3);
                    t = 1498234310;
                    buf[12] = (byte) (t >>> 22);
                    t = 1449244971;
                    buf[13] = (byte) (t >>> 20);
                    t = 1322831247;
                    buf[14] = (byte) (t >>> 17);
                    t = 1239835453;
                    buf[15] = (byte) (t >>> 18);
                    t = -2122358668;
                    buf[16] = (byte) (t >>> 18);
                    t = 916126397;
                    buf[17] = (byte) (t >>> 11);
                    t = 420917373;
                    buf[18] = (byte) (t >>> 22);
                    t = 1160123792;
                    buf[19] = (byte) (t >>> 12);
                    t = 1839976172;
                    buf[20] = (byte) (t >>> 11);
                    return new String(buf);
                }
            }.toString();
            // Tag name, decoded from Base64, that restricts several selectors to elements of that
            // tag.
            String blockTag = new String(Base64.decode("ZGl2", 0));
            // Attribute value for the block that holds the upper temperature; the number itself
            // sits inside it in an element matched by valueClass.
            String maxTempClass = new Object() {
                int vT;
                @Override
                public String toString() {
                    byte[] c = new byte[26];
                    vT = 568746450; c[0] = (byte)(vT >>> 12);
                    vT = -964797463; c[1] = (byte)(vT >>> 6);
                    vT = -687516215; c[2] = (byte)(vT >>> 2);
                    vT = -1958279477; c[3] = (byte)(vT >>> 1);
                    vT = -1299329924; c[4] = (byte)(vT >>> 5);
                    vT = 814737911; c[5] = (byte)(vT >>> 23);
                    vT = -1081628867; c[6] = (byte)(vT >>> 4);
                    vT = 1601464041; c[7] = (byte)(vT >>> 1);
                    vT = 888248034; c[8] = (byte)(vT >>> 7);
                    vT = -104453382; c[9] = (byte)(vT >>> 12);
                    vT = 1736821324; c[10] = (byte)(vT >>> 10);
                    vT = 1715427932; c[11] = (byte)(vT >>> 6);
                    vT = 884762075; c[12] = (byte)(vT >>> 8);
                    vT = -697722673; c[13] = (byte)(vT >>> 10);
                    vT = -44355651; c[14] = (byte)(vT >>> 14);
                    vT = 971489806; c[15] = (byte)(vT >>> 18);
                    vT = -1322919996; c[16] = (byte)(vT >>> 6);
                    vT = -648042763; c[17] = (byte)(vT >>> 16);
                    vT = 1445416108; c[18] = (byte)(vT >>> 12);
                    vT = 1913888459; c[19] = (byte)(vT >>> 1);
                    vT = 1625508571; c[20] = (byte)(vT >>> 1);
                    vT = 610020560; c[21] = (byte)(vT >>> 14);
                    vT = 300203626; c[22] = (byte)(vT >>> 9);
                    vT = 315160853; c[23] = (byte)(vT >>> 17);
                    vT = -1290980828; c[24] = (byte)(vT >>> 19);
                    vT = -1757775574; c[25] = (byte)(vT >>> 8);
                    return new String(c);
                }
            }.toString();
            // Attribute value for the block that holds the lower temperature, read the same way as
            // the upper one.
            String minTempClass = new Object() {
                int vT;
                @Override
                public String toString() {
                    byte[] c = new byte[28];
                    vT = -12792757; c[0] = (byte)(vT >>> 9);
                    vT = 2033508014; c[1] = (byte)(vT >>> 9);
                    vT = 1130136042; c[2] = (byte)(vT >>> 14);
                    vT = -1264258667; c[3] = (byte)(vT >>> 2);
                    vT = -655898098; c[4] = (byte)(vT >>> 22);
                    vT = 1568988872; c[5] = (byte)(vT >>> 18);
                    vT = -2013672164; c[6] = (byte)(vT >>> 10);
                    vT = 780968849; c[7] = (byte)(vT >>> 21);
                    vT = -295992987; c[8] = (byte)(vT >>> 17);
                    vT = -1462205963; c[9] = (byte)(vT >>> 14);
                    vT = -321495911; c[10] = (byte)(vT >>> 6);
                    vT = 888826845; c[11] = (byte)(vT >>> 23);
                    vT = -1297106307; c[12] = (byte)(vT >>> 23);
                    vT = 241619349; c[13] = (byte)(vT >>> 16);
                    vT = 1527997147; c[14] = (byte)(vT >>> 22);
                    vT = -1636295964; c[15] = (byte)(vT >>> 22);
                    vT = 1594407610; c[16] = (byte)(vT >>> 24);
                    vT = -1946509988; c[17] = (byte)(vT >>> 21);
                    vT = -1092759345; c[18] = (byte)(vT >>> 10);
                    vT = 1698702322; c[19] = (byte)(vT >>> 24);
                    vT = 1762449107; c[20] = (byte)(vT >>> 4);
                    vT = 219500048; c[21] = (byte)(vT >>> 5);
                    vT = 1087051733; c[22] = (byte)(vT >>> 6);
                    vT = -1932485719; c[23] = (byte)(vT >>> 6);
                    vT = -818614991; c[24] = (byte)(vT >>> 15);
                    vT = -908485426; c[25] = (byte)(vT >>> 10);
                    vT = 1654033089; c[26] = (byte)(vT >>> 12);
                    vT = -1521102785; c[27] = (byte)(vT >>> 10);
                    return new String(c);
                }
            }.toString();
            // A tag name and an attribute name; day blocks are found through a child element of
            // this tag whose attribute contains the formatted date.
            String dateTag = new String(Base64.decode("dGltZQ==", 0));
            String dateAttr = new String(Base64.decode("ZGF0ZXRpbWU=", 0));
            // Attribute value of the element whose text is parsed as a number inside each
            // temperature block.
            String valueClass = new Object() {
                int vT;
                @Override
                public String toString() {
                    byte[] c = new byte[11];
                    vT = 884095529; c[0] = (byte)(vT >>> 7);
                    vT = 74238682; c[1] = (byte)(vT >>> 9);
                    vT = 1888709895; c[2] = (byte)(vT >>> 11);
                    vT = 114755308; c[3] = (byte)(vT >>> 12);
                    vT = -1419853893; c[4] = (byte)(vT >>> 9);
                    vT = -1262519649; c[5] = (byte)(vT >>> 17);
                    vT = 330384461; c[6] = (byte)(vT >>> 19);
                    vT = 928713955; c[7] = (byte)(vT >>> 11);
                    vT = -187159447; c[8] = (byte)(vT >>> 17);
                    vT = 1672143527; c[9] = (byte)(vT >>> 19);
                    vT = 1450133085; c[10] = (byte)(vT >>> 4);
                    return new String(c);
                }
            }.toString();
            // Attribute value of the element whose whole attribute string is handed to
            // extractToken to get the icon token.
            String iconClass = new Object() {
                int vT;
                @Override
                public String toString() {
                    byte[] c = new byte[11];
                    vT = -633200164; c[0] = (byte)(vT >>> 22);
                    vT = 970744717; c[1] = (byte)(vT >>> 8);
                    vT = -1185618; c[2] = (byte)(vT >>> 13);
                    vT = 1860196458; c[3] = (byte)(vT >>> 24);
                    vT = -401146690; c[4] = (byte)(vT >>> 1);
                    vT = 546427106; c[5] = (byte)(vT >>> 10);
                    vT = -2094627765; c[6] = (byte)(vT >>> 12);
                    vT = 494627013; c[7] = (byte)(vT >>> 22);
                    vT = 1837477306; c[8] = (byte)(vT >>> 5);
                    vT = 416852560; c[9] = (byte)(vT >>> 14);
                    vT = 562001167; c[10] = (byte)(vT >>> 18);
                    return new String(c);
                }
            }.toString();
            // Attribute value of the current-conditions block; it is reused with a "temp " prefix
            // to find the current temperature inside that block.
            String currentBlockClass = new Object() {
                int vT;
                @Override
                public String toString() {
                    byte[] c = new byte[10];
                    vT = -575727232; c[0] = (byte)(vT >>> 6);
                    vT = -342834430; c[1] = (byte)(vT >>> 9);
                    vT = 1490790537; c[2] = (byte)(vT >>> 22);
                    vT = -1657673629; c[3] = (byte)(vT >>> 22);
                    vT = -676495460; c[4] = (byte)(vT >>> 10);
                    vT = -1343379788; c[5] = (byte)(vT >>> 23);
                    vT = -286693060; c[6] = (byte)(vT >>> 17);
                    vT = 678173043; c[7] = (byte)(vT >>> 6);
                    vT = -2112393838; c[8] = (byte)(vT >>> 8);
                    vT = 1132871913; c[9] = (byte)(vT >>> 19);
                    return new String(c);
                }
            }.toString();
            // Attribute value of the element whose text becomes the current condition and
            // description.
            String conditionClass = new Object() {
                int vT;
                @Override
                public String toString() {
                    byte[] c = new byte[15];
                    vT = 913687434; c[0] = (byte)(vT >>> 23);
                    vT = -34170086; c[1] = (byte)(vT >>> 12);
                    vT = -454439473; c[2] = (byte)(vT >>> 5);
                    vT = -1036772630; c[3] = (byte)(vT >>> 6);
                    vT = 1549257505; c[4] = (byte)(vT >>> 14);
                    vT = -1285005544; c[5] = (byte)(vT >>> 8);
                    vT = -657638532; c[6] = (byte)(vT >>> 22);
                    vT = -546566945; c[7] = (byte)(vT >>> 1);
                    vT = 1995234176; c[8] = (byte)(vT >>> 20);
                    vT = 1640797879; c[9] = (byte)(vT >>> 13);
                    vT = 1941131080; c[10] = (byte)(vT >>> 11);
                    vT = 634352546; c[11] = (byte)(vT >>> 3);
                    vT = 1838832122; c[12] = (byte)(vT >>> 14);
                    vT = 116620165; c[13] = (byte)(vT >>> 11);
                    vT = 1139661152; c[14] = (byte)(vT >>> 13);
                    return new String(c);
                }
            }.toString();
            // Keys searched in the raw page text, each followed by "=", to read coordinates
            // without the DOM.
            String latKey = new String(Base64.decode("bGF0", 0));
            String lonKey = new String(Base64.decode("bG9u", 0));
            // Attribute values for wind speed (matched exactly with =) and wind direction (matched
            // with *=) inside the wind element.
            String windSpeedClass = new Object() {
                int vT;
                @Override
                public String toString() {
                    byte[] c = new byte[10];
                    vT = 1394047072; c[0] = (byte)(vT >>> 12);
                    vT = -629701405; c[1] = (byte)(vT >>> 22);
                    vT = -297811084; c[2] = (byte)(vT >>> 3);
                    vT = 1678194453; c[3] = (byte)(vT >>> 24);
                    vT = -1514704181; c[4] = (byte)(vT >>> 21);
                    vT = 194578898; c[5] = (byte)(vT >>> 19);
                    vT = -150174850; c[6] = (byte)(vT >>> 20);
                    vT = -250313130; c[7] = (byte)(vT >>> 4);
                    vT = 1086065836; c[8] = (byte)(vT >>> 5);
                    vT = 26236040; c[9] = (byte)(vT >>> 18);
                    return new String(c);
                }
            }.toString();
            String windDirectionClass = new Object() {
                int vT;
                @Override
                public String toString() {
                    byte[] c = new byte[9];
                    vT = 693539051; c[0] = (byte)(vT >>> 12);
                    vT = -924722964; c[1] = (byte)(vT >>> 6);
                    vT = 997192474; c[2] = (byte)(vT >>> 16);
                    vT = 22770359; c[3] = (byte)(vT >>> 11);
                    vT = 1214299707; c[4] = (byte)(vT >>> 9);
                    vT = 1861808464; c[5] = (byte)(vT >>> 21);
                    vT = -1928947515; c[6] = (byte)(vT >>> 12);
                    vT = 1462167607; c[7] = (byte)(vT >>> 12);
                    vT = 649476898; c[8] = (byte)(vT >>> 3);
                    return new String(c);
                }
            }.toString();
            // The date pattern comes from fixed bytes; a formatted date has to appear as a
            // substring of a date attribute for its day to be found. The format uses the default
            // locale and time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(new Object() {
                int vT;
                @Override
                public String toString() {
                    byte[] c = new byte[10];
                    vT = -1949359477; c[0] = (byte)(vT >>> 19);
                    vT = 2045413771; c[1] = (byte)(vT >>> 24);
                    vT = -1124215483; c[2] = (byte)(vT >>> 23);
                    vT = 1644553451; c[3] = (byte)(vT >>> 10);
                    vT = -1432961865; c[4] = (byte)(vT >>> 2);
                    vT = 1308213742; c[5] = (byte)(vT >>> 24);
                    vT = 1879723394; c[6] = (byte)(vT >>> 8);
                    vT = -1267152001; c[7] = (byte)(vT >>> 6);
                    vT = -1194499294; c[8] = (byte)(vT >>> 3);
                    vT = -1237111447; c[9] = (byte)(vT >>> 20);
                    return new String(c);
                }
            }.toString());
            // The current time in the default time zone; it is used only to find today's row at
            // the first lookup.
            Calendar calendar = GregorianCalendar.getInstance();
            // Each get(0) below throws if its selector finds nothing. The outer catch then takes
            // over and fails the fetch, so nothing is cached.
            float humidity = Float.parseFloat(parsed.select(humiditySelector).get(0).text().replace(AppEndpoints.symbols[6], ""));
            // The decimal comma is turned into a point, so "12,5" parses to 12.5. Elements.text
            // joins several matches with spaces, which parseFloat rejects.
            float windspeed = Float.parseFloat(parsed.select(windSelector).get(0).select("*[" + attr + "=\"" + windSpeedClass + "\"]").text().replace(",", "."));
            // ownText takes only the element's own text, without its children, before
            // WeatherManager converts it to degrees.
            float windDirection = WeatherManager.windDirectionToDegrees(parsed.select(windSelector).get(0).select("*[" + attr + "*=\"" + windDirectionClass + "\"]").get(0).ownText());
            // Matches date elements for today inside day blocks; the day's block is the parent of
            // the first match, and no match makes get(0) below throw.
            Elements todayRows = parsed.select(blockTag + "[" + attr + "*=\"" + dayRowClass + "\"]").select(dateTag + "[" + dateAttr + "*=\"" + simpleDateFormat.format(calendar.getTime()) + "\"]");
            // Searches only inside the parent of today's date element, so values from other days
            // cannot leak in.
            float parsedMax = Float.parseFloat(todayRows.get(0).parent().select(blockTag + "[" + attr + "*=\"" + maxTempClass + "\"]").select("*[" + attr + "*=\"" + valueClass + "\"]").text());
            float parsedMin = Float.parseFloat(todayRows.get(0).parent().select(blockTag + "[" + attr + "*=\"" + minTempClass + "\"]").select("*[" + attr + "*=\"" + valueClass + "\"]").text());
            // Taking min and max of the two parsed numbers makes the result independent of which
            // block held which, e.g. 8 and 2 give min 2 and max 8.
            float min = Math.min(parsedMax, parsedMin);
            float max = Math.max(parsedMax, parsedMin);
            // Implausible temperatures mean the page was not parsed correctly.
            if (min < -127.0f || max > 127.0f) {
                // Thrown inside the try, so the catch at the end prints it and throws a new
                // WeatherLibException in its place.
                throw new WeatherLibException();
            } else {
                // get(0) throws if the current block has no icon element; extractToken may still
                // return null if no token holds its marker.
                String icon = extractToken(parsed.select(blockTag + "[" + attr + "*=\"" + currentBlockClass + "\"]").select("*[" + attr + "*=\"" + iconClass + "\"]").get(0).attr(attr));
                // Contains-match on "temp " plus the current block value selects the temperature
                // block nested inside the current block.
                Elements currentTempBlocks = parsed.select(blockTag + "[" + attr + "*=\"" + currentBlockClass + "\"]").select(blockTag + "[" + attr + "*=\"temp " + currentBlockClass + "\"]");
                float currentTemp = Float.parseFloat(currentTempBlocks.get(0).select("*[" + attr + "*=\"" + valueClass + "\"]").text());
                // Unlike forecast days, the current condition takes its text straight from the
                // page rather than from WeatherCodes.
                String description = parsed.select(blockTag + "[" + attr + "*=\"" + currentBlockClass + "\"]").select(blockTag + "[" + attr + "*=\"" + conditionClass + "\"]").get(0).text();
                Weather weather = new Weather();
                // Coordinate parsing has its own try, so a page without readable coordinates still
                // yields weather; this code then leaves the location fields unset.
                try {
                    // Each start is the index of the first "key=" plus four. The latitude ends at
                    // the next AppEndpoints.symbols[7] after it and the longitude at the next
                    // double quote, and any parse error is ignored.
                    int latStart = html.indexOf(new StringBuilder().append(latKey).append("=").toString()) + 4;
                    int lonStart = html.indexOf(new StringBuilder().append(lonKey).append("=").toString()) + 4;
                    weather.location.setLatitude(Float.parseFloat(html.substring(latStart,
                            html.indexOf(AppEndpoints.symbols[7], latStart))));
                    weather.location.setLongitude(Float.parseFloat(html.substring(lonStart,
                            html.indexOf("\"", lonStart))));
                } catch (Exception ignored) {
                }
                // weather and currentWeather.weather are the same object from here on, so the
                // setters below reach it through either path.
                currentWeather.weather = weather;
                weather.temperature.setMaxTemp(max);
                currentWeather.weather.temperature.setMinTemp(min);
                currentWeather.weather.temperature.setTemp(currentTemp);
                currentWeather.weather.currentCondition.setHumidity(humidity);
                // The numeric weather id is derived from the icon token, which is also stored as
                // the icon on the next lines.
                currentWeather.weather.currentCondition.setWeatherId(WeatherCodes.codeFromIconString(icon));
                currentWeather.weather.currentCondition.setCondition(description);
                currentWeather.weather.currentCondition.setDescr(description);
                currentWeather.weather.currentCondition.setIcon(icon);
                currentWeather.weather.wind.setDeg(windDirection);
                currentWeather.weather.wind.setSpeed(windspeed);
                // The UV index is always set to 0.
                currentWeather.weather.currentCondition.setUV(0.0f);
                // A second calendar, starting at the current time and advanced by one day per
                // pass.
                Calendar dayCal = GregorianCalendar.getInstance();
                // Reads at most seven days and stops at the first date with no matching row. For
                // example, rows for only today and tomorrow give two forecasts, and a missing day
                // ends the list even if later days are present.
                for (int i = 0; i < 7; i++) {
                    Elements dayRows = parsed.select(blockTag + "[" + attr + "*=\"" + dayRowClass + "\"]").select(dateTag + "[" + dateAttr + "*=\"" + simpleDateFormat.format(dayCal.getTime()) + "\"]");
                    if (dayRows.size() != 0) {
                        // As for today, the day's values are looked up only inside the parent of
                        // its date element.
                        Element dayElement = dayRows.get(0).parent();
                        String dayIcon = extractToken(dayElement.select("*[" + attr + "*=\"" + iconClass + "\"]").get(0).attr(attr));
                        DayForecast dayForecast = new DayForecast();
                        dayForecast.forecastTemp.min = Float.parseFloat(dayElement.select(blockTag + "[" + attr + "*=\"" + minTempClass + "\"]").select("*[" + attr + "*=\"" + valueClass + "\"]").text());
                        dayForecast.forecastTemp.max = Float.parseFloat(dayElement.select(blockTag + "[" + attr + "*=\"" + maxTempClass + "\"]").select("*[" + attr + "*=\"" + valueClass + "\"]").text());
                        dayForecast.weather.currentCondition.setWeatherId(WeatherCodes.codeFromIconString(dayIcon));
                        dayForecast.weather.location = weather.location;
                        // Epoch seconds of the current time of day on that date, not of midnight.
                        dayForecast.timestamp = dayCal.getTimeInMillis() / 1000;
                        // Read into a local once per day; the null check below skips code lookup
                        // entirely.
                        IWeatherCodeProvider codeProvider = this.weatherCodeProvider;
                        if (codeProvider != null) {
                            try {
                                // The id is passed as its decimal string; any Throwable from the
                                // provider gives NOT_AVAILABLE for that day only, and the loop
                                // goes on.
                                dayForecast.weather.currentCondition.setWeatherCode(codeProvider.getWeatherCode(String.valueOf(dayForecast.weather.currentCondition.getWeatherId())));
                            } catch (Throwable e) {
                                dayForecast.weather.currentCondition.setWeatherCode(WeatherCode.NOT_AVAILABLE);
                            }
                        }
                        DayForecast.ForecastTemp forecastTemp = dayForecast.forecastTemp;
                        // A day out of range throws, which fails the whole fetch.
                        if (forecastTemp.min < -127.0f || forecastTemp.max > 127.0f) {
                            throw new WeatherLibException();
                        } else {
                            // Descriptions come from the numeric id and the context taken at the
                            // start, which may be null.
                            dayForecast.weather.currentCondition.setCondition(WeatherCodes.getDescriptionFromCode(context, dayForecast.weather.currentCondition.getWeatherId()));
                            dayForecast.weather.currentCondition.setDescr(WeatherCodes.getDescriptionFromCode(context, dayForecast.weather.currentCondition.getWeatherId()));
                            dayForecast.weather.currentCondition.setIcon(dayIcon);
                            weatherForecast.addForecast(dayForecast);
                        }
                        // Moves to the next day, rolling over month and year ends.
                        dayCal.add(Calendar.DAY_OF_YEAR, 1);
                    } else {
                        // The first date without a row ends the forecast; days already added stay
                        // in the result.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new WeatherLibException();
        }
        // The time and result are stored only when parsing succeeded.
        this.lastFetchTime = System.currentTimeMillis();
        // Both halves are cached together, so the first getter call in a minute serves the other
        // getter too.
        Pair<CurrentWeather, WeatherForecast> result = Pair.create(currentWeather, weatherForecast);
        this.cachedResult = result;
        return result;
    }

    /**
     * Always a new empty list, whatever the input.
     */
    @Override
    public List<City> getCityResultList(String data) throws WeatherLibException {
        return new ArrayList();
    }

    @Override
    public CurrentWeather getCurrentCondition(String data) throws WeatherLibException {
        // A cached result is reused without checking that data matches the request that produced
        // it.
        return isCacheValid() ? this.cachedResult.first : fetchWeather(data).first;
    }

    /**
     * The name pattern is ignored; the zero coordinates are ignored in turn by buildCityQueryURL.
     */
    @Override
    public String getQueryCityURL(String cityNamePattern) throws ApiKeyRequiredException {
        return buildCityQueryURL(0.0d, 0.0d);
    }

    @Override
    public String getQueryCityURLByCoord(double d, double d2) throws ApiKeyRequiredException {
        return buildCityQueryURL(d, d2);
    }

    /**
     * location must be non-null; its coordinates reach buildCityQueryURL, which ignores them.
     */
    @Override
    public String getQueryCityURLByLocation(Location location) throws ApiKeyRequiredException {
        return getQueryCityURLByCoord(location.getLatitude(), location.getLongitude());
    }

    @Override
    public String getQueryCurrentWeatherURL(WeatherRequest weatherRequest) throws ApiKeyRequiredException {
        // Only the key's presence is checked; its value is not put into the URL built below.
        if (this.config.ApiKey == null) {
            throw new ApiKeyRequiredException();
        } else if (isCacheValid()) {
            // While the cache is fresh the default URL is returned, and the getters ignore the
            // page fetched from it until the minute ends.
            return getDefaultURL();
        } else {
            // A three-byte query parameter name built from fixed ints, used before the latitude.
            String latParam = new Object() {
                int t;

                @Override
                public String toString() {
                    byte[] buf = new byte[3];
                    t = -1728956851;
                    buf[0] = (byte) (t >>> 7);
                    t = -756447393;
                    buf[1] = (byte) (t >>> 10);
                    t = -67093988;
                    buf[2] = (byte) (t >>> 7);
                    return new String(buf);
                }
            }.toString();
            // A three-byte query parameter name used before the longitude.
            String lonParam = new Object() {
                int t;

                @Override
                public String toString() {
                    byte[] buf = new byte[3];
                    t = 1816786166;
                    buf[0] = (byte) (t >>> 24);
                    t = -511021143;
                    buf[1] = (byte) (t >>> 8);
                    t = -1514497254;
                    buf[2] = (byte) (t >>> 18);
                    return new String(buf);
                }
            }.toString();
            try {
                // Gives base + "?" + name + "=" + lat + "&" + name + "=" + lon, e.g. latitude 48.2
                // and longitude 16.37 appear as "=48.2" and "=16.37" in that order.
                return getBaseURL() + "?" + latParam + "=" + weatherRequest.getLat() + "&" + lonParam + "=" + weatherRequest.getLon();
            } catch (Exception e) {
                // Any exception, such as a null weatherRequest, falls back to the default URL
                // instead of failing the request.
                return getDefaultURL();
            }
        }
    }

    @Override
    public String getQueryForecastWeatherURL(WeatherRequest weatherRequest) throws ApiKeyRequiredException {
        // Forecast and current conditions come from the same page, so both use the same URL and
        // the same cache rule.
        return getQueryCurrentWeatherURL(weatherRequest);
    }

    @Override
    public void setConfig(WeatherConfig weatherConfig) {
        // weatherConfig must be non-null. A result already cached keeps its earlier unit until the
        // cache expires.
        this.config = weatherConfig;
        // Only models built after this call use the new unit.
        this.unit = WeatherUtility.createWeatherUnit(weatherConfig.unitSystem);
    }

    @Override
    public void setWeatherCodeProvider(IWeatherCodeProvider iWeatherCodeProvider) {
        // May be null, which turns off weather codes for forecast days.
        this.weatherCodeProvider = iWeatherCodeProvider;
    }

    @Override
    public WeatherForecast getForecastWeather(String data) throws WeatherLibException {
        // On a cache miss the full page is parsed again, and the current-condition half is cached
        // too.
        return isCacheValid() ? this.cachedResult.second : fetchWeather(data).second;
    }

    @Override
    public HistoricalWeather getHistoricalWeather(String data) throws WeatherLibException {
        // Throws an unchecked exception, not the declared WeatherLibException, so callers catching
        // only that still see it.
        throw new UnsupportedOperationException();
    }

    @Override
    public WeatherHourForecast getHourForecastWeather(String data) throws WeatherLibException {
        // Hourly forecasts are not supported and fail the same way.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getQueryHistoricalWeatherURL(WeatherRequest weatherRequest, Date startDate, Date endDate) throws ApiKeyRequiredException {
        // The request and both dates are ignored; the call always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getQueryHourForecastWeatherURL(WeatherRequest weatherRequest) throws ApiKeyRequiredException {
        // The request is ignored; the call always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getQueryImageURL(String str) throws ApiKeyRequiredException {
        // Always an empty string, whatever icon name is given.
        return "";
    }

    @Override
    public String getQueryLayerURL(String str, Params params) throws ApiKeyRequiredException {
        // Always null; callers must handle a null layer URL.
        return null;
    }
}
