package app.config2;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Handler;
import android.text.TextUtils;

import app.text.StringTable;

import com.google.gson.GsonBuilder;
import com.mc.miband1.ApplicationMC;
import com.mc.miband1.NotifyLocationWeatherService;
import com.mc.miband1.bluetooth.BaseService;
import com.mc.miband1.model.UserPreferences;
import com.mc.miband1.receiver.RemindReceiver;
import com.mc.mibandlite1.R;
import com.survivingwithandroid.weather.lib.StandardHttpClient;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.DayForecast;
import com.survivingwithandroid.weather.lib.model.HourForecast;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.model.WeatherHourForecast;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import app.util.AppUtils;

import app.tables8.BandHelper;
import app.tables8.BleScanner;

import app.tables15.ProviderType;
import app.tables18.ProviderFive;
import app.tables21.ProviderTypeInfo;

import weather.stub.WeatherProviderType;

import app.battery.SyncPreferences;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Singleton that builds the weather client for the selected provider, fetches forecast and current
 * conditions, and schedules the refresh and rescue alarms. State is kept in UserPreferences and in
 * the fields below.
 */
public class WeatherManager {
    private static final String TAG = "f";
    /**
     * Time in milliseconds when fetchWeather last started. It drives the 10 second throttle and
     * the minimum 5 second delay before the final broadcast.
     */
    private long lastRefresh = 0;
    /**
     * Weak, so holding the last caller's context here never keeps an Activity alive after it is
     * destroyed.
     */
    public static WeakReference<Context> contextRef = null;

    private static final WeatherManager INSTANCE = new WeatherManager();

    public static WeatherManager getInstance() {
        return INSTANCE;
    }

