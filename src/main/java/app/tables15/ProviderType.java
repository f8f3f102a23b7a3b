/*
 * Tells the weather library, by canonical class name, to create GsonWeatherProvider as the
 * provider and WeatherCodeProvider for code lookups.
 */
package app.tables15;

import com.survivingwithandroid.weather.lib.provider.IProviderType;

public class ProviderType implements IProviderType {
    @Override
    public String getCodeProviderClass() {
        return WeatherCodeProvider.class.getCanonicalName();
    }

    @Override
    public String getProviderClass() {
        return GsonWeatherProvider.class.getCanonicalName();
    }
}
