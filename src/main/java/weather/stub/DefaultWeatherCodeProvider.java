/*
 * Maps every provider code, including null, to WeatherCode.NOT_AVAILABLE without reading it.
 */
package weather.stub;

import com.survivingwithandroid.weather.lib.WeatherCode;
import com.survivingwithandroid.weather.lib.provider.IWeatherCodeProvider;

public class DefaultWeatherCodeProvider implements IWeatherCodeProvider {

    @Override
    public WeatherCode getWeatherCode(String providerCode) {
        return WeatherCode.NOT_AVAILABLE;
    }
}