    /**
     * Alarm intent for the one-shot rescue retry. Request code 43 and its own action keep it apart
     * from the update (38) and current (39) intents. FLAG_UPDATE_CURRENT reuses one PendingIntent
     * and replaces its extras, so scheduling again replaces the alarm rather than adding one.
     */
    public static PendingIntent createRescueIntent(Context context) {
        Intent alarmIntent = AppUtils.buildIntentWithPackage(context, RemindReceiver.class);
        alarmIntent.putExtra("type", 43);
        alarmIntent.setAction("weatherRescue");
        return PendingIntent.getBroadcast(context, 43, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Alarm intent for the periodic forecast refresh. It uses request code 38 and the same "type"
     * extra value, so cancelling later must rebuild exactly this intent to match.
     */
    public static PendingIntent createUpdateIntent(Context context) {
        Intent alarmIntent = AppUtils.buildIntentWithPackage(context, RemindReceiver.class);
        alarmIntent.putExtra("type", 38);
        alarmIntent.setAction("weatherUpdate");
        return PendingIntent.getBroadcast(context, 38, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds a WeatherClient for the provider id stored in preferences. The limitation check comes
     * before any provider branch, so the limited provider wins whatever id is saved. Returns null
     * if building throws.
     */
    private WeatherClient buildClient(final Context context) {

        final UserPreferences userPreferences = UserPreferences.getInstance(context);

        WeatherClient.ClientBuilder clientBuilder = new WeatherClient.ClientBuilder();
        WeatherContextConfig config = new WeatherContextConfig();
        config.setContext(context);

        // Provider 0 takes a locale style code with underscores (for example "zh_cn"). Provider 2
        // takes a dash style language from a fixed list. Every other provider is asked for
        // English.
        if (userPreferences.getWeatherProvider() == 0) {
            config.lang = toLocaleCode(AppUtils.getSavedLanguage(context));

        } else if (userPreferences.getWeatherProvider() == 2) {
            config.lang = toLanguageCode(AppUtils.getSavedLanguage(context));
        } else {
            config.lang = "en";
        }

        // Asks for a week of daily data and only the first matching city.
        config.numDays = 7;
        config.maxResult = 1;

        // Unit 1 forces metric and unit 2 forces imperial. Any other value follows the getCountA
        // flag, where 1 means imperial.
        if (userPreferences.getTemperatureUnit() == 1) {
            config.unitSystem = WeatherConfig.UNIT_SYSTEM.M;
        } else if (userPreferences.getTemperatureUnit() == 2) {
            config.unitSystem = WeatherConfig.UNIT_SYSTEM.I;
        } else {
            if (userPreferences.getCountA() == 1) {
                config.unitSystem = WeatherConfig.UNIT_SYSTEM.I;
            } else {
                config.unitSystem = WeatherConfig.UNIT_SYSTEM.M;
            }
        }

        WeatherClient weatherClient;
        try {
            // In limited mode no API key is set, and this client returns before
            // updateWeatherConfig runs.
            if (BandHelper.isLimitationActive(context)) {
                weatherClient = clientBuilder.attach(context)
                        .provider(new WeatherProviderType()) // Instantiate the proper provider interface
                        .httpClient(StandardHttpClient.class)
                        .config(config)
                        .build();
                return weatherClient;
            }

            if (userPreferences.getWeatherProvider() == 2) {
                config.ApiKey = new Object() {
                    public int a;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[7];
                        a = -1970857709;
                        bs[0] = (byte) (-1970857709 >>> 6);
                        a = -485561852;
                        bs[1] = (byte) (-485561852 >>> 19);
                        a = -1142793500;
                        bs[2] = (byte) (-1142793500 >>> 1);
                        a = -1696952656;
                        bs[3] = (byte) (-1696952656 >>> 22);
                        a = 329200381;
                        bs[4] = (byte) (329200381 >>> 19);
                        a = -1837409486;
                        bs[5] = (byte) (-1837409486 >>> 11);
                        a = -1573263939;
                        bs[6] = (byte) (-1573263939 >>> 10);
                        return new String(bs);
                    }
                }.toString();

                weatherClient = clientBuilder.attach(context)
                        .provider(new app.tables9.WeatherProviderType()) // Instantiate the proper provider interface
                        .httpClient(StandardHttpClient.class)
                        .config(config)
                        .build();
            } else if (userPreferences.getWeatherProvider() == 5) {
                config.ApiKey = new Object() {
                    public int a;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[7];
                        a = -1970857709;
                        bs[0] = (byte) (-1970857709 >>> 6);
                        a = -485561852;
                        bs[1] = (byte) (-485561852 >>> 19);
                        a = -1142793500;
                        bs[2] = (byte) (-1142793500 >>> 1);
                        a = -1696952656;
                        bs[3] = (byte) (-1696952656 >>> 22);
                        a = 329200381;
                        bs[4] = (byte) (329200381 >>> 19);
                        a = -1837409486;
                        bs[5] = (byte) (-1837409486 >>> 11);
                        a = -1573263939;
                        bs[6] = (byte) (-1573263939 >>> 10);
                        return new String(bs);
                    }
                }.toString();

                weatherClient = clientBuilder.attach(context)
                        .provider(new app.tables26.WeatherProviderType()) // Instantiate the proper provider interface
                        .httpClient(StandardHttpClient.class)
                        .config(config)
                        .build();
            } else if (userPreferences.getWeatherProvider() == 4) {
                config.ApiKey = new Object() {
                    public int a;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[7];
                        a = -76709544;
                        bs[0] = (byte) (-76709544 >>> 19);
                        a = 1619020978;
                        bs[1] = (byte) (1619020978 >>> 5);
                        a = -320103118;
                        bs[2] = (byte) (-320103118 >>> 6);
                        a = -199021523;
                        bs[3] = (byte) (-199021523 >>> 5);
                        a = -1246760076;
                        bs[4] = (byte) (-1246760076 >>> 18);
                        a = -1031500630;
                        bs[5] = (byte) (-1031500630 >>> 5);
                        a = -923021532;
                        bs[6] = (byte) (-923021532 >>> 11);
                        return new String(bs);
                    }
                }.toString();

                weatherClient = clientBuilder.attach(context)
                        .provider(new ProviderType()) // Instantiate the proper provider interface
                        .httpClient(StandardHttpClient.class)
                        .config(config)
                        .build();
            } else if (userPreferences.getWeatherProvider() == 0 && !userPreferences.isWeatherKeyEmpty()) {
                String[] inList = {
                        new Object() {
                            public int a;

                            @Override
                            public String toString() {
                                byte[] bs = new byte[32];
                                a = 1984998496;
                                bs[0] = (byte) (1984998496 >>> 20);
                                a = 1435736168;
                                bs[1] = (byte) (1435736168 >>> 18);
                                a = -603090500;
                                bs[2] = (byte) (-603090500 >>> 10);
                                a = 657769583;
                                bs[3] = (byte) (657769583 >>> 16);
                                a = 1670879774;
                                bs[4] = (byte) (1670879774 >>> 7);
                                a = 1094073246;
                                bs[5] = (byte) (1094073246 >>> 16);
                                a = 329934526;
                                bs[6] = (byte) (329934526 >>> 8);
                                a = 1512236835;
                                bs[7] = (byte) (1512236835 >>> 5);
                                a = -1013189742;
                                bs[8] = (byte) (-1013189742 >>> 15);
                                a = 2020334107;
                                bs[9] = (byte) (2020334107 >>> 17);
                                a = 1054776539;
                                bs[10] = (byte) (1054776539 >>> 2);
                                a = -1340590744;
                                bs[11] = (byte) (-1340590744 >>> 8);
                                a = 665504356;
                                bs[12] = (byte) (665504356 >>> 9);
                                a = -510871353;
                                bs[13] = (byte) (-510871353 >>> 18);
                                a = -681369907;
                                bs[14] = (byte) (-681369907 >>> 1);
                                a = -1699917280;
                                bs[15] = (byte) (-1699917280 >>> 23);
                                a = -863127887;
                                bs[16] = (byte) (-863127887 >>> 14);
                                a = 321320328;
                                bs[17] = (byte) (321320328 >>> 2);
                                a = 473255127;
                                bs[18] = (byte) (473255127 >>> 5);
                                a = 1447911941;
                                bs[19] = (byte) (1447911941 >>> 8);
                                a = 1201549961;
                                bs[20] = (byte) (1201549961 >>> 7);
                                a = 281108152;
                                bs[21] = (byte) (281108152 >>> 18);
                                a = -94477273;
                                bs[22] = (byte) (-94477273 >>> 9);
                                a = 203448352;
                                bs[23] = (byte) (203448352 >>> 21);
                                a = -656841870;
                                bs[24] = (byte) (-656841870 >>> 8);
                                a = 858894260;
                                bs[25] = (byte) (858894260 >>> 19);
                                a = -311109955;
                                bs[26] = (byte) (-311109955 >>> 10);
                                a = -980541614;
                                bs[27] = (byte) (-980541614 >>> 18);
                                a = 1668612579;
                                bs[28] = (byte) (1668612579 >>> 24);
                                a = -910098097;
                                bs[29] = (byte) (-910098097 >>> 19);
                                a = -894540037;
                                bs[30] = (byte) (-894540037 >>> 8);
                                a = 1179659982;
                                bs[31] = (byte) (1179659982 >>> 21);
                                return new String(bs);
                            }
                        }.toString(),
                        new Object() {
                            public int a;

                            @Override
                            public String toString() {
                                byte[] bs = new byte[32];
                                a = 563118704;
                                bs[0] = (byte) (563118704 >>> 19);
                                a = 1404184189;
                                bs[1] = (byte) (1404184189 >>> 15);
                                a = -1071330082;
                                bs[2] = (byte) (-1071330082 >>> 10);
                                a = -1839508383;
                                bs[3] = (byte) (-1839508383 >>> 1);
                                a = 765250928;
                                bs[4] = (byte) (765250928 >>> 6);
                                a = 273854578;
                                bs[5] = (byte) (273854578 >>> 1);
                                a = 992480075;
                                bs[6] = (byte) (992480075 >>> 19);
                                a = -1052637696;
                                bs[7] = (byte) (-1052637696 >>> 5);
                                a = -500730282;
                                bs[8] = (byte) (-500730282 >>> 4);
                                a = -110690560;
                                bs[9] = (byte) (-110690560 >>> 13);
                                a = 1489454704;
                                bs[10] = (byte) (1489454704 >>> 22);
                                a = -933686060;
                                bs[11] = (byte) (-933686060 >>> 2);
                                a = -711317226;
                                bs[12] = (byte) (-711317226 >>> 18);
                                a = 362572915;
                                bs[13] = (byte) (362572915 >>> 9);
                                a = -1365154939;
                                bs[14] = (byte) (-1365154939 >>> 4);
                                a = -681469505;
                                bs[15] = (byte) (-681469505 >>> 16);
                                a = 1132406989;
                                bs[16] = (byte) (1132406989 >>> 20);
                                a = -1928808870;
                                bs[17] = (byte) (-1928808870 >>> 4);
                                a = 989178056;
                                bs[18] = (byte) (989178056 >>> 1);
                                a = -1161349426;
                                bs[19] = (byte) (-1161349426 >>> 13);
                                a = -432315046;
                                bs[20] = (byte) (-432315046 >>> 21);
                                a = -1389769237;
                                bs[21] = (byte) (-1389769237 >>> 6);
                                a = 2043832057;
                                bs[22] = (byte) (2043832057 >>> 9);
                                a = 111199405;
                                bs[23] = (byte) (111199405 >>> 21);
                                a = 993684527;
                                bs[24] = (byte) (993684527 >>> 5);
                                a = -526174724;
                                bs[25] = (byte) (-526174724 >>> 11);
                                a = 1741917150;
                                bs[26] = (byte) (1741917150 >>> 12);
                                a = 1835820406;
                                bs[27] = (byte) (1835820406 >>> 8);
                                a = 1661109460;
                                bs[28] = (byte) (1661109460 >>> 2);
                                a = 1313199051;
                                bs[29] = (byte) (1313199051 >>> 22);
                                a = -80838976;
                                bs[30] = (byte) (-80838976 >>> 19);
                                a = 855861353;
                                bs[31] = (byte) (855861353 >>> 24);
                                return new String(bs);
                            }
                        }.toString(),
                        new Object() {
                            public int a;

                            @Override
                            public String toString() {
                                byte[] bs = new byte[32];
                                a = -1448652363;
                                bs[0] = (byte) (-1448652363 >>> 3);
                                a = -231232226;
                                bs[1] = (byte) (-231232226 >>> 16);
                                a = -969243866;
                                bs[2] = (byte) (-969243866 >>> 3);
                                a = -712562249;
                                bs[3] = (byte) (-712562249 >>> 3);
                                a = 218811212;
                                bs[4] = (byte) (218811212 >>> 22);
                                a = 1493814241;
                                bs[5] = (byte) (1493814241 >>> 22);
                                a = 875243987;
                                bs[6] = (byte) (875243987 >>> 11);
                                a = -1071190123;
                                bs[7] = (byte) (-1071190123 >>> 13);
                                a = -1489655849;
                                bs[8] = (byte) (-1489655849 >>> 16);
                                a = -1480466844;
                                bs[9] = (byte) (-1480466844 >>> 1);
                                a = 2027089980;
                                bs[10] = (byte) (2027089980 >>> 18);
                                a = -811858253;
                                bs[11] = (byte) (-811858253 >>> 5);
                                a = 103527573;
                                bs[12] = (byte) (103527573 >>> 21);
                                a = -107602787;
                                bs[13] = (byte) (-107602787 >>> 18);
                                a = 1655519689;
                                bs[14] = (byte) (1655519689 >>> 8);
                                a = 119300624;
                                bs[15] = (byte) (119300624 >>> 8);
                                a = -1306344717;
                                bs[16] = (byte) (-1306344717 >>> 9);
                                a = -2139070397;
                                bs[17] = (byte) (-2139070397 >>> 9);
                                a = -698339702;
                                bs[18] = (byte) (-698339702 >>> 17);
                                a = -242572523;
                                bs[19] = (byte) (-242572523 >>> 19);
                                a = 1259829698;
                                bs[20] = (byte) (1259829698 >>> 19);
                                a = -909443861;
                                bs[21] = (byte) (-909443861 >>> 19);
                                a = -686967248;
                                bs[22] = (byte) (-686967248 >>> 14);
                                a = -270191628;
                                bs[23] = (byte) (-270191628 >>> 8);
                                a = -2095059532;
                                bs[24] = (byte) (-2095059532 >>> 20);
                                a = -366793805;
                                bs[25] = (byte) (-366793805 >>> 11);
                                a = -568774510;
                                bs[26] = (byte) (-568774510 >>> 14);
                                a = 611054014;
                                bs[27] = (byte) (611054014 >>> 17);
                                a = -1327945246;
                                bs[28] = (byte) (-1327945246 >>> 23);
                                a = -1308835645;
                                bs[29] = (byte) (-1308835645 >>> 10);
                                a = 1819727246;
                                bs[30] = (byte) (1819727246 >>> 2);
                                a = -851547957;
                                bs[31] = (byte) (-851547957 >>> 9);
                                return new String(bs);
                            }
                        }.toString()
                };

                // Inside this branch the key is never empty, so the user's own key is always the
                // one used. The random pick from the built-in list only happens if this condition
                // changes.
                if (userPreferences.isWeatherKeyEmpty()) {
                    config.ApiKey = inList[new Random().nextInt(inList.length)];
                } else {
                    config.ApiKey = userPreferences.getWeatherOpenWeatherKey();
                }

                weatherClient = clientBuilder.attach(context)
                        .provider(new ProviderFive()) // Instantiate the proper provider interface
                        .httpClient(StandardHttpClient.class)
                        .config(config)
                        .build();
            } else {
                config.ApiKey = new Object() {
                    public int a;

                    @Override
                    public String toString() {
                        byte[] bs = new byte[9];
                        a = 466553057;
                        bs[0] = (byte) (466553057 >>> 1);
                        a = 270955103;
                        bs[1] = (byte) (270955103 >>> 8);
                        a = 1534608973;
                        bs[2] = (byte) (1534608973 >>> 19);
                        a = 428060844;
                        bs[3] = (byte) (428060844 >>> 11);
                        a = 467294592;
                        bs[4] = (byte) (467294592 >>> 14);
                        a = -456608698;
                        bs[5] = (byte) (-456608698 >>> 17);
                        a = -1386648140;
                        bs[6] = (byte) (-1386648140 >>> 14);
                        a = -1084081895;
                        bs[7] = (byte) (-1084081895 >>> 7);
                        a = 427399840;
                        bs[8] = (byte) (427399840 >>> 23);
                        return new String(bs);
                    }
                }.toString();

                weatherClient = clientBuilder.attach(context)
                        .provider(new ProviderTypeInfo()) // Instantiate the proper provider interface
                        .httpClient(StandardHttpClient.class)
                        .config(config)
                        .build();
            }
            // Pushes the final config, including the key chosen above, into the built client, so
            // the key applies even if the builder copied config earlier.
            weatherClient.updateWeatherConfig(config);
        } catch (Exception ex) {
            ex.printStackTrace();
            weatherClient = null;
        }
        return weatherClient;
    }

    /**
     * Rebuilds the same rescue PendingIntent so AlarmManager can match and cancel it.
     */
    public void cancelRescue(Context context) {
        PendingIntent rescueIntent = createRescueIntent(context);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(rescueIntent);
        }
    }

