/*
 * Translates weather condition values from several provider formats into one small byte code from
 * 0 to 20, and turns codes into drawable icons and localized description text. Each input format
 * has its own mapping method: numeric owm condition ids, short letter codes, icon names, and icon
 * strings that carry tokens. Every byte mapping falls back to 0 for unrecognised input, and 0 is
 * rendered as clear sky. getIconCodeForPrefs and getDescription both choose their mapping from the
 * weather provider number in UserPreferences, so they must be kept in step. All methods are static
 * and share no state.
 */
package app.config2;

import android.content.Context;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

public class WeatherCodes {

    /**
     * Maps an owm condition id to the device weather code by exact match. An id with no case,
     * including 800 and any unexpected value, leaves the code at 0, which getIconResource and
     * getDescriptionFromCode show as clear sky. For example, 502 gives 9 and 804 gives 2.
     */
    public static byte owmIdToCode(int owmId){
        byte code = 0;
        switch(owmId){
            // Every 2xx id listed collapses to the single thunderstorm code 4, whatever its
            // intensity.
            case 200:
                //thunderstorm with light rain
                code = 4;
                break;
            case 201:
                //thunderstorm with rain
                code = 4;
                break;
            case 202:
                //thunderstorm with heavy rain
                code = 4;
                break;
            case 210:
                //light thunderstorm
                code = 4;
                break;
            case 211:
                //thunderstorm
                code = 4;
                break;
            case 212:
                //heavy thunderstorm
                code = 4;
                break;
            case 221:
                //ragged thunderstorm
                code = 4;
                break;
            case 230:
                //thunderstorm with light drizzle
                code = 4;
                break;
            case 231:
                //thunderstorm with drizzle
                code = 4;
                break;
            case 232:
                //thunderstorm with heavy drizzle
                code = 4;
                break;
            // All 3xx drizzle ids share code 19, which getIconResource draws with the heavy-rain
            // icon and getDescriptionFromCode labels as drizzle.
            case 300:
                //light intensity drizzle
                code = 19;
                break;
            case 301:
                //drizzle
                code = 19;
                break;
            case 302:
                //heavy intensity drizzle
                code = 19;
                break;
            case 310:
                //light intensity drizzle rain
                code = 19;
                break;
            case 311:
                //drizzle rain
                code = 19;
                break;
            case 312:
                //heavy intensity drizzle rain
                code = 19;
                break;
            case 313:
                //shower rain and drizzle
                code = 19;
                break;
            case 314:
                //heavy shower rain and drizzle
                code = 19;
                break;
            case 321:
                //shower drizzle
                code = 19;
                break;
            // Plain rain ids climb the device scale with intensity: 500 gives 7, 501 gives 8, 502
            // gives 9, 503 gives 10 and 504 gives 12. No id in this method produces 11.
            case 500:
                // light rain
                code = 7;
                break;
            case 501:
                // moderate rain
                code = 8;
                break;
            case 502:
                // heavy intensity rain
                code = 9;
                break;
            case 503:
                // very heavy rain
                code = 10;
                break;
            case 504:
                // extreme rain
                code = 12;
                break;
            // Freezing rain is treated as moderate rain (8), not as sleet or snow.
            case 511:
                // freezing rain
                code = 8;
                break;
            // Shower rain reuses the plain-rain steps 7 to 9, and ragged showers get 8.
            case 520:
                // light intensity shower rain
                code = 7;
                break;
            case 521:
                // shower rain
                code = 8;
                break;
            case 522:
                // heavy intensity shower rain
                code = 9;
                break;
            case 531:
                // ragged shower rain
                code = 8;
                break;
            // Plain snow climbs 600 to 14, 601 to 15 and 602 to 16. Only 16 reaches the heavy-snow
            // icon in getIconResource; 14 and 15 use the light-snow icon.
            case 600:
                // 6xx : Snow
                // light snow
                code = 14;
                break;
            case 601:
                // Snow
                code = 15;
                break;
            case 602:
                // Heavy snow
                code = 16;
                break;
            // Every sleet, mixed and shower snow id from 611 to 622 becomes the rain-and-snow code
            // 6, so shower snow does not use the snow steps above.
            case 611:
                // Sleet
                code = 6;
                break;
            case 612:
                // Shower sleet
                code = 6;
                break;
            case 615:
                // Light rain and snow
                code = 6;
                break;
            case 616:
                // Rain and snow
                code = 6;
                break;
            case 620:
                // Light shower snow
                code = 6;
                break;
            case 621:
                // Shower snow
                code = 6;
                break;
            case 622:
                // Heavy shower snow
                code = 6;
                break;
            // Atmospheric 7xx ids all become 18, drawn as mist, except 781, which shares the storm
            // code 20.
            case 701:
                // Mist
                code = 18;
                break;
            case 711:
                // Smoke
                code = 18;
                break;
            case 721:
                // Haze
                code = 18;
                break;
            case 731:
                // sand
                code = 18;
                break;
            case 741:
                // fog
                code = 18;
                break;
            case 751:
                // sand
                code = 18;
                break;
            case 761:
                // dust
                code = 18;
                break;
            case 762:
                // volcanic ash
                code = 18;
                break;
            case 771:
                // squalls
                code = 18;
                break;
            case 781:
                // tornado
                code = 20;
                break;
            // Cloud cover: 801 to 803 give the partly cloudy code 1, and only 804 gives the fully
            // cloudy code 2. 800 has no case and stays 0.
            case 801:
                // Clouds
                // few clouds
                code = 1;
                break;
            case 802:
                // scattered clouds
                code = 1;
                break;
            case 803:
                // broken clouds
                code = 1;
                break;
            case 804:
                // overcast clouds
                code = 2;
                break;
            // Of the 9xx ids only 900, 901 and 906 are mapped. 902 to 962 have text in
            // getOwmDescription but return 0 here, so they show the clear-sky icon.
            case 900:
                // tornado
                code = 20;
                break;
            case 901:
                // tropical storm
                code = 20;
                break;
            case 906:
                // hail
                code = 5;
                break;
        }
        return code;
    }

