/*
 * Tells the weather library which provider and code-provider classes to use by returning their
 * canonical class names.
 */
package app.tables9;

import com.survivingwithandroid.weather.lib.provider.IProviderType;

public class WeatherProviderType implements IProviderType {
    @Override
    public String getCodeProviderClass() {
        return WeatherCodeProvider.class.getCanonicalName();
    }

    @Override
    public String getProviderClass() {
        return ScrapingWeatherProvider.class.getCanonicalName();
    }
}