    /**
     * Returns a temperature inside the day's min and max. A reading above max is treated as
     * Fahrenheit, but only when getCountA is 0, and is converted. A reading already between min
     * and max, or a converted value strictly between them, is returned as is. Every other path
     * returns the rounded midpoint. Example: min 10, max 15 and a reading outside them gives 12.5,
     * which rounds to 13. Example: max 30 and reading 77
     * converts to 25 and is kept if min is below 25.
     */
    public int getAdjustedTemp(UserPreferences userPreferences, int temp, CurrentWeather currentWeather) {
        boolean ok = temp >= currentWeather.weather.temperature.getMinTemp()
                && temp <= currentWeather.weather.temperature.getMaxTemp();

        //convert Fahrenheit to celcius
        if (temp > currentWeather.weather.temperature.getMaxTemp() && userPreferences.getCountA() == 0) {
            temp = (int) Math.round(AppUtils.fahrenheitToCelsius(temp));
            if (temp > currentWeather.weather.temperature.getMinTemp()
                    && temp < currentWeather.weather.temperature.getMaxTemp()) {
                ok = true;
            } else {
                // Reset here has no lasting effect, because ok stays false and the midpoint below
                // overwrites it.
                temp = 0;
            }
        }

        // temp not between
        if (!ok) {
            temp = (int) Math.round((currentWeather.weather.temperature.getMinTemp() + currentWeather.weather.temperature.getMaxTemp()) / 2.0);
        }

        return temp;
    }