    /**
     * Maps a short letter code to the device weather code by exact, case-sensitive comparison, and
     * returns 0 for any unknown string. The argument must not be null, because equals is called on
     * it. For example, "hr" gives 9 and "sn" gives 15.
     */
    public static byte shortCodeToCode(String shortCode){
        byte code = 0;

        // Each branch is an exact match, so the order of the branches does not change the result.
        // "s" maps to 10, which getIconResource draws with the heavy-rain icon.
        if(shortCode.equals("c"))
            code = 0;
        else if(shortCode.equals("lc"))
            code = 1;
        else if(shortCode.equals("hc"))
            code = 2;
        else if(shortCode.equals("s"))
            code = 10;
        else if(shortCode.equals("lr"))
            code = 7;
        else if(shortCode.equals("hr"))
            code = 9;
        else if(shortCode.equals("t"))
            code = 4;
        else if(shortCode.equals("h"))
            code = 5;
        else if(shortCode.equals("sl"))
            code = 6;
        else if(shortCode.equals("sn"))
            code = 15;
        return code;
    }

    // Maps an icon name to the device weather code
    public static byte iconToCode(String icon){
        // A null icon returns 0 at once. Unmatched names also give 0, as do clear-day, clear-night
        // and wind.
        byte code = 0;
        if(icon == null)
            return code;
        // Removes the literal text " Icon" wherever it occurs, so "rain Icon" matches "rain" and
        // yields 8. Other suffixes and differences in letter case are not normalised.
        String cleanIcon = icon.replace(" Icon", "");

        // Day and night variants collapse to the same code. hail maps to 10, which getIconResource
        // draws with the heavy-rain icon.
        if(cleanIcon.equals("clear-day"))
            code = 0;
        else if(cleanIcon.equals("clear-night"))
            code = 0;
        else if(cleanIcon.equals("rain"))
            code = 8;
        else if(cleanIcon.equals("snow"))
            code = 15;
        else if(cleanIcon.equals("sleet"))
            code = 6;
        else if(cleanIcon.equals("wind"))
            code = 0;
        else if(cleanIcon.equals("fog"))
            code = 18;
        else if(cleanIcon.equals("cloudy"))
            code = 2;
        else if(cleanIcon.equals("partly-cloudy-day"))
            code = 1;
        else if(cleanIcon.equals("partly-cloudy-night"))
            code = 1;
        else if(cleanIcon.equals("hail"))
            code = 10;
        else if(cleanIcon.equals("thunderstorm"))
            code = 4;
        else if(cleanIcon.equals("tornado"))
            code = 20;
        return code;
    }

