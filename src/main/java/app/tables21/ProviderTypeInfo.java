/*
 * Names, by canonical class name, the two classes the weather library loads: GsonWeatherProvider
 * for queries and parsing, and DefaultWeatherCodeProvider for code lookup.
 */
package app.tables21;

import com.survivingwithandroid.weather.lib.provider.IProviderType;

public class ProviderTypeInfo implements IProviderType {

    @Override
    public String getCodeProviderClass() {
        return DefaultWeatherCodeProvider.class.getCanonicalName();
    }

    @Override
    public String getProviderClass() {
        return GsonWeatherProvider.class.getCanonicalName();
    }

}