    /**
     * Maps an app language tag to one of the languages accepted by provider 2, falling back to
     * "en". Underscores become dashes first, so "zh_CN" becomes "zh-cn" and maps to "zh", "de-rDE"
     * maps to "de", and "pt-rBR" maps to "pt".
     */
    private String toLanguageCode(String language) {
        String ret;
        language = language.toLowerCase().replace("_", "-");

        // The Chinese variants must be checked before the generic "-r" and "-" splits, which would
        // reduce both to "zh".
        if (language.startsWith("zh-cn")) {
            return "zh";
        } else if (language.startsWith("zh-tw")) {
            return "zh-tw";
        } else if (language.startsWith("pt-r")) {
            return "pt";
        } else if (language.startsWith("pt_")) {
            return "pt";
        } else if (language.contains("-r")) {
            ret = language.split("-r")[0];
        } else if (language.contains("-")) {
            ret = language.split("-")[0];
        } else {
            ret = language;
        }

        if (ret.equals("de") || ret.equals("en") || ret.equals("es")
                || ret.equals("fr") || ret.equals("it") || ret.equals("nl") || ret.equals("tr")
                || ret.equals("ar") || ret.equals("zh") || ret.equals("ja")) {
            return ret;
        }
        return "en";
    }

    /**
     * Builds one daily entry from an hourly sample. Min and max span every hourly entry on the
     * same calendar day, while the day temperature comes from this sample alone. This changes the
     * sample's own temperature object, because res.weather is the same instance.
     */
    private DayForecast buildDayForecast(WeatherHourForecast weatherHourForecast, HourForecast forecast, Calendar calendar) {
        float[] minMax = computeMinMax(weatherHourForecast, forecast, calendar);
        DayForecast res = new DayForecast();
        res.forecastTemp.min = minMax[0];
        res.forecastTemp.max = minMax[1];
        //Take the temp from forecast data
        res.forecastTemp.day = forecast.weather.temperature.getTemp();
        res.weather = forecast.weather;
        res.weather.temperature.setMinTemp(minMax[0]);
        res.weather.temperature.setMaxTemp(minMax[1]);
        res.timestamp = forecast.timestamp;
        return res;
    }