    // Maps an icon string by its contained tokens to the device weather code
    public static byte codeFromIconString(String icon){
        // Null input returns 0, and so does a string that matches none of the tokens.
        byte code = 0;
        if(icon == null)
            return code;

        // Tokens are matched as substrings anywhere in the string, and the first matching branch
        // wins. The bare "ovc" test must therefore stay last; placed earlier, it would catch
        // "ovc-p-sn" and return 2 instead of 17. For example, "ovc-m-sn" contains neither "ovc-ra"
        // nor "ovc-m-ra", so it yields 15.
        if(icon.contains("skc-d")) {
            code = 0;
        }else if(icon.contains("ovc-ra")) {
            code = 8;
        }else if(icon.contains("ovc-m-ra")) {
            code = 8;
        }else if(icon.contains("ovc-m-sn")) {
            code = 15;
        }else if(icon.contains("ovc-sn")) {
            code = 16;
        }else if(icon.contains("ovc-p-sn")) {
            code = 17;
        }else if(icon.contains("bkn-m-sn-d")) {
            code = 13;
        }else if(icon.contains("bkn-d")) {
            code = 2;
        }else if(icon.contains("bkn-ra-d")) {
            // "bkn-ra-d" does not contain "bkn-d" as a substring, so it gets past the previous
            // branch and yields the rain-with-sun code 3.
            code = 3;
        }else if(icon.contains("ovc")) {
            code = 2;
        }
        return code;
    }

    /**
     * Resolves the device code for the provider set in prefs. For provider numbers 2, 5 and 3,
     * code1 is treated as a device code already and only narrowed to a byte. Any other number runs
     * code1 through owmIdToCode. The cast keeps only the low 8 bits, so values outside -128 to 127
     * wrap; for example, 200 becomes -56, which getIconResource shows as clear sky.
     */
    public static byte getIconCodeForPrefs(UserPreferences prefs, int code1){
        byte code = 0;
        if(prefs.getWeatherProvider() == 2 || prefs.getWeatherProvider() == 5){
            code = (byte) code1;
        }
        else if(prefs.getWeatherProvider() == 3){
            code = (byte) code1;
        }
        else {
            code = WeatherCodes.owmIdToCode(code1);
        }

        return code;
    }

    /**
     * Picks the drawable for a reading by first resolving the device code through
     * getIconCodeForPrefs, then switching on that code. Several codes share a drawable: 7 and 8
     * use light rain, 9 to 12 and 19 use heavy rain, 13 to 15 use light snow, and 16 and 17 use
     * heavy snow. For example, with a provider number other than 2, 3 or 5, id 502 becomes code 9
     * and then weather_rainheavy.
     */
    public static int getIconResource(UserPreferences prefs, int code1){
        // Clear sky is both the starting value and the default branch. Code 0 and any code outside
        // 1 to 20, including negative wrapped bytes, therefore give weather_clear_sky.
        int icon = R.drawable.weather_clear_sky;
        byte code = WeatherCodes.getIconCodeForPrefs(prefs, code1);
        switch (code) {
            case 1:
                icon = R.drawable.weather_scatteredclouds;
                break;
            case 2:
                icon = R.drawable.weather_cloudy;
                break;
            case 3:
                icon = R.drawable.weather_rainwithsun;
                break;
            case 4:
                icon = R.drawable.weather_thunderstorm;
                break;
            case 5:
                icon = R.drawable.weather_hail;
                break;
            case 6:
                icon = R.drawable.weather_rainandsnow;
                break;
            case 7:
            case 8:
                icon = R.drawable.weather_rainlight;
                break;
            case 9:
            case 10:
            case 11:
            case 12:
                icon = R.drawable.weather_rainheavy;
                break;
            case 13:
            case 14:
            case 15:
                icon = R.drawable.weather_snowlight;
                break;
            case 16:
            case 17:
                icon = R.drawable.weather_snowheavy;
                break;
            case 18:
                icon = R.drawable.weather_mist;
                break;
            case 19:
                icon = R.drawable.weather_rainheavy;
                break;
            case 20:
                icon = R.drawable.weather_windrain;
                break;
            default:
                icon = R.drawable.weather_clear_sky;
        }

        return icon;
    }

