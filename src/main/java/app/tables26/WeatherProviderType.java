/*
 * Names, by canonical class name, the code mapper and the weather data provider for the weather
 * library to load.
 */
package app.tables26;

import com.survivingwithandroid.weather.lib.provider.IProviderType;

public class WeatherProviderType implements IProviderType {
    @Override
    public String getCodeProviderClass() {
        return WeatherCodeMapper.class.getCanonicalName();
    }

    @Override
    public String getProviderClass() {
        return HtmlWeatherProvider.class.getCanonicalName();
    }
}