    /**
     * Returns {min, max} over the hourly entries that share the calendar day of the given
     * calendar. Timestamps are in seconds, so they are multiplied by 1000. The opposite-extreme
     * start values mark "no match", and in that case the sample's own min and max are used.
     */
    private float[] computeMinMax(WeatherHourForecast weatherHourForecast, HourForecast forecast, Calendar calendar) {
        float[] minMax = {Float.MAX_VALUE, -Float.MAX_VALUE};
        Calendar hourCalendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
        for (HourForecast hour : weatherHourForecast.getHourForecast()) {
            hourCalendar.setTimeInMillis(hour.timestamp * 1000L);
            if (AppUtils.isSameDayCalendars(calendar, hourCalendar)) {
                minMax[0] = Math.min(minMax[0], hour.weather.temperature.getMinTemp());
                minMax[1] = Math.max(minMax[1], hour.weather.temperature.getMaxTemp());
            }
        }
        if (minMax[0] == Float.MAX_VALUE) minMax[0] = forecast.weather.temperature.getMinTemp();
        if (minMax[1] == -Float.MAX_VALUE) minMax[1] = forecast.weather.temperature.getMaxTemp();
        return minMax;
    }

    /**
     * Maps an app language tag to the locale style code used by provider 0. Underscores are kept,
     * so "zh_CN" becomes "zh_cn" and "fr_FR" becomes "fr". A plain code passes through unchanged.
     */
    private String toLocaleCode(String language) {
        language = language.toLowerCase();
        String ret = language;
        if (language.startsWith("zh_cn")) {
            ret = "zh_cn";
        } else if (language.startsWith("zh_tw")) {
            ret = "zh_tw";
        } else if (language.startsWith("pt-r")) {
            ret = "pt";
        } else if (language.startsWith("pt_")) {
            ret = "pt";
        } else if (language.contains("-r")) {
            ret = language.split("-r")[0];
        } else if (language.contains("_")) {
            ret = language.split("_")[0];
        }

        // Some ISO codes are renamed to the codes this provider expects, for example "cs" becomes
        // "cz" and "uk" becomes "ua".
        if ("cs".equals(ret)) {
            ret = "cz";
        } else if ("lv".equals(ret)) {
            ret = "la";
        } else if ("sv".equals(ret)) {
            ret = "se";
        } else if ("uk".equals(ret)) {
            ret = "ua";
        }

        return ret;
    }

    /**
     * Reduces an hourly forecast to about one entry per day, using entries around midday UTC (hour
     * 11 to 13). If the first entry is already after 12 UTC, today's midday has passed, so that
     * entry stands in for today. Throws if the hourly list is empty.
     */
    private WeatherForecast buildDailyForecast(WeatherHourForecast source) {
        WeatherForecast res = new WeatherForecast();
        res.setUnit(source.getUnit());
        Calendar calendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
        HourForecast first = source.getHourForecast(0);
        calendar.setTimeInMillis(first.timestamp * 1000L);
        if (calendar.get(Calendar.HOUR_OF_DAY) > 12) {
            res.addForecast(buildDayForecast(source, first, calendar));
        }
        for (HourForecast hour : source.getHourForecast()) {
            calendar.setTimeInMillis(hour.timestamp * 1000L);
            if (calendar.get(Calendar.HOUR_OF_DAY) >= 11 && calendar.get(Calendar.HOUR_OF_DAY) <= 13) {
                res.addForecast(buildDayForecast(source, hour, calendar));
            }
        }
        return res;
    }

    /**
     * Converts a compass text such as "NNE" or "sw" to degrees. Three-letter points are tested
     * before two-letter ones and those before single letters, because contains("ne") would also
     * match "nne". North yields 1 rather than 0, so it differs from the 0 returned for empty or
     * unmatched input.
     */
    public static float windDirectionToDegrees(String dir) {
        if (TextUtils.isEmpty(dir)) return 0f;
        String d = dir.toLowerCase();
        // Orden para evitar matches "n" dentro de "nne" etc.
        if (d.contains("nne")) return 22.0f;
        if (d.contains("ene")) return 67.0f;
        if (d.contains("ese")) return 112.0f;
        if (d.contains("sse")) return 157.0f;
        if (d.contains("ssw")) return 202.0f;
        if (d.contains("wsw")) return 247.0f;
        if (d.contains("wnw")) return 292.0f;
        if (d.contains("nnw")) return 337.0f;

        if (d.contains("ne")) return 45.0f;
        if (d.contains("se")) return 135.0f;
        if (d.contains("sw")) return 225.0f;
        if (d.contains("nw")) return 315.0f;

        if (d.contains("n")) return 1.0f;
        if (d.contains("e")) return 90.0f;
        if (d.contains("s")) return 180.0f;
        if (d.contains("w")) return 270.0f;

        return 0f;
    }

    /**
     * Maps degrees to one of eight localized directions, each covering 45 degrees centred on its
     * point (NE is above 22.5 and up to 67.5). Values outside 0 to 360, including negatives, fall
     * through to N.
     */
    public static String degreesToWindDirection(Context context, float degrees) {
        String windDirection;
        if ((degrees >= 337.5 && degrees <= 360) || (degrees >= 0 && degrees <= 22.5)) {
            windDirection = context.getString(R.string.wind_dir_n); // N
        } else if (degrees > 22.5 && degrees <= 67.5) {
            windDirection = context.getString(R.string.wind_dir_ne); // NE
        } else if (degrees > 67.5 && degrees <= 112.5) {
            windDirection = context.getString(R.string.wind_dir_e); // E
        } else if (degrees > 112.5 && degrees <= 157.5) {
            windDirection = context.getString(R.string.wind_dir_se); // SE
        } else if (degrees > 157.5 && degrees <= 202.5) {
            windDirection = context.getString(R.string.wind_dir_s); // S
        } else if (degrees > 202.5 && degrees <= 247.5) {
            windDirection = context.getString(R.string.wind_dir_sw); // SW
        } else if (degrees > 247.5 && degrees <= 292.5) {
            windDirection = context.getString(R.string.wind_dir_w); // W
        } else if (degrees > 292.5 && degrees <= 337.5) {
            windDirection = context.getString(R.string.wind_dir_nw); // NW
        } else {
            windDirection = context.getString(R.string.wind_dir_n); // N
        }
        return windDirection;
    }