    /**
     * Returns localized text for an owm condition id by exact match. It covers more ids than
     * owmIdToCode: 800, 902 to 905 and 951 to 962 have text here but no icon code. Unlisted ids
     * fall to the default and read as clear sky, so every path takes its text from a string
     * resource. context must not be null, because getString is called on it.
     */
    public static String getOwmDescription(Context context, int description){
        String simple = "";
        switch (description) {
            case 200:
                simple = context.getString(R.string.weather_thunderstorm_with_light_rain);
                break;
            case 201:
                simple = context.getString(R.string.weather_thunderstorm_with_rain);
                break;
            case 202:
                simple = context.getString(R.string.weather_thunderstorm_with_heavy_rain);
                break;
            case 210:
                simple = context.getString(R.string.weather_light_thunderstorm);
                break;
            case 211:
                simple = context.getString(R.string.weather_thunderstorm);
                break;
            case 212:
                simple = context.getString(R.string.weather_heavy_thunderstorm);
                break;
            case 221:
                simple = context.getString(R.string.weather_ragged_thunderstorm);
                break;
            case 230:
                simple = context.getString(R.string.weather_thunderstorm_with_light_drizzle);
                break;
            case 231:
                simple = context.getString(R.string.weather_thunderstorm_with_drizzle);
                break;
            case 232:
                simple = context.getString(R.string.weather_thunderstorm_with_heavy_drizzle);
                break;
            case 300:
                simple = context.getString(R.string.weather_light_intensity_drizzle);
                break;
            case 301:
                simple = context.getString(R.string.weather_drizzle);
                break;
            case 302:
                simple = context.getString(R.string.weather_heavy_intensity_drizzle);
                break;
            case 310:
                simple = context.getString(R.string.weather_light_intensity_drizzle_rain);
                break;
            case 311:
                simple = context.getString(R.string.weather_drizzle_rain);
                break;
            case 312:
                simple = context.getString(R.string.weather_heavy_intensity_drizzle_rain);
                break;
            case 313:
                simple = context.getString(R.string.weather_shower_rain_and_drizzle);
                break;
            case 314:
                simple = context.getString(R.string.weather_heavy_shower_rain_and_drizzle);
                break;
            case 321:
                simple = context.getString(R.string.weather_shower_drizzle);
                break;
            case 500:
                simple = context.getString(R.string.weather_light_rain);
                break;
            case 501:
                simple = context.getString(R.string.weather_moderate_rain);
                break;
            case 502:
                simple = context.getString(R.string.weather_heavy_intensity_rain);
                break;
            case 503:
                simple = context.getString(R.string.weather_very_heavy_rain);
                break;
            case 504:
                simple = context.getString(R.string.weather_extreme_rain);
                break;
            case 511:
                simple = context.getString(R.string.weather_freezing_rain);
                break;
            case 520:
                simple = context.getString(R.string.weather_light_intensity_shower_rain);
                break;
            case 521:
                simple = context.getString(R.string.weather_shower_rain);
                break;
            case 522:
                simple = context.getString(R.string.weather_heavy_intensity_shower_rain);
                break;
            case 531:
                simple = context.getString(R.string.weather_ragged_shower_rain);
                break;
            case 600:
                simple = context.getString(R.string.weather_light_snow);
                break;
            case 601:
                simple = context.getString(R.string.weather_snow);
                break;
            case 602:
                simple = context.getString(R.string.weather_heavy_snow);
                break;
            case 611:
                simple = context.getString(R.string.weather_sleet);
                break;
            case 612:
                simple = context.getString(R.string.weather_shower_sleet);
                break;
            case 615:
                simple = context.getString(R.string.weather_light_rain_and_snow);
                break;
            case 616:
                simple = context.getString(R.string.weather_rain_and_snow);
                break;
            case 620:
                simple = context.getString(R.string.weather_light_shower_snow);
                break;
            case 621:
                simple = context.getString(R.string.weather_shower_snow);
                break;
            case 622:
                simple = context.getString(R.string.weather_heavy_shower_snow);
                break;
            case 701:
                simple = context.getString(R.string.weather_mist);
                break;
            case 711:
                simple = context.getString(R.string.weather_smoke);
                break;
            case 721:
                simple = context.getString(R.string.weather_haze);
                break;
            case 731:
                simple = context.getString(R.string.weather_sandcase);
                break;
            case 741:
                simple = context.getString(R.string.weather_fog);
                break;
            case 751:
                simple = context.getString(R.string.weather_sand);
                break;
            case 761:
                simple = context.getString(R.string.weather_dust);
                break;
            case 762:
                simple = context.getString(R.string.weather_volcanic_ash);
                break;
            case 771:
                simple = context.getString(R.string.weather_squalls);
                break;
            case 781:
                simple = context.getString(R.string.weather_tornado);
                break;
            case 800:
                simple = context.getString(R.string.weather_clear_sky);
                break;
            case 801:
                simple = context.getString(R.string.weather_few_clouds);
                break;
            case 802:
                simple = context.getString(R.string.weather_scattered_clouds);
                break;
            case 803:
                simple = context.getString(R.string.weather_broken_clouds);
                break;
            case 804:
                simple = context.getString(R.string.weather_overcast_clouds);
                break;
            // 900 shares the tornado text with 781. 961 and 962 reuse the tropical storm and
            // hurricane texts of 901 and 902.
            case 900:
                simple = context.getString(R.string.weather_tornado);
                break;
            case 901:
                simple = context.getString(R.string.weather_tropical_storm);
                break;
            case 902:
                simple = context.getString(R.string.weather_hurricane);
                break;
            case 903:
                simple = context.getString(R.string.weather_cold);
                break;
            case 904:
                simple = context.getString(R.string.weather_hot);
                break;
            case 905:
                simple = context.getString(R.string.weather_windy);
                break;
            case 906:
                simple = context.getString(R.string.weather_hail);
                break;
            case 951:
                simple = context.getString(R.string.weather_calm);
                break;
            case 952:
                simple = context.getString(R.string.weather_light_breeze);
                break;
            case 953:
                simple = context.getString(R.string.weather_gentle_breeze);
                break;
            case 954:
                simple = context.getString(R.string.weather_moderate_breeze);
                break;
            case 955:
                simple = context.getString(R.string.weather_fresh_breeze);
                break;
            case 956:
                simple = context.getString(R.string.weather_strong_breeze);
                break;
            case 957:
                simple = context.getString(R.string.weather_high_windcase);
                break;
            case 958:
                simple = context.getString(R.string.weather_gale);
                break;
            case 959:
                simple = context.getString(R.string.weather_severe_gale);
                break;
            case 960:
                simple = context.getString(R.string.weather_storm);
                break;
            case 961:
                simple = context.getString(R.string.weather_tropical_storm);
                break;
            case 962:
                simple = context.getString(R.string.weather_hurricane);
                break;

            default:
                simple = context.getString(R.string.weather_clear_sky);
        }

        return simple;
    }

