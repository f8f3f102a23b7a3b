package app.tables18;

import com.survivingwithandroid.weather.lib.WeatherCode;
import com.survivingwithandroid.weather.lib.provider.IWeatherCodeProvider;

public class OpenWeatherCodeProvider implements IWeatherCodeProvider {
    @Override
    public WeatherCode getWeatherCode(String codeText) {
        // A non-numeric code throws NumberFormatException before any case is tried.
        switch (Integer.parseInt(codeText)) {
//Group 2xx: Thunderstorm
            case 200: // thunderstorm with light rain
            case 210://	light thunderstorm
            case 211://	thunderstorm
            // 232 maps like 211, although its neighbours 230 and 231 sit in the next group; both
            // groups return the same code.
            case 232:
                return WeatherCode.THUNDERSTORMS;
            case 201://	thunderstorm with rain
            case 202://	thunderstorm with heavy rain
            case 230://	thunderstorm with light drizzle
            case 231://	thunderstorm with drizzle
                return WeatherCode.THUNDERSTORMS;
            case 212://	heavy thunderstorm
                return WeatherCode.SEVERE_THUNDERSTORMS;
            case 221://	ragged thunderstorm
                return WeatherCode.SCATTERED_THUNDERSTORMS;
//Group 3xx: Drizzle
            case 300://	light intensity drizzle

            // 300 has no return of its own and falls through to the drizzle group, like 301 and
            // 315 listed further down.
            case 302://	heavy intensity drizzle
            case 310://	light intensity drizzle rain
            case 311://	drizzle rain
            case 312://	heavy intensity drizzle rain
            case 313://	shower rain and drizzle
            case 315:
            case 301:
                return WeatherCode.DRIZZLE;
            case 314:
                return WeatherCode.FREEZING_DRIZZLE;
//Group 5xx: Rain
            case 500://	light rain
            case 501://	moderate rain
            case 520://	light intensity shower rain
                return WeatherCode.SHOWERS;
            case 502://	heavy intensity rain
            case 503://	very heavy rain
            case 504://	extreme rain
            // 521 has no description but maps with the heavy shower codes, while 520 maps to plain
            // showers.
            case 521:
            case 522://	heavy intensity shower rain
                return WeatherCode.HEAVY_SHOWERS;
            case 511://	freezing rain
                return WeatherCode.FREEZING_RAIN;
            case 531://	ragged shower rain
                return WeatherCode.SCATTERED_SHOWERS;
//Group 6xx: Snow
            case 600://	light snow
            case 601://	snow
            case 620://	light shower snow
                return WeatherCode.SNOW;
            case 602://	heavy snow
            case 622://	heavy shower snow
                return WeatherCode.HEAVY_SNOW;
            case 611://	sleet
                return WeatherCode.SLEET;
            case 615://	light rain and snow
            case 616://	rain and snow
                return WeatherCode.MIXED_RAIN_SNOW;
            case 621://	shower snow
                return WeatherCode.SNOW_SHOWERS;
//Group 7xx: Atmosphere
            case 701://	mist
                return WeatherCode.FOGGY;
            // 711 and 721 map to haze and smoke; 701 and 741 both map to fog.
            case 711:
                return WeatherCode.HAZE;
            case 721:
                return WeatherCode.SMOKY;
            case 741://	fog
                return WeatherCode.FOGGY;
            case 761://	dust
                return WeatherCode.DUST;
            case 800://	clear sky
                return WeatherCode.SUNNY;
            // 801 maps to mostly cloudy, but 802 is grouped with broken and overcast clouds as
            // fully cloudy.
            case 801:
                return WeatherCode.MOSTLY_CLOUDY_DAY;
            case 802:
            case 803://	broken clouds
            case 804://	overcast clouds
                return WeatherCode.CLOUDY;
            // The 9xx codes are mapped here even though they sit outside the groups headed above.
            case 900://	tornado
                return WeatherCode.TORNADO;
            case 901://	storm
                return WeatherCode.TROPICAL_STORM;
            case 902://	hurricane
                return WeatherCode.HURRICANE;
            case 903://	cold
                return WeatherCode.COLD;
            case 906: // hail
                return WeatherCode.HAIL;
            case 905://	windy
                return WeatherCode.WINDY;
        }
        // Any code with no case, such as 731, 751, 762, 771, 781 or 904, ends up here, so callers
        // must handle this exception.
        throw new UnsupportedOperationException();
    }
}