    /**
     * Joins feature name, sub-locality, locality and country with ", ", skipping null or empty
     * parts. A leading separator left by a missing feature name is stripped. Any exception yields
     * an empty label.
     */
    public static String formatAddress(Address address) {
        String label = "";

        try {
            if (address.getFeatureName() != null) {
                label += address.getFeatureName();
            }
            if (address.getSubLocality() != null && !address.getSubLocality().isEmpty()) {
                label += ", " + address.getSubLocality();
            }
            if (address.getLocality() != null && !address.getLocality().isEmpty()) {
                label += ", " + address.getLocality();
            }
            if (address.getCountryName() != null && !address.getCountryName().isEmpty()) {
                label += ", " + address.getCountryName();
            }
            if (label.startsWith(", ")) {
                label = label.substring(2).trim();
            }
        } catch (Exception ex) {
            label = "";
        }

        return label;
    }

    /**
     * Alarm intent for the hourly current-conditions refresh, using request code 39.
     */
    public PendingIntent createCurrentIntent(Context context) {
        Intent alarmIntent = AppUtils.buildIntentWithPackage(context, RemindReceiver.class);
        alarmIntent.putExtra("type", 39);
        alarmIntent.setAction("weatherUpdateCurrent");
        return PendingIntent.getBroadcast(context, 39, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Arms the forecast refresh alarm, or cancels it when weather is disabled or there is no
     * location. A stored time is reused only if it lies in the future and no more than 12 hours
     * ahead, that is now + 43,200,000 ms.
     */
    public void scheduleUpdate(Context context) {
        PendingIntent refreshIntent = createUpdateIntent(context);
        long nextTimeAutoRefresh;

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        if (!userPreferences.isWeatherDisable() && userPreferences.hasWeatherLocation()) {
            nextTimeAutoRefresh = userPreferences.getWeatherNextAutoRefresh();
            if (nextTimeAutoRefresh <= 0L || nextTimeAutoRefresh <= (new Date()).getTime() || nextTimeAutoRefresh >= (new Date()).getTime() + 12 * 60 * 60 * 1000 + 1) {
                // The next refresh is the interval in minutes minus 2 minutes. Example: a 30
                // minute interval gives now + 1,800,000 - 120,000, which is 28 minutes ahead. The
                // int product overflows for intervals above about 35,791 minutes.
                nextTimeAutoRefresh = (new Date()).getTime() + userPreferences.getWeatherUpdateInterval() * 60000 - 2 * 60 * 1000;
                userPreferences.setWeatherNextAutoRefresh(nextTimeAutoRefresh);
                // From an Activity the preferences are saved directly. From anywhere else the new
                // time is sent to the service so the service's copy is updated.
                if (context instanceof Activity) {
                    userPreferences.savePreferences(context);
                } else {
                    Intent serviceIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                    serviceIntent.putExtra("type", "d0fc9524-c51e-46b4-8fde-5a10bed94c20");
                    serviceIntent.putExtra("nextAutoRefresh", userPreferences.getWeatherNextAutoRefresh());
                    BaseService.sendIntentToService(context, serviceIntent);
                }
            }

            AppUtils.scheduleAlarmIfRecent(context, nextTimeAutoRefresh, refreshIntent);

        } else {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(refreshIntent);
        }
    }

    /**
     * Arms the current-conditions alarm roughly every 50 minutes. Unlike scheduleUpdate, it never
     * cancels when its conditions fail, so an earlier alarm stays armed.
     */
    public void scheduleCurrentUpdate(Context context) {
        PendingIntent refreshIntent = createCurrentIntent(context);
        long nextTimeAutoRefresh;

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        if (!userPreferences.isIgnoreRequestConnectionPriority() && userPreferences.isPeytoBandSource()
                && userPreferences.hasWeatherLocation()) {
            nextTimeAutoRefresh = userPreferences.getWeatherNextAutoRefreshCurrent();
            if (nextTimeAutoRefresh <= 0L || nextTimeAutoRefresh <= System.currentTimeMillis()) {
                // 60 minutes minus 10 minutes: now + 3,000,000 ms.
                nextTimeAutoRefresh = System.currentTimeMillis() + 60 * 60 * 1000 - 10 * 60 * 1000;
                userPreferences.setWeatherNextAutoRefreshCurrent(nextTimeAutoRefresh);
                if (context instanceof Activity) {
                    userPreferences.savePreferences(context);
                } else {
                    Intent serviceIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                    serviceIntent.putExtra("type", "04069ca8-cf0c-4c25-b033-6c24eb140423");
                    serviceIntent.putExtra("nextAutoRefreshCurrent", userPreferences.getWeatherNextAutoRefreshCurrent());
                    BaseService.sendIntentToService(context, serviceIntent);
                }
            }

            AppUtils.scheduleAlarmIfRecent(context, nextTimeAutoRefresh, refreshIntent);
        }
    }

    /**
     * Cancels all three weather alarms. Each PendingIntent is rebuilt with the same request code
     * and action so it matches the one that was scheduled.
     */
    public static void cancelAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createUpdateIntent(context));
        alarmManager.cancel(createRescueIntent(context));
        alarmManager.cancel(getInstance().createCurrentIntent(context));
    }

