package app.tables18;

import com.survivingwithandroid.weather.lib.provider.IProviderType;
import com.survivingwithandroid.weather.lib.provider.openweathermap.OpenweathermapProvider;

/**
 * Tells the weather library to use its OpenWeatherMap provider, with the app's own mapping of the
 * OpenWeatherMap condition codes.
 */
public class ProviderFive implements IProviderType {

    /** Canonical name of the OpenWeatherMap provider class. */
    @Override
    public String getProviderClass() {
        return OpenweathermapProvider.class.getCanonicalName();
    }

    /** Canonical name of the class that maps OpenWeatherMap codes. */
    @Override
    public String getCodeProviderClass() {
        return OpenWeatherCodeProvider.class.getCanonicalName();
    }
}