    /**
     * Returns localized text for a device weather code, on the same 0 to 20 scale that owmIdToCode
     * and getIconCodeForPrefs produce. Codes 3 and 13 share the rain-with-sun text. Code 20 is
     * placed out of numeric order in the switch, which does not affect matching. Unknown codes,
     * including negative ones, read as clear sky.
     */
    public static String getDescriptionFromCode(Context context, int code){
        String simple = "";
        switch (code) {
            case 0:
                simple = context.getString(R.string.weather_clear_sky);
                break;
            case 1:
                simple = context.getString(R.string.weather_scattered_clouds);
                break;
            case 2:
                simple = context.getString(R.string.weather_cloudy);
                break;
            case 3:
                simple = context.getString(R.string.weather_rain_with_sun);
                break;
            case 4:
                simple = context.getString(R.string.weather_thunderstorm);
                break;
            case 5:
                simple = context.getString(R.string.weather_hail);
                break;
            case 20:
                simple = context.getString(R.string.weather_wind_and_rain);
                break;
            case 6:
                simple = context.getString(R.string.weather_rain_and_snow);
                break;
            case 7:
                simple = context.getString(R.string.weather_light_rain);
                break;
            case 8:
                simple = context.getString(R.string.weather_moderate_rain);
                break;
            case 9:
                simple = context.getString(R.string.weather_heavy_intensity_rain);
                break;
            case 10:
                simple = context.getString(R.string.weather_extreme_rain);
                break;
            case 11:
                simple = context.getString(R.string.weather_very_heavy_rain);
                break;
            case 12:
                simple = context.getString(R.string.weather_ragged_shower_rain);
                break;
            case 13:
                simple = context.getString(R.string.weather_rain_with_sun);
                break;
            case 14:
                simple = context.getString(R.string.weather_light_snow);
                break;
            case 15:
                simple = context.getString(R.string.weather_medium_snow);
                break;
            case 16:
                simple = context.getString(R.string.weather_heavy_snow);
                break;
            case 17:
                simple = context.getString(R.string.weather_extreme_snow);
                break;
            case 18:
                simple = context.getString(R.string.weather_mist);
                break;
            case 19:
                simple = context.getString(R.string.weather_drizzle);
                break;

            default:
                simple = context.getString(R.string.weather_clear_sky);
        }
        return simple;
    }