    /**
     * Does nothing in restricted or limited mode or without a location. Otherwise it arms both the
     * forecast and the current-conditions alarms.
     */
    public void scheduleUpdates(Context context) {
        if (ApplicationMC.isRestricted() || BandHelper.isLimitationActive(context)
                || !UserPreferences.getInstance(context).hasWeatherLocation()) {
            return;
        }
        getInstance().scheduleUpdate(context);
        getInstance().scheduleCurrentUpdate(context);
    }

    /**
     * One retry 4 minutes out, only while the last sync attempt count is at most 2. This caps how
     * often a failing sync re-arms itself.
     */
    public void scheduleRescue(Context context) {
        PendingIntent rescueIntent = createRescueIntent(context);
        UserPreferences userPreferences = UserPreferences.getInstance(context);

        if (!userPreferences.isIgnoreRequestConnectionPriority()
                && !userPreferences.isPowerModeOne() && !userPreferences.isWeatherDisable()
                && userPreferences.hasWeatherLocation()
                && SyncPreferences.getLastWeatherSyncAttempt(context) <= 2) {
            AppUtils.scheduleAlarmIfRecent(context, System.currentTimeMillis() + 4 * 60 * 1000, rescueIntent);
        }
    }

    /**
     * Blocking fetch that runs on a worker thread (see updateWeatherAsync). The forecast and the
     * current conditions are each waited for up to 30 seconds, and the optional sunrise and AQI
     * lookups up to 10 seconds each. Results are then saved or sent to the service, and completion
     * is broadcast.
     */
    private void fetchWeather(final Context context) {
        // Ignore requests arriving within 10 seconds of the previous one
        synchronized (this) {
            if ((System.currentTimeMillis() - lastRefresh) < 10000) {
                AppUtils.sendAction(context, "b4b8fc99-44b7-41f8-b1f4-132543b514fe");
                return;
            }

            // Set before any early return below, so a call that exits for no location still counts
            // toward the 10 second throttle.
            lastRefresh = System.currentTimeMillis();
        }
        contextRef = new WeakReference<>(context);

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        // Slot 0 records forecast success and slot 1 records current-condition success. The
        // listeners set them on callback threads.
        final boolean[] results = new boolean[2];
        try {
            if (!userPreferences.isWeatherDisable() && userPreferences.isWeatherEnabled()) {
                // A location of exactly 0,0 is treated as unset.
                if (userPreferences.getWeatherLong() == 0 && userPreferences.getWeatherLat() == 0) {
                    return;
                }

                if (BandHelper.isLimitationActive(context)) {
                    return;
                }

                final WeatherClient weatherClient = buildClient(context);
                WeatherRequest weatherRequest = new WeatherRequest(userPreferences.getWeatherLong(), userPreferences.getWeatherLat());
                final CountDownLatch currentLatch = new CountDownLatch(1);
                final CountDownLatch forecastLatch = new CountDownLatch(1);

                // Providers 2 and 5 return daily forecasts directly. Provider 4 needs a city id
                // first. Provider 0 with a user key returns hourly data that is reduced to daily
                // entries.
                if (userPreferences.getWeatherProvider() == 2 || userPreferences.getWeatherProvider() == 5) {
                    weatherClient.getForecastWeather(weatherRequest, new WeatherClient.ForecastWeatherEventListener() {
                        @Override
                        public void onConnectionError(Throwable t) {
                            t.printStackTrace();
                        }

                        @Override
                        public void onWeatherError(WeatherLibException wle) {
                            wle.getMessage();
                        }

                        @Override
                        public void onWeatherRetrieved(WeatherForecast currentWeather) {
                            final String response = new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(currentWeather);

                            UserPreferences userPreferences = UserPreferences.getInstance(context);
                            userPreferences.setWeatherInfo(response);

                            results[0] = true;
                            forecastLatch.countDown();
                        }
                    });
                } else if (userPreferences.getWeatherProvider() == 4) {
                    Runnable runnable = new ForecastRefreshTask(this, context, weatherClient, results, forecastLatch);

                    // After a location change, provider 4 first resolves the coordinates to a city
                    // and stores its id, then requests the forecast. If the city list is empty,
                    // the forecast is skipped and the latch times out.
                    if (userPreferences.isWeatherLocationChanged()) {
                        weatherClient.searchCity(userPreferences.getWeatherLat(), userPreferences.getWeatherLong(),
                                new WeatherClient.CityEventListener() {
                                    @Override
                                    public void onConnectionError(Throwable e) {
                                        AppUtils.showMessage(context, context.getString(R.string.weather_failed_update));
                                    }

                                    @Override
                                    public void onCityListRetrieved(List<City> foundLocations) {
                                        if (foundLocations.size() > 0) {
                                            //find city
                                            UserPreferences userPreferences = UserPreferences.getInstance(context);
                                            userPreferences.setWeatherMetaCoordinates(userPreferences.getWeatherLat(), userPreferences.getWeatherLong());
                                            userPreferences.setWeatherMetaWoeid(foundLocations.get(0).getId());

                                            //request forecast
                                            runnable.run();
                                        }
                                    }

                                    @Override
                                    public void onWeatherError(WeatherLibException wle) {
                                        AppUtils.showMessage(context, context.getString(R.string.weather_failed_update));
                                    }
                                });
                    } else {
                        runnable.run();
                    }
                } else if (userPreferences.getWeatherProvider() == 0 && !userPreferences.isWeatherKeyEmpty()) {
                    weatherClient.getHourForecastWeather(weatherRequest, new WeatherClient.HourForecastWeatherEventListener() {
                        @Override
                        public void onConnectionError(Throwable e) {
                            e.getMessage();
                        }

                        @Override
                        public void onWeatherError(WeatherLibException wle) {
                            wle.getMessage();
                        }

                        @Override
                        public void onWeatherRetrieved(WeatherHourForecast currentWeather) {

                            WeatherForecast resource = buildDailyForecast(currentWeather);
                            //Format using gson
                            String forecastJson = new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(resource);

                            UserPreferences userPreferences = UserPreferences.getInstance(context);
                            userPreferences.setWeatherInfo(forecastJson);

                            results[0] = true;
                            forecastLatch.countDown();
                        }
                    });

                } else {
                    weatherClient.getForecastWeather(weatherRequest, new WeatherClient.ForecastWeatherEventListener() {
                        @Override
                        public void onConnectionError(Throwable t) {
                            t.printStackTrace();
                        }

                        @Override
                        public void onWeatherError(WeatherLibException wle) {
                            wle.getMessage();
                        }

                        @Override
                        public void onWeatherRetrieved(WeatherForecast currentWeather) {
                            final String response = new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(currentWeather);

                            UserPreferences userPreferences = UserPreferences.getInstance(context);
                            userPreferences.setWeatherInfo(response);

                            results[0] = true;
                            forecastLatch.countDown();
                        }
                    });
                }

                // The forecast is awaited before the current-condition request, so the two calls
                // never run at the same time on one client. On timeout the code continues and slot
                // 0 stays false.
                forecastLatch.await(30, TimeUnit.SECONDS);

                weatherClient.getCurrentCondition(weatherRequest, new WeatherClient.WeatherEventListener() {
                    @Override
                    public void onConnectionError(Throwable t) {
                    }

                    @Override
                    public void onWeatherError(WeatherLibException wle) {
                        wle.getMessage();
                        currentLatch.countDown();
                    }

                    @Override
                    public void onWeatherRetrieved(CurrentWeather currentWeather) {
                        final String response = new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(currentWeather);

                        UserPreferences userPreferences = UserPreferences.getInstance(context);
                        userPreferences.setWeatherCurrent(response);

                        results[1] = true;
                        currentLatch.countDown();
                    }
                });

                currentLatch.await(30, TimeUnit.SECONDS);

                if (userPreferences.hasSmartAlarm()) {
                    final CountDownLatch latch = new CountDownLatch(1);

                    Runnable runnable = new LocationDataTask(this, context, latch);
                    Thread t = new Thread(runnable);
                    t.start();

                    // The task may already have counted down. Otherwise wait at most 10 seconds.
                    if (latch.getCount() > 0) {
                        latch.await(10, TimeUnit.SECONDS);
                    }
                }

                if (userPreferences.hasSmartAlarm()) {
                    final CountDownLatch latch = new CountDownLatch(1);

                    Runnable runnable = new AqiTask(this, context, latch);
                    Thread t = new Thread(runnable);
                    t.start();

                    if (latch.getCount() > 0) {
                        latch.await(10, TimeUnit.SECONDS);
                    }
                }

                // Re-read the shared preferences so the values written by the callbacks are the
                // ones saved or sent.
                userPreferences = UserPreferences.getInstance(context);
                // The last-sync time only advances when the forecast arrived. Current conditions
                // alone do not count as a sync.
                if (results[0]) {
                    userPreferences.setWeatherLastSync(System.currentTimeMillis());
                }
                if (context instanceof Activity) {
                    userPreferences.savePreferences(context);
                } else {
                    Intent serviceIntent = AppUtils.buildActionIntent(StringTable.decodeFourthPart());
                    serviceIntent.putExtra("type", "212a794a-8c5e-49d3-9a13-7a8a24e04dda");
                    serviceIntent.putExtra("info", userPreferences.getWeatherInfo());
                    serviceIntent.putExtra("current", userPreferences.getWeatherCurrent());
                    serviceIntent.putExtra("sunRiseSet", userPreferences.getWeatherSunRiseSet());
                    serviceIntent.putExtra("lastSync", userPreferences.getWeatherLastSync());
                    BaseService.sendIntentToService(context, serviceIntent);
                }

                if (results[0]) {
                    // Success broadcast delayed 400 ms, on the main looper, after saving.
                    new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.sendAction(context, "5be6410e-82db-48b2-aea5-f1b398e2a136");
                        }
                    }, 400);
                }

