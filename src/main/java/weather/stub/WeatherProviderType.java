/*
 * Names StubWeatherProvider and DefaultWeatherCodeProvider, by canonical class name, as this
 * type's provider and weather-code provider.
 */
package weather.stub;

import com.survivingwithandroid.weather.lib.provider.IProviderType;

public class WeatherProviderType implements IProviderType {

    @Override
    public String getCodeProviderClass() {
        return DefaultWeatherCodeProvider.class.getCanonicalName();
    }

    @Override
    public String getProviderClass() {
        return StubWeatherProvider.class.getCanonicalName();
    }
}