    /**
     * Returns localized text for an icon name, covering the names iconToCode accepts. Without a
     * context no resource can be read, so the placeholder "-" is returned. A null icon or an
     * unmatched name reads as clear sky.
     */
    public static String getIconDescription(Context context, String icon){
        String simple = "";
        if(context == null) {
            simple = "-";
        }else if(icon == null) {
            simple = context.getString(R.string.weather_clear_sky);
        }else {
            // The literal text " Icon" is stripped first, so "fog Icon" gives the fog text.
            String cleanIcon = icon.replace(" Icon", "");

            // Unlike iconToCode, the day and night partly-cloudy names have separate texts, and
            // wind has its own text instead of sharing clear sky.
            if(cleanIcon.equals("clear-day"))
                simple = context.getString(R.string.weather_clear_sky);
            else if(cleanIcon.equals("clear-night"))
                simple = context.getString(R.string.weather_clear_sky);
            else if(cleanIcon.equals("rain"))
                simple = context.getString(R.string.weather_rain);
            else if(cleanIcon.equals("snow"))
                simple = context.getString(R.string.weather_snow);
            else if(cleanIcon.equals("sleet"))
                simple = context.getString(R.string.weather_sleet);
            else if(cleanIcon.equals("wind"))
                simple = context.getString(R.string.weather_wind);
            else if(cleanIcon.equals("fog"))
                simple = context.getString(R.string.weather_fog);
            else if(cleanIcon.equals("cloudy"))
                simple = context.getString(R.string.weather_cloudy);
            else if(cleanIcon.equals("partly-cloudy-day"))
                simple = context.getString(R.string.weather_partly_cloudy_day);
            else if(cleanIcon.equals("partly-cloudy-night"))
                simple = context.getString(R.string.weather_partly_cloudy_night);
            else if(cleanIcon.equals("hail"))
                simple = context.getString(R.string.weather_hail);
            else if(cleanIcon.equals("thunderstorm"))
                simple = context.getString(R.string.weather_thunderstorm);
            else if(cleanIcon.equals("tornado"))
                simple = context.getString(R.string.weather_tornado);
            else
                simple = context.getString(R.string.weather_clear_sky);
        }
        return simple;
    }

    /**
     * Builds the displayed description, choosing the source by the weather provider number in
     * UserPreferences. Provider 2 reads the icon string, 5 and 3 read code as a device code, and
     * any other number reads code as an owm condition id. These branches follow
     * getIconCodeForPrefs, except that provider 2 takes its text from icon rather than code, so a
     * new provider must be added to both methods. For example, with provider 1 and code 500 the
     * light rain text is chosen and then capitalised.
     */
    public static String getDescription(Context context, int code, String icon){
        String simple = "";
        UserPreferences prefs = UserPreferences.getInstance(context);
        if(prefs.getWeatherProvider() == 2){
            simple = WeatherCodes.getIconDescription(context, icon);
        }
        else if(prefs.getWeatherProvider() == 5){
            simple = WeatherCodes.getDescriptionFromCode(context, code);
        }
        else if(prefs.getWeatherProvider() == 3){
            simple = WeatherCodes.getDescriptionFromCode(context, code);
        }
        else {
            simple = WeatherCodes.getOwmDescription(context, code);
        }
        // The length check guards substring(0, 1), which throws on an empty string. Only the first
        // character is upper-cased, so "light rain" becomes "Light rain". Empty text is replaced
        // by the clear-sky text.
        if (simple.length() > 0) {
            simple = simple.substring(0, 1).toUpperCase() + simple.substring(1);
        } else {
            simple = context.getString(R.string.weather_clear_sky);
        }
        return simple;
    }
}