                // The final broadcast fires no sooner than 5 seconds after the fetch started.
                // Example: a fetch that took 1,200 ms waits another 3,800 ms. One that took longer
                // fires at once.
                new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.sendAction(context, "44bab626-d864-4f39-982f-c458fcd3a854");
                    }
                }, Math.max(0, 5000 - (System.currentTimeMillis() - lastRefresh)));

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Entry point for a refresh. It re-arms the update alarm first, then bails out without
     * Bluetooth, then fetches only when a sync is due. When no sync is due, the pending rescue
     * alarm is cancelled.
     */
    public void updateWeather(Context context) {
        contextRef = new WeakReference<>(context);

        UserPreferences userPreferences = UserPreferences.getInstance(context);

        if (BandHelper.isLimitationActive(context)) {
            return;
        }

        if (userPreferences.hasWeatherLocation()) {
            scheduleUpdate(context);
        }

        if (!BleScanner.getInstance().isBluetoothEnabled()) {
            return;
        }

        if (userPreferences.isWeatherSyncDue()) {
            // With automatic location the location service runs instead, and it is expected to
            // start the fetch itself. Otherwise fetch directly with the saved coordinates.
            if (userPreferences.isWeatherLocationAuto()) {

                ContextCompat.startForegroundService(context, new Intent(context, NotifyLocationWeatherService.class));
            } else {
                updateWeatherAsync(context);
            }
        } else {
            cancelRescue(context);
        }
    }

    /**
     * Runs fetchWeather on a new thread, because it blocks on latches for up to about 80 seconds.
     */
    public void updateWeatherAsync(final Context context) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                fetchWeather(context);
            }
        });
        t.start();
    }
}
